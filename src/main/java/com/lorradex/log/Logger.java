/*
 * Sends error messages to Android's log under the caller's tag.
 */
package com.lorradex.log;

import android.util.Log;

public abstract class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
