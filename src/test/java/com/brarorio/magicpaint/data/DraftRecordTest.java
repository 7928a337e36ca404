/*
 * Checks the draft records that the board and the online list keep as JSON files under
 * files/unknown. The tests cover four points: saves of one board replace its draft while a new
 * board adds another, a draft read back keeps the brush, canvas and stroke values it was written
 * with, broken record files are skipped without stopping either list from loading, and clearing
 * one list leaves the other list's files. Each test starts from a fresh-process reset so the file
 * counts begin at zero.
 */
package com.brarorio.magicpaint.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.brarorio.magicpaint.activity.DraftSteps;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.activity.PaintDraftActivity;
import com.brarorio.magicpaint.activity.PaintOnlineActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.paint.ui.PaintSteps;
import config.BackgroundInfo;
import config.BackgroundType;
import config.BrushConfigHolder;
import config.BrushStroke;

/** The draft records on disk: the draft id rule, the JSON round trip, unreadable files, and clearing one list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftRecordTest {

    @Before
    public void freshProcess() {
        // Resets shared state first, so every file count below includes only what this test wrote.
        BoardSteps.freshProcess();
    }

    @Test
    public void laterSavesOfABoardReplaceItsDraftAndANewBoardStartsAnother() throws Exception {
        // After one stroke, 15 s of looper time pass and pending draft work is drained, so a saved
        // draft and its thumbnail exist before the first thumbnail name is read.
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        DraftSteps.drain();
        String firstThumb = DraftSteps.files(board, "thumb", "")[0];

        // A second stroke on the same board replaces that draft: there is still one cell, one
        // draft file and one thumbnail, but the draft now holds two strokes and the thumbnail has
        // a new name.
        PaintSteps.drawStroke(board, 40, 200, 220, 210);
        PaintDraftActivity drafts = DraftSteps.openDrafts(board).get();
        assertEquals(1, DraftSteps.grid(drafts).getChildCount());
        assertEquals(2, PaintDraftManager.INSTANCE.drafts.get(0).paintData.strokes.size());
        assertEquals(1, DraftSteps.files(board, "", "paint_draft_").length);
        assertEquals(1, DraftSteps.files(board, "thumb", "").length);
        assertNotEquals(firstThumb, DraftSteps.files(board, "thumb", "")[0]);
        drafts.finish();

        // A new whiteboard is a separate board, so its save must add a second record beside the
        // first.
        board.findViewById(R.id.iv_new_whiteboard).performClick();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        // Drafts are named by the second they are saved in: the other board's draft one second later.
        Thread.sleep(1000);
        drafts = DraftSteps.openDrafts(board).get();
        // Two cells and two draft files show the new board did not overwrite the earlier board's
        // draft.
        assertEquals(2, DraftSteps.grid(drafts).getChildCount());
        assertEquals(2, DraftSteps.files(board, "", "paint_draft_").length);
    }

    @Test
    public void aDraftIsReadBackFromItsJsonWithTheTypesItWasWrittenWith() throws Exception {
        // The colour and width are set before the board starts, so the stroke is drawn with them
        // and the record must carry them back.
        BrushConfigHolder.config.setCurrColorInt(Color.RED);
        BrushConfigHolder.config.setBrushWidth(24f);
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        // The live stroke's points are kept to compare with the ones parsed from the JSON.
        float[] points = board.getWhiteView().getPenList().peekFirst().getConfig().getPoints();

        DraftSteps.openDrafts(board);

        DraftRecord record = PaintDraftManager.INSTANCE.drafts.get(0);
        // The record's timestamp equals the current draft id, which ties the file to the open
        // board.
        assertEquals(AppGlobals.currentDraftId, record.timestamp);
        BrushInfoConfig brush = record.paintData.brushInfo;
        assertEquals(Color.RED, brush.getCurrColorInt());
        assertEquals(24f, brush.getBrushWidth(), 0f);
        BackgroundInfo canvas = record.paintData.canvasSettings;
        // An untouched board background reads back as a white ColorFill.
        assertEquals(BackgroundType.ColorFill, canvas.type);
        assertEquals(Color.WHITE, canvas.colorInt);
        BrushStroke stroke = record.paintData.strokes.get(0);
        // Points are compared with a 0.01 tolerance rather than exactly, as they pass through JSON
        // text.
        assertArrayEquals(points, stroke.getConfig().getPoints(), 0.01f);
        assertEquals(Color.RED, stroke.getConfig().getCurrColorInt());
        assertTrue(new File(record.imagePath).exists());
        // The file is found by the path rule files/unknown/paint_draft_ plus the record's time
        // label plus .json.
        File json = new File(board.getFilesDir(), "unknown/paint_draft_" + record.timeLabel + ".json");
        String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        // The raw text shows the enum written by its name, and no brushBmp key, so the brush
        // bitmap is left out of the file.
        assertTrue(text, text.contains("\"type\":\"ColorFill\""));
        assertFalse(text, text.contains("brushBmp"));
    }

    @Test
    public void unreadableRecordFilesAreSkippedAndTheListsStillLoad() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        // Three broken files are placed beside the real draft: a draft cut off inside the strokes
        // array, an empty draft, and an online record cut off after its first key. Their names
        // follow the real prefix and label pattern, so the loaders try to read them.
        File dir = new File(board.getFilesDir(), "unknown");
        dir.mkdirs();
        Files.write(new File(dir, "paint_draft_120000-01012020.json").toPath(), "{\"paintData\":{\"strokes\":[".getBytes());
        Files.write(new File(dir, "paint_draft_120001-01012020.json").toPath(), new byte[0]);
        Files.write(new File(dir, "paint_online_120000-01012020.json").toPath(), "{\"source\":".getBytes());

        PaintDraftActivity drafts = DraftSteps.openDrafts(board).get();
        // Only the real draft becomes a cell, and no loading fragment remains, so a parse failure
        // neither stops the load nor leaves the loading view up.
        assertEquals(1, DraftSteps.grid(drafts).getChildCount());
        assertNull(drafts.getSupportFragmentManager().findFragmentByTag("loading_paint_draft"));

        PaintOnlineActivity online = DraftSteps.openOnline(board).get();
        // The only online file is broken, so the online list shows its empty view instead of a
        // cell.
        assertEquals(View.VISIBLE, online.findViewById(R.id.online_empty_view).getVisibility());
        assertNull(online.getSupportFragmentManager().findFragmentByTag("loading_paint_online"));
    }

    @Test
    public void clearingAllOfOneListLeavesTheOtherListsRecords() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        PaintSteps.drawStroke(board, 60, 80, 200, 160);
        ActivityController<PaintOnlineActivity> online = DraftSteps.openOnline(board);
        DraftSteps.paintNewOnline(online);
        DraftSteps.returnTo(online);
        PaintDraftActivity drafts = DraftSteps.openDrafts(board).get();

        // Title button 1 followed by confirm clears every draft, while the online record and its
        // thumb_online file remain.
        DraftSteps.titleButton(drafts, 1);
        DraftSteps.confirm();
        assertEquals(0, DraftSteps.files(board, "", "paint_draft_").length);
        assertEquals(1, DraftSteps.files(board, "", "paint_online_").length);
        assertEquals(1, DraftSteps.files(board, "thumb_online", "").length);
        drafts.finish();

        // Opening the draft list again leaves one draft file on disk. Clearing the online list
        // must then keep that file, its thumb file and its cell.
        drafts = DraftSteps.openDrafts(board).get();
        DraftSteps.titleButton(online.get(), 1);
        DraftSteps.confirm();
        assertEquals(0, DraftSteps.files(board, "", "paint_online_").length);
        assertEquals(1, DraftSteps.files(board, "", "paint_draft_").length);
        assertEquals(1, DraftSteps.files(board, "thumb", "").length);
        assertEquals(1, DraftSteps.grid(drafts).getChildCount());
    }
}
