package com.brarorio.magicpaint.widget;

import android.view.View;

/**
 * Forwards a title bar button click with its index.
 */
public final class TitleButtonClickListener implements View.OnClickListener {
    public final OnDavItemClickListener listener;
    public final int index;

    public TitleButtonClickListener(OnDavItemClickListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        listener.onDavItemClick(index);
    }
}
