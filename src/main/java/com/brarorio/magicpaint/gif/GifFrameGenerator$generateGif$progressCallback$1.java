package com.brarorio.magicpaint.gif;

import app.args.ArgPacker;

import com.brarorio.magicpaint.MagicPaintNative;

import app.paint.ui.ProgressCallback;

/**
 * Forwards native GIF generation progress to a callback, together with a tag.
 */
public final class GifFrameGenerator$generateGif$progressCallback$1 implements MagicPaintNative.IProgressCallBack {
   public final int tag;
   public final ProgressCallback callback;

   public GifFrameGenerator$generateGif$progressCallback$1(ProgressCallback callback, int tag) {
      this.callback = callback;
      this.tag = tag;
   }

   /**
    * Logs each progress value, then passes it on with the tag fixed at construction, so the
    * callback can tell which request reported.
    */
   @Override
   public void progressCallBack(int progress) {
      System.out.println(ArgPacker.formatMessage(progress, "Progress: "));
      this.callback.invoke(progress, this.tag);
   }
}
