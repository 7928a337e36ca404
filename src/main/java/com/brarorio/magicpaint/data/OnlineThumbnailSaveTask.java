/*
 * Saves a captured web page image together with an OnlineRecord for the board it came from. A
 * board key is hashed from the page URL, and an entry with the same key is removed from
 * LocalFileManager.entries and passed to LocalFileManager.deletePaintCache. The bitmap is then
 * written as a PNG under files/unknown/thumb_online, and the record as paint_online_ JSON in
 * files/unknown. The new record goes to the front of the entries list, which DraftLoadTask kind 1
 * fills from the same files.
 */
package com.brarorio.magicpaint.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;

import com.brarorio.magicpaint.activity.PaintOnlineWebviewActivity;

import board.BoardSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class OnlineThumbnailSaveTask implements Runnable {
    public final LocalFileManager manager;
    public final PaintOnlineWebviewActivity activity;
    public final String url;
    public final Bitmap bitmap;

    /**
     * Holds the captured webview snapshot and draft metadata before saving.
     */
    public OnlineThumbnailSaveTask(LocalFileManager manager,
                                   PaintOnlineWebviewActivity activity,
                                   String url, Bitmap bitmap) {
        this.manager = manager;
        this.activity = activity;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        LocalFileManager manager = this.manager;

        PaintOnlineWebviewActivity act = this.activity;
        String filesDir = String.valueOf(act.getFilesDir());
        String separator = File.separator;
        String thumbDirPath = filesDir + separator + "unknown" + separator + "thumb_online";

        File dir = new File(thumbDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A millisecond name gives each capture its own image file, unlike the JSON name below,
        // which repeats within one second.
        String thumbPath = thumbDirPath + separator + System.currentTimeMillis() + ".png";

        String myUrl = this.url;
        long urlHash = 0L;
        // A null or empty URL leaves the key at 0, so all such captures share one entry.
        if (myUrl != null && !myUrl.isEmpty()) {
            try {
                Uri uri = Uri.parse(myUrl);
                String path = uri.getPath();

// Trim path up to "/boards/" if present
                String marker = "/boards/";
                // Only the path after the marker is hashed, so "/boards/x/y" hashes "x/y", and
                // URLs with different hosts or queries but the same path share a key.
                int startIndex = path.indexOf(marker);
                if (startIndex != -1) {
                    path = path.substring(startIndex + marker.length());
                }

                // String.hashCode gives an int, widened to long, so two different boards can still
                // end up with the same key.
                urlHash = path.hashCode();
            } catch (Exception e) {
                e.printStackTrace();
                // This also covers a URL with no path, where getPath returns null and indexOf
                // throws, so the key falls back to the hash of the whole URL.
                urlHash = myUrl.hashCode();
            }
        }

        ArrayList entries = manager.entries;
        int size = entries.size();
        int i = 0;
        OnlineRecord existingDraft = null;
        while (i < size) {
            Object item = entries.get(i++);
            OnlineRecord record = (OnlineRecord) item;
            if (record.urlHash == urlHash) {
                existingDraft = record;
                break;
            }
        }

        OnlineRecord newDraft = new OnlineRecord();
        newDraft.urlHash = 0;
        newDraft.folder = "public";
        newDraft.urlHash = System.currentTimeMillis();

        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "HHmmss-MMddyyyy",
                Locale.getDefault()
        );
        String timeLabel = timeFormat.format(new Date());
        newDraft.timeLabel = timeLabel;

        newDraft.folder = "unknown";
        newDraft.source = new BoardSource();
        newDraft.urlHash = urlHash;
        newDraft.source.url = myUrl;
        newDraft.imagePath = thumbPath;

        // The old entry is dropped before the new files are written, and its cleanup is left to
        // deletePaintCache.
        if (existingDraft != null) {
            manager.entries.remove(existingDraft);
            LocalFileManager.deletePaintCache(act, existingDraft);
        }

// --- Save Bitmap to File ---
        String filePath = newDraft.imagePath;
        Bitmap bitmap = this.bitmap;
        // A null bitmap writes no image, yet the record below still points at thumbPath.
        if (bitmap != null && filePath != null) {
            File outFile = new File(filePath);
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

// --- Save OnlineRecord JSON ---
        Gson gson = new Gson();
        String json = gson.toJson(newDraft);

        String prefix = act.getFilesDir() + File.separator;
        String folderName = "unknown";
        String folderPath = prefix + folderName;

        File draftDir = new File(folderPath);
        if (!draftDir.exists()) {
            // The thumb_online folder made above with mkdirs already created this parent, so a
            // single-level mkdir is enough here.
            draftDir.mkdir();
        }

        // The same time label lets DraftTimestampExtractor mode 1 sort this file; a second save
        // within the same second overwrites it.
        String draftFileName = "paint_online_" + timeLabel + ".json";
        File jsonFile = new File(folderPath, draftFileName);
        try (FileOutputStream outputStream = new FileOutputStream(jsonFile)) {
            outputStream.write(json.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        manager.entries.add(0, newDraft);
    }
}
