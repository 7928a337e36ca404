/*
 * Applies an object detection result to ObjectImageListView after it has been posted to the view's
 * handler. Mode 0 reports the object count with a Toast and replaces the list through
 * setObjectList. Other modes take only the first result object, insert it before the list's last
 * item and select it. A null list only shows a nothing-found Toast and leaves the list unchanged.
 */
package com.brarorio.magicpaint.widget;

import android.widget.Toast;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.object.DetectObjectInfo;
import com.brarorio.somechat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode must match the callback's class: 0 expects ObjectDetectCallback and any other mode
 * ObjectClipCallback, or the cast throws ClassCastException.
 */
public final class ObjectDetectResultRunnable implements Runnable {
    public final int mode;
    public final MagicPaintNative.IObjectDetectCallBack callback;
    /**
     * May be null, which each branch checks before reading it; its elements are read as
     * DetectObjectInfo.
     */
    public final List objectList;

    public ObjectDetectResultRunnable(MagicPaintNative.IObjectDetectCallBack callback, List objectList, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.objectList = objectList;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ObjectImageListView view = ((ObjectDetectCallback) this.callback).outerView;
                // An empty but non-null list passes this check: the Toast reports 0 objects and
                // setObjectList still runs, leaving only the placeholder item.
                if (this.objectList == null) {
                    Toast.makeText(view.getContext(), R.string.object_detect_nothing, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.object_detect_some_objects, this.objectList.size()), Toast.LENGTH_SHORT).show();
                    view.setObjectList(this.objectList);
                    return;
                }
            }
            default: {
                ObjectImageListView view = ((ObjectClipCallback) this.callback).outerView;
                if (this.objectList == null || this.objectList.size() == 0) {
                    Toast.makeText(view.getContext(), R.string.object_detect_clip_nothing, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.object_detect_had_clip_object), Toast.LENGTH_SHORT).show();
                    // Only the first element is used, even if the clip returned several.
                    DetectObjectInfo obj = (DetectObjectInfo) this.objectList.get(0);
                    DetectObjectAdapter adapter = view.adapter;
                    ArrayList items = adapter.items;
                    if (obj != null) {
                        // insert before the trailing placeholder item
                        int insertPos = items.size() - 1;
                        items.add(insertPos, obj);
                        // The newly inserted object becomes the selected item.
                        adapter.selectItem(insertPos);
                        return;
                    }
                    return;
                }
            }
        }
    }
}
