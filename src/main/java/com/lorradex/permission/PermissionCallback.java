package com.lorradex.permission;

/**
 * Result of a permission request: onGranted() when granted, onDenied(permission) when that
 * permission is denied.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
