/*
 * Each instance uses only the field its constructor set: the listener constructor serves apply,
 * the Function constructor serves reportSensorData, and the other field stays null.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

import org.json.JSONObject;

// Works both ways: wraps a listener as a Function, or a Function as a listener.
@ApiVersions(value = {0, 1, 764, 39})
@ATSKeep
public class SensorCallbackBridge implements ArmorApi.SensorListener, Function {
    public Function callback;
    public ArmorApi.SensorListener listener;

    public SensorCallbackBridge(ArmorApi.SensorListener sensorListener) {
        this.listener = sensorListener;
    }

    @Override
    public Object apply(Object arg) {
        SparseArray params = (SparseArray) arg;
        // A request without an Integer at key 0 throws here; code 1 passes the JSONObject at key 1
        // to the listener, and every other code is ignored with a null reply.
        int op = ((Integer) params.get(0)).intValue();
        switch (op) {
            case 1:
                listener.reportSensorData((JSONObject) params.get(1));
                return null;
            default:
                return null;
        }
    }

    @Override
    public void reportSensorData(JSONObject debug) {
        SparseArray params = new SparseArray();
        params.put(0, 1);
        params.put(1, debug);
        callback.apply(params);
    }

    public SensorCallbackBridge(Function function) {
        callback = function;
    }
}
