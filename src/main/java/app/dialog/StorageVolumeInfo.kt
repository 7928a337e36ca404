package app.dialog

/**
 * One storage volume as read from StorageManager.getVolumeList: its path and whether it is
 * removable.
 */
data class StorageVolumeInfo(val path: String?, val removable: Boolean)
