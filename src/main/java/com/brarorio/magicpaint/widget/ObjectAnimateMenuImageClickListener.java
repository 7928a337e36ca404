package com.brarorio.magicpaint.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the action on stateImage rather than on the tapped view, so every tap updates the same
 * icon. Its modes map to label/action pairs in a different order from
 * ObjectAnimateMenuClickListener; for example, mode 0 here is (flipActionLabel, 4), which is mode
 * 1 there.
 */
public final class ObjectAnimateMenuImageClickListener implements View.OnClickListener {
    public final int mode;
    public final ObjectAnimateMenu menu;
    public final ImageView stateImage;

    public ObjectAnimateMenuImageClickListener(ObjectAnimateMenu menu, ImageView view, int mode) {
        this.mode = mode;
        this.menu = menu;
        this.stateImage = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                menu.toggleAction(this.stateImage, menu.flipActionLabel, 4);
                return;
            case 1:
                menu.toggleAction(this.stateImage, menu.squeezeActionLabel, 5);
                return;
            case 2:
                menu.toggleAction(this.stateImage, menu.squeezeActionLabel, 6);
                return;
            case 3:
                menu.toggleAction(this.stateImage, menu.rotateActionLabel, 1);
                return;
            case 4:
                menu.toggleAction(this.stateImage, menu.rotateActionLabel, 2);
                return;
            default:
                menu.toggleAction(this.stateImage, menu.flipActionLabel, 3);
                return;
        }
    }
}
