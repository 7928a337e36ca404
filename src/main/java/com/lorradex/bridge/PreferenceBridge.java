/*
 * Reads and writes string-keyed values by sending the key, plus the value for set, through one
 * Function and unboxing the reply.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

import args.ArgPacker;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 117})
@ATSKeep
public class PreferenceBridge implements PreferenceApi {
    public Function callback;

    public PreferenceBridge(Function callback) {
        this.callback = callback;
    }

    @Override
    public String get(String key) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(1, params, 0, 1, key);
        return (String) callback.apply(params);
    }

    @Override
    public boolean getBoolean(String key) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(4, params, 0, 1, key);
        // Codes 1 to 5 map to get, getInt, getLong, getBoolean and set; a null reply here throws
        // NullPointerException while unboxing.
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    @Override
    public int getInt(String key) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(2, params, 0, 1, key);
        return ((Integer) callback.apply(params)).intValue();
    }

    @Override
    public long getLong(String key) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(3, params, 0, 1, key);
        // The reply must be exactly a Long: an Integer such as 5 would throw ClassCastException
        // even though the value fits.
        return ((Long) callback.apply(params)).longValue();
    }

    @Override
    public void set(String key, String value) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(5, params, 0, 1, key);
        // The value goes at key 2 after the key, and the reply is discarded.
        params.put(2, value);
        callback.apply(params);
    }
}
