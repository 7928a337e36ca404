/*
 * Exports the strokes as an animated GIF in two ways: the save dialog's third entry and the GIF
 * settings dialog's neutral button. After the export starts, each test drives the paused main
 * looper until the success toast carrying the file path appears. The first test steps one task at
 * a time so it can sample the progress dialog's frame counter between posts. The file is read back
 * with javax.imageio to count frames and to check width and frame delay. The last test revokes the
 * permission to follow the request-code-4 path, then checks the export counter kept in the ad
 * preferences.
 */
package app.paint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.SeekBar;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.widget.dialog.ProgressLoadingDialogFragment;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Stroke GIF: the save dialog's third option and the GIF settings dialog's export button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeGifExportTest {
    /**
     * Both fields are set again in setUp, so each test gets a new activity past the agreement,
     * with the image permission granted.
     */
    private Application app;
    private MagicPaintActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity = PaintSteps.startAgreed();
    }

    @Test
    public void saveDialogGifOptionShowsFrameProgressWritesTheGifScansAndToasts() throws Exception {
        PaintSteps.drawStroke(activity, 100, 100, 300, 200);
        PaintSteps.drawStroke(activity, 120, 300, 320, 320);

        // chooseSaveOption is used here and not save, so the export's posted work stays queued for
        // the loop below to run one task at a time.
        PaintSteps.chooseSaveOption(activity, 2);
        // The frames are encoded on a worker thread that posts each step back; run them one by one.
        List<String> progressTexts = new ArrayList<>();
        String prefix = activity.getString(R.string.dialog_save_succeed);
        long end = System.currentTimeMillis() + 10_000;
        // String.valueOf turns the null of "no toast yet" into text, so startsWith can be called
        // before any toast exists.
        while (!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix) && System.currentTimeMillis() < end) {
            // An empty queue means the worker has not posted its next step yet, so the loop waits
            // briefly instead of spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The counter is read after every single task, so each frame's text is caught before
            // the next post replaces it.
            ProgressLoadingDialogFragment progress = (ProgressLoadingDialogFragment) activity.progressDialogHolder.get();
            if (progress.getMessageText() != null && progress.getMessageText().getText().length() > 0) {
                progressTexts.add(progress.getMessageText().getText().toString());
            }
        }

        // Drains what is still queued after the toast, such as removing the progress dialog,
        // before asserting on it.
        PaintSteps.idle();
        // Two strokes make two frames, so the counter must have passed through "1/2".
        assertTrue(progressTexts.toString(), progressTexts.contains("1/2"));
        File gif = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        assertTrue(gif.getPath(), gif.getPath().contains("/DCIM/") && gif.getName().endsWith(".gif"));
        // getNumImages(true) scans the whole stream; each stroke drawn above adds one frame.
        assertEquals(2, gifReader(gif).getNumImages(true));
        Files.copy(gif.toPath(), new File("target", "stroke.gif").toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        // progressDialogHolder still returns the fragment, but it must no longer be added once the
        // export has finished.
        assertFalse(((DialogFragment) activity.progressDialogHolder.get()).isAdded());
    }

    @Test
    public void emptyBoardGetsTheNoStrokesToastAndNoProgressDialog() {
        // With nothing drawn, the third entry ends at the no-strokes toast, and the progress
        // fragment is never added under its tag.
        PaintSteps.save(activity, 2);

        assertEquals(activity.getString(R.string.error_no_paints_tips), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progressLoadingDialogFragment"));
    }

    @Test
    public void gifSettingsExportButtonExportsWithTheChosenRatioAndSpeed() throws Exception {
        PaintSteps.drawStroke(activity, 100, 100, 300, 200);
        activity.findViewById(R.id.tv_gif_setting).performClick();
        PaintSteps.idle();
        // The settings dialog belongs to a DialogFragment, so its views are reached through
        // getDialog and not ShadowDialog.
        Dialog settings = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GifSettingsDialogFragment")).getDialog();
        ((SeekBar) settings.findViewById(R.id.seekbar_ratio)).setProgress(1);
        ((SeekBar) settings.findViewById(R.id.seekbar_speed)).setProgress(50);
        StartTest.writeScreen(activity, "gif_settings.png");
        // btn_neutral is the settings dialog's export button, and it uses the ratio and speed just
        // set.
        settings.findViewById(R.id.btn_neutral).performClick();

        String prefix = activity.getString(R.string.dialog_save_succeed);
        // The export finishes off the main thread and posts back, so the loop polls until the
        // success toast appears.
        PaintSteps.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        File gif = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        ImageReader reader = gifReader(gif);
        // Ratio 1/2 of the board; speed 50 gives 200 - 2 * 50 = 100 ms a frame.
        assertEquals(Math.round(activity.whiteView.getWidth() / 2f), reader.getWidth(0));
        // GIF stores the frame delay in hundredths of a second, so 100 ms reads as "10" in the
        // first frame's GraphicControlExtension.
        Element control = (Element) ((Element) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0"))
                .getElementsByTagName("GraphicControlExtension").item(0);
        assertEquals("10", control.getAttribute("delayTime"));
    }

    @Test
    public void gifSettingsExportWithoutPermissionRequestsItThenExportsThroughTheQuota() throws Exception {
        // Revoked after setUp's grant, so the export has to ask first.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PaintSteps.drawStroke(activity, 100, 100, 300, 200);
        SharedPreferences adPrefs = activity.getSharedPreferences("app_ad_Preferences", 0);
        // The counter starts from the app's default; after one export it must read 4, and the
        // fallback 99 makes a missing key fail.
        adPrefs.edit().clear().commit();
        activity.findViewById(R.id.tv_gif_setting).performClick();
        PaintSteps.idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GifSettingsDialogFragment"))
                .getDialog().findViewById(R.id.btn_neutral).performClick();
        PaintSteps.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 4 marks the request made from the GIF settings export.
        assertEquals(4, request.requestCode);

        // Grants exactly what the activity asked for, whatever permission list it chose.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(4, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        String prefix = activity.getString(R.string.dialog_save_succeed);
        PaintSteps.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".gif"));
        assertEquals(4, adPrefs.getInt("ad_export_gif_counts", 99));
    }

    /**
     * Takes the first GIF reader ImageIO offers. The input stream stays open because callers query
     * the reader after this returns.
     */
    private static ImageReader gifReader(File gif) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        ImageInputStream in = ImageIO.createImageInputStream(gif);
        reader.setInput(in);
        return reader;
    }
}
