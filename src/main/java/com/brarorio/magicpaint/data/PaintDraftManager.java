package com.brarorio.magicpaint.data;

import android.util.LruCache;

import com.google.gson.Gson;

import com.brarorio.magicpaint.activity.BaseActivity;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;

import app.dialog.AppStateHolder;
import config.BackgroundInfo;
import config.BrushStroke;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores locally saved paint-draft metadata, strokes, and preview thumbnails.
 */
public final class PaintDraftManager {

    /** Shared loaded draft list for the paint draft UI. */
    public ArrayList<DraftRecord> drafts = new ArrayList<>();
    /**
     * Single-threaded, so queued DraftSaveTask runs never overlap and complete in submission
     * order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Shared manager instance. */
    public static final PaintDraftManager INSTANCE = new PaintDraftManager();

    /**
     * Copies one file to another path, replacing the destination if it exists.
     */
    public static boolean copyFile(String sourceFilePath, String destinationFilePath) {
        File sourceFile = new File(sourceFilePath);
        File destinationFile = new File(destinationFilePath);

// Delete destination if it already exists
        if (destinationFile.exists()) {
            destinationFile.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
// Open input stream from source file
            in = new FileInputStream(sourceFile);

// Open output stream to destination file
            out = new FileOutputStream(destinationFile);

// Copy data from input stream to output stream
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
// Close streams
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // Ignore
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }


    /**
     * Recursively deletes the contents of one directory tree of cached draft assets.
     */
    public static void deleteRecursively(File dir) {
        // Only the contents are deleted, not dir itself. Subfolders are emptied first because
        // File.delete fails on a non-empty directory.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isDirectory()) {
                    PaintDraftManager.deleteRecursively(item);
                }
                item.delete();
            }
        }
    }

    /**
     * Deletes one saved paint draft record and its cached thumbnail image.
     */
    public static void deleteDraft(BaseActivity activity, DraftRecord record) {
        // Any exception is only logged. A null imagePath makes LruCache.remove throw after the
        // JSON file has already been deleted.
        try {
            String folder = record.folder;
            String filesDirPath = String.valueOf(activity.getFilesDir());
            String separator = File.separator;
            String dirPath = filesDirPath + separator + folder;

            File dir = new File(dirPath);
            // This name must match the one saveDraft built from the same folder and timeLabel.
            String fileName = "paint_draft_" + record.timeLabel + ".json";
            File jsonFile = new File(dir, fileName);
            jsonFile.delete();

            AppStateHolder appStateHolder = AppStateHolder.instance;
            LruCache cache = appStateHolder.bitmapCache;
            String imagePath = record.imagePath;
            cache.remove(imagePath);

            File cacheFile = new File(record.imagePath);
            cacheFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current paint state and draft record to disk.
     */
    public static void saveDraft(MagicPaintActivity activity, DraftRecord metadata,
                                 String filePath, BrushInfoConfig brushInfo,
                                 BackgroundInfo backgroundInfo,
                                 ArrayDeque strokes) {
        String folder = metadata.folder;
        String timeLabel = metadata.timeLabel;

        metadata.imagePath = filePath; // Point the record at its saved thumbnail
        PaintData paintData = metadata.paintData;
        paintData.canvasSettings = backgroundInfo;
        paintData.brushInfo = brushInfo;

        paintData.strokes.clear();
        // Every element must be a BrushStroke, or the loop throws ClassCastException.
        for (BrushStroke stroke : (ArrayDeque<BrushStroke>) strokes) {
            paintData.strokes.add(stroke);
        }

// Encode metadata as JSON
        Gson gson = new Gson();
        String json = gson.toJson(metadata);

// Ensure directory exists
        String filesDirPath = String.valueOf(activity.getFilesDir());
        String separator = File.separator;
        String dirPath = filesDirPath + separator + folder;

        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the last level, which is enough because the app's files directory
            // already exists.
            dir.mkdir();
        }

// Persist JSON snapshot to local storage
        String fileName = "paint_draft_" + timeLabel + ".json";
        File jsonFile = new File(dirPath, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(jsonFile)) {
            outputStream.write(json.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            // A failed write is only logged. DraftSaveTask still adds the record to the in-memory
            // list.
            e.printStackTrace();
        }
    }

}
