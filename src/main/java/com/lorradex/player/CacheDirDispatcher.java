package com.lorradex.player;

import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

// A VideoCacheDir reached through a Function that takes SparseArray requests.
@ATSKeep
public class CacheDirDispatcher implements VideoCacheDir {
    public Function invoker;

    public CacheDirDispatcher(Function invoker) {
        this.invoker = invoker;
    }
}
