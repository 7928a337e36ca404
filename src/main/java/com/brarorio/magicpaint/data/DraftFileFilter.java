package com.brarorio.magicpaint.data;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Directory filter for the related draft grids.
 */
public final class DraftFileFilter implements FilenameFilter {
    /**
     * Mode 0 accepts "paint_draft_*.json" and any other mode accepts "paint_online_*.json". The
     * thumb subfolders and PNG files match neither pattern.
     */
    public final int mode;

    /**
     * Filters one specific draft directory before sorting and parsing.
     */
    public DraftFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (mode) {
            case 0:
                return name.startsWith("paint_draft_") && name.endsWith(".json");
            default:
                return name.startsWith("paint_online_") && name.endsWith(".json");
        }
    }
}
