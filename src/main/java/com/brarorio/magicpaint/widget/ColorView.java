/*
 * Draws its color as a rounded swatch over a tiled checker pattern, framed by a black outline and
 * then a white one; setColor stores the color and schedules a redraw.
 */
package com.brarorio.magicpaint.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brarorio.somechat.R;

/**
 * Color Widget View Class
 * 
 */
public class ColorView extends View {
	// Color Value
	public int color;
	
	// Paint + Path
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tiles the checker image in both directions so it covers the view at any size.
     */
    public final BitmapShader checkerShader;
    public final Path roundPath = new Path();
    public final RectF bounds = new RectF();

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checkerShader = new BitmapShader(BitmapFactory.decodeResource(
        		this.getContext().getResources(), R.drawable.checker), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
    
    /**
	 * Set Color
	 * 
	 * @param color The target color to set
	 */
	public void setColor(int color) {
		this.color = color;
		this.invalidate();
	}
	
	/**
	 * Get Color
	 * 
	 * @return The target color to get
	 */
	public int getColor() {
		return this.color;
	}

    @Override
    public final void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // The corner radius is half the shorter side; edge is a fifth of that and insets every
        // rectangle. A 100 by 80 view gives radius 40 and inset 8.
        int min = Math.min(width, height);
        int radius = min / 2;
        int edge = radius / 5;
        Path roundPath = this.roundPath;
        roundPath.reset();
        float innerEdge = (float)(edge - 1);
        int right = width - edge;
        int bottom = height - edge;
        RectF rect = this.bounds;
        rect.set(innerEdge, innerEdge, (float)(right + 1), (float)(bottom + 1));
        roundPath.addRoundRect(rect, (float)radius, (float)radius, Path.Direction.CW);
        // Saving and restoring confines the rounded clip to the checker fill.
        canvas.save();
        canvas.clipPath(roundPath);
        Paint paint = this.paint;
        // The paint is reused across draws and each draw leaves it in stroke style, so fill must
        // be set again first.
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(this.checkerShader);
        paint.setColor(Color.WHITE);
        float width2 = (float)width;
        float height2 = (float)height;
        canvas.drawRect(0.0F, 0.0F, width2, height2, paint);
        canvas.restore();
        // The shader must be cleared, or it would paint checker instead of the solid color; a
        // translucent color still lets the checker show through.
        paint.setShader(null);
        paint.setColor(this.color);
        // The color fill reaches one pixel past the clipped checker on each side so no checker
        // edge shows: at 100 by 80 the checker spans 7 to 93 and the color 6 to 94.
        float fillEdge = (float)(edge - 2);
        rect.set(fillEdge, fillEdge, (float)(right + 2), (float)(bottom + 2));
        canvas.drawRoundRect(rect, (float)radius, (float)radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        float inset = (float)edge;
        // Each stroke is half the inset wide, so the black ring covers the outer half of the inset
        // and the white ring the inner half; with inset 8, the width is 4, black is centred at 2
        // and white at 7.
        paint.setStrokeWidth(inset / 2.0F);
        paint.setColor(Color.BLACK);
        // Outer black border
        float outerStroke = inset / 4.0F;
        rect.set(outerStroke, outerStroke, width2 - outerStroke, height2 - outerStroke);
        canvas.drawRoundRect(rect, (float)radius, (float)radius, paint);
        // Inner white border
        paint.setColor(Color.WHITE);
        float innerStroke = inset * 3.0F / 4.0F;
        float innerStrokeEdge = innerStroke + 1.0F;
        rect.set(innerStrokeEdge, innerStrokeEdge, width2 - innerStroke - 1.0F, height2 - innerStroke - 1.0F);
        canvas.drawRoundRect(rect, (float)radius, (float)radius, paint);
    }
}
