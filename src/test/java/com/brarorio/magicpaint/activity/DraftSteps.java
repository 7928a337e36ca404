/*
 * Holds the steps the drafts and online tests share. Each tap is followed by running the main
 * looper and waiting for the two background executors, so later assertions see files written and
 * lists reloaded. follow turns the last startActivity call of one activity into a running
 * activity, which is how screens are chained. grid forces a layout so the RecyclerView has cells
 * to inspect. Steps that return an ActivityController let a caller pause, stop and restart a list
 * to mimic coming back to it.
 */
package com.brarorio.magicpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.magicpaint.data.LocalFileManager;
import com.brarorio.magicpaint.data.PaintDraftManager;
import com.brarorio.magicpaint.widget.SimpleTitleLayout;
import com.brarorio.somechat.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.paint.ui.PaintSteps;

/** A user's steps through the drafts list, the online painting list and page, shared by their tests. */
public final class DraftSteps {
    private DraftSteps() {
    }

    /**
     * Waits until the draft and online executors have run what is queued on them (and what that queued in
     * turn), then runs what they posted to the main looper.
     */
    public static void drain() throws Exception {
        // Two rounds, so work that a task of the first round queued on either executor is also
        // waited for in the second.
        for (int i = 0; i < 2; i++) {
            // Waiting on an empty task assumes the executor runs tasks in submit order; the
            // timeout turns a stuck task into a TimeoutException instead of a hanging test.
            PaintDraftManager.INSTANCE.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            LocalFileManager.instance.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
        // Work the executors posted back to the main thread runs only now, after they are done.
        PaintSteps.idle();
    }

    /** Starts, as Android would, the activity that from started last, which must be a cls. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start can be
        // followed once; with none started it returns null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built with the very intent that was started, so any extras reach the new activity; setup
        // runs create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        drain();
        return controller;
    }

    /** tv_paint_draft: the board is saved and the drafts list opens and loads. */
    public static ActivityController<PaintDraftActivity> openDrafts(MagicPaintActivity board) throws Exception {
        board.findViewById(R.id.tv_paint_draft).performClick();
        PaintSteps.idle();
        // The click saves the board; that work is finished before the list is followed, so the
        // list can find the new draft.
        drain();
        return follow(board, PaintDraftActivity.class);
    }

    /** tv_draw_online: the online painting list opens and loads. */
    public static ActivityController<PaintOnlineActivity> openOnline(MagicPaintActivity board) throws Exception {
        board.findViewById(R.id.tv_draw_online).performClick();
        PaintSteps.idle();
        return follow(board, PaintOnlineActivity.class);
    }

    /**
     * From the online list: "new" opens the page, the page finishes loading, the title's back closes it and
     * the list comes back to the front. Returns the page.
     */
    public static PaintOnlineWebviewActivity paintNewOnline(ActivityController<PaintOnlineActivity> list) throws Exception {
        list.get().findViewById(R.id.online_create_new_paint_btn).performClick();
        PaintSteps.idle();
        ActivityController<PaintOnlineWebviewActivity> page = follow(list.get(), PaintOnlineWebviewActivity.class);
        // The list is paused and stopped as Android would do once the page covers it; a later
        // restart brings it back.
        list.pause().stop();
        loaded(page.get());
        back(page.get());
        return page.get();
    }

    /** The page the WebView loads reports that it has finished. */
    public static void loaded(PaintOnlineWebviewActivity page) {
        // The shadow invokes the WebViewClient's page-finished callbacks as if a load succeeded;
        // nothing is fetched.
        shadowOf((WebView) page.findViewById(R.id.webView)).performSuccessfulPageLoadClientCallbacks();
        PaintSteps.idle();
    }

    /** The back button of the activity's title bar. */
    public static void back(Activity activity) throws Exception {
        titleButton(activity, 0);
    }

    /** The back (0) or right (1) button of the activity's title bar. */
    public static void titleButton(Activity activity, int index) throws Exception {
        // findTitle gives null when the window holds no SimpleTitleLayout, and the click then
        // throws; any index other than 0 presses settingsButton.
        SimpleTitleLayout title = findTitle(activity.getWindow().getDecorView());
        (index == 0 ? title.backButton : title.settingsButton).performClick();
        PaintSteps.idle();
        drain();
    }

    /**
     * Depth-first search in child order, so the first SimpleTitleLayout in the tree is the one
     * returned.
     */
    private static SimpleTitleLayout findTitle(View view) {
        if (view instanceof SimpleTitleLayout) {
            return (SimpleTitleLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SimpleTitleLayout found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A list brought back to the front (what is behind it closed): it loads its records again. */
    public static void returnTo(ActivityController<?> list) throws Exception {
        // restart then resume replays onRestart, onStart and onResume; the controller must have
        // been stopped before.
        list.restart().resume();
        PaintSteps.idle();
        drain();
    }

    /** The cells the grid of a drafts or online list shows. */
    public static RecyclerView grid(Activity list) {
        RecyclerView grid = list.findViewById(R.id.draft_recycler_view);
        // The layout pass the next frame would make.
        int width = grid.getWidth() > 0 ? grid.getWidth() : 480;
        int height = grid.getHeight() > 0 ? grid.getHeight() : 700;
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getLeft() + width, grid.getTop() + height);
        return grid;
    }

    /** The view with id in the cell at position. */
    public static View cell(Activity list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
        // cell beyond the measured box ends in a NullPointerException.
        View item = grid(list).findViewHolderForAdapterPosition(position).itemView;
        // 0 selects the cell's root view itself instead of a child.
        return id == 0 ? item : item.findViewById(id);
    }

    /** Taps the view with id in the cell at position (0: the cell itself). */
    public static void tapCell(Activity list, int position, int id) throws Exception {
        cell(list, position, id).performClick();
        PaintSteps.idle();
        drain();
    }

    /** Presses the OK button of the confirm dialog that shows. */
    public static void confirm() throws Exception {
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();
        drain();
    }

    /** The names of the files in filesDir/unknown (or one of its folders) that start with prefix, sorted. */
    public static String[] files(Context context, String folder, String prefix) {
        // An empty folder means filesDir/unknown itself; otherwise a subfolder such as thumb is
        // listed.
        File dir = new File(context.getFilesDir(), folder.isEmpty() ? "unknown" : "unknown/" + folder);
        // Only regular files count, so subfolders are not listed; dir.list gives null when the
        // folder does not exist.
        String[] names = dir.list((d, name) -> name.startsWith(prefix) && new File(d, name).isFile());
        if (names == null) {
            return new String[0];
        }
        // Sorted because File.list promises no order.
        java.util.Arrays.sort(names);
        return names;
    }
}
