/*
 * Memberless type returned by VideoPlayerFactory's two player creators and implemented by
 * VideoPlayerDispatcher.
 */
package com.lorradex.player;

public interface VideoPlayer {
}
