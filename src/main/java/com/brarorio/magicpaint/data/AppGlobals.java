package com.brarorio.magicpaint.data;

import com.brarorio.magicpaint.SysApplication;

import config.BrushStroke;

import java.util.ArrayList;

/**
 * Shared application state.
 */
public abstract class AppGlobals {

    /** Id of the draft currently being edited. */
    public static long currentDraftId = 0;

    /** Shared list of items. */
    public static final ArrayList<BrushStroke> sessionItems = new ArrayList<>();

    /** Cached application reference. */
    public static SysApplication app;

}
