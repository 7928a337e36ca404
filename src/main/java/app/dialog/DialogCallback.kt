package app.dialog

/**
 * The "Yes" action of a dialog that explains a permission before it is requested.
 */
interface DialogCallback {
    fun requestStoragePermission()
}
