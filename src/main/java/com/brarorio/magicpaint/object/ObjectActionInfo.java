package com.brarorio.magicpaint.object;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a single object action (animation + path) for GIF generation.
 */
public class ObjectActionInfo {
   public List<Integer> extraActions = new ArrayList<>(10);
   public int id;
   public String objImagePath;
   public Bitmap objBitmap;
   /**
    * Holds x then y for each point; size() / 2 is the point count.
    */
   public List<Float> movedPoints = new ArrayList<>(120);
}
