/*
 * Receives object detection results for ObjectImageListView and posts them to the view's handler,
 * so the Toast and list update run on that handler's looper thread.
 */
package com.brarorio.magicpaint.widget;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.object.DetectObjectInfo;

import java.util.List;

class ObjectDetectCallback implements MagicPaintNative.IObjectDetectCallBack {
    public final ObjectImageListView outerView;

    public ObjectDetectCallback(ObjectImageListView view) {
        this.outerView = view;
    }

    @Override
    public void onDetectObjectInfos(List<DetectObjectInfo> objectList) {
        // Mode 0 selects the runnable's branch that replaces the whole list.
        outerView.handler.post(new ObjectDetectResultRunnable(this, objectList, 0));
    }
}
