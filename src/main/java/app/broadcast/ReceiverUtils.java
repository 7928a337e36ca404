/*
 * Static helpers that register receivers with the exported flag and build a vibration waveform
 * that plays once.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.VibrationEffect;

import com.lorradex.receiver.BroadcastReceiverProxy;

public abstract class ReceiverUtils {

    /**
     * Returns the sticky intent that matches the filter, or null if there is none.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiverProxy broadcastReceiver,
                                   IntentFilter intentFilter) {
        return context.registerReceiver(broadcastReceiver, intentFilter,
                Context.RECEIVER_EXPORTED);
    }

    /**
     * Only senders holding broadcastPermission get through, and the Handler's thread runs
     * onReceive.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiverProxy broadcastReceiver,
                                   IntentFilter intentFilter, String broadcastPermission, Handler scheduler) {
        return context.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission,
                scheduler, Context.RECEIVER_EXPORTED);
    }

    // 不重复播放的波形振动
    public static VibrationEffect createWaveform(long[] timings, int[] amplitudes) {
        // A repeat index of -1 plays the waveform once and does not loop.
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }

}
