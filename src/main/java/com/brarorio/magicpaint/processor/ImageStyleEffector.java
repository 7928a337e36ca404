package com.brarorio.magicpaint.processor;

/**
 * Holds the callback the native style effect reports to.
 */
public final class ImageStyleEffector {

   /**
    * Receives the path of the styled image; an empty path means no image was written.
    */
   public interface IStyleImageCallback {
      void onImageStyle(String styleImage);
   }
}
