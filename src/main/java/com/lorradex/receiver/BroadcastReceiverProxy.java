package com.lorradex.receiver;

import android.content.BroadcastReceiver;

/**
 * A receiver that app code registers at runtime; subclasses handle onReceive.
 */
public abstract class BroadcastReceiverProxy extends BroadcastReceiver {
}
