/*
 * Tests for the brush dialog, which can be reached from iv_pen, iv_triangle or wb_tv_pen. It lists
 * brushes in the rv_list RecyclerView and sets the width with sb_width. The package-private open
 * and chooseBrush helpers are reused by WhiteboardColourDialogTest. A choice reaches the static
 * BrushConfigHolder.config when tv_select is clicked, cancelling leaves that config as it was, and
 * strokes drawn afterwards carry whatever it holds.
 */
package com.brarorio.magicpaint.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.paint.ui.PaintSteps;
import config.BrushConfigHolder;

/** The brush dialog (iv_pen, iv_triangle, wb_tv_pen): brush grid, width and select. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardBrushDialogTest {

    @Before
    public void freshProcess() {
        BoardSteps.freshProcess();
    }

    static BrushDialogFragment open(MagicPaintActivity activity, int button) {
        activity.findViewById(button).performClick();
        PaintSteps.idle();
        BrushDialogFragment dialog = (BrushDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("brushDialogFragment");
        // Callers get back a fragment whose dialog is already visible.
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    static void chooseBrush(BrushDialogFragment dialog, int position, int width) {
        RecyclerView grid = dialog.requireView().findViewById(R.id.rv_list);
        // findViewHolderForAdapterPosition returns null for an item that isn't laid out, so the
        // position must be one the grid has bound.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((SeekBar) dialog.requireView().findViewById(R.id.sb_width)).setProgress(width);
        // The click and the width change are set before idling, so the dialog's labels are checked
        // only after both have been handled.
        PaintSteps.idle();
    }

    @Test
    public void selectingABrushAndWidthMakesNewStrokesUseThem() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        BrushDialogFragment dialog = open(activity, R.id.iv_pen);
        RecyclerView grid = dialog.requireView().findViewById(R.id.rv_list);
        // Five brushes, so valid positions are 0 to 4.
        assertEquals(5, grid.getAdapter().getItemCount());

        chooseBrush(dialog, 3, 30);
        // The width label is the brush_width string plus ": " and the progress.
        assertEquals(activity.getString(R.string.brush_width) + ": 30", ((TextView) dialog.requireView().findViewById(R.id.tv_width)).getText().toString());
        StartTest.writeScreen(activity, "brush_dialog.png");
        dialog.requireView().findViewById(R.id.tv_select).performClick();
        PaintSteps.idle();

        // tv_select closes the dialog as well as committing the choice.
        assertFalse(dialog.isAdded());
        BrushInfoConfig brush = BrushConfigHolder.config;
        // The brush at grid position 3 has the resource id "3".
        assertEquals("3", brush.getRes().getId());
        assertEquals(30f, brush.getBrushWidth(), 0f);
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        // A stroke drawn after the select copies both the brush resource and the width.
        BrushInfoConfig stroke = activity.getWhiteView().getPenList().peekFirst().getConfig();
        assertEquals("3", stroke.getRes().getId());
        assertEquals(30f, stroke.getBrushWidth(), 0f);
    }

    @Test
    public void cancellingKeepsTheBrushAndTheNextOpeningShowsIt() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        BrushDialogFragment dialog = open(activity, R.id.wb_tv_pen);
        chooseBrush(dialog, 4, 50);

        // Cancelling the dialog skips the commit, so brush 4 and width 50 are dropped.
        dialog.getDialog().cancel();
        PaintSteps.idle();

        // The starting config has no brush resource and width 10, and cancel kept both.
        assertNull(BrushConfigHolder.config.getRes());
        assertEquals(10f, BrushConfigHolder.config.getBrushWidth(), 0f);
        dialog = open(activity, R.id.iv_triangle);
        // Opened from a third button, the bar shows the committed width 10, not the cancelled 50.
        assertEquals(10, ((SeekBar) dialog.requireView().findViewById(R.id.sb_width)).getProgress());
    }
}
