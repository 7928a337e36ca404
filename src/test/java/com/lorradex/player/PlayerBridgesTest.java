/*
 * Runs RoundTrip over the bridges of com.lorradex.player: five interfaces with bridges on both
 * sides, then the one-way player factory.
 */
package com.lorradex.player;

import com.lorradex.bridge.RoundTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridges of com.lorradex.player across the SparseArray wire (see RoundTrip). */
@RunWith(RobolectricTestRunner.class)
public class PlayerBridgesTest {

    /** PlayerBridge, PlayableSettingsBridge (setSize: a Long at key 1, key 2 empty), ApiResponseBridge, PreloadBridge, PreloadDispatcher. */
    @Test
    public void twoWayBridgesCarryEveryCallAndItsAnswer() {
        // Each interface must already be paired with its bridge classes in RoundTrip's static
        // table, since twoWay builds both sides from there.
        RoundTrip.twoWay(PlayerApi.class);
        RoundTrip.twoWay(PlayableSettings.class);
        RoundTrip.twoWay(ApiResponse.class);
        RoundTrip.twoWay(VideoPreloader.PreloadListener.class);
        RoundTrip.twoWay(VideoPreloader.class);
    }

    /** createTTLiveVideoPlayer's long takes keys 3 and 4. */
    @Test
    public void playerFactoryImplSendsEveryCall() {
        RoundTrip.oneWay(PlayerFactoryImpl.class, f -> new PlayerFactoryImpl(f));
    }
}
