package com.lorradex.ln;

/**
 * Result of a permission request: i() when granted, i(permission) when that permission is denied.
 */
public abstract class k {
    public abstract void i();

    public abstract void i(String permission);
}
