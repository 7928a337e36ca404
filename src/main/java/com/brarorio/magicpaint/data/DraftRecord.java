package com.brarorio.magicpaint.data;

/**
 * Draft metadata model serialized to local JSON by the paint draft flow.
 */
public final class DraftRecord {
    public PaintData paintData;
    public String folder;
    public String timeLabel;
    public String imagePath;
    /**
     * Holds the draft id that DraftSaveTask matches against AppGlobals.currentDraftId, not the
     * save time.
     */
    public long timestamp;
}
