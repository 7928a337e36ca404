package com.brarorio.magicpaint.widget;

/**
 * Asks for the storage permission the caller needs.
 */
public interface PermissionCallback {
    void requestStoragePermission();
}
