/*
 * Declares the Java side of the native magicpaint library. Every drawing, detection, effect and
 * save entry point is a static native method, and the nested interfaces are the callbacks the
 * native code receives to report back. The class is abstract and has only static members, so
 * callers use it without an instance. Its static initializer runs when the class is first used,
 * before any native method can be called.
 */
package com.brarorio.magicpaint;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Surface;

import com.brarorio.magicpaint.object.DetectObjectInfo;
import com.brarorio.magicpaint.object.ObjectActionInfo;
import com.brarorio.magicpaint.paint.BrushInfoConfig;
import com.brarorio.magicpaint.processor.ImageStyleEffector;

import java.util.List;

public abstract class MagicPaintNative {
    public static final int STATE_NONE = 0;


    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("magicpaint");
    }

    /**
     * No-argument completion callback, passed to init, glSave and glSaveScale.
     */
    public interface ICallBack {
        void voidCallBack();
    }

    //初始化
    public static native void init(String fileName, int width, int height, Surface surface, Bitmap bmpBg, float scale, boolean showEffect, ICallBack callBack);

    public static native void onDestroy();

    public static native void glClearAllData();

    /**
     * Colours here and in glPaintColor are four floats in alpha, red, green, blue order.
     */
    public static native void glSetBackgroundColor(float a, float r, float g, float b);

    public static native void glSetBackgroundBmp(Bitmap bmpBg);

    public static native void glRestoreBackgroundBmp();

    public static native void glSetBackgroundAlpha(float alpha);

    public static native void glPaintColor(float a, float r, float g, float b);

    public static native void glSetPaintTexture(Bitmap bmpTexture, boolean bFlowEnable, float flow, int alpha);

    public static native void glDrawPaint(float[] matrix, int index, float alpha);

    public static native void glDrawData(float[] pointsData, int tool, Bitmap brushBmp, float lineWidth, int clr, boolean bFlowEnable, float flow, float hardness, float spacingFactor, float preFlow, boolean bRandomSize, boolean bMirror);

    /**
     * Receives an integer progress value during glDrawDataList and glDrawObjectsTrack.
     */
    public interface IProgressCallBack {
        void progressCallBack(int progress);
    }

    public static native void glDrawDataList(String fileName, int width, int height,
            float scale, int listCount, BrushInfoConfig[] brushs, IProgressCallBack callBack);

    public static native void glDrawObjectsTrack(String fileName, int width, int height,
            float scale, int actionCount, ObjectActionInfo[] actions, IProgressCallBack callBack);

    public static native void glClipObjectsFromWhiteboardDrawings(String fileName, Rect drawPaintRect, float[] texHeaderData, IObjectDetectCallBack callBack);

    /**
     * Result callback shared by glClipObjectsFromWhiteboardDrawings and
     * glDetectObjectsFromWhiteboardDrawings, which delivers the found objects as one list.
     */
    public interface IObjectDetectCallBack {
        void onDetectObjectInfos(List<DetectObjectInfo> detectObjectInfoList);
    }

    public static native void glDetectObjectsFromWhiteboardDrawings(String fileName, float threshold, IObjectDetectCallBack callBack);

    public static native void nativeEffectImage(Bitmap gifBmp, int width, String effectId, ImageStyleEffector.IStyleImageCallback callBack);

    public static native void exitGifProcess();

    //保存结果图片
    public static native void glSave(int width, String imgPath, ICallBack callBack);

    public static native void glSaveScale(int width, String imgPath, float scaleFactor, ICallBack callBack);

}
