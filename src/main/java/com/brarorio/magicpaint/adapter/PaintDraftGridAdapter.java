package com.brarorio.magicpaint.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppStateHolder;

import com.brarorio.magicpaint.activity.BaseActivity;
import com.brarorio.somechat.R;

import java.io.File;
import java.util.ArrayList;

import draftgrid.DraftActionListener;
import draftgrid.DraftClickListener;
import draftgrid.DraftItem;
import draftgrid.DraftViewHolder;

/**
 * RecyclerView adapter that renders a paint draft preview with its metadata.
 */
public class PaintDraftGridAdapter
        extends RecyclerView.Adapter {
    /**
     * The listener passed to the constructor must be a BaseActivity, because it is cast here. It
     * is cast back to DraftActionListener for every view holder.
     */
    public final BaseActivity activity;
    /**
     * Set by the online list, which offers no copy. This is read only in onCreateViewHolder, so a
     * change affects holders created afterwards. Holders that already exist keep their current
     * copy-button visibility.
     */
    public boolean onlineMode = false;
    public final ArrayList<DraftItem> drafts = new ArrayList<>();

    public PaintDraftGridAdapter(DraftActionListener actionListener) {
        activity = (BaseActivity) actionListener;
    }

    @Override
    public final int getItemCount() { return drafts.size(); }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        DraftViewHolder draftVh = (DraftViewHolder) vh;
        DraftItem item = drafts.get(position);

// Load and display thumbnail preview, reusing the shared bitmap cache
        AppStateHolder appStateHolder = AppStateHolder.instance;
        ImageView thumbnail = draftVh.thumbnail;
        String imagePath = item.imagePath;
        LruCache cache = appStateHolder.bitmapCache;
        // A thumbnail is loaded only when the path is non-empty and the file is still on disk. A
        // cached bitmap for a deleted file is therefore never shown, nor a recycled row's image.
        thumbnail.setImageBitmap(null);
        if (imagePath != null && !imagePath.isEmpty()) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                Bitmap cachedBitmap = (Bitmap) cache.get(imagePath);
                if (cachedBitmap != null) {
                    thumbnail.setImageBitmap(cachedBitmap);
                } else {
                    // decodeFile returns null for an unreadable image. Null is never cached, so a
                    // later bind tries the decode again, and setImageBitmap(null) clears the view.
                    Bitmap decodedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    if (decodedBitmap != null) {
                        cache.put(imagePath, decodedBitmap);
                    }
                    thumbnail.setImageBitmap(decodedBitmap);
                }
            }
        }

// Show generated label
        draftVh.titleText.setText(item.label);

// Route button clicks to adapter position callbacks
        draftVh.container.setOnClickListener(new DraftClickListener(draftVh, position, 0));
        // The codes 0, 1 and 2 tell the container, delete and copy clicks apart. The position
        // is captured at bind time.
        draftVh.deleteButton.setOnClickListener(new DraftClickListener(draftVh, position, 1));
        draftVh.copyButton.setOnClickListener(new DraftClickListener(draftVh, position, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewHolderParent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewHolderParent.getContext());
        View view = inflater.inflate(R.layout.paint_draft_grid_item,
                viewHolderParent, false);
        DraftViewHolder holder = new DraftViewHolder(view, (DraftActionListener) activity);

// Respect mode-specific visibility for copy controls
        int copyVisibility = onlineMode ? View.GONE : View.VISIBLE;
        holder.copyButton.setVisibility(copyVisibility);

        return holder;
    }
}
