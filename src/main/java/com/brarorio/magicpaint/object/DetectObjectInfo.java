package com.brarorio.magicpaint.object;

/**
 * One object found in the whiteboard drawing: its id (0 is kept for the "+" item of the list), its
 * box in canvas pixels and the image file written for it. The native renderer builds these.
 */
public class DetectObjectInfo {
   public int id;
   public int x;
   public int y;
   public int width;
   public int height;
   public String imgFilePath;

   public DetectObjectInfo(int id, int x, int y, int width, int height, String imgFilePath) {
      this.id = id;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.imgFilePath = imgFilePath;
   }
}
