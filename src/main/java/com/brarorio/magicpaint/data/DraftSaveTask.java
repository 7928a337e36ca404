/*
 * Replaces or creates the record for the draft being edited and writes it to disk. It looks up
 * AppGlobals.currentDraftId among the loaded drafts by timestamp, which serves as the draft id. A
 * match is removed from the list and its JSON and thumbnail are deleted. Either way, a fresh
 * record that keeps that id is saved through PaintDraftManager.saveDraft and put at the front of
 * the list.
 */
package com.brarorio.magicpaint.data;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;

import config.BackgroundInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DraftSaveTask implements Runnable {
    public final DraftSaveCallback callback;
    public final MagicPaintActivity activity;
    public final String path;
    public final BrushInfoConfig brushInfo;
    public final BackgroundInfo canvas;
    public final ArrayDeque strokes;

    public DraftSaveTask(DraftSaveCallback callback, MagicPaintActivity activity, String path,
                         BrushInfoConfig brushInfo, BackgroundInfo canvas, ArrayDeque strokes){
        this.callback = callback;
        this.activity = activity;
        this.path = path;
        this.brushInfo = brushInfo;
        this.canvas = canvas;
        this.strokes = strokes;
    }

    @Override
    public final void run() {
        PaintDraftManager manager = callback.draftManager;
        ArrayList drafts = manager.drafts;
        int size = drafts.size();
        int i = 0;
        DraftRecord existingDraft = null;
        while (i < size) {
            Object draft = drafts.get(i++);
            DraftRecord record = (DraftRecord) draft;
            // Only the first match is taken, since the loop stops there.
            if (record.timestamp == AppGlobals.currentDraftId) {
                existingDraft = record;
                break;
            }
        }

        DraftRecord newDraft = new DraftRecord();
        newDraft.timestamp = 0;
        newDraft.folder = "public";
        newDraft.timestamp = System.currentTimeMillis();
        // The label names the JSON file as paint_draft_ followed by this text, and
        // DraftTimestampExtractor reorders it into year-first form for sorting; it resolves only
        // to the second.
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "HHmmss-MMddyyyy",
                Locale.getDefault()
        );
        String timeLabel = timeFormat.format(new Date());

        newDraft.timeLabel = timeLabel;
        // DraftLoadTask and FileMaintenanceTask look only in files/unknown, so a record saved
        // under any other folder would not be listed or cleared.
        newDraft.folder = "unknown";
        newDraft.paintData = new PaintData();
        // saveDraft clears this field, so it must be set before the call.
        newDraft.paintData.strokes = new ArrayList();

        if (existingDraft == null) {
            long currentDraftId = AppGlobals.currentDraftId;
            // With no loaded record to replace, the id still comes from currentDraftId, so a later
            // save of the same draft finds this record.
            newDraft.timestamp = currentDraftId;
            PaintDraftManager.saveDraft(activity, newDraft, path, brushInfo, canvas, strokes);
        } else {
            manager.drafts.remove(existingDraft);
            newDraft.timestamp = existingDraft.timestamp;
            // The old record's JSON and thumbnail are deleted before the new JSON is written, so a
            // save within the same second, which gets the same file name, is not deleted again.
            PaintDraftManager.deleteDraft(activity, existingDraft);
            PaintDraftManager.saveDraft(activity, newDraft, path, brushInfo, canvas, strokes);
        }
        // Index 0 keeps the newest-first order that DraftLoadTask builds.
        manager.drafts.add(0, newDraft);
    }
}
