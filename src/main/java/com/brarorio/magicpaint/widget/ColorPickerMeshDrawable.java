/*
 * Paints the saturation square of ColorPickerView as a bitmap mesh with per-vertex colors, then
 * draws the selector ring. Each draw rebuilds the vertices and colors from the panel's current
 * size and hueColor, so a hue change needs only an invalidate.
 */
package com.brarorio.magicpaint.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ColorPickerMeshDrawable extends Drawable {
    public final ColorPickerView colorPickerView;
    // 9 x 9 mesh vertices as x/y pairs
    public final float[] meshPoints = new float[162];
    /**
     * Holds one color per vertex in the same row-major order, so vertex n uses meshColors[n]
     * together with meshPoints[2n] and meshPoints[2n + 1].
     */
    public final int[] meshColors = new int[81];

    public ColorPickerMeshDrawable(ColorPickerView view) {
        colorPickerView = view;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
    }

    @Override
    public final void draw(Canvas canvas) {
        ColorPickerView picker = this.colorPickerView;
        Bitmap ring = picker.ringBitmap;
        View view = picker.saturationView;
        int dw = view.getWidth();
        int dh = view.getHeight();
        int idx = 0;
        for (int row = 0; row <= 8; row++) {
            for (int col = 0; col <= 8; col++) {
                // col * dw is divided as ints before it becomes a float, so with dw 100, column 3
                // lands at 37, not 37.5.
                float x = col * dw / 8;
                float[] points = this.meshPoints;
                points[idx] = x;
                int next = idx + 1;
                points[next] = row * dh / 8;
                int colorIndex = idx / 2;
                // Mixes hueColor with white by the vertex's horizontal fraction, then mixes that
                // result with black by its vertical fraction.
                int color = ColorPickerView.blendColors(Color.BLACK, ColorPickerView.blendColors(picker.hueColor, Color.WHITE, points[idx] / dw), points[next] / dh);
                this.meshColors[colorIndex] = color;
                idx += 2;
            }
        }
        // Eight by eight cells use the 81 vertices filled above; the canvas interpolates the
        // vertex colors across each cell and multiplies them into the background bitmap.
        canvas.drawBitmapMesh(picker.background, 8, 8, this.meshPoints, 0, this.meshColors, 0, null);
        canvas.drawBitmap(ring, picker.saturationX - ring.getWidth() / 2, picker.saturationY - ring.getHeight() / 2, null);
    }
}
