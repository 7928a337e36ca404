/*
 * Shows the saved online works as a grid built from LocalFileManager.instance.entries, using the
 * same load-then-refresh pattern as the draft screen. onResume shows a loading dialog and queues a
 * DraftLoadTask on the file manager's executor, and refreshOnlineList rebuilds the adapter from
 * entries in order. Tapping an item shows its last update time and offers to open its URL.
 * Deletion also goes through a confirmation dialog, and copying does nothing.
 */
package com.brarorio.magicpaint.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.DelegateWrapper;

import com.brarorio.magicpaint.adapter.PaintDraftGridAdapter;
import com.brarorio.magicpaint.data.DraftLoadTask;
import com.brarorio.magicpaint.data.LocalFileManager;
import com.brarorio.magicpaint.data.OnlineRecord;
import com.brarorio.magicpaint.widget.SimpleTitleLayout;
import com.brarorio.magicpaint.widget.dialog.LoadingDialogFragment;
import com.brarorio.somechat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.dialog.DialogUtils;

import app.paint.ui.OnlineDeleteClickListener;
import app.paint.ui.ObjectDetectHandler;
import app.paint.ui.OpenWebviewClickListener;
import app.paint.ui.ViewActionListener;

import draftgrid.DraftActionListener;
import draftgrid.DraftItem;

public class PaintOnlineActivity extends BaseActivity implements DraftActionListener {

    public static final int ONLINE_FLAG = 0;
    public PaintDraftGridAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Takes the activity as a parameter; a null or empty entries list hides the grid and shows the
     * empty view, leaving the adapter's items untouched.
     */
    public static void refreshOnlineList(PaintOnlineActivity paintOnlineActivity) {
        ArrayList<OnlineRecord> onlineDraftList = LocalFileManager.instance.entries;
        if (onlineDraftList != null && onlineDraftList.size() > 0) {
            paintOnlineActivity.recyclerView.setVisibility(View.VISIBLE);
            paintOnlineActivity.findViewById(R.id.online_empty_view).setVisibility(View.GONE);
            ArrayList<DraftItem> items = new ArrayList<>(onlineDraftList.size());
            for (OnlineRecord next : onlineDraftList) {
                items.add(new DraftItem(next.imagePath, next.timeLabel));
            }
            ArrayList<DraftItem> adapterItems = paintOnlineActivity.adapter.drafts;
            adapterItems.clear();
            adapterItems.addAll(items);
            paintOnlineActivity.adapter.notifyDataSetChanged();
            return;
        }
        paintOnlineActivity.recyclerView.setVisibility(View.GONE);
        paintOnlineActivity.findViewById(R.id.online_empty_view).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_online);
        SimpleTitleLayout simpleTitleLayout = findViewById(R.id.paint_online_title);
        simpleTitleLayout.setTitleText(R.string.paint_online_title);
        simpleTitleLayout.showRightIcon(R.drawable.draft_delete_icon);
        simpleTitleLayout.setDavItemClickListener(new DelegateWrapper(this, 4));
        recyclerView = findViewById(R.id.draft_recycler_view);

        int spanCount = 3;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 5;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        adapter = new PaintDraftGridAdapter(this);
        // onlineMode is set before the adapter is attached to the RecyclerView.
        adapter.onlineMode = true;
        recyclerView.setAdapter(adapter);
        findViewById(R.id.online_create_new_paint_btn).setOnClickListener(new ViewActionListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.show(getSupportFragmentManager(), "loading_paint_online");
        LocalFileManager localFileManager = LocalFileManager.instance;
        ObjectDetectHandler handler = new ObjectDetectHandler(this, loadingDialogFragment);
        localFileManager.executor.execute(new DraftLoadTask(localFileManager, this, handler, 1));
    }

    @Override
    public final void onItemCopy(int position) {}

    @Override
    public final void onItemDelete(int index) {
        // Nothing is deleted here; the index is passed to OnlineDeleteClickListener for the
        // confirm dialog.
        DialogUtils.showConfirmDialog(this, getString(R.string.tips_delete_online_paint_tips),
                new OnlineDeleteClickListener(this, this, index));
    }

    @Override
    public final void onItemClick(int position) {
        // position must be a valid index into entries; there is no bounds check.
        OnlineRecord record = LocalFileManager.instance.entries.get(position);
        String url = record.source.url;
        String updateTime = record.timeLabel;
        try {
            // The last eight characters are read as MMddyyyy, for example the tail of a label in
            // HHmmss-MMddyyyy form, and reformatted as MM/dd/yyyy.
            updateTime = updateTime.substring(updateTime.length() - 8);
            Date date = new SimpleDateFormat("MMddyyyy").parse(updateTime);
            updateTime = new SimpleDateFormat("MM/dd/yyyy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogUtils.showConfirmDialog(this, getString(R.string.tips_last_update_time) + updateTime + ", " + getString(R.string.paint_online_enter_tips), new OpenWebviewClickListener(this, url));
    }
}
