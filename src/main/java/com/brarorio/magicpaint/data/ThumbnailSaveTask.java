/*
 * Starts a draft save by choosing a new thumbnail path under files/unknown/thumb and passing it to
 * MagicPaintNative.glSaveScale together with a DraftSaveCallback. That callback later queues a
 * DraftSaveTask, which stores the same path as the draft's imagePath, so the thumbnail path is
 * fixed here and carried through the whole chain.
 */
package com.brarorio.magicpaint.data;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;

import config.BackgroundInfo;

import java.io.File;
import java.util.ArrayDeque;

public final class ThumbnailSaveTask implements Runnable {
    public final PaintDraftManager manager;
    public final MagicPaintActivity activity;
    public final BrushInfoConfig brushInfo;
    public final BackgroundInfo canvas;
    public final ArrayDeque strokes;

    /**
     * Captures everything needed to save one paint draft snapshot.
     */
    public ThumbnailSaveTask(PaintDraftManager manager, MagicPaintActivity activity,
                             BrushInfoConfig brushInfo, BackgroundInfo canvas,
                             ArrayDeque strokes) {
        this.manager = manager;
        this.activity = activity;
        this.brushInfo = brushInfo;
        this.canvas = canvas;
        this.strokes = strokes;
    }

    @Override
    public final void run() {
        String filesDir = String.valueOf(activity.getFilesDir());
        String separator = File.separator;
        // This thumb folder is what FileMaintenanceTask mode 0 clears when all drafts are deleted.
        String thumbDirPath = filesDir + separator + "unknown" + separator + "thumb";
        File thumbDir = new File(thumbDirPath);
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        // A millisecond name keeps each save's thumbnail distinct; the replaced draft's old image
        // is removed by deleteDraft in DraftSaveTask.
        String thumbPath = thumbDirPath + separator + System.currentTimeMillis() + ".png";
        // Render a scaled-down thumbnail natively, then persist the draft in the callback
        MagicPaintNative.glSaveScale(0, thumbPath, 0.1F,
                new DraftSaveCallback(manager, activity, thumbPath, brushInfo, canvas, strokes));
    }
}
