/*
 * Turns CryptoApi calls into SparseArray requests sent through one Function and casts each reply
 * to the method's return type.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 68})
@ATSKeep
public class CryptoBridge implements CryptoApi {
    public Function callback;

    public CryptoBridge(Function callback) {
        this.callback = callback;
    }

    @Override
    public byte[] encrypt(byte[] data, int op) {
        // Code 3 with data at key 1 and op boxed as an Integer at key 2; the reply must be a byte
        // array or null.
        SparseArray params = new SparseArray();
        params.put(0, 3);
        params.put(1, data);
        params.put(2, op);
        return (byte[]) callback.apply(params);
    }

    // getDid and getOAID send only a code, 1 and 2, with no arguments.
    public String getDid() {
        SparseArray params = new SparseArray();
        params.put(0, 1);
        return (String) callback.apply(params);
    }

    public String getOAID() {
        SparseArray params = new SparseArray();
        params.put(0, 2);
        return (String) callback.apply(params);
    }
}
