/*
 * Drives the online painting list with Robolectric and native graphics. Each test starts from an
 * agreed main board, or builds the web page activity straight from an intent. It then checks three
 * things: what the list grid shows, what the page's web view last loaded, and which paint_online_
 * record files and thumb_online thumbnails exist on disk. The checks are made only after control
 * has come back to the list.
 */
package com.brarorio.magicpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.data.LocalFileManager;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.paint.ui.PaintSteps;

/** The online painting list and its page: records written on back, shown, reopened and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintOnlineActivityTest {

    /**
     * Runs before every test so that grid and file counts start from the reset state, not from
     * what an earlier test wrote.
     */
    @Before
    public void freshProcess() {
        BoardSteps.freshProcess();
    }

    @Test
    public void anOnlinePagesBackWritesARecordThatTheListShowsAndReopens() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        ActivityController<PaintOnlineActivity> online = DraftSteps.openOnline(board);
        // With no record yet, the list shows its empty view, so the single cell counted later was
        // written by this test.
        assertEquals(View.VISIBLE, online.get().findViewById(R.id.online_empty_view).getVisibility());

        // The page handed back is already finishing and its banner container holds no child view,
        // so the back press has run with no ad attached.
        PaintOnlineWebviewActivity page = DraftSteps.paintNewOnline(online);
        assertTrue(page.isFinishing());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.banner_ad_containerad)).getChildCount());
        // The grid is counted only after returning to the list, where the newly written record has
        // to appear as one cell.
        DraftSteps.returnTo(online);

        assertEquals(1, DraftSteps.grid(online.get()).getChildCount());
        ImageView thumbnail = (ImageView) DraftSteps.cell(online.get(), 0, R.id.draft_item_thumbnail);
        // A decoded thumbnail wider than zero shows that the record's picture was read, not just
        // that a cell exists.
        assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() > 0);
        StartTest.writeScreen(online.get(), "online_list.png");
        // The first entry's stored source URL is kept so it can be compared with what the reopened
        // page loads.
        String url = LocalFileManager.instance.entries.get(0).source.url;
        assertEquals("https://paint.example/wbo/random", url);

        // Tapping the cell's own area (id 0) and confirming reopens the record; follow then gives
        // the activity the list started.
        DraftSteps.tapCell(online.get(), 0, 0);
        DraftSteps.confirm();
        ActivityController<PaintOnlineWebviewActivity> again = DraftSteps.follow(online.get(), PaintOnlineWebviewActivity.class);
        // The reopened page loads exactly the stored URL, which closes the round trip from page to
        // record and back to page.
        assertEquals(url, shadowOf((WebView) again.get().findViewById(R.id.webView)).getLastLoadedUrl());
        DraftSteps.loaded(again.get());
        // A second back from the same record must update it rather than add one: grid cells,
        // paint_online_ files and thumb_online files all stay at one.
        DraftSteps.back(again.get());
        DraftSteps.returnTo(online);
        assertEquals(1, DraftSteps.grid(online.get()).getChildCount());
        assertEquals(1, DraftSteps.files(online.get(), "", "paint_online_").length);
        assertEquals(1, DraftSteps.files(online.get(), "thumb_online", "").length);
    }

    @Test
    public void deletingARecordAsksFirstThenRemovesItAndItsFilesAndCopyIsNotOffered() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        ActivityController<PaintOnlineActivity> online = DraftSteps.openOnline(board);
        DraftSteps.paintNewOnline(online);
        DraftSteps.returnTo(online);
        // The copy control of an online cell is gone, so the list offers no copy for these
        // records.
        assertEquals(View.GONE, DraftSteps.cell(online.get(), 0, R.id.draft_item_copy).getVisibility());

        // Delete only asks at first: the record file is still there until the dialog is confirmed.
        DraftSteps.tapCell(online.get(), 0, R.id.draft_item_delete);
        assertEquals(1, DraftSteps.files(online.get(), "", "paint_online_").length);
        DraftSteps.confirm();

        // After confirming, the list falls back to its empty view, and both the record and its
        // thumbnail are removed.
        assertEquals(View.VISIBLE, online.get().findViewById(R.id.online_empty_view).getVisibility());
        assertEquals(0, DraftSteps.files(online.get(), "", "paint_online_").length);
        assertEquals(0, DraftSteps.files(online.get(), "thumb_online", "").length);
    }

    @Test
    public void aPageWithoutAWebAddressLoadsNothingAndItsBackWritesNoRecord() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        // A file: URI gives a page with no web address, and the activity is built from it directly
        // rather than from the list.
        Intent intent = new Intent(board, PaintOnlineWebviewActivity.class).setData(Uri.parse("file:///sdcard/board.html"));
        PaintOnlineWebviewActivity page = Robolectric.buildActivity(PaintOnlineWebviewActivity.class, intent).setup().get();
        PaintSteps.idle();
        // A non-web address leaves the web view with nothing loaded.
        assertEquals(null, shadowOf(page.webView).getLastLoadedUrl());

        // Back still finishes the page, but there is no address to keep, so no paint_online_
        // record appears.
        DraftSteps.back(page);

        assertTrue(page.isFinishing());
        assertEquals(0, DraftSteps.files(page, "", "paint_online_").length);
    }
}
