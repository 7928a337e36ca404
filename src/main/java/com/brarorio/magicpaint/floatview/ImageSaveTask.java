/*
 * Writes the current styled result into a new timestamped PNG under the DCIM path, registers it
 * with the media scanner and shows a tip; with openEditor set it also points the shared background
 * config at the new file and opens MagicPaintActivity.
 */
package com.brarorio.magicpaint.floatview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import app.media.MediaUtils;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

import config.BackgroundConfigHolder;
import config.BackgroundInfo;
import config.BackgroundType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class ImageSaveTask implements Runnable {

    public final FloatingWindowService service;
    public final boolean openEditor;

    public ImageSaveTask(FloatingWindowService service, boolean openEditor) {
        this.service = service;
        this.openEditor = openEditor;
    }

    @Override
    public void run(){
        try {
            String filePath = MediaUtils.getDcimPath(service) + File.separator + "MagicPaint_" + System.currentTimeMillis() + ".png";
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            // From Android O the result file already written at savedPath is copied byte for byte;
            // older versions re-encode styledBitmap as PNG at quality 100.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(new File(service.savedPath).toPath(),
                        file.toPath(),
                        new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
            } else {
                FileOutputStream fos = new FileOutputStream(file);
                service.styledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
            MediaUtils.scanMediaFile(service, file);
            if(openEditor){
                // Changes the shared BackgroundConfigHolder.config in place, setting a
                // centred-image type and the saved copy's file URI, before the activity is
                // started.
                BackgroundInfo bgInfo = BackgroundConfigHolder.config;
                bgInfo.type = BackgroundType.ImageCenter;
                bgInfo.imagePath = Uri.fromFile(file).toString();
                Intent intent = new Intent(service, MagicPaintActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            }
            service.showTip(R.string.effect_tips_img_save_to_albums);
        } catch (IOException e) {
            e.printStackTrace();
            service.showTip(R.string.effect_tips_failed_save);
        }
    }
}
