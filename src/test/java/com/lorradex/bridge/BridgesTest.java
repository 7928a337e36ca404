/*
 * Runs RoundTrip over the bridges of com.lorradex.bridge: the sensor listener, whose two sides are
 * both bridges, and seven one-way bridges, each built around the Function that serves as its wire.
 */
package com.lorradex.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridges of com.lorradex.bridge across the SparseArray wire (see RoundTrip). */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {

    @Test
    public void sensorCallbackBridgeCarriesReportsBothWays() {
        // Needs SensorListener in RoundTrip's static tables; an interface missing there makes
        // twoWay fail on a null caller.
        RoundTrip.twoWay(ArmorApi.SensorListener.class);
    }

    /**
     * The calling-side bridges, whose far end is the host's Function. ArmorBridge has longs and a double
     * followed by other arguments (pglArmorCallApi2ccc, pglArmorCallApi2src, softDecTool2ua).
     */
    @Test
    public void oneWayBridgesSendEveryCallWithItsArgumentsAndReturnTheAnswer() {
        // Each lambda builds a fresh bridge around the wire that RoundTrip supplies for one
        // method.
        RoundTrip.oneWay(ArmorBridge.class, f -> new ArmorBridge(f));
        RoundTrip.oneWay(StorageBridge.class, f -> new StorageBridge(f));
        RoundTrip.oneWay(PreferenceBridge.class, f -> new PreferenceBridge(f));
        RoundTrip.oneWay(StateBridge.class, f -> new StateBridge(f));
        RoundTrip.oneWay(EventForwarder.class, f -> new EventForwarder(f));
        RoundTrip.oneWay(InstanceBridge.class, f -> new InstanceBridge(f));
        RoundTrip.oneWay(CryptoBridge.class, f -> new CryptoBridge(f));
    }
}
