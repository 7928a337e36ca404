package com.lorradex.bridge;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 36})
@ATSKeep
public class InstanceBridge implements InstanceApi {
    public Function callback;

    public InstanceBridge(Function function) {
        callback = function;
    }

    @Override
    public Object getInitialInstance(Bundle bundle) {
        SparseArray params = new SparseArray();
        // Op 1, with the bundle at key 1.
        params.put(0, 1);
        params.put(1, bundle);
        // The reply is returned without a cast, so any type, or null, reaches the caller.
        return callback.apply(params);
    }
}
