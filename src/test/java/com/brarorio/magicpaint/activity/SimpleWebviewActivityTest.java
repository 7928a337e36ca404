/*
 * Checks that the app's web links start SimpleWebviewActivity with the right URL. The links are
 * the privacy and comments entries of the settings screen and the two clickable spans of the
 * first-run agreement dialog. The settings test also pushes a page title through the web view's
 * chrome client and reads it back from the title bar. The dialog test clicks the spans with touch
 * events placed from the text layout, so the text view's own link handling is exercised rather
 * than the spans' onClick.
 */
package com.brarorio.magicpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.somechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import app.dialog.AppConstants;
import app.paint.ui.PaintSteps;

/** The web pages shown in the app: the settings links and the agreement dialog's links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleWebviewActivityTest {

    @Test
    public void theSettingsLinksOpenSimpleWebviewActivityWithTheirUrls() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        // The settings entry on the board leads to MagicSettingActivity, which follow picks up as
        // the activity the board started.
        board.findViewById(R.id.tv_setting).performClick();
        MagicSettingActivity settings = DraftSteps.follow(board, MagicSettingActivity.class).get();

        settings.findViewById(R.id.about_privacy).performClick();
        SimpleWebviewActivity page = DraftSteps.follow(settings, SimpleWebviewActivity.class).get();
        // The privacy entry loads the shared link constant.
        assertEquals(AppConstants.LINK_URL, shadowOf(page.webView).getLastLoadedUrl());
        // A title the page reports through the chrome client becomes the text of the page's title
        // bar.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "Privacy");
        assertEquals("Privacy", page.titleLayout.titleTextView.getText().toString());
        // Letting 100 ms of main-looper time pass runs posted work before the screen is written to
        // an image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartTest.writeScreen(page, "web_page.png");
        // Back finishes the page, leaving the settings screen in front to open the next link.
        DraftSteps.back(page);
        assertTrue(page.isFinishing());

        settings.findViewById(R.id.about_comments).performClick();
        page = DraftSteps.follow(settings, SimpleWebviewActivity.class).get();
        // The comments entry loads its own fixed address, distinct from the privacy constant.
        assertEquals("https://www.wjx.cn/vm/eaYeRBf.aspx#", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theAgreementDialogsLinksOpenSimpleWebviewActivityWithTheirUrls() throws Exception {
        // Started without the agreed state, the board shows the agreement dialog, which is then
        // the latest dialog.
        MagicPaintActivity board = (MagicPaintActivity) StartTest.start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView text = agreement.findViewById(R.id.app_agreement_welcome_tips_id);
        Spanned spanned = (Spanned) text.getText();
        // getSpans promises no order, so the links are sorted by start offset to pair them with
        // the URL array: agreement first, then privacy.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        String[] urls = {AppConstants.agreementUrl, AppConstants.privacyUrl};
        // Exactly two links are expected; any other count would break the pairing by index.
        assertEquals(2, links.length);

        for (int i = 0; i < 2; i++) {
            // The tap lands on the middle offset of each span; for a span over offsets 10 to 16
            // that is 13, well inside the link.
            tap(text, (spanned.getSpanStart(links[i]) + spanned.getSpanEnd(links[i])) / 2);
            SimpleWebviewActivity page = DraftSteps.follow(board, SimpleWebviewActivity.class).get();
            assertEquals(urls[i], shadowOf(page.webView).getLastLoadedUrl());
        }
        // Opening the links leaves the agreement dialog showing, so the user still has to answer
        // it.
        assertTrue(agreement.isShowing());
    }

    /** A finger tap on the character at offset of the text. */
    private static void tap(TextView text, int offset) {
        // The layout gives the line and the x position of the character, which are turned into
        // view coordinates by adding the total padding and subtracting the scroll.
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        // The extra 1 px moves the point just past the character's leading edge, so it falls on
        // that character and not on the one before.
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft() - text.getScrollX() + 1;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop() - text.getScrollY();
        // A down and an up 50 ms apart at the same point make a short tap, and the text view acts
        // on the up.
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the activity started by the link be recorded before the caller looks for it.
        PaintSteps.idle();
    }
}
