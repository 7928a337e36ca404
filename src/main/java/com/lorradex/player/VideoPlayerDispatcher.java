/*
 * Adapts a single Function into a VideoPlayer, with no other state and no behaviour of its own.
 */
package com.lorradex.player;

import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

// A VideoPlayer reached through a Function that takes SparseArray requests.
@ATSKeep
public class VideoPlayerDispatcher implements VideoPlayer {
    /**
     * Public and not final, so the function can be read or replaced after construction.
     */
    public Function invoker;

    public VideoPlayerDispatcher(Function invoker) {
        this.invoker = invoker;
    }
}
