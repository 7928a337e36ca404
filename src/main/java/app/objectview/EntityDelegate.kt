package app.objectview

/**
 * Receives the events of an entity on the layer. A drag gives onActionStart and onDragStart with
 * the centre where it starts, onDragMove for each new centre and onActionEnd where it ends; a tap
 * gives onEntityTap and a long press onEntityLongPress, which return whether they took the event.
 */
interface EntityDelegate {
    fun onActionStart(entity: CanvasEntity?, delegator: DelegateWrapper?)

    fun onDragStart(entity: CanvasEntity?, delegator: DelegateWrapper?)

    fun onDragMove(delegator: DelegateWrapper?)

    fun onActionEnd(entity: CanvasEntity?, delegator: DelegateWrapper?)

    fun onEntityTap(entity: CanvasEntity?): Boolean

    fun onEntityLongPress(entity: CanvasEntity?): Boolean
}
