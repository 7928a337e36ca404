/*
 * Drives range recolour end to end on a started paint screen. A test taps the range button, drags
 * and long-presses the circle through EntitySteps and picks blue in the colour dialog. It then
 * checks two things: the colour stored in each stroke's config, and the pixels of the picture the
 * renderer saves. Every test starts with the same two strokes, so stroke lists hold two entries,
 * newest first, with the top-left stroke listed first. Rendered pixels are compared within a
 * per-channel tolerance, while config colours must match exactly.
 */
package app.objectview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.widget.ColorPickerView;
import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.paint.ui.PaintSteps;
import config.BrushStroke;

/**
 * Range recolour (select_range_view): the circle on the entity layer, its long press opening the range colour
 * dialog, and the colour reaching the strokes inside the circle. The screen is 320x470, so the circle (dp180)
 * starts centred on (160, 235) with radius 90.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RangeRecolourTest {
    private MagicPaintActivity activity;
    /**
     * The brush colour at start; any stroke outside the circle must keep it.
     */
    private int ink;

    /** Two strokes: one through the middle of the screen, one at the top left, out of the circle's reach. */
    @Before
    public void drawTwoStrokes() {
        activity = PaintSteps.startAgreed();
        // Read before drawing, so both strokes use this colour.
        ink = activity.getBrushConfig().getCurrColorInt();
        // A horizontal stroke from x 130 to 190 at y 235, at most 30 px from the circle's centre
        // and well inside radius 90.
        PaintSteps.drawStroke(activity, 130, 235, 190, 235);
        // The nearest point to (160, 235) is (80, 100), about 157 px away, so this stroke lies
        // outside radius 90.
        PaintSteps.drawStroke(activity, 40, 100, 80, 100);
    }

    @Test
    public void rangeModeShowsTheCircleAndTheRangeColourReachesTheStrokesInsideIt() throws Exception {
        // The button makes the circle the selected entity, and settle lets layout place it.
        activity.findViewById(R.id.select_range_view).performClick();
        EntitySteps.settle();

        RangeCircleSelectView circle = (RangeCircleSelectView) activity.getSelectedEntity();
        assertSame(activity.getEntitiesView(), circle.getParent());
        // Centre (160, 235) minus and plus 90 gives left 70, top 145, right 250 and bottom 325.
        assertEquals(new Rect(70, 145, 250, 325), new Rect(circle.getLeft(), circle.getTop(), circle.getRight(), circle.getBottom()));
        StartTest.writeScreen(activity, "range_circle.png");

        // Pressed in the upper half, the dialog opens at the bottom.
        EntitySteps.longPress(activity, 160, 200);
        ColorDialogFragment dialog = rangeDialog();
        assertEquals(Gravity.BOTTOM, dialog.getDialog().getWindow().getAttributes().gravity);
        int colour = pickBlue(dialog);
        StartTest.writeScreen(activity, "range_dialog.png");
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        EntitySteps.settle();

        // OK dismisses the fragment; newest first, the top-left stroke keeps ink and the middle
        // stroke takes the colour.
        assertFalse(dialog.isAdded());
        assertEquals(List.of(ink, colour), strokeColours());
        Bitmap picture = picture();
        // (160, 235) lies on the middle stroke and (60, 100) on the top-left one, so the saved
        // picture must agree with the configs.
        assertNear(colour, picture.getPixel(160, 235));
        assertNear(ink, picture.getPixel(60, 100));
    }

    @Test
    public void thePreviewReachesTheRendererAndCancelTakesItBack() throws Exception {
        activity.findViewById(R.id.select_range_view).performClick();
        EntitySteps.settle();
        // Pressed in the lower half, the dialog opens at the top.
        EntitySteps.longPress(activity, 160, 270);
        ColorDialogFragment dialog = rangeDialog();
        assertEquals(Gravity.TOP, dialog.getDialog().getWindow().getAttributes().gravity);

        int colour = pickBlue(dialog);
        // Picking alone already changes the rendered stroke before any OK, while the configs stay
        // unchanged, as checked after the cancel.
        assertNear(colour, picture().getPixel(160, 235));

        // cancel() takes the dialog's cancel path, unlike the tv_ok click in the other tests, and
        // the rendered colour must return to ink.
        dialog.getDialog().cancel();
        EntitySteps.settle();
        assertNear(ink, picture().getPixel(160, 235));
        assertEquals(List.of(ink, ink), strokeColours());
    }

    /** The circle dragged over the top-left stroke (centre 160,235 to 80,120) recolours that one only. */
    @Test
    public void theDraggedCircleRecoloursWhereItWasDropped() {
        activity.findViewById(R.id.select_range_view).performClick();
        EntitySteps.settle();
        EntitySteps.drag(activity, 160, 235, 80, 120);
        RangeCircleSelectView circle = (RangeCircleSelectView) activity.getSelectedEntity();
        // Centre (80, 120) minus and plus 90 gives (-10, 30, 170, 210), so the circle may extend
        // past the left edge of the screen.
        assertEquals(new Rect(-10, 30, 170, 210), new Rect(circle.getLeft(), circle.getTop(), circle.getRight(), circle.getBottom()));

        // Pressing the new centre opens the dialog for the circle where it now sits.
        EntitySteps.longPress(activity, 80, 120);
        ColorDialogFragment dialog = rangeDialog();
        int colour = pickBlue(dialog);
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        EntitySteps.settle();

        // The middle stroke's nearest point, (130, 235), is about 125 px from (80, 120), so only
        // the top-left stroke, about 20 px away, takes the colour.
        assertEquals(List.of(colour, ink), strokeColours());
    }

    /** A touch beside the circle passes the entity layer, reaches the canvas and leaves range mode; the button brings the same circle back. */
    @Test
    public void aTouchBesideTheCircleLeavesRangeModeAndTheButtonBringsTheCircleBack() {
        View rangeButton = activity.findViewById(R.id.select_range_view);
        rangeButton.performClick();
        EntitySteps.settle();
        RangeCircleSelectView circle = (RangeCircleSelectView) activity.getSelectedEntity();

        // (100, 380) is below the circle's bottom edge at 325, so the tap misses the circle and
        // reaches the canvas.
        EntitySteps.tap(activity, 100, 380);
        assertFalse(activity.getSelectRangeMode());
        assertNull(activity.getSelectedEntity());
        assertNull(circle.getParent());
        assertEquals(0, activity.getSelectionContainerView().getChildCount());
        // Still two strokes, so the tap that leaves range mode draws nothing.
        assertEquals(2, activity.getWhiteView().getPenList().size());

        rangeButton.performClick();
        EntitySteps.settle();
        assertTrue(activity.getSelectRangeMode());
        // assertSame shows that the circle instance is reused rather than made again.
        assertSame(circle, activity.getSelectedEntity());
        assertSame(activity.getEntitiesView(), circle.getParent());
        assertEquals(1, activity.getSelectionContainerView().getChildCount());
    }

    /** Range mode and animate mode leave each other: entering one takes the other's entities away. */
    @Test
    public void rangeModeAndAnimateModeLeaveEachOther() {
        View rangeButton = activity.findViewById(R.id.select_range_view);
        rangeButton.performClick();
        EntitySteps.settle();
        RangeCircleSelectView circle = (RangeCircleSelectView) activity.getSelectedEntity();

        // Switching to animate mode removes the circle and selects a DetectedObjectEntity instead.
        activity.findViewById(R.id.iv_animate_object).performClick();
        EntitySteps.settle();
        assertFalse(activity.getSelectRangeMode());
        assertNull(circle.getParent());
        assertTrue(activity.getSelectedEntity() instanceof DetectedObjectEntity);

        rangeButton.performClick();
        EntitySteps.settle();
        assertFalse(activity.animateObjectMode);
        assertSame(circle, activity.getSelectedEntity());
        // Only the circle is left on the entity layer, so the detected object was removed when
        // range mode came back.
        assertEquals(1, activity.getEntitiesView().getChildCount());
        assertEquals(1, activity.getSelectionContainerView().getChildCount());
    }

    private ColorDialogFragment rangeDialog() {
        // Looks the dialog up by the tag the range long-press uses; a missing or hidden dialog
        // fails here.
        ColorDialogFragment dialog = (ColorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("color_paint_range");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** Touches the top right of the saturation square (full colour) and the hue bar a third of the way down (blue). */
    private static int pickBlue(ColorDialogFragment dialog) {
        ColorPickerView picker = dialog.getColorPicker();
        // Touches the right edge at the top of the saturation square; width - 1 keeps the touch
        // inside the view.
        touch(picker.saturationView, picker.saturationView.getWidth() - 1, 0);
        touch(picker.hueView, picker.hueView.getWidth() / 2f, picker.hueView.getHeight() / 3f);
        EntitySteps.settle();
        int colour = picker.getColor();
        // Blue is checked loosely, with blue above 200 and red and green below 50, rather than as
        // an exact value.
        assertTrue(Integer.toHexString(colour), Color.blue(colour) > 200 && Color.red(colour) < 50 && Color.green(colour) < 50);
        return colour;
    }

    private static void touch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Sent straight to the view, bypassing the activity, so the coordinates are in the
        // picker's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The strokes' colours, newest first. */
    private List<Integer> strokeColours() {
        List<Integer> colours = new ArrayList<>();
        for (BrushStroke stroke : activity.getWhiteView().getPenList()) {
            // Reads each stroke's config colour, not its rendered pixels; picture() checks the
            // renderer separately.
            colours.add(stroke.getConfig().getCurrColorInt());
        }
        return colours;
    }

    /** The picture the renderer holds, as it saves it. */
    private Bitmap picture() {
        // nanoTime gives a fresh file name on every call, so a read never sees an earlier save.
        File file = new File(activity.getCacheDir(), "picture_" + System.nanoTime() + ".png");
        // The completion callback is ignored; settle waits for the save before the file is
        // decoded.
        MagicPaintNative.glSave(0, file.getPath(), () -> { });
        EntitySteps.settle();
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Allows a difference of up to 15 per channel, so 15 passes and 16 fails.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
        // A fully transparent pixel fails even if its RGB matches.
        assertNotEquals(0, Color.alpha(actual));
    }
}
