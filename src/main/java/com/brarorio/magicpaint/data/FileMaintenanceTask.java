package com.brarorio.magicpaint.data;

import android.content.Context;
import android.util.Log;

import com.brarorio.magicpaint.activity.MagicPaintActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The mode also fixes the type of target: PaintDraftManager for 0, LocalFileManager for 1, and an
 * asset file name as a String otherwise.
 */
public final class FileMaintenanceTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Context context;

    /**
     * Deletes the saved drafts (mode 0) or online records (mode 1), or copies a bundled asset
     * (mode 2).
     */
    public FileMaintenanceTask(Object target, Context context, int mode) {
        this.mode = mode;
        this.context = context;
        this.target = target;
    }

    /**
     * Shortcut for the asset-copy mode. The target is the asset name.
     */
    public FileMaintenanceTask(MagicPaintActivity activity, String fileName) {
        this.mode = 2;
        this.context = activity;
        this.target = fileName;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String filesDirPath = context.getFilesDir() + File.separator;
                String folder = "unknown";
                String dirPath = filesDirPath + folder;

                File cacheDir = new File(dirPath);
                // The "unknown" folder also holds the paint_online_ records and the thumb_online
                // images, so only the paint_draft_ records and the thumb folder are deleted.
                if (cacheDir.exists()) {
                    if (cacheDir.isDirectory()) {
                        for (File draftFile : cacheDir.listFiles(new DraftFileFilter(0))) {
                            draftFile.delete();
                        }
                        PaintDraftManager.deleteRecursively(new File(cacheDir, "thumb"));
                    }
                }
                break;
            }
            case 1: {
                String filesDirPath = context.getFilesDir() + File.separator;
                String folder = "unknown";
                String dirPath = filesDirPath + folder;

                File cacheDir = new File(dirPath);
                // Only the paint_online_ records and the thumb_online folder; the drafts stay.
                if (cacheDir.exists()) {
                    if (cacheDir.isDirectory()) {
                        for (File onlineFile : cacheDir.listFiles(new DraftFileFilter(1))) {
                            onlineFile.delete();
                        }
                        LocalFileManager.deleteRecursively(new File(cacheDir, "thumb_online"));
                    }
                }
                break;
            }
            default: {
                String fileName = (String)target;
                // In copy mode the context must be a MagicPaintActivity.
                MagicPaintActivity mpActivity = (MagicPaintActivity)context;

// Ensure expected directories exist before copying packaged assets
                File modelDir = new File(mpActivity.getFilesDir() + File.separator + "model");
                if (!modelDir.exists()) {
                    modelDir.mkdirs();
                }

                File cacheDir = new File(mpActivity.getFilesDir() + File.separator + "cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

// Copy asset to model directory if missing
                File outFile = new File(modelDir, fileName);

                // An existing file is never overwritten, so a newer asset with the same name is
                // not copied again.
                if (!outFile.exists()) {
                    try (InputStream ins = mpActivity.getAssets().open(fileName);
                         OutputStream outs = new FileOutputStream(outFile)) {
                        byte[] buffer = new byte[1024];
                        int size;
                        while ((size = ins.read(buffer)) > 0)
                        {
                            outs.write(buffer, 0, size);
                        }
                        Log.d("FileUtil", "Copied asset file to " + outFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A part-written copy would count as present and never be copied again.
                        outFile.delete();
                    }
                }
                break;
            }
        }
    }
}
