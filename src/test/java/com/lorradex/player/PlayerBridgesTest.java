package com.lorradex.player;

import com.lorradex.bridge.RoundTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bridges of com.lorradex.player across the SparseArray wire (see RoundTrip): each two-way bridge's
 * calling side, made from its serving side over a recording implementation, for every method of its
 * interface; the player factory from the calling side.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBridgesTest {

    /** Includes the PlayableSettings that cross inside it (setVideoH264, getVideoH265 ...). */
    @Test
    public void playerBridgeCarriesEveryPlayerApiCall() throws Exception {
        RoundTrip.twoWay(PlayerApi.class);
    }

    /** Includes setSize(long): a Long at key 1 and nothing at key 2. */
    @Test
    public void playableSettingsBridgeCarriesEveryCall() throws Exception {
        RoundTrip.twoWay(PlayableSettings.class);
    }

    @Test
    public void apiResponseBridgeCarriesEveryCall() throws Exception {
        RoundTrip.twoWay(ApiResponse.class);
    }

    @Test
    public void preloadBridgeCarriesSuccessFailAndCancel() throws Exception {
        RoundTrip.twoWay(VideoPreloader.PreloadListener.class);
    }

    @Test
    public void preloadDispatcherCarriesAPreloadWithItsPlayerAndListener() throws Exception {
        RoundTrip.twoWay(VideoPreloader.class);
    }

    /** Includes createTTLiveVideoPlayer, whose long takes keys 3 and 4; the preloader it returns serves. */
    @Test
    public void playerFactoryImplSendsEveryCall() throws Exception {
        RoundTrip.oneWay(PlayerFactoryImpl.class, f -> new PlayerFactoryImpl(f));
    }
}
