package app.objectview

/**
 * Callback of a range selector (PaintCanvasView.selectionCallback), a CallbackAdapter holding the
 * selector and the activity.
 */
interface PaintCallback
