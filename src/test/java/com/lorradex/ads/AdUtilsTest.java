/*
 * Pins down AdUtils through fixed examples: reading an error code out of a platform's message,
 * building a platform key from a base and a suffix, and deciding whether ads can load from the
 * active network, which Robolectric's ConnectivityManager shadow drives here.
 */
package com.lorradex.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void extractAdCodeReadsThePangleCodeField() {
        // For pangle the digits must follow the code: label, so the same number without that label
        // gives the empty string.
        assertEquals("40029", AdUtils.extractAdCode("pangle", "code:40029 message:no fill"));
        assertEquals("", AdUtils.extractAdCode("pangle", "no fill 40029"));
    }

    @Test
    public void extractAdCodeTakesTheFirstDigitRunOnOtherPlatforms() {
        // Elsewhere the first digit run wins: err 12 at 34 gives 12, not 34 or 1234; no digits and
        // a null message both give the empty string.
        assertEquals("12", AdUtils.extractAdCode("gdt", "err 12 at 34"));
        assertEquals("504", AdUtils.extractAdCode("gdt", "timeout 504"));
        assertEquals("", AdUtils.extractAdCode("gdt", "no code"));
        assertEquals("", AdUtils.extractAdCode("gdt", null));
    }

    @Test
    public void buildPlatformKeyAppendsTheSuffixForGdtAndPangleOnly() {
        assertEquals("banner_2", AdUtils.buildPlatformKey("gdt", "banner", "2"));
        assertEquals("banner_2", AdUtils.buildPlatformKey("pangle", "banner", "2"));
        assertEquals("banner", AdUtils.buildPlatformKey("other", "banner", "2"));
        // An empty suffix leaves the key bare, even for gdt.
        assertEquals("banner", AdUtils.buildPlatformKey("gdt", "banner", ""));
    }

    @Test
    public void isAdAvailableFollowsTheActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Capabilities with no transport on the active network must count as unavailable; adding
        // WIFI and setting them again must flip the answer.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        assertFalse(AdUtils.isAdAvailable());
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        assertTrue(AdUtils.isAdAvailable());
    }
}
