/*
 * Adapts every ArmorApi call into a single Function invocation, so the receiving side needs only
 * one entry point. Each method builds a new SparseArray, sends it through callback, and casts the
 * returned Object to its own return type. Listener arguments are wrapped in bridge objects before
 * being sent. The only shared state is callback, which the constructor must set before any method
 * runs.
 */
package com.lorradex.bridge;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

import org.json.JSONObject;

import args.ArgPacker;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 27})
@ATSKeep
public class ArmorBridge implements ArmorApi {
    // Receives every packed request; if it is null, each method throws NullPointerException on its
    // first call.
    public Function callback;

    public ArmorBridge(Function callback) {
        this.callback = callback;
    }

    // Operation codes in this class are all distinct, from 1 to 27 with 14 and 26 never sent, so a
    // new method needs a fresh code; decrypt uses 4 while encrypt uses 1.
    @Override
    public byte[] decrypt(byte[] data) {
        SparseArray params = new SparseArray();
        params.put(0, 4);
        params.put(1, data);
        return (byte[]) callback.apply(params);
    }

    @Override
    public String decryptWithCBC(String data) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(3, params, 0, 1, data);
        return (String) callback.apply(params);
    }

    @Override
    public boolean detectHostLocalIp(String ip) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(6, params, 0, 1, ip);
        // Unboxing the reply throws NullPointerException if the receiver returns null, and
        // ClassCastException if it returns anything but a Boolean; every boolean and int method
        // here behaves the same way.
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    @Override
    public boolean enableSetHARSensorCallBack(int HARSensorType) {
        SparseArray params = new SparseArray();
        // packInt takes the value before the argument key, unlike packString, which takes key 1
        // before the string.
        ArgPacker.packInt(25, params, 0, HARSensorType, 1);
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    @Override
    public byte[] encrypt(byte[] data) {
        SparseArray params = new SparseArray();
        params.put(0, 1);
        params.put(1, data);
        return (byte[]) callback.apply(params);
    }

    @Override
    public String encryptBody(JSONObject body) {
        SparseArray params = new SparseArray();
        params.put(0, 27);
        params.put(1, body);
        return (String) callback.apply(params);
    }

    @Override
    public String getArchEnv() {
        SparseArray params = new SparseArray();
        params.put(0, 13);
        return (String) callback.apply(params);
    }

    @Override
    public Context getArmorContext() {
        SparseArray params = new SparseArray();
        params.put(0, 12);
        // The receiver must reply with a Context instance or this cast fails.
        return (Context) callback.apply(params);
    }

    @Override
    public boolean getArmorLoadStatus() {
        SparseArray params = new SparseArray();
        params.put(0, 2);
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    @Override
    public String getSoftChara() {
        SparseArray params = new SparseArray();
        params.put(0, 7);
        return (String) callback.apply(params);
    }

    @Override
    public int getSpecificArmorLoadStatus() {
        SparseArray params = new SparseArray();
        params.put(0, 22);
        return ((Integer) callback.apply(params)).intValue();
    }

    @Override
    public void initPglArmorCallApi(ArmorApi.ArmorListener listener) {
        SparseArray params = new SparseArray();
        params.put(0, 18);
        // A null listener is forwarded unchanged as null; a non-null one is replaced by an
        // ArmorListenerBridge built around it.
        Object wrapped = listener;
        if (listener != null) {
            wrapped = new ArmorListenerBridge(listener);
        }
        params.put(1, wrapped);
        callback.apply(params);
    }

    @Override
    public void initPglCryptUtils() {
        SparseArray params = new SparseArray();
        params.put(0, 24);
        callback.apply(params);
    }

    @Override
    public void pglArmorCallApi2c(MotionEvent motionEvent) {
        SparseArray params = new SparseArray();
        params.put(0, 8);
        params.put(1, motionEvent);
        callback.apply(params);
    }

    @Override
    public String pglArmorCallApi2ccc(String input, long value, int mode, boolean flag) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(9, params, 0, 1, input);
        // Keys skip one slot after each long or double: here the long sits at 2, key 3 stays
        // empty, and mode is read from 4, so the receiver must use these exact keys.
        params.put(2, value);
        params.put(4, mode);
        params.put(5, flag);
        return (String) callback.apply(params);
    }

    @Override
    public String pglArmorCallApi2getProperty(String key, String value) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(11, params, 0, 1, key);
        params.put(2, value);
        return (String) callback.apply(params);
    }

    @Override
    public void pglArmorCallApi2src(long value, int mode) {
        SparseArray params = new SparseArray();
        params.put(0, 10);
        // Same layout rule: value at 1, key 2 empty, mode at 3; softDecTool2ua below does the same
        // with its double at 1 and its long at 3.
        params.put(1, value);
        params.put(3, mode);
        callback.apply(params);
    }

    @Override
    public void pglArmorCallApiCancelListener() {
        SparseArray params = new SparseArray();
        params.put(0, 19);
        callback.apply(params);
    }

    @Override
    public boolean registerHarSensors() {
        SparseArray params = new SparseArray();
        params.put(0, 17);
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    @Override
    public void setHARSensorCallBack(ArmorApi.SensorListener sensorListener) {
        SparseArray params = new SparseArray();
        params.put(0, 16);
        // Wrapped with the listener constructor of SensorCallbackBridge, whose apply method turns
        // code 1 requests from the receiver into reportSensorData calls on this listener.
        Object wrapped = sensorListener;
        if (sensorListener != null) {
            wrapped = new SensorCallbackBridge(sensorListener);
        }
        params.put(1, wrapped);
        callback.apply(params);
    }

    @Override
    public boolean signVerifyMD5withRSA(String message, String signature) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(5, params, 0, 1, message);
        params.put(2, signature);
        return ((Boolean) callback.apply(params)).booleanValue();
    }

    @Override
    public void softDecTool2ua(double doubleValue, long longValue) {
        SparseArray params = new SparseArray();
        params.put(0, 15);
        params.put(1, doubleValue);
        params.put(3, longValue);
        callback.apply(params);
    }

    @Override
    public void updateHARSettings(JSONObject json) {
        SparseArray params = new SparseArray();
        params.put(0, 23);
        params.put(1, json);
        callback.apply(params);
    }

    @Override
    public void updateNetworkStatus(int status) {
        SparseArray params = new SparseArray();
        ArgPacker.packInt(21, params, 0, status, 1);
        callback.apply(params);
    }

    @Override
    public void updateScreenStatus(String status) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(20, params, 0, 1, status);
        callback.apply(params);
    }
}
