package com.brarorio.magicpaint;

/**
 * Build flags of this app.
 */
public final class BuildConfig {
    /** True for the international build, which hides the copyright line in the settings. */
    public static final boolean IS_INTL_VERSION = false;
}
