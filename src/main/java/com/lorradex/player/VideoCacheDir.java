/*
 * Memberless marker type; VideoPlayerFactory.createVideoCacheDir returns an instance of it.
 */
package com.lorradex.player;

public interface VideoCacheDir {
}
