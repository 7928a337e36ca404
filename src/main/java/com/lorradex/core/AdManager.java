package com.lorradex.core;

import android.content.Context;

import com.brarorio.magicpaint.data.AppGlobals;

/**
 * Ad-wide state: the application context and whether ads are enabled.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return AppGlobals.app;
    }

    // The app starts the ad SDK on every launch (SysApplication), so ads are always enabled.
    public boolean isEnabled() {
        return true;
    }
}
