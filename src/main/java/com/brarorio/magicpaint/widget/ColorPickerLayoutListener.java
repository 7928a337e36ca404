/*
 * Recomputes a ColorPickerView selector position from its stored colors whenever a panel is laid
 * out, so a resize keeps each selector on the same color. Mode 0 serves the hue bar, 1 the
 * saturation square, and any other mode the alpha bar. Each branch writes the picker's shared
 * position fields and then invalidates that panel so its drawable repaints.
 */
package com.brarorio.magicpaint.widget;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

public final class ColorPickerLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final ColorPickerView colorPickerView;

    public ColorPickerLayoutListener(ColorPickerView view, int mode) {
        this.mode = mode;
        colorPickerView = view;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0: {
                ColorPickerView picker = this.colorPickerView;
                int height = picker.hueView.getHeight();
                picker.hueOffset = ColorPickerView.hueToPosition(picker.hueColor, height);
                picker.hueView.invalidate();
                return;
            }
            case 1: {
                ColorPickerView picker = this.colorPickerView;
                int width = picker.saturationView.getWidth();
                int height = picker.saturationView.getHeight();
                // colorToPoint fills the shared selectorPoint, and its values are then copied into
                // the float fields that the mesh drawable and touch listener read.
                ColorPickerView.colorToPoint(picker.opaqueColor, picker.hueColor, width, height, picker.selectorPoint);
                Point point = picker.selectorPoint;
                picker.saturationX = point.x;
                picker.saturationY = point.y;
                picker.saturationView.invalidate();
                return;
            }
            default: {
                ColorPickerView picker = this.colorPickerView;
                View alphaView = picker.alphaView;
                int height = alphaView.getHeight();
                // Alpha 255 sits at the top and 0 at the bottom: height 510 and alpha 128 give
                // (255 - 128) * 510 / 255 = 254, using integer math.
                picker.alphaOffset = (255 - Color.alpha(picker.color)) * height / 255;
                alphaView.invalidate();
                return;
            }
        }
    }
}
