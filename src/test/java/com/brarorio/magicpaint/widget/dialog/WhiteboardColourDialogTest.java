/*
 * Tests for ColorDialogFragment in its two roles. It is tagged color_paint when opened from the
 * brush dialog's colour preview and color_bg when opened from iv_bg_color, and the activity hands
 * back the current one through getColorDialogFragment. The public static helpers open either role,
 * pick by tapping the picker's saturationView, press tv_ok, or toggle apply-to-all. Tests check
 * four things: picking previews at once on the board, ok commits to BrushConfigHolder.config or
 * BackgroundConfigHolder.config, cancel puts back what was there before (including an image
 * background chosen through an ACTION_GET_CONTENT result), and the dialog survives the screen
 * being recreated.
 */
package com.brarorio.magicpaint.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.magicpaint.widget.ColorPickerView;
import com.brarorio.magicpaint.widget.ColorView;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.paint.ui.PaintSteps;
import config.BackgroundConfigHolder;
import config.BackgroundType;
import config.BrushConfigHolder;

/** The colour dialog: paint colour from the brush dialog (history, apply to all) and the background colour (iv_bg_color). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardColourDialogTest {
    // Places on the saturation square: its top right corner is the pure hue (red), top left white.
    public static final float[] RED = {10000, 0};
    /**
     * RED uses an x far past any view width so the tap reaches the right edge whatever size the
     * view is laid out at; both places use y 0, the top row.
     */
    public static final float[] WHITE = {0, 0};

    @Before
    public void freshProcess() {
        BoardSteps.freshProcess();
    }

    public static ColorDialogFragment openPaintColour(MagicPaintActivity activity) {
        // The paint colour is reached through the brush dialog, and clicking its colour preview
        // closes that dialog, as asserted below.
        BrushDialogFragment brush = WhiteboardBrushDialogTest.open(activity, R.id.iv_pen);
        brush.requireView().findViewById(R.id.brush_color_preview).performClick();
        PaintSteps.idle();
        // The tag tells the two roles apart: color_paint here and color_bg for the background.
        ColorDialogFragment dialog = activity.getColorDialogFragment();
        assertFalse(brush.isAdded());
        assertEquals("color_paint", dialog.getTag());
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    public static ColorDialogFragment openBackground(MagicPaintActivity activity) {
        activity.findViewById(R.id.iv_bg_color).performClick();
        PaintSteps.idle();
        ColorDialogFragment dialog = activity.getColorDialogFragment();
        assertEquals("color_bg", dialog.getTag());
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    public static void pick(ColorDialogFragment dialog, float[] place) {
        // Coordinates are local to the saturation view.
        BoardSteps.tap(dialog.getColorPicker().saturationView, place[0], place[1]);
    }

    public static void ok(ColorDialogFragment dialog) {
        // The ok button lives inside the picker view, not among the dialog's own buttons.
        dialog.getColorPicker().findViewById(R.id.tv_ok).performClick();
        PaintSteps.idle();
        assertFalse(dialog.isAdded());
    }

    public static void applyToAll(ColorDialogFragment dialog) {
        // Apply-to-all is a checkable toggle, so each call flips it; calling it twice leaves it
        // unticked.
        dialog.getColorPicker().getIsApplyAll().performClick();
        PaintSteps.idle();
    }

    static BrushInfoConfig newest(MagicPaintActivity activity) {
        // The newest stroke sits at the head of the pen deque.
        return activity.getWhiteView().getPenList().peekFirst().getConfig();
    }

    @Test
    public void colourChosenFromTheBrushDialogPaintsNewStrokes() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        ColorDialogFragment dialog = openPaintColour(activity);
        // The paint role shows apply-to-all and hides the background image button; the background
        // role does the opposite.
        assertEquals(View.VISIBLE, dialog.getColorPicker().getIsApplyAll().getVisibility());
        assertEquals(View.GONE, dialog.getColorPicker().getWhiteboardBgImage().getVisibility());

        pick(dialog, RED);
        assertEquals(Color.RED, dialog.getColorPicker().getColor());
        StartTest.writeScreen(activity, "paint_colour_dialog.png");
        ok(dialog);

        assertEquals(Color.RED, BrushConfigHolder.config.getCurrColorInt());
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        assertEquals(Color.RED, newest(activity).getCurrColorInt());
        // (130, 120) is the midpoint of the drag, so it lies under the ink.
        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(130, 120), Color.RED));
    }

    @Test
    public void applyToAllPreviewsWithoutChangingStrokesAndOkRecoloursThem() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        ColorDialogFragment dialog = openPaintColour(activity);

        pick(dialog, RED);
        applyToAll(dialog);
        // Ticking apply-to-all only previews: the stroke's stored colour stays black until ok.
        assertEquals(Color.BLACK, newest(activity).getCurrColorInt());
        ok(dialog);

        // Ok recolours the existing stroke and sets the brush colour together.
        assertEquals(Color.RED, newest(activity).getCurrColorInt());
        assertEquals(Color.RED, BrushConfigHolder.config.getCurrColorInt());
    }

    @Test
    public void theApplyToAllPreviewShowsOnTheBoardAndCancelDrawsTheStrokesBack() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        ColorDialogFragment dialog = openPaintColour(activity);
        pick(dialog, RED);
        applyToAll(dialog);
        // The preview already shows red on the board before any commit.
        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(130, 120), Color.RED));

        dialog.getDialog().cancel();
        PaintSteps.idle();

        // Cancel redraws the board in black and leaves both the stroke and the brush black.
        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(130, 120), Color.BLACK));
        assertEquals(Color.BLACK, newest(activity).getCurrColorInt());
        assertEquals(Color.BLACK, BrushConfigHolder.config.getCurrColorInt());
    }

    @Test
    public void applyToAllTickedBeforeChoosingPreviewsTheDialogsStartingColour() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        ColorDialogFragment dialog = openPaintColour(activity);
        pick(dialog, RED);
        dialog.getDialog().cancel();
        PaintSteps.idle();

        // The cancelled red is not kept, so this opening starts from black and the apply-to-all
        // preview draws black.
        dialog = openPaintColour(activity);
        applyToAll(dialog);

        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(130, 120), Color.BLACK));
    }

    @Test
    public void applyToAllLeavesErasingStrokesAloneAndUntickedOnTheNextOpeningOnlyTheBrushChanges() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        // With the eraser on, the crossing stroke is an erasing stroke; the second click turns the
        // eraser off again.
        activity.findViewById(R.id.iv_eraser).performClick();
        PaintSteps.drawStroke(activity, 60, 160, 200, 80);
        BrushInfoConfig erasing = newest(activity);
        activity.findViewById(R.id.iv_eraser).performClick();
        PaintSteps.idle();

        ColorDialogFragment dialog = openPaintColour(activity);
        pick(dialog, RED);
        applyToAll(dialog);
        ok(dialog);
        // The older, normal stroke (at the tail) is recoloured, while the erasing stroke's config
        // keeps black.
        assertEquals(Color.RED, activity.getWhiteView().getPenList().peekLast().getConfig().getCurrColorInt());
        assertEquals(Color.BLACK, erasing.getCurrColorInt());

        dialog = openPaintColour(activity);
        // The apply-to-all tick is still set on the next opening; the click after it unticks it,
        // so white reaches only the brush.
        assertTrue(dialog.getColorPicker().getIsApplyAll().isChecked());
        applyToAll(dialog);
        pick(dialog, WHITE);
        ok(dialog);
        assertEquals(Color.WHITE, BrushConfigHolder.config.getCurrColorInt());
        assertEquals(Color.RED, activity.getWhiteView().getPenList().peekLast().getConfig().getCurrColorInt());
    }

    @Test
    public void historyShowsTheLastPaintColoursNewestFirstAndASwatchPicksOne() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        ColorDialogFragment dialog = openPaintColour(activity);
        pick(dialog, RED);
        ok(dialog);
        dialog = openPaintColour(activity);
        pick(dialog, WHITE);
        ok(dialog);

        dialog = openPaintColour(activity);
        ColorPickerView picker = dialog.getColorPicker();
        // Slot 1 holds the newest paint colour (white) and slot 2 the one before it (red).
        assertEquals(Color.WHITE, ((ColorView) picker.findViewById(R.id.id_settings_dialog_color_history_1)).getColor());
        assertEquals(Color.RED, ((ColorView) picker.findViewById(R.id.id_settings_dialog_color_history_2)).getColor());
        // Clicking a swatch selects its colour, and ok then commits red to the brush.
        picker.findViewById(R.id.id_settings_dialog_color_history_2).performClick();
        ok(dialog);
        assertEquals(Color.RED, BrushConfigHolder.config.getCurrColorInt());

        dialog = openBackground(activity);
        // The background role has its own history, so slot 1 there is 0, an empty slot, after
        // paint colours alone.
        assertEquals(0, ((ColorView) dialog.getColorPicker().findViewById(R.id.id_settings_dialog_color_history_1)).getColor());
    }

    /** The alpha bar laid out again at another height: its selector keeps the colour's alpha. */
    @Test
    public void theAlphaSelectorFollowsTheAlphaBarsHeight() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        ColorPickerView picker = openPaintColour(activity).getColorPicker();
        View alphaBar = picker.alphaView;
        // A tap half way down the alpha bar sets the colour's alpha to about 128.
        BoardSteps.tap(alphaBar, 0, alphaBar.getHeight() / 2f);
        int height = alphaBar.getHeight() * 2;

        // Only a new layout happens, with no new tap, so the offset must be worked out again from
        // the new height.
        alphaBar.layout(alphaBar.getLeft(), alphaBar.getTop(), alphaBar.getRight(), alphaBar.getTop() + height);

        // Offset = (255 - alpha) * height / 255. With alpha near 128 and the height doubled, it
        // comes to about the old height.
        assertEquals((255 - Color.alpha(picker.getColor())) * height / 255, picker.alphaOffset, 0f);
    }

    /** The screen recreated by the system (process restore) brings the open colour dialog back. */
    @Test
    public void theColourDialogComesBackWhenTheSystemRecreatesTheScreen() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        openPaintColour(activity);
        Bundle state = new Bundle();
        // Saves the activity's state the way the system does before it destroys the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);

        // A new activity is built from that bundle; its fragment manager brings the dialog back
        // under the color_paint tag.
        MagicPaintActivity restored = Robolectric.buildActivity(MagicPaintActivity.class).setup(state).get();
        PaintSteps.idle();

        ColorDialogFragment dialog = (ColorDialogFragment) restored.getSupportFragmentManager().findFragmentByTag("color_paint");
        assertTrue(dialog.getDialog().isShowing());
        // The picker inside the restored dialog must be visible, not just the dialog window.
        assertEquals(View.VISIBLE, dialog.getColorPicker().getVisibility());
    }

    @Test
    public void backgroundColourOkSetsTheBoardBackground() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        ColorDialogFragment dialog = openBackground(activity);
        assertEquals(View.GONE, dialog.getColorPicker().getIsApplyAll().getVisibility());
        assertEquals(View.VISIBLE, dialog.getColorPicker().getWhiteboardBgImage().getVisibility());

        pick(dialog, RED);
        StartTest.writeScreen(activity, "background_colour_dialog.png");
        ok(dialog);

        // Ok stores the colour and switches the background type to ColorFill.
        assertEquals(Color.RED, BackgroundConfigHolder.config.colorInt);
        assertEquals(BackgroundType.ColorFill, BackgroundConfigHolder.config.type);
        // (5, 5) is near the corner, away from any ink, so it shows the background.
        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(5, 5), Color.RED));
    }

    @Test
    public void cancelRestoresTheColourBackgroundAfterThePreview() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        ColorDialogFragment dialog = openBackground(activity);
        pick(dialog, RED);
        // Picking previews the background before ok.
        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(5, 5), Color.RED));

        dialog.getDialog().cancel();
        PaintSteps.idle();

        // Cancel puts back the white starting colour.
        assertEquals(Color.WHITE, BackgroundConfigHolder.config.colorInt);
        assertTrue(BoardSteps.near(BoardSteps.savePicture(activity).getPixel(5, 5), Color.WHITE));
    }

    @Test
    public void cancelRestoresAPictureBackgroundAfterThePreview() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // The image permission is granted so that choosing a picture goes on to start the picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A 40 by 40 solid green PNG in the cache dir serves as the chosen picture.
        File green = new File(activity.getCacheDir(), "green.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(green)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ColorDialogFragment dialog = openBackground(activity);
        // The background image button closes the colour dialog and starts an ACTION_GET_CONTENT
        // request for a result.
        dialog.getColorPicker().getWhiteboardBgImage().performClick();
        PaintSteps.idle();
        assertFalse(dialog.isAdded());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Feeds the file's URI back as the picker's result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        PaintSteps.idle();
        // A picture background is drawn centred, so its green shows at the board's centre.
        assertEquals(BackgroundType.ImageCenter, BackgroundConfigHolder.config.type);

        dialog = openBackground(activity);
        pick(dialog, RED);
        dialog.getDialog().cancel();
        PaintSteps.idle();

        Bitmap picture = BoardSteps.savePicture(activity);
        // After the red preview is cancelled, the centre pixel is green again and the type is
        // still ImageCenter, not ColorFill.
        assertTrue(BoardSteps.near(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), Color.GREEN));
        assertEquals(BackgroundType.ImageCenter, BackgroundConfigHolder.config.type);
    }
}
