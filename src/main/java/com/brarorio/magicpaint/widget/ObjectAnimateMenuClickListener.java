/*
 * Dispatches taps in an ObjectAnimateMenu according to the mode given at construction. Most modes
 * call toggleAction with the tapped view, one of the menu's labels and an action number. Modes 4
 * and 5 instead start GIF generation when media or storage permission is already granted, and
 * otherwise request it from the menu's activity.
 */
package com.brarorio.magicpaint.widget;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.media.MediaUtils;

public final class ObjectAnimateMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final ObjectAnimateMenu menu;

    public ObjectAnimateMenuClickListener(ObjectAnimateMenu menu, int mode) {
        this.mode = mode;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Modes 4 and 5 both gate GIF creation on storage permission. The other modes pass a label
        // and an action number to toggleAction, and any mode from 7 up falls to the default
        // (flipActionLabel, 3).
        if (this.mode != 4) {
            // Modes 2 and 3 share squeezeActionLabel and differ only in the action number; modes 0
            // and 6 likewise share rotateActionLabel.
            switch (this.mode) {
                case 0:
                    menu.toggleAction(v, menu.rotateActionLabel, 1);
                    return;
                case 1:
                    menu.toggleAction(v, menu.flipActionLabel, 4);
                    return;
                case 2:
                    menu.toggleAction(v, menu.squeezeActionLabel, 5);
                    return;
                case 3:
                    menu.toggleAction(v, menu.squeezeActionLabel, 6);
                    return;
                case 5: {
                    Activity activity = this.menu.activity;
                    int sdk = Build.VERSION.SDK_INT;
                    // below API 23 the check counts as denied
                    int result = sdk >= Build.VERSION_CODES.M
                            ? activity.checkSelfPermission(sdk >= Build.VERSION_CODES.TIRAMISU
                                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            : PackageManager.PERMISSION_DENIED;
                    // API 33 and up checks READ_MEDIA_IMAGES, and older versions check
                    // WRITE_EXTERNAL_STORAGE.
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        // generateGif runs from this tap only when the permission is already held.
                        this.menu.generateGif();
                        return;
                    } else {
                        // Both permission paths pass request code 5, so the permission result
                        // arrives under the same code whichever of modes 4 and 5 was tapped.
                        MediaUtils.requestStoragePermission(this.menu.activity, 5);
                        return;
                    }
                }
                case 6:
                    menu.toggleAction(v, menu.rotateActionLabel, 2);
                    return;
                default:
                    menu.toggleAction(v, menu.flipActionLabel, 3);
                    return;
            }
        } else {
            // This branch repeats the mode 5 path step for step, so the two modes reach
            // generateGif or requestStoragePermission in the same way.
            Activity activity = this.menu.activity;
            int sdk = Build.VERSION.SDK_INT;
            // below API 23 the check counts as denied
            int result = sdk >= Build.VERSION_CODES.M
                    ? activity.checkSelfPermission(sdk >= Build.VERSION_CODES.TIRAMISU
                            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    : PackageManager.PERMISSION_DENIED;
            if (result == PackageManager.PERMISSION_GRANTED) {
                this.menu.generateGif();
            } else {
                MediaUtils.requestStoragePermission(this.menu.activity, 5);
            }
        }
    }
}
