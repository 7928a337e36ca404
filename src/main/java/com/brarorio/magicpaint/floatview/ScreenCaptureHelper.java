/*
 * Grabs one frame of the screen as a Bitmap through a MediaProjection, keeping the ImageReader and
 * VirtualDisplay between calls; the service fills the size fields in onCreate and sets the
 * projection in onStartCommand. A missing projection, no frame after the retries, or any exception
 * returns null.
 */
package com.brarorio.magicpaint.floatview;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import java.nio.ByteBuffer;

public final class ScreenCaptureHelper {
    public MediaProjectionManager projectionManager;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;
    public int width, height, densityDpi;
    public FloatingWindowService service;
    public ProjectionStopCallback stopCallback;

    public final Bitmap captureScreen(){
        try {
            Bitmap bitmap = null;
            if (imageReader == null) {
                // Holds at most two frames in RGBA_8888, matching the ARGB_8888 bitmap copies
                // below.
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            }
            if (projection == null) {
                return null;
            }
            if (virtualDisplay == null) {
                virtualDisplay = projection.createVirtualDisplay(
                        "ScreenCapture", width, height, densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(), null, null);
                // The first capture waits briefly so the new virtual display can deliver a frame.
                Thread.sleep(50);
            }
            Image image = null;
            int retries = 0;
            // Tries up to three times, 50 milliseconds apart, before giving up.
            while (image == null && retries < 3) {
                image = imageReader.acquireNextImage();
                if (image == null) {
                    Thread.sleep(50);
                    retries++;
                }
            }

            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Row stride may exceed the pixel data: with width 1080, pixel stride 4 and row stride
            // 4352, padding is 32 bytes, the temporary bitmap is 1088 pixels wide, and it is then
            // cropped back to 1080.
            int rowPadding = rowStride - pixelStride * width;
            if (rowPadding == 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
            } else {
                int bitmapWidth = width + rowPadding / pixelStride;
                Bitmap tmp = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
                tmp.copyPixelsFromBuffer(buffer);
                bitmap = Bitmap.createBitmap(tmp, 0, 0, width, height);
            }
            // Closing the image frees its slot in the reader for the next capture.
            image.close();
            // 按图像尺寸调整虚拟显示
            if (virtualDisplay != null) {
                virtualDisplay.resize(width, height, densityDpi);
            }
            return bitmap;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
