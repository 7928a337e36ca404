package app.paint.ui

/**
 * Export progress: frames done so far and the frame total.
 */
fun interface ProgressCallback {
    fun invoke(progress: Int, total: Int)
}
