package app.objectview

/**
 * One entity event: the entity it concerns and its value (the entity's centre as a PointD for the
 * EntityDelegate calls). Editor views are given one to reach their entity.
 */
class DelegateWrapper(@JvmField val entity: CanvasEntity?, @JvmField val value: Any?) : ViewInterestDelegate, SelectionInterestDelegate
