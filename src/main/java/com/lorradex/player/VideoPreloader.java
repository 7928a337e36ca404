/*
 * Starts a preload for a PlayerApi; each PreloadListener outcome carries the player and an int,
 * and failure also carries a String.
 */
package com.lorradex.player;

import android.content.Context;

public interface VideoPreloader {
    void execVideoPreload(Context ctx, PlayerApi player, PreloadListener callback);

    interface PreloadListener {
        void onVideoPreloadSuccess(PlayerApi arg0, int arg1);

        void onVideoPreloadFail(PlayerApi arg0, int arg1, String arg2);

        void cancel(PlayerApi arg0, int arg1);
    }
}
