package com.brarorio.magicpaint.data;

import com.brarorio.magicpaint.paint.BrushInfoConfig;

import config.BackgroundInfo;
import config.BrushStroke;

import java.util.ArrayList;

/**
 * Holds the paint state of a draft: brush info, canvas settings and strokes.
 */
public final class PaintData {
    /**
     * Typed, so that Gson reads a record back into these types.
     */
    public BrushInfoConfig brushInfo;
    public BackgroundInfo canvasSettings;
    public ArrayList<BrushStroke> strokes;

    /**
     * Stores the three given paint state objects.
     */
    public PaintData(BrushInfoConfig brushInfo, BackgroundInfo canvasSettings, ArrayList<BrushStroke> strokes) {
        this.brushInfo = brushInfo;
        this.canvasSettings = canvasSettings;
        this.strokes = strokes;
    }
    /**
     * saveDraft clears strokes, so this constructor must give it a list.
     */
    public PaintData(){
        this.strokes = new ArrayList<>();
    }
}
