package com.lorradex.permission;

/**
 * Result of a permission request: i() when granted, i(permission) when that permission is denied.
 */
public abstract class PermissionCallback {
    public abstract void i();

    public abstract void i(String permission);
}
