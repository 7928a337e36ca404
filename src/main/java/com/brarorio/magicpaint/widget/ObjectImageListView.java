/*
 * Vertical panel that lists detected object images in a RecyclerView above a refresh button.
 * Detection starts in reloadDetectedObjects or clipObjectsFromRect, which pass a cache directory
 * and a callback to MagicPaintNative. The callback posts each result to this view's handler, and
 * ObjectDetectResultRunnable then either replaces the adapter's items through setObjectList or
 * inserts one clipped object. The adapter's item list is the shared state: setObjectList always
 * ends it with a placeholder entry, and the clip path inserts in front of that entry.
 */
package com.brarorio.magicpaint.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.objectview.ObjectListHolder;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.object.DetectObjectInfo;
import com.brarorio.somechat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ObjectImageListView extends LinearLayout implements ObjectListHolder {
    public final RecyclerView recyclerView;
    public final DetectObjectAdapter adapter;
    /**
     * Created during construction, so it posts to the looper of the thread that built the view;
     * the detection callbacks use it to get back onto that thread.
     */
    public final Handler handler = new Handler();

    public final ImageButton refreshButton;
    public ColorPickListener refreshListener;

    public static final int INITIAL_INDEX = 0;


    public ObjectImageListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(LinearLayout.VERTICAL);

        //add recyclerview of detect objects images
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DetectObjectAdapter();
        recyclerView.setAdapter(adapter);
        //add divide line
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Height 0 with weight 1 lets the list take all the height the button leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        //add refresh button
        refreshButton = new ImageButton(context);
        refreshButton.setImageResource(R.drawable.svg_refresh);
        refreshButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(refreshButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshButton.setOnClickListener(new ClearClickListener(this, 0));
    }

    /**
     * Clears the cached object images and detects objects from the whiteboard drawings again.
     */
    public final void reloadDetectedObjects() {
        //delete all cached object images
        String objDir = getContext().getCacheDir().getAbsolutePath() + "/objects";
        // Existing files are deleted so the directory holds only the new run's images; a missing
        // directory is created instead.
        File dir = new File(objDir);
        if (dir.exists()) {
            for(File file : dir.listFiles()) {
                file.delete();
            }
        } else {
            dir.mkdirs();
        }
        //detected objects are delivered through the callback
        MagicPaintNative.glDetectObjectsFromWhiteboardDrawings(objDir, 0.5f,
                new ObjectDetectCallback(this));
    }


    /**
     * Unlike reloadDetectedObjects, this keeps the existing cache files. Results go through
     * ObjectClipCallback and are inserted into the list rather than replacing it.
     */
    public final void clipObjectsFromRect(Rect rect) {
        // Uses the same cache path as reloadDetectedObjects, but the directory is neither cleared
        // nor created here.
        String objDir = getContext().getCacheDir().getAbsolutePath() + "/objects";
        MagicPaintNative.glClipObjectsFromWhiteboardDrawings(
                objDir,
                rect,
                null,
                new ObjectClipCallback(this));
    }

    /**
     * Set a list of detected objects. Use this after object detect successes.
     */
    public void setObjectList(List<DetectObjectInfo> detectedObjectList) {
        DetectObjectAdapter adapter = this.adapter;
        ArrayList items = adapter.items;
        // Clearing first makes this a full replacement; a null list still yields one item, the
        // placeholder.
        items.clear();
        if(detectedObjectList != null) {
            items.addAll(detectedObjectList);
        }
        // The placeholder is always added last, and clipped objects are inserted before it, so it
        // stays at the end.
        items.add(new DetectObjectInfo(
                INITIAL_INDEX,
                100,
                100,
                100,
                100,
                ""
        ));
        // Every row is rebound because the whole list changed at once.
        adapter.notifyDataSetChanged();
        // Scrolling and selection both go to index 0, which is the first detected object, or the
        // placeholder when no objects were given.
        recyclerView.smoothScrollToPosition(INITIAL_INDEX);
        this.adapter.selectItem(INITIAL_INDEX);
    }


    public void setOnObjItemClickListener(DetectedObjectListener listener) {
        // Stored on the adapter itself rather than on this view.
        adapter.listener = listener;
    }

    public void setOnRefreshDetectedObjectsListener(ColorPickListener listener) {
        refreshListener = listener;
    }
}
