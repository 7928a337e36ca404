/*
 * Draws the two vertical sliders of ColorPickerView: mode 0 is the alpha bar over a checkerboard
 * and mode 1 is the hue bar. Each draw fills the whole panel with a top-to-bottom gradient. It
 * then draws the selector as a ring centered horizontally at the picker's stored offset, with line
 * bitmaps stretched from each panel edge to the ring. The offsets are picker fields written by the
 * touch and layout listeners, and this class only reads them.
 */
package com.brarorio.magicpaint.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.brarorio.somechat.R;

public final class ColorPickerSliderDrawable extends Drawable {
    public final int mode;
    public final ColorPickerView colorPickerView;
    public final Paint paint;
    /**
     * Reused for every line segment, so draw allocates no Rect.
     */
    public final Rect bounds;
    // checker BitmapShader for the alpha slider (mode 0), gradient colors for the hue slider (mode 1)
    public final Object fill;

    public ColorPickerSliderDrawable(ColorPickerView view, int mode) {
        this.mode = mode;
        colorPickerView = view;
        paint = new Paint();
        bounds = new Rect();
        // Only modes 0 and 1 agree with draw. Any mode other than 1 stores a shader in fill, while
        // draw treats every mode other than 0 as the hue slider and casts fill to int[].
        switch (mode) {
            case 1:
                // Top to bottom, these colors follow the six equal segments that
                // ColorPickerTouchListener uses to turn a hue-bar y into a color, so the painted
                // bar and the touch mapping line up: red to magenta, magenta to blue, and so on
                // back to red.
                fill = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
                break;
            default:
                fill = new BitmapShader(BitmapFactory.decodeResource(view.getContext().getResources(),
                        R.drawable.checker), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setColor(Color.WHITE);
                break;
        }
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
        switch (this.mode) {
            case 0: {
                int[] colorsAlt = new int[2];
                ColorPickerView picker = this.colorPickerView;
                int dw = picker.alphaView.getWidth();
                int dh = picker.alphaView.getHeight();
                Paint p = this.paint;
                p.setShader((BitmapShader) this.fill);
                // The checkerboard goes first so that the partly transparent gradient drawn over
                // it shows how much it lets through.
                canvas.drawRect(0.0f, 0.0f, (float) dw, (float) dh, p);
                int color = picker.opaqueColor;
                colorsAlt[0] = color;
                // Masking with 0xFFFFFF keeps the RGB and clears the alpha, so the bar fades from
                // the opaque color at the top to fully transparent at the bottom, matching
                // alphaOffset 0 meaning alpha 255.
                colorsAlt[1] = color & 16777215;
                p.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) dh, colorsAlt, null, Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, (float) dw, (float) dh, p);
                // The line band is the line bitmap's height centered on the offset; half the
                // height is an int division, and it is subtracted from the float offset before the
                // cast.
                int selectorOffset = (int) (picker.alphaOffset - picker.lineBitmap.getHeight() / 2);
                int center = dw / 2;
                // The left line runs from the panel edge to the ring's left side: with dw 60 and
                // ring width 20, center is 30, so this line covers x 0 to 20 and the right one
                // covers 40 to 60.
                int xOffset = center - picker.ringBitmap.getWidth() / 2;
                int selectorHeight = (int) (picker.alphaOffset + picker.lineBitmap.getHeight() / 2);
                Rect rect = this.bounds;
                rect.set(0, selectorOffset, xOffset, selectorHeight);
                canvas.drawBitmap(picker.lineBitmap, null, rect, null);
                rect.set(picker.ringBitmap.getWidth() / 2 + center, (int) (picker.alphaOffset - picker.lineBitmap.getHeight() / 2), dw,
                        (int) (picker.alphaOffset + picker.lineBitmap.getHeight() / 2));
                canvas.drawBitmap(picker.lineBitmap, null, rect, null);
                Bitmap ring = picker.ringBitmap;
                // The ring is drawn last so it sits over both line segments.
                canvas.drawBitmap(ring, center - ring.getWidth() / 2, picker.alphaOffset - picker.ringBitmap.getHeight() / 2, null);
                return;
            }
            default: {
                // The hue branch sizes itself from the drawable's own bounds rather than from a
                // view, so it depends on those bounds having been set to the panel size.
                int dw = getBounds().width();
                int dh = getBounds().height();
                // The gradient is rebuilt on every draw because its end point depends on the
                // current height.
                LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) dh, (int[]) this.fill, null,
                        Shader.TileMode.CLAMP);
                Paint p2 = this.paint;
                p2.setShader(gradient);
                canvas.drawRect(0.0f, 0.0f, (float) dw, (float) dh, p2);
                ColorPickerView picker = this.colorPickerView;
                int selectorOffset = (int) (picker.hueOffset - picker.lineBitmap.getHeight() / 2);
                int center = dw / 2;
                int xOffset = center - picker.ringBitmap.getWidth() / 2;
                int selectorHeight = (int) (picker.hueOffset + picker.lineBitmap.getHeight() / 2);
                Rect rect = this.bounds;
                rect.set(0, selectorOffset, xOffset, selectorHeight);
                canvas.drawBitmap(picker.lineBitmap, null, rect, null);
                rect.set(picker.ringBitmap.getWidth() / 2 + center, (int) (picker.hueOffset - picker.lineBitmap.getHeight() / 2), dw,
                        (int) (picker.hueOffset + picker.lineBitmap.getHeight() / 2));
                canvas.drawBitmap(picker.lineBitmap, null, rect, null);
                Bitmap ring = picker.ringBitmap;
                canvas.drawBitmap(ring, center - ring.getWidth() / 2, picker.hueOffset - picker.ringBitmap.getHeight() / 2, null);
                return;
            }
        }
    }
}
