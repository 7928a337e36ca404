/*
 * Saves the drawing as a picture end to end. With the image permission granted, the save dialog's
 * second option writes a PNG. The PNG's path is read back from the success toast, then the file is
 * decoded, copied to target and matched against the last media-scan broadcast. Without the
 * permission, tv_save first shows an explaining dialog, and its OK requests the permission with
 * code 3. A denial gives a toast and opens the app's settings page; a later grant opens the
 * three-entry save dialog. NATIVE graphics mode lets bitmaps really be encoded and decoded.
 */
package app.paint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Save picture: tv_save, the storage permission, the three-way save dialog and the PNG under DCIM. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePictureTest {

    @Test
    public void savePictureWritesPngUnderDcimScansAndToastsThePath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start, so tv_save goes straight to the save dialog and not to the
        // explaining dialog of the second test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 100, 100, 300, 200);

        activity.findViewById(R.id.tv_save).performClick();
        PaintSteps.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three entries: index 1 is used here for the picture, and StrokeGifExportTest uses index
        // 2 for the GIF.
        assertEquals(3, dialog.getListView().getCount());
        StartTest.writeScreen(activity, "save_dialog.png");
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();

        // The toast is the success string followed directly by the file path, so removing the
        // prefix leaves the path.
        String toast = ShadowToast.getTextOfLatestToast();
        String prefix = activity.getString(R.string.dialog_save_succeed);
        assertTrue(toast, toast.startsWith(prefix));
        File png = new File(toast.substring(prefix.length()));
        assertTrue(png.getPath(), png.getPath().contains("/DCIM/") && png.getName().endsWith(".png"));
        // decodeFile gives null for a missing or undecodable file, so the assertNotNull proves a
        // readable image was written.
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(saved);
        // Keeps a copy under target; REPLACE_EXISTING lets repeated runs overwrite it.
        Files.copy(png.toPath(), new File("target", "saved_picture.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Takes the most recent broadcast, which is expected to be the scan request for the saved
        // file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(png), scan.getData());
        DialogFragment loading = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loadingDialogFragment");
        // The loading fragment may never have been created; if it was, it must be gone by now.
        assertTrue(loading == null || !loading.isAdded());
    }

    @Test
    public void withoutPermissionTheExplainingDialogRequestsItAndOnlyAGrantOpensTheSaveDialog() {
        Application app = RuntimeEnvironment.getApplication();
        MagicPaintActivity activity = PaintSteps.startAgreed();
        String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES};

        activity.findViewById(R.id.tv_save).performClick();
        PaintSteps.idle();
        AlertDialog explaining = (AlertDialog) ShadowDialog.getLatestDialog();
        explaining.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();
        // Code 3 is this save flow's request; the GIF settings export uses 4 and the background
        // picker 2.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertEquals(permissions[0], request.requestedPermissions[0]);

        // The result is delivered straight to the activity, as it would arrive after the system
        // prompt.
        activity.onRequestPermissionsResult(3, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        PaintSteps.idle();
        assertEquals(activity.getString(R.string.permission_write_image_to_grant_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A denial opens no new dialog: the latest one is still the explaining dialog.
        assertEquals(explaining, ShadowDialog.getLatestDialog());

        // The shadow app's permission state and the result array both say granted, so any recheck
        // of the permission agrees with the callback.
        shadowOf(app).grantPermissions(permissions);
        activity.onRequestPermissionsResult(3, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        PaintSteps.idle();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        assertEquals(3, save.getListView().getCount());
    }
}
