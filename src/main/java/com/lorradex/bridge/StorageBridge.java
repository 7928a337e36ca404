/*
 * Obtains storage and encryption handles from the receiver as Functions and wraps them in
 * StorageImpl or EncryptorImpl, so callers work with typed objects; store and clear only send a
 * code.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;
import com.lorradex.storage.Encryptor;
import com.lorradex.storage.EncryptorImpl;
import com.lorradex.storage.Storage;
import com.lorradex.storage.StorageImpl;

import java.util.function.Function;

import args.ArgPacker;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 45})
@ATSKeep
public class StorageBridge implements StorageApi {
    public Function callback;

    public StorageBridge(Function callback) {
        this.callback = callback;
    }

    public void clear() {
        SparseArray params = new SparseArray();
        params.put(0, 5);
        callback.apply(params);
    }

    @Override
    public Storage get(String mode) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(1, params, 0, 1, mode);
        // The reply must be a Function or null; null means no storage and is passed back as null
        // rather than wrapped.
        Function file = (Function) callback.apply(params);
        if (file != null) {
            return new StorageImpl(file);
        }
        return null;
    }

    // Codes: get 1, two-argument get 2, getEncrypt 3, store 4, clear 5.
    @Override
    public Encryptor getEncrypt(int op) {
        SparseArray params = new SparseArray();
        ArgPacker.packInt(3, params, 0, op, 1);
        Function entry = (Function) callback.apply(params);
        if (entry != null) {
            return new EncryptorImpl(entry);
        }
        return null;
    }

    @Override
    public void store() {
        SparseArray params = new SparseArray();
        params.put(0, 4);
        callback.apply(params);
    }

    public Storage get(String mode, int index) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(2, params, 0, 1, mode);
        // The index goes at key 2 as a boxed Integer, after the mode string at key 1.
        params.put(2, index);
        Function file = (Function) callback.apply(params);
        if (file != null) {
            return new StorageImpl(file);
        }
        return null;
    }
}
