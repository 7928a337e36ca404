/*
 * Covers the background picture and its style effects. iv_bg_image shows an explaining dialog,
 * asks for permission with code 2, and after a grant opens a GET_CONTENT picker for images. A
 * picture returned from the picker shows the left auto-stroke panel. Each single tap on that panel
 * must advance MediaUtils.styleIndex by one, store a new styled image path as the centred
 * background, and show the matching style name. A picked file that is not a picture keeps the
 * panel hidden. Test files are written to the app's cache directory.
 */
package app.paint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.dialog.AppStateHolder;
import app.media.MediaUtils;
import config.BackgroundType;

/** Picture style effect: iv_bg_image, the image permission, the picker, and each tap's next style as the background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleEffectTest {

    @Test
    public void pickedPictureTappedBecomesTheStyledBackgroundWithItsStyleName() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();

        activity.findViewById(R.id.iv_bg_image).performClick();
        PaintSteps.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 2 identifies the background-picture permission request.
        assertEquals(2, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        PaintSteps.idle();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // receiveResult hands the picked file's URI to the activity as the result of that picker
        // intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        PaintSteps.idle();
        View container = activity.findViewById(R.id.left_image_auto_stroke_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_auto_stroke_image)).getDrawable());

        TextView styleName = activity.findViewById(R.id.tv_auto_stroke_progress);
        // Two taps in a row must give different style names and different image paths, as checked
        // below.
        String first = tapAndWaitForStyle(activity, container, styleName);
        // Stored between the taps to show that each style writes its own image path.
        String firstPath = activity.backgroundConfig.imagePath;
        StartTest.writeScreen(activity, "style_effect.png");
        String second = tapAndWaitForStyle(activity, container, styleName);

        assertNotEquals(first, second);
        assertNotEquals(firstPath, activity.backgroundConfig.imagePath);
        assertEquals(BackgroundType.ImageCenter, activity.backgroundConfig.type);
        // The stored form is the one the screen reads back (Uri.parse + loadBitmap).
        Bitmap background = AppStateHolder.loadBitmap(activity.getContentResolver(), Uri.parse(activity.backgroundConfig.imagePath));
        // The picked picture is 40 px wide, so the stored styled background keeps that width.
        assertEquals(40, background.getWidth());
    }

    @Test
    public void aPickedFileThatIsNoPictureLeavesThePanelHidden() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MagicPaintActivity activity = PaintSteps.startAgreed();
        // With the permission already granted, wb_tv_bg_image opens the picker directly, with no
        // explaining dialog.
        activity.findViewById(R.id.wb_tv_bg_image).performClick();
        PaintSteps.idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // Plain text bytes give a file that no bitmap decoder accepts.
        Files.write(notAPicture.toPath(), "not a picture".getBytes());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        PaintSteps.idle();

        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.left_image_auto_stroke_container).getVisibility());
    }

    /** One single tap on the picture; returns the style name shown once the styled picture arrived. */
    private static String tapAndWaitForStyle(MagicPaintActivity activity, View container, TextView styleName) throws Exception {
        String before = activity.backgroundConfig.imagePath;
        // Styles cycle over nine indices: index 8 wraps to 0, and index 0 shows
        // effect_style_name_1.
        int next = (MediaUtils.styleIndex + 1) % 9;
        long down = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart read as one tap, not as a drag or a long
        // press.
        container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // The single tap is confirmed once the double-tap time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A new non-null image path marks the moment the styled picture has arrived.
        PaintSteps.idleUntil(() -> activity.backgroundConfig.imagePath != null && !activity.backgroundConfig.imagePath.equals(before));
        String name = styleName.getText().toString();
        // Finds the string resource id for the expected name by reflection on the R.string field
        // name.
        assertEquals(activity.getString(R.string.class.getField("effect_style_name_" + (next + 1)).getInt(null)), name);
        return name;
    }

    private static File picture() throws Exception {
        // A solid 40×30 picture; its width is checked again after styling.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
