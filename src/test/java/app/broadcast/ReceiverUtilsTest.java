/*
 * Registers one receiver through both ReceiverUtils.registerReceiver overloads and reads back
 * Robolectric's list of registered receivers. The last two entries are these registrations, in
 * call order. Both must carry RECEIVER_EXPORTED, and the longer overload must also keep the
 * permission string and the Handler it was given.
 */
package app.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.lorradex.receiver.BroadcastReceiverProxy;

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
        // Written as an anonymous subclass because BroadcastReceiverProxy is abstract; onReceive
        // stays empty since no broadcast is ever sent.
        BroadcastReceiverProxy receiver = new BroadcastReceiverProxy() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        ReceiverUtils.registerReceiver(app, receiver, new IntentFilter("a.PING"));
        ReceiverUtils.registerReceiver(app, receiver, new IntentFilter("a.PONG"), "a.PERMISSION", handler);
        List<ShadowApplication.Wrapper> registered = shadowOf(app).getRegisteredReceivers();
        // Counting from the end skips any receivers the application registered earlier.
        ShadowApplication.Wrapper plain = registered.get(registered.size() - 2);
        ShadowApplication.Wrapper full = registered.get(registered.size() - 1);
        assertEquals(Context.RECEIVER_EXPORTED, plain.flags);
        assertEquals(Context.RECEIVER_EXPORTED, full.flags);
        assertEquals("a.PERMISSION", full.broadcastPermission);
        assertSame(handler, full.scheduler);
    }
}
