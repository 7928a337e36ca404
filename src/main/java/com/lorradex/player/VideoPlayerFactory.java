/*
 * Declares the creation of live and ordinary players, preloaders and cache-directory handles, plus
 * preload and debug-log switches; only the live player takes a caller-supplied Looper.
 */
package com.lorradex.player;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

public interface VideoPlayerFactory {
    VideoPlayer createTTLiveVideoPlayer(Context context, boolean isLandscape, long playerInfo, JSONObject liveInfo, Looper looper);

    VideoPlayer createTTVideoPlayer(Context ctx, String bizId);

    void preloadTTVideo(Context ctx, String bizId, int size, String[] quality, long[] fileSize, boolean isOriginal);

    boolean isTTVideoOk();

    void openDebugLog(boolean enable);

    VideoPreloader createVideoPreload();

    VideoCacheDir createVideoCacheDir();
}
