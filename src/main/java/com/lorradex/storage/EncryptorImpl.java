/*
 * Adapts a single Function into an Encryptor; the public, non-final field is its only state.
 */
package com.lorradex.storage;

import java.util.function.Function;

// An Encryptor reached through a Function that takes SparseArray requests.
public class EncryptorImpl implements Encryptor {
    public Function callback;

    public EncryptorImpl(Function callback) {
        this.callback = callback;
    }
}
