package com.brarorio.magicpaint.gif;

import com.brarorio.magicpaint.MagicPaintNative;

import app.paint.ui.ProgressCallback;

/**
 * Forwards native GIF generation progress to a callback, together with the frame total.
 */
public final class GifProgressCallback implements MagicPaintNative.IProgressCallBack {
   public final int total;
   public final ProgressCallback callback;

   public GifProgressCallback(ProgressCallback callback, int total) {
      this.callback = callback;
      this.total = total;
   }

   /**
    * Logs each progress value, then passes it on with the total fixed at construction, so the
    * callback can tell when the last frame is done.
    */
   @Override
   public void progressCallBack(int progress) {
      System.out.println("Progress: " + progress);
      this.callback.invoke(progress, this.total);
   }
}
