package com.brarorio.magicpaint.data;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Holds the paint state of a draft: brush info, canvas settings and strokes.
 */
public final class ReflectHooks {
    /**
     * These fields are declared as Object, so after Gson reads a record back they hold generic
     * maps and lists, not the original types.
     */
    public Object brushInfo;
    public Object canvasSettings;
    public Object strokes;

    /**
     * Stores the three given methods in place of the paint state objects.
     */
    public ReflectHooks(Method brushInfoMethod, Method canvasMethod, Method strokeMethod) {
        this.brushInfo = brushInfoMethod;
        this.canvasSettings = canvasMethod;
        this.strokes = strokeMethod;
    }
    /**
     * saveDraft casts strokes to ArrayList, so this constructor must give it an ArrayList.
     */
    public ReflectHooks(){
        this.strokes = new ArrayList<>();
    }
}
