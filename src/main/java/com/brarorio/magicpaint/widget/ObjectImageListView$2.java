package com.brarorio.magicpaint.widget;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.object.DetectObjectInfo;

import java.util.List;

class ObjectImageListView$2 implements MagicPaintNative.IObjectDetectCallBack {
    public final ObjectImageListView outerView;

    public ObjectImageListView$2(ObjectImageListView view) {
        this.outerView = view;
    }

    @Override
    public void onDetectObjectInfos(List<DetectObjectInfo> objectList) {
        // Posts the same way as ObjectImageListView$1. Mode 1 selects clip handling, which inserts
        // a single object.
        outerView.handler.post(new ObjectDetectResultRunnable(this, objectList, 1));
    }
}
