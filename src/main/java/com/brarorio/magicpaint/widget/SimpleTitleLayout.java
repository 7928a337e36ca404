/*
 * Title bar inflated from simple_layout_title that exposes its back button, settings button and
 * title text. setDavItemClickListener routes both buttons to one OnDavItemClickListener through
 * TitleButtonClickListener, with mode 0 for back and 1 for settings; showRightIcon sets the icons
 * by view id.
 */
package com.brarorio.magicpaint.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorio.somechat.R;

public class SimpleTitleLayout extends RelativeLayout {
    public final View backButton, settingsButton;
    public final TextView titleTextView;

    public SimpleTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with this view as parent attaches the layout's children, so the findViewById
        // calls below must come after it.
        inflate(context, R.layout.simple_layout_title, this);

        backButton = findViewById(R.id.main_title_layout_back);
        titleTextView = findViewById(R.id.simple_title_tv_titlename);
        settingsButton = findViewById(R.id.simple_title_layout_settings);
    }

    /**
     * The left icon always becomes visible with the back drawable; the right icon changes only
     * when iconID is positive, so 0 leaves it as it was.
     */
    public final void showRightIcon(int iconID) {
        ((ImageView) findViewById(R.id.title_dav_left_icon)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.title_dav_left_icon)).setImageResource(R.drawable.ic_title_back);
        if (iconID > 0) {
            ((ImageView) findViewById(R.id.title_dav_right_icon)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.title_dav_right_icon)).setImageResource(iconID);
        }
    }

    public void setDavItemClickListener(OnDavItemClickListener listener){
        TitleButtonClickListener left = new TitleButtonClickListener(listener, 0);
        backButton.setOnClickListener(left);
        TitleButtonClickListener right = new TitleButtonClickListener(listener, 1);
        settingsButton.setOnClickListener(right);
    }

    public void setTitleText(int resId) {
        titleTextView.setText(resId);

    }
}
