/*
 * Robolectric tests with native graphics that drive animate mode. enterAnimateMode starts the app,
 * draws one stroke and switches the mode on; the tests then act through the list's view holders
 * and through EntitySteps taps and drags in window coordinates. The list adapter ends with the "+"
 * item, whose id is 0, so its size is the detected objects plus one. Screen checks count dark
 * pixels in the bitmap writeScreen returns. enterAnimateMode and windowBounds are package-visible
 * and also used by ObjectAnimateGifTest.
 */
package com.brarorio.magicpaint.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.object.DetectObjectInfo;
import com.brarorio.somechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.objectview.CanvasEntity;
import app.objectview.DeletableObjectView;
import app.objectview.DetectedObjectEntity;
import app.objectview.EntitySteps;
import app.objectview.ObjectSelectionView;
import app.objectview.PaintCanvasView;
import app.paint.ui.PaintSteps;

/**
 * Object detection in animate mode (iv_animate_object): the list of detected objects and "+", objects on the
 * entity layer, the "+" selector clipping a new object, the delete mark, and leaving the mode. The screen is
 * 320x470; the "+" selector (dp200) starts centred on (160, 235), its dashed frame (inset 50) spanning
 * (110, 185)-(210, 285) with the check button at its top left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectDetectionTest {

    @Test
    public void animateModeListsTheDetectedObjectAndPlusAndShowsTheFirstOnTheEntityLayer() throws Exception {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);

        ObjectImageListView list = activity.getObjectImageListView();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two items: the one object found in the stroke and the trailing "+".
        assertEquals(2, list.adapter.items.size());
        DetectObjectInfo object = list.adapter.items.get(0);
        assertTrue(new File(object.imgFilePath).isFile());
        assertEquals(0, list.adapter.items.get(1).id);
        assertEquals(2, list.recyclerView.getChildCount());

        DetectedObjectEntity entity = (DetectedObjectEntity) activity.getSelectedEntity();
        assertEquals(object.id, entity.getObjectId());
        assertSame(activity.getEntitiesView(), entity.getParent());
        // Integer halves can round differently, so the object's centre and the entity's centre may
        // differ by one pixel.
        assertEquals(object.x + object.width / 2, (entity.getLeft() + entity.getRight()) / 2, 1);
        assertTrue(entity.getInterestView() instanceof DeletableObjectView);
        // The object's view sits in the selection container, not on the entity layer with the
        // entity itself.
        assertSame(activity.getSelectionContainerView(), entity.getInterestView().getParent());
        StartTest.writeScreen(activity, "animate_objects.png");
    }

    @Test
    public void plusPutsASelectorWhoseCheckClipsANewObjectBeforePlus() throws Exception {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);
        ObjectImageListView list = activity.getObjectImageListView();
        int detected = list.adapter.items.get(0).id;

        PaintCanvasView selector = tapPlus(activity);
        StartTest.writeScreen(activity, "animate_plus.png");
        // The stroke (120,220)-(200,250) lies inside the frame (110,185)-(210,285). The tap at
        // (125,200), 15 pixels in from the frame's top-left corner, lands on the check.
        EntitySteps.tap(activity, 125, 200);

        // The clip is inserted before "+": detected object, new clip, "+".
        assertEquals(3, list.adapter.items.size());
        DetectObjectInfo clipped = list.adapter.items.get(1);
        assertNotEquals(0, clipped.id);
        assertNotEquals(detected, clipped.id);
        assertEquals(0, list.adapter.items.get(2).id);
        assertEquals(1, list.adapter.getSelectedIndex());
        assertEquals(clipped.id, ((DetectedObjectEntity) activity.getSelectedEntity()).getObjectId());
        // Once the check clips, the selector is taken off its parent and the new object becomes
        // the selection.
        assertNull(selector.getParent());
        StartTest.writeScreen(activity, "animate_clipped.png");
    }

    /** The zoom handle at the selector's bottom right, dragged twice as far from its centre, doubles it: the frame clips the whole 160-pixel stroke. */
    @Test
    public void theSelectorsZoomHandleGrowsTheFrameTheCheckClips() throws Exception {
        // The stroke runs 160 pixels, from x 80 to 240, so it is wider than the 100-pixel frame
        // and only a grown frame holds it.
        MagicPaintActivity activity = enterAnimateMode(80, 235, 240, 235);
        ObjectImageListView list = activity.getObjectImageListView();
        PaintCanvasView selector = tapPlus(activity);
        StartTest.writeScreen(activity, "animate_plus_zoom.png");

        // Measured from the centre (160,235), the handle starts at (35,35) and ends at (70,70),
        // twice as far, so the scale becomes 2. The frame then spans x 60 to 260, covering the
        // stroke.
        EntitySteps.drag(activity, 195, 270, 230, 305);
        assertEquals(2f, selector.getScale(), 0.01f);
        EntitySteps.tap(activity, 25, 100);

        DetectObjectInfo clipped = list.adapter.items.get(1);
        // Width above 160 shows the whole stroke was clipped; the width is passed as the failure
        // message.
        assertTrue(String.valueOf(clipped.width), clipped.width > 160);
        assertEquals(clipped.id, ((DetectedObjectEntity) activity.getSelectedEntity()).getObjectId());
    }

    @Test
    public void theDeleteMarkRemovesTheObjectFromTheListWithItsPath() {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);
        ObjectImageListView list = activity.getObjectImageListView();
        ObjectAnimateMenu menu = (ObjectAnimateMenu) activity.getObjectAnimateMenuContainer();
        DetectedObjectEntity entity = (DetectedObjectEntity) activity.getSelectedEntity();
        int[] at = windowBounds(entity.getInterestView());
        // The object is dragged 40 right and 60 down so it has a recorded path to lose.
        EntitySteps.drag(activity, (at[0] + at[2]) / 2f, (at[1] + at[3]) / 2f, (at[0] + at[2]) / 2f + 40, (at[1] + at[3]) / 2f + 60);
        assertEquals(1, menu.finishedActions.size());

        View objectView = entity.getInterestView();
        at = windowBounds(objectView);
        // The tap lands 10 pixels inside the top-right corner of the object's view, where the
        // delete mark is.
        EntitySteps.tap(activity, at[2] - 10, at[1] + 10);

        assertEquals(1, list.adapter.items.size());
        assertEquals(0, list.adapter.items.get(0).id);
        // Deleting the object also drops its recorded path, and the selection falls back to a
        // PaintCanvasView.
        assertTrue(menu.finishedActions.isEmpty());
        assertNull(objectView.getParent());
        assertTrue(activity.getSelectedEntity() instanceof PaintCanvasView);
    }

    /** The detected object, moved up, and the one clipped with "+" both show on the screen while either is selected. */
    @Test
    public void everyObjectOnTheLayerShowsWhetherSelectedOrNot() throws Exception {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);
        DetectedObjectEntity detected = (DetectedObjectEntity) activity.getSelectedEntity();
        int[] at = windowBounds(detected.getInterestView());
        // Moving the detected object 120 pixels up keeps it apart from where the "+" frame will
        // clip.
        EntitySteps.drag(activity, (at[0] + at[2]) / 2f, (at[1] + at[3]) / 2f, (at[0] + at[2]) / 2f, (at[1] + at[3]) / 2f - 120);
        tapPlus(activity);
        // The check takes taps once the frame has drawn, as it has when the user sees it.
        StartTest.writeScreen(activity, "animate_moved_plus.png");
        EntitySteps.tap(activity, 125, 200);
        DetectedObjectEntity clipped = (DetectedObjectEntity) activity.getSelectedEntity();
        assertNotEquals(detected.getObjectId(), clipped.getObjectId());
        // More than 100 opaque near-black pixels inside the unselected object's bounds show it
        // still draws while the clip is selected.
        assertTrue(darkPixels(StartTest.writeScreen(activity, "animate_two_objects.png"), detected) > 100);

        // Clicking the first list item selects the detected object again, after which the clip,
        // now unselected, must still draw.
        activity.getObjectImageListView().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        EntitySteps.settle();
        assertSame(detected, activity.getSelectedEntity());
        assertTrue(darkPixels(StartTest.writeScreen(activity, "animate_two_objects_first.png"), clipped) > 100);
    }

    /** A check over a frame with nothing drawn in it clips nothing: the list and the selector stay. */
    @Test
    public void theCheckOverAnEmptyFrameClipsNothing() throws Exception {
        // This stroke, (20,60)-(60,80), lies wholly outside the frame (110,185)-(210,285), so the
        // check finds nothing drawn inside it.
        MagicPaintActivity activity = enterAnimateMode(20, 60, 60, 80);
        PaintCanvasView selector = tapPlus(activity);
        StartTest.writeScreen(activity, "animate_plus_empty.png");
        EntitySteps.tap(activity, 125, 200);

        assertEquals(activity.getString(R.string.object_detect_clip_nothing), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getObjectImageListView().adapter.items.size());
        // The selector stays selected, so the user can move it and try again.
        assertSame(selector, activity.getSelectedEntity());
    }

    /** Refresh detects again: the recorded paths go, and the list and the layer show the object found anew. */
    @Test
    public void refreshDetectsAgainAndDropsTheRecordedPaths() {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);
        ObjectImageListView list = activity.getObjectImageListView();
        ObjectAnimateMenu menu = (ObjectAnimateMenu) activity.getObjectAnimateMenuContainer();
        int before = list.adapter.items.get(0).id;
        int[] at = windowBounds(activity.getSelectedEntity().getInterestView());
        EntitySteps.drag(activity, (at[0] + at[2]) / 2f, (at[1] + at[3]) / 2f, (at[0] + at[2]) / 2f + 40, (at[1] + at[3]) / 2f + 60);
        assertEquals(1, menu.finishedActions.size());

        // Refresh runs detection again on the stroke; the new object gets a new id and becomes the
        // selection.
        list.refreshButton.performClick();
        EntitySteps.settle();

        assertTrue(menu.finishedActions.isEmpty());
        assertEquals(2, list.adapter.items.size());
        DetectObjectInfo again = list.adapter.items.get(0);
        assertNotEquals(before, again.id);
        assertTrue(new File(again.imgFilePath).isFile());
        assertEquals(again.id, ((DetectedObjectEntity) activity.getSelectedEntity()).getObjectId());
    }

    /** A touch beside every entity passes the entity layer to the canvas, which drops them; the list puts the object back. */
    @Test
    public void aTouchBesideTheObjectsDropsThemAndTheListBringsThemBack() {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);
        DetectedObjectEntity entity = (DetectedObjectEntity) activity.getSelectedEntity();

        // The point (100,100) lies outside the object's area, so the tap reaches the canvas, which
        // clears both the entity layer and the selection container.
        EntitySteps.tap(activity, 100, 100);
        assertNull(activity.getSelectedEntity());
        assertEquals(0, activity.getEntitiesView().getChildCount());
        assertEquals(0, activity.getSelectionContainerView().getChildCount());
        // The stroke list still holds just the one stroke, so the tap neither drew nor removed
        // anything.
        assertEquals(1, activity.getWhiteView().getPenList().size());

        activity.getObjectImageListView().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        EntitySteps.settle();
        // The list re-adds the same entity instance, not a new one, with both of its views back in
        // their parents.
        assertSame(entity, activity.getSelectedEntity());
        assertSame(activity.getEntitiesView(), entity.getParent());
        assertSame(activity.getSelectionContainerView(), entity.getInterestView().getParent());
    }

    /** Object, "+", the object again and "+" again: leaving animate mode takes every entity and editor view away. */
    @Test
    public void leavingAnimateModeRemovesEveryEntity() throws Exception {
        MagicPaintActivity activity = enterAnimateMode(120, 220, 200, 250);
        // Plus, the object, then plus again leave more than one entity on the layer, so the exit
        // must clear them all.
        tapPlus(activity);
        activity.getObjectImageListView().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        EntitySteps.settle();
        tapPlus(activity);
        assertTrue(activity.getEntitiesView().getChildCount() > 1);

        // Clicking the mode's active icon leaves animate mode and hides the list.
        activity.findViewById(R.id.iv_animate_object_activied).performClick();
        EntitySteps.settle();

        assertFalse(activity.animateObjectMode);
        assertEquals(0, activity.getEntitiesView().getChildCount());
        assertEquals(0, activity.getSelectionContainerView().getChildCount());
        assertNull(activity.getSelectedEntity());
        assertEquals(View.GONE, activity.getObjectImageListView().getVisibility());
        StartTest.writeScreen(activity, "animate_left.png");
    }

    /** Started, agreed, one stroke drawn from (x0, y0) to (x1, y1), and animate mode entered. */
    static MagicPaintActivity enterAnimateMode(float x0, float y0, float x1, float y1) {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // The stroke gives detection something to find; without one, the list would hold only "+".
        PaintSteps.drawStroke(activity, x0, y0, x1, y1);
        activity.findViewById(R.id.iv_animate_object).performClick();
        EntitySteps.settle();
        assertTrue(activity.animateObjectMode);
        return activity;
    }

    private static PaintCanvasView tapPlus(MagicPaintActivity activity) {
        ObjectImageListView list = activity.getObjectImageListView();
        // "+" is always the adapter's last item. Clicking it selects a PaintCanvasView whose
        // interest view is the ObjectSelectionView frame.
        list.recyclerView.findViewHolderForAdapterPosition(list.adapter.items.size() - 1).itemView.performClick();
        EntitySteps.settle();
        CanvasEntity selected = activity.getSelectedEntity();
        assertTrue(selected instanceof PaintCanvasView);
        assertTrue(selected.getInterestView() instanceof ObjectSelectionView);
        return (PaintCanvasView) selected;
    }

    /** How many pixels of the screen inside the view's bounds are dark, as the black strokes are (the board itself is transparent there). */
    private static int darkPixels(Bitmap screen, View view) {
        int[] at = windowBounds(view);
        int count = 0;
        // Every pixel in [left, right) by [top, bottom) is checked; a 100 by 30 view checks 3000.
        // The bounds must lie inside the bitmap, or getPixel throws.
        for (int x = at[0]; x < at[2]; x++) {
            for (int y = at[1]; y < at[3]; y++) {
                int pixel = screen.getPixel(x, y);
                // Only fully opaque pixels count, so see-through parts of the board never count
                // even where they are dark.
                count += Color.alpha(pixel) == 255 && BoardSteps.near(pixel, Color.BLACK) ? 1 : 0;
            }
        }
        return count;
    }

    /** left, top, right, bottom of the view in the window. */
    static int[] windowBounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives only the top-left corner; adding the size gives the rest. A
        // 100 by 100 view at (110,185) gives (110,185,210,285).
        return new int[] {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }
}
