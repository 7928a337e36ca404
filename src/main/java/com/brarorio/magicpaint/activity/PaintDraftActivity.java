/*
 * Shows the saved paint drafts as a grid and lets the user copy, delete or open one. The list
 * lives in the shared PaintDraftManager.INSTANCE.drafts. onResume shows a loading dialog and
 * queues a DraftLoadTask on the manager's executor, while copy and delete change that list
 * directly. Each of these paths ends in refreshDraftList, which rebuilds the adapter's items in
 * the same order. Because of that, a grid position given to onItemCopy, onItemDelete or
 * onItemClick is also an index into drafts.
 */
package com.brarorio.magicpaint.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.DelegateWrapper;

import com.google.gson.Gson;

import com.brarorio.magicpaint.adapter.PaintDraftGridAdapter;
import com.brarorio.magicpaint.data.DraftLoadTask;
import com.brarorio.magicpaint.data.DraftRecord;
import com.brarorio.magicpaint.data.PaintDraftManager;
import com.brarorio.magicpaint.data.PaintData;
import com.brarorio.magicpaint.widget.SimpleTitleLayout;
import com.brarorio.magicpaint.widget.dialog.LoadingDialogFragment;
import com.brarorio.somechat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.dialog.DialogUtils;

import app.paint.ui.DialogClickHandler;
import app.paint.ui.ObjectDetectHandler;

import draftgrid.DraftActionListener;
import draftgrid.DraftItem;

public class PaintDraftActivity extends BaseActivity implements DraftActionListener {

    public static final int DRAFT_FLAG = 0;
    public PaintDraftGridAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Duplicates the draft at position as a new record at the top of the list, then copies its
     * thumbnail and writes the copy's own JSON. position must be a valid index.
     */
    @Override
    public final void onItemCopy(int position) {
        PaintDraftManager paintDraftManager = PaintDraftManager.INSTANCE;
        DraftRecord source = paintDraftManager.drafts.get(position);
        DraftRecord record = new DraftRecord();
        record.timestamp = 0L;
        record.folder = "public";
        record.timestamp = System.currentTimeMillis();
        // The label, in HHmmss-MMddyyyy form, also names the copy's JSON file below, so it is
        // unique only to the second.
        record.timeLabel = new SimpleDateFormat("HHmmss-MMddyyyy", Locale.getDefault()).format(new Date());
        record.folder = "unknown";
        // Starts as the source's thumbnail path, so the copy still shows an image if the file copy
        // below is skipped or fails; it is replaced only after a successful copy.
        record.imagePath = source.imagePath;
        PaintData data = new PaintData();
        record.paintData = data;
        PaintData sourceData = source.paintData;
        data.brushInfo = sourceData.brushInfo;
        data.canvasSettings = sourceData.canvasSettings;
        // A new list, so strokes later added to or removed from one draft do not change the
        // other's list; the stroke objects themselves are shared.
        data.strokes = new ArrayList<>();
        data.strokes.addAll(sourceData.strokes);

        // Inserted at index 0 so the copy appears first in the grid; every other draft's position
        // shifts up by one.
        paintDraftManager.drafts.add(0, record);

        // Any failure while copying files is printed and ignored; the copy stays in the in-memory
        // list either way.
        try {
            //复制缩略图文件.

            File file = new File(source.imagePath);
            if (file.exists()) {
                String destImgThumbFolder = getFilesDir() + File.separator + "unknown" + File.separator + "thumb";
                if (!new File(destImgThumbFolder).exists()) {
                    new File(destImgThumbFolder).mkdirs();
                }
                String destImgThumbFilePath = destImgThumbFolder + File.separator + System.currentTimeMillis() + ".png";
                if (PaintDraftManager.copyFile(source.imagePath, destImgThumbFilePath)) {
                    record.imagePath = destImgThumbFilePath;
                }
            }
            //复制json草稿文件.
            String srcFolder = getFilesDir() + File.separator + source.folder;
            // The copy's JSON goes to the "unknown" folder, matching record.folder, and is named
            // by the new timeLabel. It is the copy's own record (id, label, thumbnail), written
            // after the thumbnail so that it names the copied image.
            String destFolder = getFilesDir() + File.separator + "unknown";
            // The source JSON is found from the source's own folder and timeLabel; when that file
            // is absent, no JSON is written for the copy.
            String srcJsonFileName = "paint_draft_" + source.timeLabel + ".json";
            file = new File(srcFolder, srcJsonFileName);
            if (file.exists()) {
                String destJsonFilePath = destFolder + File.separator + "paint_draft_" + record.timeLabel + ".json";
                if (!new File(destFolder).exists()) {
                    new File(destFolder).mkdirs();
                }
                // try-with-resources closes the stream even if write throws.
                try (FileOutputStream outputStream = new FileOutputStream(destJsonFilePath)) {
                    outputStream.write(new Gson().toJson(record).getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs even after a failed file copy, since the record was already added.
        refreshDraftList();
    }

    @Override
    public final void onItemDelete(int position) {
        PaintDraftManager paintDraftManager = PaintDraftManager.INSTANCE;
        // An out-of-range position removes nothing but still refreshes the grid.
        if (position >= 0 && position < paintDraftManager.drafts.size()) {
            PaintDraftManager.deleteDraft(this, paintDraftManager.drafts.remove(position));
        }
        refreshDraftList();
    }

    @Override
    public final void onItemClick(int index) {
        // Opening a draft first asks for confirmation; the clicked index goes to
        // DialogClickHandler.
        DialogUtils.showConfirmDialog(this, getString(R.string.paint_draft_apply_tips),
                new DialogClickHandler(this, index, 1));
    }

    /**
     * With a null or empty list, the grid is hidden and the empty view is shown; the adapter keeps
     * its previous items and is not notified.
     */
    public final void refreshDraftList() {
        ArrayList<DraftRecord> draftRecords = PaintDraftManager.INSTANCE.drafts;
        if (draftRecords != null && draftRecords.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.draft_empty_view).setVisibility(View.GONE);
            ArrayList<DraftItem> items = new ArrayList<>(draftRecords.size());
            for (DraftRecord next : draftRecords) {
                items.add(new DraftItem(next.imagePath, next.timeLabel));
            }
            // The adapter's own list is cleared and refilled in place, then notifyDataSetChanged
            // redraws every cell.
            ArrayList<DraftItem> adapterItems = adapter.drafts;
            adapterItems.clear();
            adapterItems.addAll(items);
            adapter.notifyDataSetChanged();
            return;
        }
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.draft_empty_view).setVisibility(View.VISIBLE);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_draft);
        SimpleTitleLayout simpleTitleLayout = findViewById(R.id.paint_draft_title);
        simpleTitleLayout.setTitleText(R.string.paint_draft_title);
        simpleTitleLayout.showRightIcon(R.drawable.draft_delete_icon);
        simpleTitleLayout.setDavItemClickListener(new DelegateWrapper(this, 3));

        recyclerView = findViewById(R.id.draft_recycler_view);
        // Three columns in portrait, five in landscape.
        int spanCount = 3;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 5;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        adapter = new PaintDraftGridAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen reloads the drafts; the dialog
        // is shown before the task is queued and is handed to the handler that the task receives.
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.show(getSupportFragmentManager(), "loading_paint_draft");
        PaintDraftManager paintDraftManager = PaintDraftManager.INSTANCE;
        ObjectDetectHandler handler = new ObjectDetectHandler(this, loadingDialogFragment);
        paintDraftManager.executor.execute(new DraftLoadTask(paintDraftManager, this, handler, 0));
    }

}
