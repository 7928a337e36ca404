/*
 * Clickable text span that opens its url in SimpleWebviewActivity and draws in the paint's link
 * color without an underline.
 */
package com.brarorio.magicpaint.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brarorio.magicpaint.activity.SimpleWebviewActivity;

public final class WebLinkSpan extends ClickableSpan {
    public final String url;

    public WebLinkSpan(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View widget) {
        // The url is passed as the intent's data; if starting the activity throws, the stack trace
        // is printed and the click does nothing else.
        try {
            Intent intent = new Intent(widget.getContext(), SimpleWebviewActivity.class);
            intent.setData(Uri.parse(this.url));
            widget.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);//UI color
        ds.setUnderlineText(false);// no underline
    }
}
