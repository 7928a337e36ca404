package com.lorradex.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bridges of com.lorradex.bridge, each across the SparseArray wire (see RoundTrip): the sensor callback
 * both ways, the others from the calling side, whose far end is the host's Function.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {

    @Test
    public void sensorCallbackBridgeCarriesReportsBothWays() throws Exception {
        RoundTrip.twoWay(ArmorApi.SensorListener.class);
    }

    /** Includes the long and double arguments followed by others (pglArmorCallApi2ccc, 2src, softDecTool2ua). */
    @Test
    public void armorBridgeSendsEveryCallWithItsArgumentsAndReturnsTheAnswer() throws Exception {
        RoundTrip.oneWay(ArmorBridge.class, f -> new ArmorBridge(f));
    }

    @Test
    public void storageBridgeSendsEveryCall() throws Exception {
        RoundTrip.oneWay(StorageBridge.class, f -> new StorageBridge(f));
    }

    @Test
    public void preferenceBridgeSendsEveryCall() throws Exception {
        RoundTrip.oneWay(PreferenceBridge.class, f -> new PreferenceBridge(f));
    }

    @Test
    public void stateBridgeSendsEveryCall() throws Exception {
        RoundTrip.oneWay(StateBridge.class, f -> new StateBridge(f));
    }

    @Test
    public void eventForwarderSendsEveryEvent() throws Exception {
        RoundTrip.oneWay(EventForwarder.class, f -> new EventForwarder(f));
    }

    @Test
    public void instanceBridgeSendsItsCall() throws Exception {
        RoundTrip.oneWay(InstanceBridge.class, f -> new InstanceBridge(f));
    }

    @Test
    public void cryptoBridgeSendsEveryCall() throws Exception {
        RoundTrip.oneWay(CryptoBridge.class, f -> new CryptoBridge(f));
    }
}
