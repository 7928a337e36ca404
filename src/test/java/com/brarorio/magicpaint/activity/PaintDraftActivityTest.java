/*
 * Follows a drawing into drafts. It covers the timed auto-save after resume, the save when exiting
 * with yes, the drafts list with its thumbnail and label, and opening a draft back onto a cleared
 * board through onNewIntent. It also covers copying, deleting and clearing drafts. Drafts are
 * checked in three places that must agree: the paint_draft_ files in filesDir/unknown with
 * thumbnails in unknown/thumb, PaintDraftManager.INSTANCE.drafts with the newest first, and the
 * cells of the list's grid. Every step waits for the draft executors through DraftSteps.
 */
package com.brarorio.magicpaint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.data.AppGlobals;
import com.brarorio.magicpaint.data.PaintDraftManager;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.paint.ui.PaintSteps;
import config.BrushConfigHolder;
import config.BrushStroke;

/** Auto-save, the drafts list, opening a draft, and copying, deleting and clearing drafts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintDraftActivityTest {

    @Before
    public void freshProcess() {
        BoardSteps.freshProcess();
    }

    @Test
    public void theBoardIsSavedAsADraftFifteenSecondsAfterResume() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);

        // After 14 seconds nothing is saved yet; the fifteenth second triggers the save, whose
        // work the drain below completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        DraftSteps.drain();
        assertEquals(0, DraftSteps.files(board, "", "paint_draft_").length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DraftSteps.drain();

        assertEquals(1, DraftSteps.files(board, "", "paint_draft_").length);
        // The same save also writes exactly one thumbnail into unknown/thumb.
        assertEquals(1, DraftSteps.files(board, "thumb", "").length);
    }

    @Test
    public void yesToSaveAtExitSavesTheBoardAsADraft() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);

        board.onBackPressed();
        PaintSteps.idle();
        DraftSteps.confirm();

        assertTrue(board.isFinishing());
        assertEquals(1, DraftSteps.files(board, "", "paint_draft_").length);
    }

    @Test
    public void drawnStrokesShowAsOneDraftWithItsThumbnailInTheDraftsList() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);

        PaintDraftActivity drafts = DraftSteps.openDrafts(board).get();

        assertEquals(1, DraftSteps.grid(drafts).getChildCount());
        assertEquals(View.GONE, drafts.findViewById(R.id.draft_empty_view).getVisibility());
        ImageView thumbnail = (ImageView) DraftSteps.cell(drafts, 0, R.id.draft_item_thumbnail);
        // The cast needs a BitmapDrawable, and a width above zero shows that a real thumbnail
        // bitmap was decoded into the cell.
        assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() > 0);
        String label = PaintDraftManager.INSTANCE.drafts.get(0).timeLabel;
        // The cell's title is the draft's timeLabel taken from PaintDraftManager.
        assertEquals(label, ((TextView) DraftSteps.cell(drafts, 0, R.id.draft_item_title)).getText().toString());
        StartTest.writeScreen(drafts, "drafts_list.png");
    }

    @Test
    public void openingADraftOnAFreshBoardBringsItsStrokesAndBrushBack() throws Exception {
        // The brush colour is a shared static setting: red while drawing, blue after clearing, so
        // the last checks show that opening the draft brought red back.
        BrushConfigHolder.config.setCurrColorInt(Color.RED);
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        PaintSteps.drawStroke(board, 40, 200, 220, 210);
        // The stroke at the tail of the pen list; the same position is compared after reopening,
        // so the draft must keep the order of its strokes.
        float[] firstPoints = board.getWhiteView().getPenList().peekLast().getConfig().getPoints();
        ActivityController<PaintDraftActivity> drafts = DraftSteps.openDrafts(board);
        // The list is closed so that the next openDrafts follows a newly started one.
        drafts.get().finish();
        board.findViewById(R.id.iv_new_whiteboard).performClick();
        BrushConfigHolder.config.setCurrColorInt(Color.BLUE);
        assertTrue(board.getWhiteView().getPenList().isEmpty());

        drafts = DraftSteps.openDrafts(board);
        // Tapping a cell asks for confirmation, and confirming makes the list start
        // MagicPaintActivity for that draft.
        DraftSteps.tapCell(drafts.get(), 0, 0);
        DraftSteps.confirm();
        Intent intent = shadowOf(drafts.get()).getNextStartedActivity();
        assertEquals(MagicPaintActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is handed to the existing board as a new intent instead of building a second
        // board.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(board, intent);
        PaintSteps.idle();

        assertEquals(2, board.getWhiteView().getPenList().size());
        BrushStroke first = board.getWhiteView().getPenList().peekLast();
        // Compared within 0.01 to allow for float rounding through saving and loading.
        assertArrayEquals(firstPoints, first.getConfig().getPoints(), 0.01f);
        assertEquals(Color.RED, BrushConfigHolder.config.getCurrColorInt());
        // The board now works on the opened draft, whose timestamp serves as its id.
        assertEquals(PaintDraftManager.INSTANCE.drafts.get(0).timestamp, AppGlobals.currentDraftId);
    }

    @Test
    public void copyGivesTwoDraftsDeleteOneGivesOneAndClearAllGivesNone() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        ActivityController<PaintDraftActivity> drafts = DraftSteps.openDrafts(board);
        // The copy is named by the second it is made in: one second after the save.
        Thread.sleep(1000);

        // The copy is placed first in the list, so its label is read at index 0.
        DraftSteps.tapCell(drafts.get(), 0, R.id.draft_item_copy);
        assertEquals(2, DraftSteps.grid(drafts.get()).getChildCount());
        String copyLabel = PaintDraftManager.INSTANCE.drafts.get(0).timeLabel;
        // Stopping and returning makes the list load its records again, showing that the copy was
        // stored and not only added to the adapter.
        drafts.pause().stop();
        DraftSteps.returnTo(drafts);
        assertEquals(2, DraftSteps.grid(drafts.get()).getChildCount());
        assertEquals(copyLabel, PaintDraftManager.INSTANCE.drafts.get(0).timeLabel);
        assertEquals(2, DraftSteps.files(board, "thumb", "").length);

        DraftSteps.tapCell(drafts.get(), 0, R.id.draft_item_delete);
        assertEquals(1, DraftSteps.grid(drafts.get()).getChildCount());
        drafts.pause().stop();
        DraftSteps.returnTo(drafts);
        assertEquals(1, DraftSteps.grid(drafts.get()).getChildCount());
        // Deleting the copy at index 0 leaves the original, whose image file must remain.
        assertTrue(new File(PaintDraftManager.INSTANCE.drafts.get(0).imagePath).exists());
        assertEquals(1, DraftSteps.files(board, "thumb", "").length);

        // Index 1 is the title's right button, which asks whether to clear the whole list.
        DraftSteps.titleButton(drafts.get(), 1);
        assertEquals(drafts.get().getString(R.string.dialog_clear_list),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        DraftSteps.confirm();
        assertEquals(View.VISIBLE, drafts.get().findViewById(R.id.draft_empty_view).getVisibility());
        assertEquals(View.GONE, drafts.get().findViewById(R.id.draft_recycler_view).getVisibility());
        // Clearing removes every draft file and every thumbnail, not only the list entries.
        assertEquals(0, DraftSteps.files(board, "", "paint_draft_").length);
        assertEquals(0, DraftSteps.files(board, "thumb", "").length);
    }
}
