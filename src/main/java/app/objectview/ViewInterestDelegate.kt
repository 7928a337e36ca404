package app.objectview

/**
 * What DeletableObjectView is given to find its entity (a DelegateWrapper).
 */
interface ViewInterestDelegate
