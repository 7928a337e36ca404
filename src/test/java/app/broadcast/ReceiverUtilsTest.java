package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;

import com.lorradex.ou.BroadcastReceiverProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverUtilsTest {

    @Test
    public void bothOverloadsRegisterTheReceiverExportedWithWhatTheyAreGiven() {
        Application app = RuntimeEnvironment.getApplication();
        int[] received = {0};
        BroadcastReceiverProxy receiver = new BroadcastReceiverProxy() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        ReceiverUtils.registerReceiver(app, receiver, new IntentFilter("a.PING"));
        ReceiverUtils.registerReceiver(app, receiver, new IntentFilter("a.PONG"), "a.PERMISSION", handler);
        List<ShadowApplication.Wrapper> registered = shadowOf(app).getRegisteredReceivers();
        ShadowApplication.Wrapper plain = registered.get(registered.size() - 2);
        ShadowApplication.Wrapper full = registered.get(registered.size() - 1);
        assertEquals(Context.RECEIVER_EXPORTED, plain.flags);
        assertEquals(Context.RECEIVER_EXPORTED, full.flags);
        assertEquals("a.PERMISSION", full.broadcastPermission);
        assertSame(handler, full.scheduler);
        app.sendBroadcast(new Intent("a.PING"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
    }

    @Test
    public void createWaveformPlaysOnce() {
        long[] timings = {0, 100, 50};
        int[] amplitudes = {0, 255, 0};
        assertEquals(VibrationEffect.createWaveform(timings, amplitudes, -1), ReceiverUtils.createWaveform(timings, amplitudes));
    }
}
