/*
 * Holds a process-wide list of OnlineRecord entries and a single-thread executor, both created
 * once in the static block, plus static helpers that delete cached paint files from app storage.
 */
package com.brarorio.magicpaint.data;

import com.brarorio.magicpaint.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalFileManager {
    public ArrayList<OnlineRecord> entries;
    public static final LocalFileManager instance;
    public ExecutorService executor;
    static {
        instance = new LocalFileManager();
        instance.entries = new ArrayList<>();
        instance.executor = Executors.newSingleThreadExecutor();
    }

    // 工具：递归删除目录

    public static void deleteRecursively(File file) {
        // Deletes the directory's children depth first, so each subdirectory is emptied before its
        // own delete call; the given directory itself is not deleted, and a plain file or
        // unreadable path yields null here and nothing happens.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteRecursively(f);
                f.delete();
            }
        }
    }

    public static void deletePaintCache(BaseActivity context, OnlineRecord record) {
        try {
            // 删除 json 文件
            String baseDir = context.getFilesDir() + File.separator + record.folder;
            File jsonFile = new File(baseDir, "paint_online_" + record.timeLabel + ".json");
            jsonFile.delete();
            // 删除 imagePath 指向的文件
            File imgFile = new File(record.imagePath);
            imgFile.delete();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
