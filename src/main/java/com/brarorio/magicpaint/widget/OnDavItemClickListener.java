package com.brarorio.magicpaint.widget;

/**
 * Title bar button callback; index 0 is the back button and 1 the right icon.
 */
public interface OnDavItemClickListener {
    void onDavItemClick(int index);
}
