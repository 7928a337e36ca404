/*
 * Waits for the native thumbnail save started by ThumbnailSaveTask and then queues the draft save.
 * voidCallBack hands the stored path, brush, canvas and strokes to a DraftSaveTask on the draft
 * manager's executor, which is single-threaded, so queued saves run one at a time in the order
 * they were submitted.
 */
package com.brarorio.magicpaint.data;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;

import config.BackgroundInfo;

import java.util.ArrayDeque;

class DraftSaveCallback implements MagicPaintNative.ICallBack {
  public final MagicPaintActivity activity;
  public final BrushInfoConfig brushInfo;
  public final BackgroundInfo canvas;
  public final PaintDraftManager draftManager;
  @Override
  public void voidCallBack() {

// Persist strokes and canvas state on the draft executor
    draftManager.executor.execute(new DraftSaveTask(this, activity, path, brushInfo, canvas,
            strokes));
  }

    /**
     * Path of the thumbnail file, which saveDraft stores as the record's imagePath.
     */
    public final String path;
  public final ArrayDeque strokes;

  public DraftSaveCallback(PaintDraftManager draftManager, MagicPaintActivity mainPaintActivity,
                      String fileName, BrushInfoConfig brushInfoConfig,
                      BackgroundInfo backgroundInfo,
                      ArrayDeque brushStrokeArrayDeque) {

    this.draftManager = draftManager;
    activity = mainPaintActivity;
    path = fileName;
    brushInfo = brushInfoConfig;
    canvas = backgroundInfo;
    strokes = brushStrokeArrayDeque;
  }
}
