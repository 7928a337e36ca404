/*
 * Forwards integer-keyed state queries and updates through callback, with the key at argument 1
 * and further values at keys 2 and 3.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

import args.ArgPacker;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 108})
@ATSKeep
public class StateBridge implements StateApi {
    public Function callback;

    public StateBridge(Function callback) {
        this.callback = callback;
    }

    @Override
    public boolean assertAndSetState(int key, int expect, boolean set) {
        SparseArray params = new SparseArray();
        // Codes: getState 1, setState 2, assertAndSetState 3, resetSize 4; packInt is given the
        // key before its argument slot 1.
        ArgPacker.packInt(3, params, 0, key, 1);
        params.put(2, expect);
        params.put(3, set);
        // Unboxing needs a Boolean reply and a null reply throws NullPointerException; getState
        // likewise needs an Integer.
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    public int getState(int key, int expect) {
        SparseArray params = new SparseArray();
        ArgPacker.packInt(1, params, 0, key, 1);
        params.put(2, expect);
        return ((Integer) callback.apply(params)).intValue();
    }

    public void resetSize(int key) {
        SparseArray params = new SparseArray();
        ArgPacker.packInt(4, params, 0, key, 1);
        callback.apply(params);
    }

    @Override
    public void setState(int key, int state, boolean expect) {
        SparseArray params = new SparseArray();
        ArgPacker.packInt(2, params, 0, key, 1);
        params.put(2, state);
        params.put(3, expect);
        // The boolean goes at key 3 after the state at key 2, and the reply is ignored.
        callback.apply(params);
    }
}
