/*
 * Turns drags on the three ColorPickerView panels into color changes: mode 0 handles the hue bar,
 * mode 1 the saturation square, and any other mode the alpha bar. Each branch clamps the touch
 * coordinate into its panel and stores it in the picker's shared offset fields. It then recomputes
 * whichever of hueColor, opaqueColor and color depend on that coordinate, invalidates the panels
 * that draw those values, and passes the final color to updatePreview. The dependencies run one
 * way: the hue feeds opaqueColor, and opaqueColor plus alphaOffset feed color.
 */
package com.brarorio.magicpaint.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public final class ColorPickerTouchListener implements View.OnTouchListener {
    public final int mode;
    public final ColorPickerView colorPickerView;

    public ColorPickerTouchListener(ColorPickerView view, int mode) {
        this.mode = mode;
        colorPickerView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                ColorPickerView picker = this.colorPickerView;
                View alphaView = picker.alphaView;
                View saturationView = picker.saturationView;
                View hueView = picker.hueView;
                // On DOWN the parent is told not to intercept, so a scrolling container cannot
                // take over the drag; UP or CANCEL passes false and hands interception back. MOVE
                // events leave the setting as it is.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    hueView.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() == MotionEvent.ACTION_DOWN);
                }
                // The clamped y is stored as hueOffset for drawing, and rounded to a whole pixel
                // for the color math below.
                int position = (int) ((picker.hueOffset = Math.max(0.0f, Math.min(hueView.getHeight(), event.getY()))) + 0.5f);
                // the hue bar is split into six equal color segments
                float segment = hueView.getHeight() / 6.0f;
                float y = position;
                int rgb;
                // Worked case with height 600: segment is 100, and y 150 falls in the second
                // branch, giving red (1 - 50 / 100) * 255 = 127, so rgb(127, 0, 255). At y equal
                // to the height, the last branch gives green 0, which is pure red again.
                if (y < segment) {
                    rgb = Color.rgb(255, 0, (int) (y / segment * 255.0f));
                } else {
                    float segment2 = 2.0f * segment;
                    if (y < segment2) {
                        rgb = Color.rgb((int) ((1.0f - (y - segment) / segment) * 255.0f), 0, 255);
                    } else {
                        float segment3 = 3.0f * segment;
                        if (y < segment3) {
                            rgb = Color.rgb(0, (int) ((y - segment2) / segment * 255.0f), 255);
                        } else {
                            float segment4 = 4.0f * segment;
                            if (y < segment4) {
                                rgb = Color.rgb(0, 255, (int) ((1.0f - (y - segment3) / segment) * 255.0f));
                            } else {
                                float segment5 = 5.0f * segment;
                                rgb = y < segment5 ? Color.rgb((int) ((y - segment4) / segment * 255.0f), 255, 0)
                                        : Color.rgb(255, (int) ((1.0f - (y - segment5) / segment) * 255.0f), 0);
                            }
                        }
                    }
                }
                picker.hueColor = rgb;
                hueView.invalidate();
                // The saturation selector stays where it is, but opaqueColor must be rebuilt from
                // the new hue at its rounded position, using the same two blends the mesh drawable
                // applies per vertex.
                int x = (int) (picker.saturationX + 0.5f);
                int satY = (int) (picker.saturationY + 0.5f);
                int width = picker.saturationView.getWidth();
                int height = saturationView.getHeight();
                picker.opaqueColor = ColorPickerView.blendColors(Color.BLACK, ColorPickerView.blendColors(picker.hueColor, Color.WHITE, (float) x / width),
                        (float) satY / height);
                // Both other panels are redrawn because the mesh colors depend on hueColor and the
                // alpha gradient depends on opaqueColor.
                saturationView.invalidate();
                alphaView.invalidate();
                // color is assigned before updatePreview receives it, combining opaqueColor with
                // the rounded alpha position and the alpha bar height.
                picker.updatePreview(picker.color = ColorPickerView.alphaColor(picker, picker.opaqueColor, (int) (picker.alphaOffset + 0.5f), alphaView.getHeight()));
                // Returning true keeps this listener receiving the rest of the gesture.
                return true;
            }
            case 1: {
                ColorPickerView picker = this.colorPickerView;
                View alphaView = picker.alphaView;
                View saturationView = picker.saturationView;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    saturationView.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() == MotionEvent.ACTION_DOWN);
                }
                // Both axes are clamped to the square, so a drag that leaves it pins the selector
                // to the nearest edge.
                picker.saturationX = Math.max(0.0f, Math.min(saturationView.getWidth(), event.getX()));
                picker.saturationY = Math.max(0.0f, Math.min(saturationView.getHeight(), event.getY()));
                int x = (int) (picker.saturationX + 0.5f);
                int y = (int) (picker.saturationY + 0.5f);
                int width = picker.saturationView.getWidth();
                int height = saturationView.getHeight();
                picker.opaqueColor = ColorPickerView.blendColors(Color.BLACK, ColorPickerView.blendColors(picker.hueColor, Color.WHITE, (float) x / width),
                        (float) y / height);
                // hueView is not redrawn because the hue is unchanged; only the square and the
                // alpha gradient show opaqueColor.
                saturationView.invalidate();
                alphaView.invalidate();
                picker.updatePreview(picker.color = ColorPickerView.alphaColor(picker, picker.opaqueColor, (int) (picker.alphaOffset + 0.5f), alphaView.getHeight()));
                return true;
            }
            default: {
                ColorPickerView picker = this.colorPickerView;
                View alphaView = picker.alphaView;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    alphaView.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() == MotionEvent.ACTION_DOWN);
                }
                // Only alpha moves here, so opaqueColor is reused as it is and only the alpha bar
                // is redrawn.
                picker.alphaOffset = Math.max(0.0f, Math.min(alphaView.getHeight(), event.getY()));
                alphaView.invalidate();
                picker.updatePreview(picker.color = ColorPickerView.alphaColor(picker, picker.opaqueColor, (int) (picker.alphaOffset + 0.5f), alphaView.getHeight()));
                return true;
            }
        }
    }
}
