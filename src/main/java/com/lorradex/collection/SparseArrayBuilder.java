package com.lorradex.collection;

import android.util.SparseArray;

/**
 * Builds a SparseArray entry by entry: key(k) names the key that the next value(v) goes under.
 */
public class SparseArrayBuilder {
    private final SparseArray array = new SparseArray();
    private int key;

    public static SparseArrayBuilder create() {
        return new SparseArrayBuilder();
    }

    public SparseArrayBuilder key(int key) {
        this.key = key;
        return this;
    }

    public SparseArrayBuilder value(Object value) {
        array.put(key, value);
        return this;
    }

    public SparseArray build() {
        return array;
    }
}
