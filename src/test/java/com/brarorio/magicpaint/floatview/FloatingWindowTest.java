/*
 * Tests the floating screenshot feature from the main screen's tv_float_view button to the
 * service's result overlay. The button asks for the overlay permission and the capture consent,
 * and the app then starts FloatingWindowService, which the tests run through a ServiceController
 * and drive with synthetic touches on its floating button. A tap captures through the service's
 * projection helper, styles the picture, and shows an overlay whose buttons restyle it, save it to
 * DCIM, apply it as the board background or close it. The system projection is a dynamic proxy
 * built in consentData. The proxy records stop calls and the callback it is given, so a test can
 * end the projection the way the system does.
 */
package com.brarorio.magicpaint.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import app.media.MediaUtils;
import app.paint.ui.PaintSteps;
import config.BackgroundConfigHolder;
import config.BackgroundType;

/** The floating screenshot window (tv_float_view): start, the button, capture and style, the result overlay, stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingWindowTest {
    private Application app;
    private MagicPaintActivity activity;
    private ServiceController<FloatingWindowService> controller;
    /**
     * Set by runStartedService; the tests that read it have all run the service first.
     */
    private FloatingWindowService service;
    /** What the system's projection saw: its stop() calls and the callback the projection gave it on start. */
    private int projectionStops;
    private IMediaProjectionCallback systemCallback;

    @Before
    public void freshProcess() {
        BoardSteps.freshProcess();
        // The style index is static, so it is set to 0 here; the first tap then shows style name
        // 1, and Random shows style name 2.
        MediaUtils.styleIndex = 0;
        app = RuntimeEnvironment.getApplication();
        // An install-time permission of the manifest, granted by the platform.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
    }

    @Test
    public void consentStartsTheServiceInTheForegroundWithItsButton() {
        startWithConsent();
        // The foreground notification goes to the channel named MagicPaint, and that channel
        // exists on the notification manager.
        assertEquals("MagicPaint", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("MagicPaint"));
        // The floating button has been added to the window manager as its own window.
        assertTrue(windows().contains(service.floatingButton));
        // A projection was taken from the consent result, and the main screen's label reads as
        // running.
        assertNotNull(service.projectionHelper.projection);
        assertEquals(activity.getString(R.string.app_edit_screen_running), label());
    }

    @Test
    public void tapCapturesStylesAndShowsTheResultWithItsStyleName() throws Exception {
        startWithConsent();
        // After a tap the overlay is attached and its loading view is hidden.
        tapForResult();
        assertTrue(windows().contains(service.resultView));
        assertEquals(View.GONE, service.loadingView.getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) service.resultView.findViewById(R.id.styledImageView)).getDrawable()).getBitmap();
        assertSame(service.styledBitmap, shown);
        // The capture is as wide as the helper's width, the shown bitmap is as wide as the
        // capture, and the styled file is saved under cache/effects.
        assertEquals(service.projectionHelper.width, service.screenshot.getWidth());
        assertEquals(service.screenshot.getWidth(), shown.getWidth());
        assertEquals(new File(app.getCacheDir(), "effects"), new File(service.savedPath).getParentFile());
        assertEquals(activity.getString(R.string.effect_style_name_1), styleName());
        writeOverlay("floating_result.png");
    }

    @Test
    public void randomRestylesTheSameCaptureWithTheNextStyle() throws Exception {
        startWithConsent();
        tapForResult();
        View overlay = service.resultView;
        Bitmap capture = service.screenshot;
        String first = service.savedPath;
        // Random restyles the same capture: the screenshot and overlay objects stay the same,
        // while the saved path and the style name change.
        overlay.findViewById(R.id.btnRandom).performClick();
        // Waits until a new file has been saved and processing has ended.
        PaintSteps.idleUntil(() -> !first.equals(service.savedPath) && !service.processing);
        assertEquals(activity.getString(R.string.effect_style_name_2), styleName());
        assertSame(capture, service.screenshot);
        assertSame(overlay, service.resultView);
        assertSame(service.styledBitmap, ((BitmapDrawable) ((ImageView) overlay.findViewById(R.id.styledImageView)).getDrawable()).getBitmap());
    }

    @Test
    public void downloadWritesThePngUnderDcimAndScansIt() throws Exception {
        startWithConsent();
        tapForResult();
        service.resultView.findViewById(R.id.btnDownload).performClick();
        String saved = activity.getString(R.string.effect_tips_img_save_to_albums);
        // The saved-to-albums toast marks the end of the save, and the last media-scan broadcast
        // then names the PNG.
        PaintSteps.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The PNG must be in DCIM/Camera, be named MagicPaint_ followed by digits, and match the
        // styled file pixel for pixel.
        File png = new File(lastScan().getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), png.getParentFile());
        assertTrue(png.getName(), png.getName().matches("MagicPaint_\\d+\\.png"));
        Bitmap written = BitmapFactory.decodeFile(png.getPath());
        assertTrue(written.sameAs(BitmapFactory.decodeFile(service.savedPath)));
    }

    @Test
    public void applyMakesThePictureTheBoardBackground() throws Exception {
        startWithConsent();
        tapForResult();
        View overlay = service.resultView;
        // Apply removes the overlay window at once, before the save has finished.
        overlay.findViewById(R.id.btnApply).performClick();
        assertFalse(windows().contains(overlay));
        String saved = activity.getString(R.string.effect_tips_img_save_to_albums);
        PaintSteps.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The service then starts MagicPaintActivity; the test only records that intent, so it is
        // handed to the open activity by hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MagicPaintActivity.class.getName(), open.getComponent().getClassName());
        // singleTask: Android hands the intent to the running main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, open);
        PaintSteps.idle();
        // The board background becomes a centred image whose path is the URI of the scanned file,
        // and that file's pixels equal the styled bitmap.
        assertEquals(BackgroundType.ImageCenter, activity.backgroundConfig.type);
        Uri picture = Uri.parse(activity.backgroundConfig.imagePath);
        assertEquals(lastScan().getData(), picture);
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).sameAs(service.styledBitmap));
    }

    /** Apply made while no main screen is open: the main screen it opens starts its board on the picture. */
    @Test
    public void applyWithTheMainScreenClosedOpensABoardThatShowsThePicture() throws Exception {
        startWithConsent();
        tapForResult();
        // The virtual display mirrors nothing here, so the styled capture gets a picture as a real screen gives one.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(service.savedPath)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Back finishes the main screen, so Apply finds no main screen open.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        service.resultView.findViewById(R.id.btnApply).performClick();
        String saved = activity.getString(R.string.effect_tips_img_save_to_albums);
        PaintSteps.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        // The main screen built from the recorded intent is a new board. Its saved picture has a
        // near-blue centre pixel, so the board was drawn on the written picture.
        MagicPaintActivity board = (MagicPaintActivity) StartTest.start(shadowOf(app).getNextStartedActivity());
        Bitmap png = BoardSteps.savePicture(board);
        assertTrue(BoardSteps.near(png.getPixel(png.getWidth() / 2, png.getHeight() / 2), Color.BLUE));
    }

    @Test
    public void tappingTheImageClosesTheOverlayAndTheNextTapOpensANewOne() throws Exception {
        startWithConsent();
        tapForResult();
        View overlay = service.resultView;
        // Tapping the image removes the overlay window and clears resultView.
        overlay.findViewById(R.id.styledImageView).performClick();
        assertFalse(windows().contains(overlay));
        assertNull(service.resultView);
        // The next tap builds a fresh overlay rather than reusing the closed one.
        tapForResult();
        assertTrue(windows().contains(service.resultView));
    }

    @Test
    public void dragMovesTheButtonAndSnapsItToTheNearerSide() {
        startWithConsent();
        // These are the same params the service keeps, so the drags change them in place.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatingButton.getLayoutParams();
        int width = service.floatingButton.getWidth();
        int height = service.floatingButton.getHeight();
        assertTrue(width > 0);
        // Worked case: with a screen width of 1080 and a button width of 100, half is 540. The
        // first drag leaves the left edge at 480, which puts the centre at 530, left of the
        // middle, so x snaps to 0. The second drag moves x from 0 to 500, which puts the centre at
        // 550, so x snaps to 1080 - 100 = 980.
        int half = service.screenWidth / 2;
        // Let go with the button's centre 10 px left of the middle, then 10 px right of it and below the screen.
        drag(100, 300, 100 + half - width / 2 - 10 - params.x, 340);
        // The button started at y 320, and the 40 px move is kept as it is, because the y position
        // has no snap.
        assertEquals(0, params.x);
        assertEquals(320 + 40, params.y);
        // A drop a full screen height lower is held inside the screen, so the y position stops at
        // screen height minus button height.
        drag(10, 300, 10 + half - width / 2 + 10, 300 + service.screenHeight);
        assertEquals(service.screenWidth - width, params.x);
        assertEquals(service.screenHeight - height, params.y);
        assertSame(params, service.buttonParams);
    }

    @Test
    public void longPressOpensTheMainScreen() throws Exception {
        startWithConsent();
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // A 550 ms wait between down and up makes this a long press rather than a tap.
        Thread.sleep(550);
        touch(MotionEvent.ACTION_UP, 20, 20);
        PaintSteps.idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MagicPaintActivity.class.getName(), open.getComponent().getClassName());
        // The main screen is opened as a new task, and no capture starts: processing stays false
        // and no loading view is made.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(service.processing);
        assertNull(service.loadingView);
    }

    @Test
    public void secondTapStopsTheServiceAndItsDestroyReleasesEverything() {
        startWithConsent();
        View button = service.floatingButton;
        // When ActivityManager reports the service as running, a second tv_float_view tap stops
        // the service instead of starting it.
        reportRunning(true);
        activity.findViewById(R.id.tv_float_view).performClick();
        PaintSteps.idle();
        assertEquals(FloatingWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("服务已停止", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.app_edit_screen), label());
        // Destroying the service removes the button window, calls stop on the projection exactly
        // once and drops the projection.
        controller.destroy();
        assertFalse(windows().contains(button));
        assertEquals(1, projectionStops);
        assertNull(service.projectionHelper.projection);
    }

    @Test
    public void projectionEndedBySystemReleasesCaptureAndStopsTheService() throws Exception {
        startWithConsent();
        tapForResult();
        ScreenCaptureHelper helper = service.projectionHelper;
        View button = service.floatingButton;
        View overlay = service.resultView;
        assertNotNull(helper.virtualDisplay);
        // Calling the callback the projection was started with acts as the system ending the
        // projection.
        systemCallback.onStop();
        PaintSteps.idle();
        // The helper drops its virtual display and image reader, and the service asks to be
        // stopped, with the stop toast.
        assertNull(helper.virtualDisplay);
        assertNull(helper.imageReader);
        assertEquals(FloatingWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("服务已停止", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        assertFalse(windows().contains(button));
        assertFalse(windows().contains(overlay));
        // Destroy removes both windows. Since the system already ended the projection, stop is
        // never called on it, so the count stays 0.
        assertEquals(0, projectionStops);
    }

    @Test
    public void withoutOverlayPermissionTheDialogLeadsToTheOverlaySettings() throws Exception {
        ShadowActivity.IntentForResult settings = overlaySettingsRequest();
        // 2001 is the request code for overlay settings, and the settings intent names this app's
        // package.
        assertEquals(2001, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.intent.getData());
        // The user allows it in the settings, which answer with no result.
        ShadowSettings.setCanDrawOverlays(true);
        // The user grants the overlay permission in settings, and the result comes back as
        // cancelled with no data.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        PaintSteps.idle();
        // This path starts the service with no projection extra, and only afterwards asks for
        // capture consent with request 2002.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("media_projection_data"));
        assertEquals(2002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }


    // Rules and branches the jobs rest on.

    @Test
    public void tapWithoutProjectionTellsToGrantItAndOpensTheMainScreen() throws Exception {
        ShadowActivity.IntentForResult settings = overlaySettingsRequest();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        PaintSteps.idle();
        // This service came from the overlay path, so it holds no projection.
        runStartedService();
        assertNull(service.projectionHelper.projection);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
        PaintSteps.idle();
        // A tap without a projection shows the grant message, opens the main screen and starts no
        // processing.
        assertEquals(activity.getString(R.string.effect_tips_grant_screenshot), ShadowToast.getTextOfLatestToast());
        assertEquals(MagicPaintActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(service.processing);
    }

    @Test
    public void refusedConsentStartsNoServiceAndKeepsTheLabel() {
        ShadowSettings.setCanDrawOverlays(true);
        activity = PaintSteps.startAgreed();
        activity.findViewById(R.id.tv_float_view).performClick();
        PaintSteps.idle();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // A refused consent starts no service, shows the fixed refusal toast, and leaves both the
        // label and the running flag at idle.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        PaintSteps.idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("需要截屏权限才能使用此功能", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.app_edit_screen), label());
        assertFalse(activity.getScreenshotRunning());
    }

    @Test
    public void theRunningLabelLastsOnlyWhileTheServiceRuns() {
        startWithConsent();
        reportRunning(true);
        // On each resume, the label follows what ActivityManager reports, running or not.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals(activity.getString(R.string.app_edit_screen_running), label());
        reportRunning(false);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals(activity.getString(R.string.app_edit_screen), label());
        assertFalse(activity.getScreenshotRunning());
    }

    @Test
    public void withoutTheForegroundServicePermissionTheServiceStopsItself() {
        // With the foreground-service permission denied, the service stops itself, posts no
        // foreground notification and takes no projection.
        shadowOf(app).denyPermissions(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
        ShadowSettings.setCanDrawOverlays(true);
        activity = PaintSteps.startAgreed();
        activity.findViewById(R.id.tv_float_view).performClick();
        PaintSteps.idle();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, consentData());
        PaintSteps.idle();
        runStartedService();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertNull(service.projectionHelper.projection);
    }

    /** Main screen with the overlay permission, tv_float_view tapped, the capture consent given and the service run. */
    private void startWithConsent() {
        ShadowSettings.setCanDrawOverlays(true);
        activity = PaintSteps.startAgreed();
        activity.findViewById(R.id.tv_float_view).performClick();
        PaintSteps.idle();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // 2002 is the consent request code. The OK result carries the fake system projection from
        // consentData.
        assertEquals(2002, consent.requestCode);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, consentData());
        PaintSteps.idle();
        runStartedService();
    }

    /** Main screen without the overlay permission: tv_float_view, then yes in the explaining dialog. */
    private ShadowActivity.IntentForResult overlaySettingsRequest() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        activity = PaintSteps.startAgreed();
        activity.findViewById(R.id.tv_float_view).performClick();
        PaintSteps.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The explaining dialog shows the permission text before anything is requested.
        assertEquals(activity.getString(R.string.dialog_before_request_screenshot_persmission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        StartTest.writeScreen(activity, "floating_overlay_permission.png");
        // Yes in the dialog leads to the overlay settings request, which is returned for the
        // caller to answer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The platform creates and starts the service the app asked for. */
    private void runStartedService() {
        // Robolectric records the started service without running it, so the service is built from
        // that same intent and given one start command with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(FloatingWindowService.class, started).create().startCommand(0, 1);
        service = controller.get();
        PaintSteps.idle();
    }

    /** The consent result Android hands back: the system's projection under the extra MediaProjectionManager reads. */
    private Intent consentData() {
        // The proxy answers the IMediaProjection binder calls. start keeps the callback, stop is
        // counted, and the binder lookups return the proxy so it acts as its own local interface.
        // applyVirtualDisplayFlags returns the flags unchanged, and every other call returns true,
        // 0 or null depending on its return type.
        InvocationHandler system = (proxy, method, args) -> {
            switch (method.getName()) {
                case "start":
                    systemCallback = (IMediaProjectionCallback) args[0];
                    return null;
                case "stop":
                    projectionStops++;
                    return null;
                case "asBinder":
                case "queryLocalInterface":
                    return proxy;
                case "applyVirtualDisplayFlags":
                    return args[0];
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "MediaProjection";
                default:
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
            }
        };
        // The proxy implements both IBinder and IMediaProjection, so it fits into the Bundle as a
        // binder and still answers projection calls.
        Object projection = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBinder.class, IMediaProjection.class}, system);
        Bundle extras = new Bundle();
        // MediaProjectionManager reads the projection from this extra of the consent result.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, (IBinder) projection);
        return new Intent().putExtras(extras);
    }

    /** ActivityManager.getRunningServices as the platform reports it. */
    private void reportRunning(boolean running) {
        // Only the component name is filled in, and that is what identifies the service in the
        // reported list.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FloatingWindowService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(
                running ? Collections.singletonList(info) : Collections.emptyList());
    }

    /** Taps the floating button and waits for the styled result. */
    private void tapForResult() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
        // processing is already true right after the up, so the tap began its work before any
        // idling.
        assertTrue(service.processing);
        // Idles until an overlay exists and processing has ended.
        PaintSteps.idleUntil(() -> service.resultView != null && !service.processing);
        assertNotNull(service.resultView);
    }

    /** A finger put down at raw (x0, y0) on the button, moved to (x1, y1) and lifted. */
    private void drag(float x0, float y0, float x1, float y1) {
        // The midway move adds a step between down and lift. Events from obtain have equal raw and
        // local coordinates, so these values also act as raw screen positions.
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
        PaintSteps.idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event goes straight to the floating button, with the same down and event time, so
        // a down and up pair is a short tap.
        service.floatingButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private List<View> windows() {
        // The shadow window manager lists every view the service has added as a window and not yet
        // removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    private Intent lastScan() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Walks the broadcasts from the newest, so the scan of the most recent file is found; with
        // no scan at all, the test fails.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcasts.get(i).getAction())) {
                return broadcasts.get(i);
            }
        }
        throw new AssertionError("no media scan");
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tv_float_view)).getText().toString();
    }

    private String styleName() {
        return ((TextView) service.resultView.findViewById(R.id.tx_effect_style_name)).getText().toString();
    }

    /** Draws the result overlay window into target/name. */
    private void writeOverlay(String name) throws Exception {
        View root = service.resultView;
        // No real window lays out the overlay, so it is measured and laid out at its window
        // params' size, drawn, and written as a PNG under target.
        root.measure(View.MeasureSpec.makeMeasureSpec(service.resultParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(service.resultParams.height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, service.resultParams.width, service.resultParams.height);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
