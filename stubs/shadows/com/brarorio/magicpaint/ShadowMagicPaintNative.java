// Stand-in (Robolectric shadow) for com.brarorio.magicpaint.MagicPaintNative, the app's native renderer library "magicpaint".
package com.brarorio.magicpaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.brarorio.magicpaint.object.DetectObjectInfo;
import com.brarorio.magicpaint.object.ObjectActionInfo;
import com.brarorio.magicpaint.paint.BrushInfoConfig;
import com.brarorio.magicpaint.processor.ImageStyleEffector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Keeps one picture: the strokes glDrawData draws (on a transparent layer of init's size) over the
 * background colour, or the background bitmap centred with its alpha. Colours come alpha first.
 */
@Implements(MagicPaintNative.class)
public class ShadowMagicPaintNative {
    private static Bitmap strokes;
    private static int backgroundColor = Color.WHITE;
    private static Bitmap backgroundBmp;
    private static Bitmap lastBackgroundBmp;
    private static float backgroundAlpha = 1f;
    private static int lastObjectId;

    /**
     * This empty __staticInitializer__ makes Robolectric skip the static initializer of
     * MagicPaintNative, so nothing that class runs when loaded happens in tests.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Each test starts with the renderer a new process would have (StandInShadowProvider calls this after every test). */
    @Resetter
    public static synchronized void reset() {
        strokes = null;
        backgroundColor = Color.WHITE;
        backgroundBmp = lastBackgroundBmp = null;
        backgroundAlpha = 1f;
        lastObjectId = 0;
    }

    /**
     * Here init runs no native code and ignores fileName, surface, scale and showEffect: it only
     * makes a blank stroke layer of at least 1×1, keeps bmpBg and posts callBack to the main
     * looper.
     */
    @Implementation
    protected static synchronized void init(String fileName, int width, int height, Surface surface, Bitmap bmpBg, float scale, boolean showEffect, MagicPaintNative.ICallBack callBack) {
        strokes = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (bmpBg != null) {
            backgroundBmp = lastBackgroundBmp = bmpBg;
        }
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(callBack::voidCallBack);
        }
    }

    @Implementation
    protected static void onDestroy() {
    }

    @Implementation
    protected static synchronized void glClearAllData() {
        strokes().eraseColor(Color.TRANSPARENT);
    }

    @Implementation
    protected static synchronized void glSetBackgroundColor(float a, float r, float g, float b) {
        backgroundColor = Color.argb(a, r, g, b);
        backgroundBmp = null;
    }

    @Implementation
    protected static synchronized void glSetBackgroundBmp(Bitmap bmpBg) {
        backgroundBmp = lastBackgroundBmp = bmpBg;
    }

    @Implementation
    protected static synchronized void glRestoreBackgroundBmp() {
        backgroundBmp = lastBackgroundBmp;
    }

    @Implementation
    protected static synchronized void glSetBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }

    /**
     * glPaintColor, glSetPaintTexture and glDrawPaint have empty bodies in this shadow, unlike the
     * native methods they replace, so colour and texture set through them never reach glDrawData,
     * which draws with its own clr.
     */
    @Implementation
    protected static void glPaintColor(float a, float r, float g, float b) {
    }

    @Implementation
    protected static void glSetPaintTexture(Bitmap bmpTexture, boolean bFlowEnable, float flow, int alpha) {
    }

    @Implementation
    protected static void glDrawPaint(float[] matrix, int index, float alpha) {
    }

    /** tool 1 erases; the points are x,y pairs in picture pixels. */
    @Implementation
    protected static synchronized void glDrawData(float[] pointsData, int tool, Bitmap brushBmp, float lineWidth, int clr, boolean bFlowEnable, float flow, float hardness, float spacingFactor, float preFlow, boolean bRandomSize, boolean bMirror) {
        // The native call receives brushBmp, flow, hardness, spacing, random size and mirroring;
        // this shadow ignores them and draws a plain round-capped line of lineWidth.
        drawStroke(new Canvas(strokes()), pointsData, lineWidth, clr, tool == 1);
    }

    /**
     * Callers pass (gif path, quality, frame delay in ms, scale, 1 = with background, frames, callback).
     * Replays the frames' strokes, one GIF frame each; progress counts frames, and the last value,
     * the frame count, comes once the file is complete.
     */
    @Implementation
    protected static void glDrawDataList(String fileName, int width, int height, float scale, int listCount, BrushInfoConfig[] brushs, MagicPaintNative.IProgressCallBack callBack) {
        if (brushs.length == 0) {
            callBack.progressCallBack(0);
            return;
        }
        Bitmap base = picture(1f, listCount == 1, false);
        Bitmap layer = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        Gif gif = new Gif(fileName, height);
        for (int i = 0; i < brushs.length; i++) {
            BrushInfoConfig brush = brushs[i];
            drawStroke(layerCanvas, brush.getPoints(), brush.getBrushWidth(), brush.getCurrColorInt(), brush.getOutType() == 1);
            Bitmap frame = scaled(base, scale);
            new Canvas(frame).drawBitmap(layer, new Rect(0, 0, layer.getWidth(), layer.getHeight()), new Rect(0, 0, frame.getWidth(), frame.getHeight()), null);
            gif.add(frame);
            if (i + 1 < brushs.length) {
                callBack.progressCallBack(i + 1);
            }
        }
        gif.close();
        callBack.progressCallBack(brushs.length);
    }

    /**
     * Callers pass (gif path, quality, frame delay in ms, scale, 1 = with background, actions, callback).
     * One GIF frame per point of each action that has a bitmap and more than two points: the
     * object centred on the point over the picture. Progress 1..frames, then frames + 1 once the
     * file is complete; 0 when there is nothing to animate.
     */
    @Implementation
    protected static void glDrawObjectsTrack(String fileName, int width, int height, float scale, int actionCount, ObjectActionInfo[] actions, MagicPaintNative.IProgressCallBack callBack) {
        Bitmap base = picture(1f, actionCount == 1, true);
        Gif gif = null;
        int frames = 0;
        for (ObjectActionInfo action : actions) {
            if (action.objBitmap == null || action.movedPoints.size() / 2 <= 2) {
                continue;
            }
            for (int i = 0; i + 1 < action.movedPoints.size(); i += 2) {
                Bitmap frame = scaled(base, scale);
                Canvas canvas = new Canvas(frame);
                canvas.scale((float) frame.getWidth() / base.getWidth(), (float) frame.getHeight() / base.getHeight());
                canvas.drawBitmap(action.objBitmap, action.movedPoints.get(i) - action.objBitmap.getWidth() / 2f, action.movedPoints.get(i + 1) - action.objBitmap.getHeight() / 2f, null);
                if (gif == null) {
                    gif = new Gif(fileName, height);
                }
                gif.add(frame);
                callBack.progressCallBack(++frames);
            }
        }
        if (gif == null) {
            callBack.progressCallBack(0);
            return;
        }
        gif.close();
        callBack.progressCallBack(frames + 1);
    }

    /** The given rectangle of the drawing becomes one object; nothing drawn there gives an empty list. */
    @Implementation
    protected static void glClipObjectsFromWhiteboardDrawings(String fileName, Rect drawPaintRect, float[] texHeaderData, MagicPaintNative.IObjectDetectCallBack callBack) {
        Bitmap layer = strokesCopy();
        Rect rect = new Rect(drawPaintRect);
        List<DetectObjectInfo> objects = new ArrayList<>();
        if (rect.intersect(0, 0, layer.getWidth(), layer.getHeight()) && drawnBounds(layer, rect) != null) {
            objects.add(object(fileName, layer, rect));
        }
        callBack.onDetectObjectInfos(objects);
    }

    /** The drawn area (bounding box of the strokes) is one object; an empty drawing gives an empty list. */
    @Implementation
    protected static void glDetectObjectsFromWhiteboardDrawings(String fileName, float threshold, MagicPaintNative.IObjectDetectCallBack callBack) {
        Bitmap layer = strokesCopy();
        Rect bounds = drawnBounds(layer, new Rect(0, 0, layer.getWidth(), layer.getHeight()));
        List<DetectObjectInfo> objects = new ArrayList<>();
        if (bounds != null) {
            objects.add(object(fileName, layer, bounds));
        }
        callBack.onDetectObjectInfos(objects);
    }

    /** Callers pass (bitmap, style id, output folder, callback): writes the bitmap with a colour change of its own per style into the folder. */
    @Implementation
    protected static void nativeEffectImage(Bitmap gifBmp, int width, String effectId, ImageStyleEffector.IStyleImageCallback callBack) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(Math.floorMod(width, 3), 40f * (Math.floorMod(width, 9) + 1));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Bitmap styled = Bitmap.createBitmap(gifBmp.getWidth(), gifBmp.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(styled).drawBitmap(gifBmp, 0, 0, paint);
        File file = new File(effectId, "style_" + width + "_" + System.currentTimeMillis() + ".png");
        writePng(styled, file);
        callBack.onImageStyle(file.getAbsolutePath());
    }

    @Implementation
    protected static void exitGifProcess() {
    }

    /** Callers pass (save option, path, callback); the callback comes on the main thread. */
    @Implementation
    protected static void glSave(int width, String imgPath, MagicPaintNative.ICallBack callBack) {
        // The native glSave receives width; this shadow ignores it and always saves the full
        // picture at scale 1.
        writePng(picture(1f, true, true), new File(imgPath));
        new Handler(Looper.getMainLooper()).post(callBack::voidCallBack);
    }

    @Implementation
    protected static void glSaveScale(int width, String imgPath, float scaleFactor, MagicPaintNative.ICallBack callBack) {
        writePng(picture(scaleFactor, true, true), new File(imgPath));
        callBack.voidCallBack();
    }

    private static Bitmap strokes() {
        if (strokes == null) {
            strokes = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return strokes;
    }

    private static synchronized Bitmap strokesCopy() {
        return strokes().copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The picture scaled, with the background (else white) and with or without the strokes. */
    private static synchronized Bitmap picture(float scale, boolean background, boolean drawing) {
        Bitmap out = scaled(strokes(), scale);
        Canvas canvas = new Canvas(out);
        canvas.scale((float) out.getWidth() / strokes.getWidth(), (float) out.getHeight() / strokes.getHeight());
        canvas.drawColor(background ? backgroundColor : Color.WHITE);
        if (background && backgroundBmp != null) {
            float fit = Math.min((float) strokes.getWidth() / backgroundBmp.getWidth(), (float) strokes.getHeight() / backgroundBmp.getHeight());
            float left = (strokes.getWidth() - backgroundBmp.getWidth() * fit) / 2;
            float top = (strokes.getHeight() - backgroundBmp.getHeight() * fit) / 2;
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(Math.round(backgroundAlpha * 255));
            canvas.drawBitmap(backgroundBmp, null, new RectF(left, top, left + backgroundBmp.getWidth() * fit, top + backgroundBmp.getHeight() * fit), paint);
        }
        if (drawing) {
            canvas.drawBitmap(strokes, 0, 0, null);
        }
        return out;
    }

    /** A copy of the bitmap at the given scale (at least one pixel each way). */
    private static Bitmap scaled(Bitmap bitmap, float scale) {
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, out.getWidth(), out.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static void drawStroke(Canvas canvas, float[] points, float lineWidth, int color, boolean erase) {
        if (points == null || points.length < 2) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);
        if (erase) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        // A single point still leaves a dot: the round cap of a zero-length line.
        path.lineTo(points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, paint);
    }

    /** Bounding box of the non-transparent pixels inside area, or null if there are none. */
    private static Rect drawnBounds(Bitmap layer, Rect area) {
        int[] pixels = new int[area.width() * area.height()];
        layer.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        Rect bounds = null;
        for (int y = 0; y < area.height(); y++) {
            for (int x = 0; x < area.width(); x++) {
                if (Color.alpha(pixels[y * area.width() + x]) != 0) {
                    if (bounds == null) {
                        bounds = new Rect(x, y, x + 1, y + 1);
                    } else {
                        bounds.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        if (bounds != null) {
            bounds.offset(area.left, area.top);
        }
        return bounds;
    }

    /** Writes the strokes inside rect as a PNG in folder and describes it as a new object. */
    private static DetectObjectInfo object(String folder, Bitmap layer, Rect rect) {
        int id;
        synchronized (ShadowMagicPaintNative.class) {
            id = ++lastObjectId;
        }
        File file = new File(folder, "object_" + id + ".png");
        writePng(Bitmap.createBitmap(layer, rect.left, rect.top, rect.width(), rect.height()), file);
        return new DetectObjectInfo(id, rect.left, rect.top, rect.width(), rect.height(), file.getAbsolutePath());
    }

    private static void writePng(Bitmap bitmap, File file) {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A GIF written frame by frame with the JDK's writer; delay is in milliseconds per frame. */
    private static final class Gif {
        private final ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        private final ImageOutputStream out;
        private final int delay;

        Gif(String path, int delay) {
            this.delay = delay;
            File file = new File(path);
            file.getAbsoluteFile().getParentFile().mkdirs();
            file.delete();
            try {
                out = ImageIO.createImageOutputStream(file);
                writer.setOutput(out);
                writer.prepareWriteSequence(null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        void add(Bitmap frame) {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, frame.getWidth(), frame.getHeight(), pixels, 0, frame.getWidth());
            try {
                ImageWriteParam param = writer.getDefaultWriteParam();
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                control.setAttribute("delayTime", String.valueOf(Math.max(1, delay / 10)));
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, metadata), param);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        void close() {
            try {
                writer.endWriteSequence();
                out.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                writer.dispose();
            }
        }
    }
}
