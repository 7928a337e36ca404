package app.objectview

/**
 * What ObjectSelectionView is given to find its entity (a DelegateWrapper).
 */
interface SelectionInterestDelegate
