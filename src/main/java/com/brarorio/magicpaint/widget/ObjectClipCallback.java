package com.brarorio.magicpaint.widget;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.object.DetectObjectInfo;

import java.util.List;

class ObjectClipCallback implements MagicPaintNative.IObjectDetectCallBack {
    public final ObjectImageListView outerView;

    public ObjectClipCallback(ObjectImageListView view) {
        this.outerView = view;
    }

    @Override
    public void onDetectObjectInfos(List<DetectObjectInfo> objectList) {
        // Posts the same way as ObjectDetectCallback. Mode 1 selects clip handling, which inserts
        // a single object.
        outerView.handler.post(new ObjectDetectResultRunnable(this, objectList, 1));
    }
}
