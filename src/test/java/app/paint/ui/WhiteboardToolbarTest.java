/*
 * Checks the board's tools from the user's side. It covers eraser toggling and its effect on the
 * rendered picture, clear with its confirm dialog, a new board opened without any dialog, the two
 * menu controllers, and which view takes a touch. Each test starts from BoardSteps.freshProcess,
 * because the tests read static holders: BrushConfigHolder, BackgroundConfigHolder and
 * AppGlobals.currentDraftId. Results are checked on pictures rendered by BoardSteps.savePicture
 * and compared pixel by pixel with BoardSteps.near, which needs NATIVE graphics mode.
 */
package app.paint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.data.AppGlobals;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment;
import com.brarorio.magicpaint.widget.dialog.WhiteboardColourDialogTest;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.objectview.EntitySteps;
import config.BackgroundConfigHolder;
import config.BrushConfigHolder;

/** The board's tools: eraser, clear (iv_reset), new board (iv_new_whiteboard), the menu toggles, and where the bars take touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardToolbarTest {

    @Before
    public void freshProcess() {
        // Static state read by these tests, such as the config holders and the current draft id,
        // is reset before each test.
        BoardSteps.freshProcess();
    }

    @Test
    public void eraserTogglesAndItsStrokesEraseWhatIsPainted() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // A horizontal stroke along y=120 from x=40 to x=220.
        PaintSteps.drawStroke(activity, 40, 120, 220, 120);

        activity.findViewById(R.id.iv_eraser).performClick();
        PaintSteps.idle();
        assertTrue(activity.getEraserEnabled());
        assertNotNull(activity.findViewById(R.id.iv_eraser).getBackground());
        // outType 1 marks eraser strokes and 0 normal painting, as the assertions on either side
        // of the toggle show.
        assertEquals(1, BrushConfigHolder.config.getOutType());
        StartTest.writeScreen(activity, "eraser_on.png");
        // A vertical eraser stroke at x=130 that crosses the painted line at (130,120).
        PaintSteps.drawStroke(activity, 130, 60, 130, 180);
        // The eraser stroke is at the head of the pen list and keeps the eraser outType.
        assertEquals(1, activity.getWhiteView().getPenList().peekFirst().getConfig().getOutType());
        Bitmap picture = BoardSteps.savePicture(activity);
        // The crossing point is erased, while (60,120), left of the eraser line, stays black.
        assertFalse(BoardSteps.near(picture.getPixel(130, 120), Color.BLACK));
        assertTrue(BoardSteps.near(picture.getPixel(60, 120), Color.BLACK));

        // wb_tv_eraser is a second control on the same eraser state, and here it turns the eraser
        // off.
        activity.findViewById(R.id.wb_tv_eraser).performClick();
        PaintSteps.idle();
        assertFalse(activity.getEraserEnabled());
        assertNull(activity.findViewById(R.id.iv_eraser).getBackground());
        assertEquals(0, BrushConfigHolder.config.getOutType());
    }

    @Test
    public void openingTheBrushDialogLeavesEraserMode() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        activity.findViewById(R.id.iv_eraser).performClick();
        // No idle runs between the two clicks, so eraser mode must already be off once the brush
        // dialog is shown.
        activity.findViewById(R.id.iv_pen).performClick();
        PaintSteps.idle();

        assertFalse(activity.getEraserEnabled());
        assertEquals(0, BrushConfigHolder.config.getOutType());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("brushDialogFragment").isAdded());
    }

    @Test
    public void clearAsksFirstThenEmptiesTheBoardWithAWhiteBackgroundAndANewDraft() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // A red background is set first, so the clear can be seen to bring back white.
        ColorDialogFragment background = WhiteboardColourDialogTest.openBackground(activity);
        WhiteboardColourDialogTest.pick(background, WhiteboardColourDialogTest.RED);
        WhiteboardColourDialogTest.ok(background);
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        PaintSteps.drawStroke(activity, 60, 160, 200, 80);
        // Undo leaves one stroke plus one redo step, so the clear must also drop the redo history,
        // as the redo icon shows below.
        activity.findViewById(R.id.iv_undo).performClick();

        activity.findViewById(R.id.iv_reset).performClick();
        PaintSteps.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_clear_all), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        StartTest.writeScreen(activity, "clear_confirm.png");
        // The negative button keeps everything, so the one remaining stroke survives.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PaintSteps.idle();
        assertFalse(confirm.isShowing());
        assertEquals(1, activity.getWhiteView().getPenList().size());

        long draft = AppGlobals.currentDraftId;
        BoardSteps.passTime();
        activity.findViewById(R.id.iv_reset).performClick();
        PaintSteps.idle();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();

        assertFalse(confirm.isShowing());
        assertTrue(activity.getWhiteView().getPenList().isEmpty());
        // Both icons show their disabled form, so neither undo nor redo has anything left.
        assertEquals(R.drawable.svg_undo_no, BoardSteps.icon(activity, R.id.iv_undo));
        assertEquals(R.drawable.svg_redo_no, BoardSteps.icon(activity, R.id.iv_redo));
        assertNotEquals(draft, AppGlobals.currentDraftId);
        assertEquals(Color.WHITE, BackgroundConfigHolder.config.colorInt);
        Bitmap picture = BoardSteps.savePicture(activity);
        assertTrue(BoardSteps.near(picture.getPixel(130, 120), Color.WHITE));
        // (130,120) is where the strokes crossed and (5,5) is a corner of plain background; both
        // must now be white.
        assertTrue(BoardSteps.near(picture.getPixel(5, 5), Color.WHITE));
    }

    @Test
    public void newBoardEmptiesTheBoardWithoutAskingAndStartsANewDraft() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        PaintSteps.drawStroke(activity, 60, 160, 200, 80);
        activity.findViewById(R.id.iv_undo).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        long draft = AppGlobals.currentDraftId;
        BoardSteps.passTime();

        activity.findViewById(R.id.iv_new_whiteboard).performClick();
        PaintSteps.idle();

        // The latest dialog is still the same object as before the click, so no dialog was opened.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(activity.getWhiteView().getPenList().isEmpty());
        assertEquals(R.drawable.svg_redo_no, BoardSteps.icon(activity, R.id.iv_redo));
        // Redo after a new board must bring nothing back.
        activity.findViewById(R.id.iv_redo).performClick();
        assertTrue(activity.getWhiteView().getPenList().isEmpty());
        assertNotEquals(draft, AppGlobals.currentDraftId);
        // The strokes from (60,80) to (200,160) and from (60,160) to (200,80) both pass x=130 at
        // y=120, so this pixel was painted before.
        assertFalse(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(130, 120), Color.BLACK));
    }

    @Test
    public void paintMenuControllerHidesAndShowsBothPaintMenus() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        View controller = activity.findViewById(R.id.paint_menu_controller);

        // performClick toggles the visibility synchronously, so it is checked without idling.
        controller.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.paint_menu_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.paint_sub_menu_container).getVisibility());
        StartTest.writeScreen(activity, "paint_menu_hidden.png");
        controller.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paint_menu_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paint_sub_menu_container).getVisibility());
    }

    @Test
    public void theSlideBarFoldsAwayAfterTenChangesAndItsControllerBringsItBack() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        View slideBar = activity.findViewById(R.id.right_slide_bar_container);
        View controller = activity.findViewById(R.id.slide_bar_controller);
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        // Each undo and each redo counts as one change: four pairs plus one undo make nine, and
        // the bar stays.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.iv_undo).performClick();
            activity.findViewById(R.id.iv_redo).performClick();
        }
        activity.findViewById(R.id.iv_undo).performClick();
        BoardSteps.passTime();
        assertEquals(View.VISIBLE, slideBar.getVisibility());

        // This redo is the tenth change, which folds the bar and shows its controller in its
        // place.
        activity.findViewById(R.id.iv_redo).performClick();
        BoardSteps.passTime();
        assertEquals(View.GONE, slideBar.getVisibility());
        assertEquals(View.VISIBLE, controller.getVisibility());
        StartTest.writeScreen(activity, "slide_bar_folded.png");

        controller.performClick();
        BoardSteps.passTime();
        assertEquals(View.GONE, controller.getVisibility());
        assertEquals(View.VISIBLE, slideBar.getVisibility());
    }
    /** Landscape on a phone, the slide bar on the left: a tap at the centre of each control is taken by that control. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void inLandscapeATapAtTheCentreOfEachControlReachesThatControl() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        List<View> touched = new ArrayList<>();
        // A view's listener runs only when the touch reaches that view's own handling, which
        // happens after its children have declined it. So the list runs from the innermost view
        // outward and ends at the view that consumed the touch.
        recordTouches(activity.findViewById(R.id.activity_container), touched);
        for (int id : new int[] {R.id.select_range_view, R.id.iv_new_whiteboard, R.id.iv_reset, R.id.paint_menu_controller,
                R.id.tv_save, R.id.tv_float_view, R.id.tv_draw_online}) {
            View control = activity.findViewById(id);
            int[] at = new int[2];
            // getLocationInWindow gives the top-left corner in window coordinates; adding half the
            // size gives the centre.
            control.getLocationInWindow(at);
            // Cleared for each control, so only this tap's path is in the list.
            touched.clear();
            EntitySteps.tap(activity, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f);
            // The view that took the touch is the last one offered it.
            assertSame(activity.getResources().getResourceEntryName(id), control, touched.get(touched.size() - 1));
        }
    }

    /** A stroke started on an empty spot of the bottom menu bar stays on the bar; one started on the board draws. */
    @Test
    public void aStrokeStartedOnTheMenuBarDrawsNothing() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        int[] bar = new int[2];
        activity.findViewById(R.id.paint_menu_container).getLocationInWindow(bar);
        // Starts 2 px inside the bar's top-left corner and ends 150 px above it over the board;
        // the bar keeps the whole gesture.
        EntitySteps.drag(activity, bar[0] + 2, bar[1] + 2, bar[0] + 120, bar[1] - 150);
        assertTrue(activity.getWhiteView().getPenList().isEmpty());
        // Starts 60 px above the bar, on the board, so exactly one stroke is drawn.
        EntitySteps.drag(activity, bar[0] + 100, bar[1] - 60, bar[0] + 120, bar[1] - 150);
        assertEquals(1, activity.getWhiteView().getPenList().size());
    }

    /** Every view of the tree adds itself to touched when a touch goes down on it, and handles it as before. */
    private static void recordTouches(View view, List<View> touched) {
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) touched.add(v);
            // Returning false leaves each view's own touch handling and the dispatch unchanged.
            return false;
        });
        if (view instanceof ViewGroup) {
            // Recurses into every child, so each view under activity_container records its
            // touches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recordTouches(((ViewGroup) view).getChildAt(i), touched);
            }
        }
    }
}
