/*
 * Robolectric tests with native graphics, so the drawn bitmaps and the GIF file are real. Each
 * test enters animate mode through ObjectDetectionTest.enterAnimateMode with one stroke, drags the
 * selected object with EntitySteps, then clicks the preview icon and finds
 * GifPreviewDialogFragment by its tag. The export quota and reward date live in the
 * "app_ad_Preferences" shared preferences, which the tests read and preset through adPrefs.
 */
package com.brarorio.magicpaint.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.object.ObjectActionInfo;
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment;
import com.brarorio.somechat.R;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.objectview.DetectedObjectEntity;
import app.objectview.EntitySteps;
import app.objectview.PointD;
import app.paint.ui.PaintSteps;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Object animation to GIF: dragging an object records its path (ObjectAnimateMenu), the action buttons attach
 * actions, and preview builds the GIF shown in GifPreviewDialogFragment, whose done saves it through the export
 * quota and delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectAnimateGifTest {

    @Test
    public void draggingAnObjectAndGeneratingWritesAGifThePreviewShowsFinishedAndDoneSavesIt() throws Exception {
        MagicPaintActivity activity = animateWithPermission();
        DetectedObjectEntity entity = (DetectedObjectEntity) activity.getSelectedEntity();
        // The centre is read before the drag so the recorded path can be checked against it.
        PointD start = entity.getCenter();
        dragObject(activity, 60, 80);

        ObjectAnimateMenu menu = (ObjectAnimateMenu) activity.getObjectAnimateMenuContainer();
        // The first finished action is the path the drag just recorded for the selected object.
        ObjectActionInfo action = (ObjectActionInfo) menu.finishedActions.get(0);
        assertEquals(entity.getObjectId(), action.id);
        assertNotNull(action.objBitmap);
        List<Float> path = action.movedPoints;
        // movedPoints is a flat list of x,y pairs, so the last pair sits at indexes 2*points-2 and
        // 2*points-1. For example, 10 floats make 5 points, with the end at indexes 8 and 9.
        int points = path.size() / 2;
        // More than two points means positions were recorded between the start and the end of the
        // drag.
        assertTrue(points > 2);
        assertEquals(start.x, path.get(0), 0.01);
        assertEquals(start.y, path.get(1), 0.01);
        // The path must end exactly 60 right and 80 down from where it began, matching the drag.
        assertEquals(start.x + 60, path.get(2 * points - 2), 0.01);
        assertEquals(start.y + 80, path.get(2 * points - 1), 0.01);

        GifPreviewDialogFragment preview = preview(activity);
        // With no extra action attached, the GIF has one frame per recorded point.
        assertEquals(points, preview.frameCount);
        File gif = new File(preview.filePath);
        assertTrue(gif.length() > 0);
        assertEquals(Boolean.TRUE, preview.getFinished());
        assertEquals(activity.getString(R.string.gif_previewing), preview.getSavedTitleView().getText().toString());
        assertTrue(preview.getFileSizeView().getText().toString().startsWith(activity.getString(R.string.file_size_as)));
        assertTrue(preview.getPreviewImage().getDrawable() instanceof GifDrawable);
        // Writes the screen, dialog included, to an image under this name.
        StartTest.writeScreen(activity, "gif_preview.png");

        preview.getDialog().findViewById(R.id.btn_done).performClick();
        EntitySteps.settle();
        assertFalse(preview.isAdded());
        // The toast is the success prefix followed by the GIF's own path, so done kept the file
        // where preview wrote it.
        assertEquals(activity.getString(R.string.dialog_save_succeed) + gif.getPath(), ShadowToast.getTextOfLatestToast());
        // The default of 99 is returned only if the key is missing, so reading 4 shows this save
        // wrote the count. That fits a day's allowance of five less this one export.
        assertEquals(4, adPrefs().getInt("ad_export_gif_counts", 99));
        assertTrue(gif.exists());
    }

    @Test
    public void deleteRemovesTheGif() {
        MagicPaintActivity activity = animateWithPermission();
        dragObject(activity, 60, 80);
        GifPreviewDialogFragment preview = preview(activity);
        File gif = new File(preview.filePath);
        // The file is checked before deleting, so the later check shows that delete removed it.
        assertTrue(gif.exists());

        preview.getDialog().findViewById(R.id.btn_delete).performClick();
        EntitySteps.settle();
        assertFalse(gif.exists());
        assertFalse(preview.isAdded());
    }

    /** flip (4) picked before a drag goes with that path; rotate (1) picked after the last drag plays in place, 8 more frames. */
    @Test
    public void anActionPickedBeforeADragGoesWithItsPathAndOnePickedAfterPlaysInPlace() {
        MagicPaintActivity activity = animateWithPermission();
        ObjectAnimateMenu menu = (ObjectAnimateMenu) activity.getObjectAnimateMenuContainer();
        // Flip is picked before any drag, so the drag that follows takes it (action 4) and the
        // pending selection empties.
        activity.findViewById(R.id.iv_animate_type_flip_2).performClick();
        dragObject(activity, 60, 80);
        ObjectActionInfo path = (ObjectActionInfo) menu.finishedActions.get(0);
        assertEquals(List.of(4), path.extraActions);
        assertTrue(menu.selectedActions.isEmpty());

        // Rotate is picked with no drag after it, so preview plays it in place. It adds 8 frames
        // to the path's frames; a 12-point path gives 20.
        activity.findViewById(R.id.iv_animate_type_rotate_1).performClick();
        GifPreviewDialogFragment preview = preview(activity);
        assertEquals(path.movedPoints.size() / 2 + 8, preview.frameCount);
        assertEquals(Boolean.TRUE, preview.getFinished());
    }

    /** Without the storage permission, preview asks for it and the grant generates; with nothing dragged there is nothing to animate. */
    @Test
    public void withoutThePermissionTheGrantGeneratesAndNothingDraggedGivesNoAnimation() {
        // Enters animate mode without granting the permission first, unlike animateWithPermission.
        MagicPaintActivity activity = ObjectDetectionTest.enterAnimateMode(120, 220, 200, 250);
        activity.findViewById(R.id.iv_animate_preview).performClick();
        EntitySteps.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EntitySteps.settle();
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The shadow only records the request, so the test grants the permission and delivers the
        // granted result itself, which starts the generation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(5, new String[] {Manifest.permission.READ_MEDIA_IMAGES}, new int[] {PackageManager.PERMISSION_GRANTED});
        EntitySteps.settle();

        GifPreviewDialogFragment preview = (GifPreviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GifPreviewDialogFragment");
        // Nothing was dragged, so no frames are made, and the size view shows the no-animation
        // text instead of a size.
        assertEquals(0, preview.frameCount);
        assertEquals(activity.getString(R.string.gif_preview_failed_no_animate), preview.getFileSizeView().getText().toString());
        // assertNotEquals with TRUE accepts both FALSE and a null result, because getFinished
        // returns a Boolean.
        assertNotEquals(Boolean.TRUE, preview.getFinished());
        assertFalse(new File(preview.filePath).exists());
    }

    /** With the day's five exports used, done asks for a reward video; the reward becomes the day's count and the GIF is saved. */
    @Test
    public void doneWithNoExportsLeftSavesAfterARewardedVideo() throws Exception {
        MagicPaintActivity activity = animateWithPermission();
        dragObject(activity, 60, 80);
        GifPreviewDialogFragment preview = preview(activity);
        // Today's date, in the same yyyy-MM-dd form and default locale, is stored with a count of
        // 0, so the quota reads as used up today rather than reset for a new day. commit writes it
        // before done is clicked.
        adPrefs().edit().putString("last_ad_reward_update_time", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))
                .putInt("ad_export_gif_counts", 0).commit();

        preview.getDialog().findViewById(R.id.btn_done).performClick();
        EntitySteps.settle();
        AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_need_to_get_rewards), ((TextView) reward.findViewById(android.R.id.message)).getText().toString());
        // The preview stays open while the reward prompt is up; nothing is saved yet.
        assertTrue(preview.isAdded());

        TTAdSdk.deliverRewardOnce();
        reward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String saved = activity.getString(R.string.dialog_save_succeed) + preview.filePath;
        // The save completes only after the rewarded video, so the test idles until the success
        // toast appears instead of settling once.
        PaintSteps.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // A count above zero shows the reward replaced the exhausted count of 0.
        assertTrue(adPrefs().getInt("ad_export_gif_counts", -1) > 0);
        assertFalse(preview.isAdded());
    }

    /** Storage permission granted, one stroke drawn, animate mode entered and the screen drawn (which draws the object). */
    private static MagicPaintActivity animateWithPermission() {
        // The permission is granted before entering, so preview goes straight to generating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MagicPaintActivity activity = ObjectDetectionTest.enterAnimateMode(120, 220, 200, 250);
        try {
            // Drawing the screen is what draws the object, so it happens before any drag or
            // preview. A checked exception becomes an AssertionError, so callers need no throws
            // clause.
            StartTest.writeScreen(activity, "gif_object.png");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    /** Drags the selected object by (dx, dy) from the middle of its view. */
    private static void dragObject(MagicPaintActivity activity, float dx, float dy) {
        int[] at = ObjectDetectionTest.windowBounds(activity.getSelectedEntity().getInterestView());
        // The drag starts at the centre of the object's view in window coordinates. For example,
        // bounds (100,180)-(220,290) start it at (160,235).
        float x = (at[0] + at[2]) / 2f;
        float y = (at[1] + at[3]) / 2f;
        EntitySteps.drag(activity, x, y, x + dx, y + dy);
    }

    private static GifPreviewDialogFragment preview(MagicPaintActivity activity) {
        // Clicking the preview icon and settling makes and shows the dialog fragment, found by its
        // tag. Without the permission a request dialog comes instead, so callers grant it first.
        activity.findViewById(R.id.iv_animate_preview).performClick();
        EntitySteps.settle();
        GifPreviewDialogFragment preview = (GifPreviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GifPreviewDialogFragment");
        assertTrue(preview.getDialog().isShowing());
        return preview;
    }

    private static SharedPreferences adPrefs() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is private mode. The file name must be the one the app's quota uses, or the
        // presets and reads would miss it.
        return app.getSharedPreferences("app_ad_Preferences", 0);
    }
}
