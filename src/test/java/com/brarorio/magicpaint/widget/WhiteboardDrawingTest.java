/*
 * Robolectric tests, drawn with native graphics, that drive the whiteboard through a real
 * MagicPaintActivity. Each test starts the screen with PaintSteps.startAgreed, sends touches
 * through PaintSteps.drawStroke, BoardSteps.pinch or raw MotionEvents, and calls PaintSteps.idle
 * after clicks. It then checks three things: the stroke deque from getWhiteView().getPenList(),
 * the undo and redo icon drawables read by BoardSteps.icon, and pixels of the bitmap from
 * BoardSteps.savePicture. Stroke points are compared in canvas coordinates, so once the board is
 * panned or zoomed the expected numbers come from inverting touch_view's matrix.
 */
package com.brarorio.magicpaint.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;

import app.paint.ui.PaintSteps;
import config.BrushConfigHolder;
import config.BrushStroke;

/** Drawing on touch_view, two-finger pan and zoom, and undo / redo with their icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardDrawingTest {

    @Before
    public void freshProcess() {
        // Runs before every test, so each one starts from the state freshProcess sets up; the
        // pixel checks below expect black ink and an empty board.
        BoardSteps.freshProcess();
    }

    @Test
    public void dragOnTouchViewAddsAStrokeTheRendererDrawsAndLightsUndo() throws Exception {
        // The deque is still empty here, so undo shows its disabled drawable.
        MagicPaintActivity activity = PaintSteps.startAgreed();
        assertEquals(R.drawable.svg_undo_no, BoardSteps.icon(activity, R.id.iv_undo));

        PaintSteps.drawStroke(activity, 60, 80, 200, 160);

        // The deque keeps the newest stroke at its head (peekFirst), as the undo tests below rely
        // on; with one stroke, head and tail are the same.
        ArrayDeque<BrushStroke> strokes = activity.getWhiteView().getPenList();
        assertEquals(1, strokes.size());
        // Points are flat x, y pairs: the first pair is the down point and the last pair is the up
        // point, equal to screen coordinates because nothing is panned or zoomed yet.
        float[] points = strokes.peekFirst().getConfig().getPoints();
        assertEquals(60f, points[0], 0.01f);
        assertEquals(80f, points[1], 0.01f);
        assertEquals(200f, points[points.length - 2], 0.01f);
        assertEquals(160f, points[points.length - 1], 0.01f);
        // The stroke takes the colour held in BrushConfigHolder.config at the time it is drawn.
        assertEquals(BrushConfigHolder.config.getCurrColorInt(), strokes.peekFirst().getConfig().getCurrColorInt());
        assertEquals(R.drawable.svg_undo, BoardSteps.icon(activity, R.id.iv_undo));
        assertEquals(R.drawable.svg_redo_no, BoardSteps.icon(activity, R.id.iv_redo));
        // Writes a screenshot named board_stroke.png through StartTest.writeScreen; no assertion
        // depends on it.
        StartTest.writeScreen(activity, "board_stroke.png");
        Bitmap picture = BoardSteps.savePicture(activity);
        // (130, 120) is the midpoint of the drag from (60, 80) to (200, 160), so it lies under the
        // ink, while (130, 60) is 60 px above it and stays clear.
        assertTrue(BoardSteps.near(picture.getPixel(130, 120), Color.BLACK));
        assertFalse(BoardSteps.near(picture.getPixel(130, 60), Color.BLACK));
    }

    @Test
    public void undoTakesTheStrokeOffTheBoardAndRedoPutsItBack() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        BrushStroke stroke = activity.getWhiteView().getPenList().peekFirst();

        // Undo is a click on iv_undo; idle lets the click's work finish before the deque and icons
        // are read.
        activity.findViewById(R.id.iv_undo).performClick();
        PaintSteps.idle();
        assertTrue(activity.getWhiteView().getPenList().isEmpty());
        assertEquals(R.drawable.svg_undo_no, BoardSteps.icon(activity, R.id.iv_undo));
        assertEquals(R.drawable.svg_redo, BoardSteps.icon(activity, R.id.iv_redo));
        assertFalse(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(130, 120), Color.BLACK));

        // Redo is clicked on wb_tv_redo here while the icon checked is iv_redo, so both controls
        // must reach the same redo.
        activity.findViewById(R.id.wb_tv_redo).performClick();
        PaintSteps.idle();
        assertEquals(1, activity.getWhiteView().getPenList().size());
        // assertSame shows that redo puts back the very object that was undone, not a rebuilt
        // stroke.
        assertSame(stroke, activity.getWhiteView().getPenList().peekFirst());
        assertEquals(R.drawable.svg_undo, BoardSteps.icon(activity, R.id.iv_undo));
        assertEquals(R.drawable.svg_redo_no, BoardSteps.icon(activity, R.id.iv_redo));
    }

    @Test
    public void undoTakesTheNewestStrokeAndANewStrokeDropsWhatCouldBeRedone() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // Undo on an empty board records nothing, so redo stays disabled.
        activity.findViewById(R.id.iv_undo).performClick();
        PaintSteps.idle();
        assertEquals(R.drawable.svg_redo_no, BoardSteps.icon(activity, R.id.iv_redo));
        PaintSteps.drawStroke(activity, 40, 40, 100, 40);
        BrushStroke first = activity.getWhiteView().getPenList().peekFirst();
        PaintSteps.drawStroke(activity, 40, 100, 100, 100);

        // Undo removes the newest (second) stroke, which leaves the first at the head.
        activity.findViewById(R.id.iv_undo).performClick();
        PaintSteps.idle();
        assertSame(first, activity.getWhiteView().getPenList().peekFirst());
        // Drawing after an undo drops the redo stack: the icon turns disabled and the iv_redo
        // click below changes nothing.
        PaintSteps.drawStroke(activity, 40, 160, 100, 160);
        assertEquals(R.drawable.svg_redo_no, BoardSteps.icon(activity, R.id.iv_redo));
        activity.findViewById(R.id.iv_redo).performClick();
        PaintSteps.idle();

        ArrayDeque<BrushStroke> strokes = activity.getWhiteView().getPenList();
        // Only the stroke drawn last (y 160, at the head) and the first stroke (at the tail)
        // remain; the undone middle stroke never comes back.
        assertEquals(2, strokes.size());
        // Index 1 is the y of the first point.
        assertEquals(160f, strokes.peekFirst().getConfig().getPoints()[1], 0.01f);
        assertSame(first, strokes.peekLast());
    }

    @Test
    public void twoFingersPanAndZoomTheBoardAndLaterTouchesMapThroughIt() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // touch_view owns the pan and zoom matrix read below.
        TouchView touchView = activity.findViewById(R.id.touch_view);

        // Spread from 100 px apart to 200 around (150, 100) while the centre moves by (30, 20).
        BoardSteps.pinch(activity, new float[]{100, 100}, new float[]{200, 100}, new float[]{80, 120}, new float[]{280, 120});

        // A two-finger gesture moves the view only and adds no stroke.
        assertTrue(activity.getWhiteView().getPenList().isEmpty());
        // The fingers go from 100 px apart to 200 px apart, a scale of 2, and their midpoint moves
        // from (150, 100) to (180, 120). So canvas (150, 100) maps to (180, 120), and (250, 100),
        // 100 px to the right, maps to 180 + 2 * 100 = 380.
        float[] mapped = {150, 100, 250, 100};
        touchView.getMMatrix().mapPoints(mapped);
        assertEquals(180f, mapped[0], 0.01f);
        assertEquals(120f, mapped[1], 0.01f);
        assertEquals(380f, mapped[2], 0.01f);
        // The white view's transform equals touch_view's matrix, so ink lands under the finger.
        assertEquals(touchView.getMMatrix(), activity.getWhiteView().getTransform(new Matrix()));
        StartTest.writeScreen(activity, "board_zoomed.png");

        // Screen points are inverted into canvas: x = (sx - 180) / 2 + 150 and y = (sy - 120) / 2
        // + 100. That gives (100, 100) → (110, 90) and (250, 200) → (185, 140).
        PaintSteps.drawStroke(activity, 100, 100, 250, 200);
        float[] points = activity.getWhiteView().getPenList().peekFirst().getConfig().getPoints();
        assertEquals(110f, points[0], 0.01f);
        assertEquals(90f, points[1], 0.01f);
        assertEquals(185f, points[points.length - 2], 0.01f);
        assertEquals(140f, points[points.length - 1], 0.01f);
    }

    @Test
    public void aFingerLeavingTheBoardEndsItsStrokeAndComingBackStartsANewOne() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        TouchView touchView = activity.findViewById(R.id.touch_view);
        // Zoom out to half around (150, 100): screen (x, y) shows canvas (2x - 150, 2y - 100).
        BoardSteps.pinch(activity, new float[]{50, 100}, new float[]{250, 100}, new float[]{100, 100}, new float[]{200, 100});

        // Down at screen x 100 is canvas x 50. The move to 20 is canvas -110, off the board. The
        // move to 150 is canvas 150, and the lift at 160 is canvas 170.
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_DOWN, 100, 100));
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_MOVE, 20, 100));
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_MOVE, 150, 100));
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_UP, 160, 100));
        PaintSteps.idle();

        ArrayDeque<BrushStroke> strokes = activity.getWhiteView().getPenList();
        assertEquals(2, strokes.size());
        // The older stroke, at the tail, started at canvas 2 * 100 - 150 = 50 before the finger
        // left.
        assertEquals(50f, strokes.peekLast().getConfig().getPoints()[0], 0.01f);
        float[] second = strokes.peekFirst().getConfig().getPoints();
        // The second stroke starts at the first point back on the board (2 * 150 - 150) and ends
        // at the lift, 2 * 160 - 150 = 170.
        assertEquals(150f, second[0], 0.01f);
        assertEquals(170f, second[second.length - 2], 0.01f);
        // No stored coordinate is negative, so the point at canvas -110 never enters any stroke.
        for (BrushStroke stroke : strokes) {
            for (float coordinate : stroke.getConfig().getPoints()) {
                assertTrue(coordinate >= 0f);
            }
        }

        // A finger lifted off the board ends its stroke there, and the next drag is one stroke.
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_DOWN, 100, 150));
        // This finger leaves for canvas x -110 and is lifted while still off the board.
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_MOVE, 20, 150));
        touchView.dispatchTouchEvent(BoardSteps.fingers(android.view.MotionEvent.ACTION_UP, 20, 150));
        PaintSteps.idle();
        // The part drawn before leaving is kept as the third stroke.
        assertEquals(3, activity.getWhiteView().getPenList().size());
        PaintSteps.drawStroke(activity, 100, 120, 140, 120);
        // A plain drag that stays on the board afterwards adds exactly one stroke.
        assertEquals(4, activity.getWhiteView().getPenList().size());
    }
}
