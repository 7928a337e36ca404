/*
 * Covers the main board from its first start: the agreement dialog, and what accepting, refusing
 * and rotating do to it. It also covers the model files copied to filesDir/model, the draft id set
 * on acceptance, the side bar's place in each orientation, and the back key with and without
 * strokes. Each test starts from BoardSteps.freshProcess with currentDraftId reset, and reads the
 * agreement answer from app_sys_Preferences. File copies and draft saves finish after the click
 * returns, so tests wait with PaintSteps.idleUntil before checking files.
 */
package com.brarorio.magicpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.data.AppGlobals;
import com.brarorio.magicpaint.widget.BoardSteps;
import com.brarorio.somechat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;

import app.agreement.AgreementDialog;
import app.paint.ui.PaintSteps;

/** The main screen's start (agreement, model files, draft id), its rotation, and the back key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStartTest {
    /**
     * The first accepted start must put these files in filesDir/model; the test waits until all of
     * them exist, then checks that each is a regular file.
     */
    static final String[] MODELS = {"mobile_pre.mnn", "mobile_pro.mnn", "mobile_seg.mnn", "frontalface.xml"};

    @Before
    public void freshProcess() {
        BoardSteps.freshProcess();
        // currentDraftId is static, so a value left by an earlier test would let the positive-id
        // check pass without a new draft.
        AppGlobals.currentDraftId = 0;
    }

    static SharedPreferences sysPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_sys_Preferences", 0);
    }

    @Test
    public void firstStartAsksForTheAgreementCopiesTheModelsAndStartsANewDraft() throws Exception {
        MagicPaintActivity activity = (MagicPaintActivity) StartTest.start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog);
        assertTrue(agreement.isShowing());
        StartTest.writeScreen(activity, "agreement.png");

        agreement.findViewById(R.id.agreement_yes).performClick();
        PaintSteps.idle();

        assertFalse(agreement.isShowing());
        assertTrue(sysPrefs().getBoolean("app_agreement", false));
        File modelDir = new File(activity.getFilesDir(), "model");
        // The copy is still running after the click returns, so the main looper is run until every
        // model file exists.
        PaintSteps.idleUntil(() -> {
            for (String model : MODELS) {
                if (!new File(modelDir, model).exists()) return false;
            }
            return true;
        });
        for (String model : MODELS) {
            assertTrue(model, new File(modelDir, model).isFile());
        }
        assertTrue(new File(activity.getFilesDir(), "cache").isDirectory());
        // freshProcess left the id at 0, so any positive value shows that acceptance started a new
        // draft.
        assertTrue(AppGlobals.currentDraftId > 0);
        StartTest.writeScreen(activity, "main_screen.png");
    }

    @Test
    public void anAcceptedAgreementIsNotAskedAgain() {
        // commit, not apply, so the answer is stored before start reads it.
        sysPrefs().edit().putBoolean("app_agreement", true).commit();
        MagicPaintActivity activity = (MagicPaintActivity) StartTest.start();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof AgreementDialog);
        assertNull(activity.getAgreementDialog());
    }

    @Test
    public void refusingTheAgreementStoresTheAnswerAndExits() {
        StartTest.start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Refusing calls System.exit. A SecurityManager whose checkExit throws blocks the exit,
        // records its status and lets the test go on; the two empty checkPermission overrides
        // allow everything else, including setting the old manager back.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            agreement.findViewById(R.id.agreement_no).performClick();
            // Reached only when the click returned normally, meaning no exit was tried.
            fail("refusing did not exit");
        } catch (SecurityException exited) {
            // System.exit was called.
        } finally {
            // Restored in finally so that later tests run without the exit trap.
            System.setSecurityManager(before);
        }

        assertEquals(0, exitStatus[0]);
        assertFalse(agreement.isShowing());
        // contains together with getBoolean and a default of true shows the refusal was stored as
        // false, not merely left unset.
        assertTrue(sysPrefs().contains("app_agreement"));
        assertFalse(sysPrefs().getBoolean("app_agreement", true));
    }

    @Test
    public void rotatingShowsAnUnansweredAgreementAgainAndPutsTheSlideBarOnTheLeftInLandscape() throws Exception {
        MagicPaintActivity activity = (MagicPaintActivity) StartTest.start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        View slideBar = activity.findViewById(R.id.right_slide_bar_container);
        View container = activity.findViewById(R.id.activity_container);
        // In portrait the slide bar sits at the right edge, so its right equals the container's
        // width.
        assertEquals(container.getWidth(), slideBar.getRight());

        rotate(activity, Configuration.ORIENTATION_LANDSCAPE);

        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(agreement.isShowing());
        // Rotation dismisses the unanswered dialog and shows a new AgreementDialog instead of
        // reusing the old one.
        assertNotSame(agreement, again);
        assertTrue(again instanceof AgreementDialog && again.isShowing());
        assertEquals(0, slideBar.getLeft());
        StartTest.writeScreen(activity, "slide_bar_landscape.png");
        again.findViewById(R.id.agreement_yes).performClick();
        PaintSteps.idle();

        rotate(activity, Configuration.ORIENTATION_PORTRAIT);

        // Once the agreement is answered, rotating shows no new dialog; the latest is still the
        // dismissed one.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(again.isShowing());
        assertEquals(container.getWidth(), slideBar.getRight());
    }

    static void rotate(MagicPaintActivity activity, int orientation) {
        // A copy of the current configuration with only the orientation changed;
        // onConfigurationChanged is called directly, so the same activity and its views stay in
        // use.
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.orientation = orientation;
        activity.onConfigurationChanged(configuration);
        PaintSteps.idle();
    }

    @Test
    public void backWithStrokesAsksToSaveADraftNoStaysAndYesSavesItAndExits() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);

        activity.onBackPressed();
        PaintSteps.idle();

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(activity.getString(R.string.dialog_eixt_save_2draft), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        StartTest.writeScreen(activity, "back_save_draft.png");
        // The negative button closes the question and keeps the board open with its stroke.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PaintSteps.idle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        PaintSteps.idle();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button saves and finishes; the save ends later, so the looper runs until
        // one draft file is in filesDir/unknown.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File drafts = new File(activity.getFilesDir(), "unknown");
        PaintSteps.idleUntil(() -> draftCount(drafts) == 1);

        assertFalse(ask.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(1, draftCount(drafts));
    }

    static int draftCount(File folder) {
        // Counts files named paint_draft_*.json; a missing folder gives null and so a count of 0.
        String[] names = folder.list((dir, name) -> name.startsWith("paint_draft_") && name.endsWith(".json"));
        return names == null ? 0 : names.length;
    }

    @Test
    public void backOnAnEmptyBoardExitsWithoutAsking() {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        Dialog before = ShadowDialog.getLatestDialog();

        activity.onBackPressed();
        PaintSteps.idle();

        // No new dialog was shown: the latest is still the one from before back.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInAnimateModeOnlyLeavesAnimateMode() throws Exception {
        MagicPaintActivity activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 60, 80, 200, 160);
        activity.findViewById(R.id.iv_animate_object).performClick();
        BoardSteps.passTime();
        assertTrue(activity.animateObjectMode);
        Dialog before = ShadowDialog.getLatestDialog();

        activity.onBackPressed();
        BoardSteps.passTime();

        assertFalse(activity.animateObjectMode);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paint_menu_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_slide_extract_objects_container).getVisibility());
    }
}
