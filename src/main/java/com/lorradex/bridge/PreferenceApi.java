/*
 * Typed reads by key; only string values can be written.
 */
package com.lorradex.bridge;

public interface PreferenceApi {
    String get(String key);

    int getInt(String key);

    long getLong(String key);

    boolean getBoolean(String key);

    void set(String key, String value);
}
