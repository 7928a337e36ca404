/*
 * Declares the service as plain methods over byte arrays, strings, JSON and MotionEvents:
 * encryption and decryption, a signature check, load-status queries, sensor registration, and
 * status updates that the app pushes in. Callbacks come back through the two nested listener
 * types.
 */
package com.lorradex.bridge;

import android.content.Context;
import android.view.MotionEvent;

import org.json.JSONObject;

/**
 * Security and sensor service; ArmorBridge presents a Function as one.
 */
public interface ArmorApi {
    byte[] encrypt(byte[] data);

    boolean getArmorLoadStatus();

    String decryptWithCBC(String data);

    byte[] decrypt(byte[] data);

    boolean signVerifyMD5withRSA(String message, String signature);

    boolean detectHostLocalIp(String ip);

    String getSoftChara();

    void pglArmorCallApi2c(MotionEvent motionEvent);

    String pglArmorCallApi2ccc(String input, long value, int mode, boolean flag);

    void pglArmorCallApi2src(long value, int mode);

    String pglArmorCallApi2getProperty(String key, String value);

    Context getArmorContext();

    String getArchEnv();

    void softDecTool2ua(double doubleValue, long longValue);

    void setHARSensorCallBack(SensorListener sensorListener);

    boolean registerHarSensors();

    void initPglArmorCallApi(ArmorListener listener);

    void pglArmorCallApiCancelListener();

    void updateScreenStatus(String status);

    void updateNetworkStatus(int status);

    int getSpecificArmorLoadStatus();

    void updateHARSettings(JSONObject json);

    void initPglCryptUtils();

    boolean enableSetHARSensorCallBack(int HARSensorType);

    String encryptBody(JSONObject body);

    /**
     * Handed to setHARSensorCallBack; each report is a single JSONObject.
     */
    interface SensorListener {
        void reportSensorData(JSONObject debug);
    }

    /**
     * Declares no methods, so an implementation passed to initPglArmorCallApi receives no calls
     * through this type.
     */
    interface ArmorListener {
    }
}
