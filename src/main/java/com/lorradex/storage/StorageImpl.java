/*
 * Adapts a single Function into a Storage; the public, non-final field is its only state.
 */
package com.lorradex.storage;

import java.util.function.Function;

// A Storage reached through a Function that takes SparseArray requests.
public class StorageImpl implements Storage {
    public Function callback;

    public StorageImpl(Function callback) {
        this.callback = callback;
    }
}
