package com.brarorio.magicpaint.widget;

/**
 * Opens the paint colour picker.
 */
public interface ColorPickListener {
    void showColorPickDialog();
}
