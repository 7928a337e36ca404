/*
 * Keeps one ARGB color together with what its picker shows: a full-strength hue, an opaque copy,
 * and the positions of the hue slider, saturation selector and alpha slider. setColorVariables
 * splits a color into hue and opaque copy. syncPositions then turns those into positions with
 * hueToPosition and colorToPoint and redraws each part and the preview swatch. The touch, layout
 * and background helpers on each part are each given this view and an index.
 */
package com.brarorio.magicpaint.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarorio.somechat.R;

/**
 * ColorPicker View Class
 */
public class ColorPickerView extends FrameLayout {
    public final ColorView previewView;
    public final View saturationView;
    public final View hueView;
    public final View alphaView;
    public final TextView titleView;
    public final CheckBox applyAllCheckBox;
    public final TextView whiteboardBgView;
    public final Bitmap ringBitmap;
    public final Bitmap lineBitmap;
    public final Bitmap background;
    public final Point selectorPoint = new Point();
    /**
     * Full-strength hue of color, with one channel always 0 and one always 255; written only by
     * setColorVariables.
     */
    public int hueColor;
    public int opaqueColor;
    public float hueOffset;
    public float saturationX;
    public float saturationY;
    /**
     * Pixel offset along the alpha view: 0 when fully opaque, the view height when fully
     * transparent.
     */
    public float alphaOffset;
    public int color;
    public ColorPickerCallback colorSelectListener;
    public OnColorPreviewListener colorPreviewListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // A 32 by 32 bitmap filled with opaque white.
        this.background = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.background);
        canvas.drawColor(Color.WHITE);
        
        this.ringBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.colorpicker_ring);
        this.lineBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.colorpicker_line);
        // Runs while color is still 0, which has no hue, so hueColor falls back to opaque red and
        // opaqueColor is opaque black.
        setColorVariables(this.color);
        
        LayoutInflater.from(context).inflate(R.layout.colorpicker, this);
        this.titleView = this.findViewById(R.id.tv_title);
        this.hueView = this.findViewById(R.id.id_settings_dialog_color_hue);
        this.saturationView = this.findViewById(R.id.id_settings_dialog_color_saturation);
        this.alphaView = this.findViewById(R.id.id_settings_dialog_color_alpha);
        this.previewView = this.findViewById(R.id.id_settings_dialog_color_preview);
        this.findViewById(R.id.tv_ok).setOnClickListener(new ColorPickClickListener(this, 1));
        this.updatePreview(this.color);
        this.hueView.setOnTouchListener(new ColorPickerTouchListener(this, 0));
        this.hueView.addOnLayoutChangeListener(new ColorPickerLayoutListener(this, 0));
        this.hueView.setBackground(new ColorPickerSliderDrawable(this, 1));
        this.saturationView.setOnTouchListener(new ColorPickerTouchListener(this, 1));
        this.saturationView.addOnLayoutChangeListener(new ColorPickerLayoutListener(this, 1));
        this.saturationView.setBackground(new ColorPickerMeshDrawable(this));
        this.alphaView.setOnTouchListener(new ColorPickerTouchListener(this, 2));
        this.alphaView.addOnLayoutChangeListener(new ColorPickerLayoutListener(this, 2));
        this.alphaView.setBackground(new ColorPickerSliderDrawable(this, 0));
        // Sets the starting color, but the slider offsets stay 0 until syncPositions runs.
        this.setColorVariables(-1879113728);
        this.previewView.setColor(-1879113728);
        this.applyAllCheckBox = this.findViewById(R.id.apply_all);
        this.whiteboardBgView = this.findViewById(R.id.tv_whiteboard_bg_img);
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Subtracts the smallest channel to drop the grey part, then scales the rest so the largest
     * becomes 255. For (200, 100, 50), subtracting 50 gives (150, 50, 0), and scaling by 255/150
     * gives hue (255, 85, 0). Any grey has nothing left, so the hue falls back to red.
     */
    private void setColorVariables(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int minChannel = Math.min(red, Math.min(green, blue));
        int red2 = red - minChannel;
        int green2 = green - minChannel;
        int blue2 = blue - minChannel;
        int maxChannel = Math.max(red2, Math.max(green2, blue2));
        
        if (maxChannel > 0) {
            this.hueColor = Color.argb(255, 255 * red2 / maxChannel, 255 * green2 / maxChannel, 255 * blue2 / maxChannel);
        } else {
            this.hueColor = Color.argb(255, 255, 0, 0);
        }
        
        this.opaqueColor = Color.argb(255, red, green, blue);
        this.color = color;
    }

    /**
     * Reads the views' current sizes, so a view not yet laid out gives an offset of 0.
     */
    public final void syncPositions(int color) {
        this.setColorVariables(color);
        int hueColor = this.hueColor;
        View hue = this.hueView;
        this.hueOffset = (float) hueToPosition(hueColor, hue.getHeight());
        hue.invalidate();
        
        int opaqueColor = this.opaqueColor;
        View brightness = this.saturationView;
        Point point = this.selectorPoint;
        colorToPoint(opaqueColor, hueColor, brightness.getWidth(), brightness.getHeight(), point);
        this.saturationX = (float) point.x;
        this.saturationY = (float) point.y;
        
        View alphaView = this.alphaView;
        int height2 = alphaView.getHeight();
        // Uses integer math before the cast: height 200 and alpha 128 give 200 * 127 / 255 = 99.
        this.alphaOffset = (float) (height2 * (255 - Color.alpha(this.color)) / 255);
        hue.invalidate();
        brightness.invalidate();
        alphaView.invalidate();
        this.previewView.setColor(this.color);
    }

    /**
     * The listener receives the stored color field, not the argument.
     */
    public final void updatePreview(int color) {
        this.previewView.setColor(color);
        if (this.colorPreviewListener != null) {
            this.colorPreviewListener.onColorPreview(this.color);
        }
    }

    /**
     * Splits 0 to maxPosition into sixths and interpolates inside each; the added 0.5 rounds to
     * nearest. With maxPosition 600, (255, 0, 255) gives 100, (0, 0, 255) 200, (0, 255, 255) 300,
     * (0, 255, 0) 400, (255, 255, 0) 500, and pure red gives 600.
     */
    public static int hueToPosition(int color, int maxPosition) {
        float red = (float) Color.red(color);
        float green = (float) Color.green(color);
        float blue = (float) Color.blue(color);
        
        if (red == 255.0F) {
            if (blue > 0.0F) {
                return (int) (((blue / 255.0F) / 6.0F * maxPosition) + 0.5F);
            } else {
                float hue = 1.0F - green / 255.0F;
                return (int) ((0.8333333F + hue / 6.0F) * maxPosition + 0.5F);
            }
        } else if (blue == 255.0F) {
            if (red > 0.0F) {
                float hue = 1.0F - red / 255.0F;
                return (int) ((0.16666667F + hue / 6.0F) * maxPosition + 0.5F);
            } else {
                return (int) (((green / 255.0F) / 6.0F + 0.33333334F) * maxPosition + 0.5F);
            }
        } else if (blue > 0.0F) {
            float hue = 1.0F - blue / 255.0F;
            return (int) ((0.5F + hue / 6.0F) * maxPosition + 0.5F);
        } else {
            return (int) (((red / 255.0F) / 6.0F + 0.6666667F) * maxPosition + 0.5F);
        }
    }

    /**
     * Takes x from the channel that is 0 in the reference hue and y from the one that is 255, so x
     * grows as the color loses white and y grows as it darkens. With hue (255, 85, 0) and color
     * (200, 100, 50) in a 255-square area, x = 205 and y = 55.
     */
    public static void colorToPoint(int color, int referenceColor, int width, int height, Point outPoint) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int refRed = Color.red(referenceColor);
        int refGreen = Color.green(referenceColor);
        
        if (refRed == 0) {
            outPoint.x = width * (255 - red) / 255;
        } else if (refGreen == 0) {
            outPoint.x = width * (255 - green) / 255;
        } else {
            outPoint.x = width * (255 - blue) / 255;
        }
        
        if (refRed == 255) {
            outPoint.y = height * (255 - red) / 255;
        } else if (refGreen == 255) {
            outPoint.y = height * (255 - green) / 255;
        } else {
            outPoint.y = height * (255 - blue) / 255;
        }
    }

    /**
     * alpha is a slider offset: 0 is opaque and height is transparent. Height 200 with offset 50
     * gives 255 * 150 / 200 = 191, and height 0 gives 255.
     */
    public static int alphaColor(ColorPickerView view, int color, int alpha, int height) {
        int alphaValue = height != 0 ? 255 * (height - alpha) / height : 255;
        return Color.argb(alphaValue, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes each channel as color1 * ratio + color2 * (1 - ratio), truncated; ratio 0.25 with
     * channels 200 and 0 gives 50.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0F - ratio;
        int b = (int) ((float) (color2 & 255) * inverseRatio + (float) (color1 & 255) * ratio) & 255;
        int g = (int) ((float) (color2 >> 8 & 255) * inverseRatio + (float) (color1 >> 8 & 255) * ratio) & 255;
        int r = (int) ((float) (color2 >> 16 & 255) * inverseRatio + (float) (color1 >> 16 & 255) * ratio) & 255;
        int a = (int) ((float) (color2 >> 24 & 255) * inverseRatio + (float) (color1 >> 24 & 255) * ratio) & 255;
        return a << 24 | r << 16 | g << 8 | b;
    }

    public CheckBox getIsApplyAll() {
        return this.applyAllCheckBox;
    }

    public void setTitle(String title) {
        // A null or empty title keeps the current text.
        if (title != null && !title.isEmpty()) {
            this.titleView.setText(title);
        }
    }

    public void setColorPreview(OnColorPreviewListener listener) {
        this.colorPreviewListener = listener;
    }

    public OnColorPreviewListener getColorPreview() {
        return this.colorPreviewListener;
    }

    public void setColorSelect(ColorPickerCallback listener) {
        this.colorSelectListener = listener;
    }

    public ColorPickerCallback getColorSelect() {
        return this.colorSelectListener;
    }

    public TextView getWhiteboardBgImage() {
        return this.whiteboardBgView;
    }
}
