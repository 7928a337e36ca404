package com.brarorio.magicpaint.widget;

/**
 * Receives the colour shown in the picker's preview.
 */
public interface OnColorPreviewListener {
    void onColorPreview(int color);
}
