package com.brarorio.magicpaint.data;

import board.BoardSource;

/**
 * Saved online-board metadata model persisted by the online paint browser flow.
 */
public final class OnlineRecord {
    public String imagePath;
    public String folder;
    public String timeLabel;
    /**
     * Identifies a board across saves. OnlineThumbnailSaveTask replaces any record with an equal
     * value.
     */
    public long urlHash;
    public BoardSource source;
}
