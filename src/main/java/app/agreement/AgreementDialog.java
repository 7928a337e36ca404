/*
 * Builds the privacy agreement popup. The static factory wraps the activity in a themed context
 * and stores it on the dialog. Each onStart then inflates the layout and fills the text with two
 * tappable link ranges. It also wires both buttons to one listener and sizes the window to the
 * screen. Call create before showing the dialog, since onStart reads the themed context right
 * away.
 */
package app.agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.AppConstants;
import app.paint.ui.ViewActionListener;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.widget.WebLinkSpan;
import com.brarorio.somechat.R;

/**
 * 隐私协议窗口
 */
public final class AgreementDialog  extends AlertDialog{

    /**
     * Themed context used in onStart for inflating, system services and dimension lookups; only
     * create sets it.
     */
    public ContextThemeWrapper themeWrapper;
    /**
     * Host activity, stored by create next to the themed context.
     */
    public MagicPaintActivity activity;

    /**
     * Use this rather than the bare constructor, which leaves themeWrapper null and makes onStart
     * fail on its first use.
     */
    public static AgreementDialog create(MagicPaintActivity magicPaintActivity) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(magicPaintActivity, R.style.AgreementDialogStyle);
        AgreementDialog dialog = new AgreementDialog(contextThemeWrapper);
        dialog.themeWrapper = contextThemeWrapper;
        dialog.activity = magicPaintActivity;
        return dialog;
    }

    public AgreementDialog(Context context){
        super(context);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Context context = themeWrapper;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the dialog window supplies the root's layout params once it
        // becomes the content.
        View layout = inflater.inflate(R.layout.dialog_privacy_agreement, null);
        this.setContentView(layout);
        // Looked up on the dialog, which only finds the view after setContentView has run.
        TextView textView = findViewById(R.id.app_agreement_welcome_tips_id);
        String text1 = getContext().getString(R.string.app_agreement_welcome_tips_1);
        String text2 = getContext().getString(R.string.app_agreement_welcome_tips_2);
        String text3 = getContext().getString(R.string.app_agreement_welcome_tips_3);
        String text4 = getContext().getString(R.string.app_agreement_welcome_tips_4);
        // The text is the first part, the agreement label, a one-character separator, the privacy
        // label and the last part; the span offsets below rely on this order.
        SpannableString spannableString = new SpannableString(text1 + text2 + "、" + text3 + text4);
        WebLinkSpan linkSpan = new WebLinkSpan(AppConstants.agreementUrl);
        // With a first part of 5 characters and a label of 4, the agreement link covers [5, 9).
        spannableString.setSpan(linkSpan, text1.length(), text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WebLinkSpan linkSpan2 = new WebLinkSpan(AppConstants.privacyUrl);
        // The +1 skips the separator; continuing the example with a 6-character label, the privacy
        // link covers [10, 16).
        spannableString.setSpan(linkSpan2, text1.length() + text2.length() + 1, text1.length() + text2.length() + text3.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without this movement method, taps on the link spans are not dispatched.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both buttons share one listener, which gets this dialog and the constant 1 to tell apart
        // how it reacts.
        ViewActionListener listener = new ViewActionListener(this, 1);
        layout.findViewById(R.id.agreement_yes).setOnClickListener(listener);
        layout.findViewById(R.id.agreement_no).setOnClickListener(listener);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            WindowManager.LayoutParams params = getWindow().getAttributes();

            int contentPadding = (int) context.getResources().getDimension(R.dimen.dialog_options_popup_border_gap);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Room left after a gap on each side, e.g. a 1080 px wide screen with a 48 px gap
            // gives 984.
            int preWidth = windowManager.getDefaultDisplay().getWidth() - contentPadding*2;
            int preHeight = windowManager.getDefaultDisplay().getHeight() - contentPadding*2;
            int maxContentHeight = (int) context.getResources().getDimension(R.dimen.dialog_options_popup_max_height);
            int maxContentWidth = (int) context.getResources().getDimension(R.dimen.dialog_options_popup_max_width);

            // Hides the logo when the usable height is below the content's maximum height, leaving
            // more room for the text.
            if (preHeight < maxContentHeight) {
                findViewById(R.id.popup_dialog_logo_icon).setVisibility(View.GONE);
            }

            // Picks the smaller of the two widths, so 984 available against a maximum of 900 gives
            // 900; the height follows the content.
            params.width = preWidth < maxContentWidth ? preWidth : maxContentWidth;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Writes the changed params back; editing the returned object alone is not relied on
            // to take effect.
            getWindow().setAttributes(params);
        }
    }
}
