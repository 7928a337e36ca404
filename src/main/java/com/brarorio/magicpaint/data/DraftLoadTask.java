/*
 * Rebuilds one of two in-memory lists from the JSON files in the app's files/unknown folder on the
 * calling thread, then posts a task to the UI thread. Kind 0 fills PaintDraftManager.drafts with
 * DraftRecord objects from paint_draft_ files, and any other kind fills LocalFileManager.entries
 * with OnlineRecord objects from paint_online_ files. Files are picked by DraftFileFilter, ordered
 * by the time key DraftTimestampExtractor reads from each name, and parsed with Gson, newest
 * first. The UI task is posted whether the list ends up full or empty, and a file that fails to
 * read or parse is only skipped.
 */
package com.brarorio.magicpaint.data;

import android.content.Context;
import android.os.Build;

import app.paint.ui.ActivityTask;
import app.paint.ui.ObjectDetectHandler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.brarorio.magicpaint.activity.BaseActivity;
import com.brarorio.magicpaint.activity.PaintDraftActivity;
import com.brarorio.magicpaint.activity.PaintOnlineActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Background task for assembling the draft list before the activity renders it.
 */
public final class DraftLoadTask implements Runnable {
    /**
     * 0 selects the draft branch and every other value selects the online branch, which also fixes
     * the types the casts below expect.
     */
    public final int kind;
    public final Object manager;
    public final BaseActivity activity;
    public final Object callback;

    /**
     * Loads saved paint drafts (kind 0) or saved online boards (any other kind).
     */
    public DraftLoadTask(Object manager, BaseActivity activity, Object callback, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The casts need a PaintDraftManager, a PaintDraftActivity and an
                // ObjectDetectHandler here; any other type throws ClassCastException before any
                // file is read.
                PaintDraftManager draftManager = (PaintDraftManager) manager;
                Context context = (PaintDraftActivity) activity;
                ObjectDetectHandler handler = (ObjectDetectHandler) callback;
                // Drafts and online records share this folder, and only the name filter below
                // keeps them apart.
                String dirPath = context.getFilesDir() + File.separator + "unknown";
                File dir = new File(dirPath);
                // A missing folder just empties the list, and the UI task below is still posted.
                if (!dir.exists()) {
                    draftManager.drafts.clear();
                } else {
                    File[] files = dir.listFiles(new DraftFileFilter(0));
                    if (files != null && files.length != 0) {
                        // Below API level N the array keeps the order listFiles returned, which
                        // File does not specify, so the newest-first walk depends on this sort.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Arrays.sort(files, Comparator.comparingLong(new DraftTimestampExtractor(0)));
                        }
                        draftManager.drafts.clear();
                        // Clearing first also empties the old list object for any code still
                        // holding it; the new list is sized for one record per file.
                        draftManager.drafts = new ArrayList<>(files.length);
                        // Newest files come last after sorting, so walk backwards
                        for (int i = files.length - 1; i >= 0; i--) {
                            File draftFile = files[i];
                            StringBuilder builder = new StringBuilder(4096);
                            DraftRecord record;
                            // Decoded as a character stream, so a character split across two reads
                            // stays whole.
                            try (InputStreamReader stream = new InputStreamReader(new FileInputStream(draftFile), StandardCharsets.UTF_8)) {
                                char[] buffer = new char[1024];
                                while (true) {
                                    int read = stream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    builder.append(buffer, 0, read);
                                }
                                // An empty file parses to null, which the null check below leaves
                                // out.
                                record = new Gson().fromJson(builder.toString(), DraftRecord.class);
                            } catch (IOException | JsonParseException e) {
                                // An unreadable or half-written file is skipped, so the list is
                                // still shown.
                                e.printStackTrace();
                                continue;
                            }
                            // Records are appended in walk order, so index 0 holds the newest
                            // draft, the same place DraftSaveTask inserts new ones.
                            if (record != null) draftManager.drafts.add(record);
                        }
                    } else {
                        draftManager.drafts.clear();
                    }
                }
                ((PaintDraftActivity) handler.getActivity()).runOnUiThread(new ActivityTask(handler, 1));
                return;
            }
            // The same steps as kind 0, but with LocalFileManager, PaintOnlineActivity, the
            // paint_online_ filter and OnlineRecord, and the posted ActivityTask carries code 2
            // instead of 1.
            default: {
                LocalFileManager onlineManager = (LocalFileManager) manager;
                Context context = (PaintOnlineActivity) activity;
                ObjectDetectHandler handler = (ObjectDetectHandler) callback;
                String dirPath = context.getFilesDir() + File.separator + "unknown";
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    onlineManager.entries.clear();
                } else {
                    File[] files = dir.listFiles(new DraftFileFilter(1));
                    if (files != null && files.length != 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Arrays.sort(files, Comparator.comparingLong(new DraftTimestampExtractor(1)));
                        }
                        onlineManager.entries.clear();
                        onlineManager.entries = new ArrayList<>(files.length);
                        // Newest files come last after sorting, so walk backwards
                        for (int i = files.length - 1; i >= 0; i--) {
                            File onlineFile = files[i];
                            StringBuilder builder = new StringBuilder(4096);
                            OnlineRecord record;
                            // Decoded as a character stream, so a character split across two reads
                            // stays whole.
                            try (InputStreamReader stream = new InputStreamReader(new FileInputStream(onlineFile), StandardCharsets.UTF_8)) {
                                char[] buffer = new char[1024];
                                while (true) {
                                    int read = stream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    builder.append(buffer, 0, read);
                                }
                                record = new Gson().fromJson(builder.toString(), OnlineRecord.class);
                            } catch (IOException | JsonParseException e) {
                                // As with drafts, a file that cannot be read or parsed is logged
                                // and left out of the list.
                                e.printStackTrace();
                                continue;
                            }
                            // Index 0 ends up with the newest board, where OnlineThumbnailSaveTask
                            // also inserts new entries.
                            if (record != null) onlineManager.entries.add(record);
                        }
                    } else {
                        onlineManager.entries.clear();
                    }
                }
                ((PaintOnlineActivity) handler.getActivity()).runOnUiThread(new ActivityTask(handler, 2));
                return;
            }
        }
    }
}
