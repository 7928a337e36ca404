/*
 * Checks two permission callbacks that end a TTDelegateActivity once a permission answer arrives.
 * Each test builds real activities through Robolectric. The first test also registers recording
 * callbacks in PermissionResultDispatcher.waiting under the keys "a" and "b". The order and text
 * of the strings collected in results then show which key each DelegateFinishCallback answered,
 * and with which permission.
 */
package app.permission;

import static org.junit.Assert.*;

import com.bytedance.msdk.api.activity.TTDelegateActivity;
import com.lorradex.permission.PermissionCallback;
import com.lorradex.permission.PermissionResultDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCallbacksTest {

    /**
     * Filled by the callbacks registered in waitFor, in the order they fire; the expected string
     * in the first test relies on that order.
     */
    private final List<String> results = new ArrayList<>();

    /** Waits for a result under the request key and notes it. */
    private void waitFor(String requestKey) {
        PermissionResultDispatcher.waiting.put(requestKey, new PermissionCallback() {
            @Override
            public void onGranted() {
                results.add(requestKey + " granted");
            }

            @Override
            public void onDenied(String permission) {
                results.add(requestKey + " denied " + permission);
            }
        });
    }

    private static TTDelegateActivity delegateActivity() {
        // setup() runs create, start and resume, so isFinishing() starts false and turns true only
        // when the callback calls finish().
        return Robolectric.buildActivity(TTDelegateActivity.class).setup().get();
    }

    @Test
    public void delegateFinishCallbackHandsTheResultToItsRequestKeyAndFinishes() {
        waitFor("a");
        waitFor("b");
        TTDelegateActivity granted = delegateActivity();
        TTDelegateActivity denied = delegateActivity();
        new DelegateFinishCallback(granted, "a").onGranted();
        new DelegateFinishCallback(denied, "b").onDenied("android.permission.CAMERA");
        assertEquals("[a granted, b denied android.permission.CAMERA]", results.toString());
        assertTrue(granted.isFinishing() && denied.isFinishing());
    }

    @Test
    public void permissionResultCallbackFinishesOnGrantAndOnDenial() {
        TTDelegateActivity granted = delegateActivity();
        TTDelegateActivity denied = delegateActivity();
        // PermissionResultCallback is given no request key, so here only the finishing of each
        // activity is checked.
        new PermissionResultCallback(granted).onGranted();
        new PermissionResultCallback(denied).onDenied("android.permission.READ_PHONE_STATE");
        assertTrue(granted.isFinishing());
        assertTrue(denied.isFinishing());
    }
}
