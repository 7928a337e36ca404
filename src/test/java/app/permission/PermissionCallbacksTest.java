package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.msdk.api.activity.TTDelegateActivity;
import com.lorradex.ln.i;
import com.lorradex.ln.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Both callbacks end the SDK's delegate activity on either result; the delegate one first hands the result on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCallbacksTest {

    private static TTDelegateActivity delegateActivity() {
        return Robolectric.buildActivity(TTDelegateActivity.class).setup().get();
    }

    /** Waits under a request key and notes the result it gets. */
    private static List<String> waitFor(String requestKey) {
        List<String> results = new ArrayList<>();
        i.waiting.put(requestKey, new k() {
            @Override
            public void i() {
                results.add("granted");
            }

            @Override
            public void i(String permission) {
                results.add("denied " + permission);
            }
        });
        return results;
    }

    @Test
    public void delegateFinishCallbackHandsTheResultToItsRequestKeyAndFinishes() {
        TTDelegateActivity granted = delegateActivity();
        List<String> grantedResults = waitFor("req1");
        new DelegateFinishCallback(granted, "req1").i();
        TTDelegateActivity denied = delegateActivity();
        List<String> deniedResults = waitFor("req2");
        new DelegateFinishCallback(denied, "req2").i("android.permission.CAMERA");
        assertEquals("[granted]", grantedResults.toString());
        assertEquals("[denied android.permission.CAMERA]", deniedResults.toString());
        assertTrue(granted.isFinishing());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void permissionResultCallbackFinishesOnGrantAndOnDenial() {
        TTDelegateActivity granted = delegateActivity();
        new PermissionResultCallback(granted).i();
        TTDelegateActivity denied = delegateActivity();
        new PermissionResultCallback(denied).i("android.permission.READ_PHONE_STATE");
        assertTrue(granted.isFinishing());
        assertTrue(denied.isFinishing());
    }
}
