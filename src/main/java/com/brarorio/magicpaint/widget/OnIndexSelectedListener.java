package com.brarorio.magicpaint.widget;

/**
 * Single callback carrying an int index.
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int i);
}
