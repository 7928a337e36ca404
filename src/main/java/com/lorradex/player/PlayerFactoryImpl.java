/*
 * Implements the video player factory by packing each call into a SparseArray, with an action code
 * in slot 0 and the arguments in later slots, and passing it to the single invoker Function. When
 * a call yields a result, a non-null object is taken to be a Function and wrapped in a dispatcher,
 * so the caller gets a typed VideoPlayer, VideoPreloader or VideoCacheDir; null passes through
 * unchanged. Boolean and Integer results are unboxed directly. The invoker must be set before any
 * call, since every method uses it.
 */
package com.lorradex.player;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.meta.ApiVersions;
import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

import org.json.JSONObject;

@ApiVersions(value = {0, 1, 1373, 27})
@ATSKeep
public class PlayerFactoryImpl implements VideoPlayerFactory {
    // Receives a SparseArray whose slot 0 holds the action code and the other slots its arguments
    public Function invoker;

    public PlayerFactoryImpl(Function invoker) {
        this.invoker = invoker;
    }


    @Override
    public VideoPlayer createTTLiveVideoPlayer(Context context, boolean isLandscape, long playerInfo, JSONObject liveInfo, Looper looper) {
        SparseArray args = new SparseArray();
        args.put(0, 1);
        args.put(1, context);
        args.put(2, isLandscape);
        args.put(3, playerInfo);
        // Slot 4 is left empty, so liveInfo goes in slot 5 and looper in slot 6; the receiving
        // side has to read these same positions.
        args.put(5, liveInfo);
        args.put(6, looper);
        Object rtn = invoker.apply(args);
        // A non-null result must be a Function, or the cast throws ClassCastException; VideoPlayer
        // calls made on the wrapper are forwarded through it.
        if (rtn != null) {
            return new VideoPlayerDispatcher((Function) rtn);
        }
        // Reached only when the result is null, so this returns null.
        return (VideoPlayer) rtn;
    }

    @Override
    public VideoPlayer createTTVideoPlayer(Context ctx, String bizId) {
        SparseArray args = new SparseArray();
        args.put(0, 2);
        args.put(1, ctx);
        args.put(2, bizId);
        Object rtn = invoker.apply(args);
        if (rtn != null) {
            return new VideoPlayerDispatcher((Function) rtn);
        }
        return (VideoPlayer) rtn;
    }

    @Override
    public boolean isTTVideoOk() {
        SparseArray args = new SparseArray();
        args.put(0, 4);
        Object rtn = invoker.apply(args);
        // The invoker must return a non-null Boolean here, or unboxing throws
        // NullPointerException.
        return (Boolean) rtn;
    }

    @Override
    public void preloadTTVideo(Context ctx, String bizId, int size, String[] quality, long[] fileSize, boolean isOriginal) {
        SparseArray args = new SparseArray();
        args.put(0, 3);
        args.put(1, ctx);
        args.put(2, bizId);
        args.put(3, size);
        args.put(4, quality);
        args.put(5, fileSize);
        args.put(6, isOriginal);
        // Any return value is discarded; this call only triggers the preload.
        invoker.apply(args);
    }

    @Override
    public void openDebugLog(boolean enable) {
        SparseArray args = new SparseArray();
        args.put(0, 5);
        args.put(1, enable);
        invoker.apply(args);
    }

    @Override
    public VideoPreloader createVideoPreload() {
        SparseArray args = new SparseArray();
        args.put(0, 6);
        Object rtn = invoker.apply(args);
        if (rtn != null) {
            return new PreloadDispatcher((Function) rtn);
        }
        return (VideoPreloader) rtn;
    }

    @Override
    public VideoCacheDir createVideoCacheDir() {
        SparseArray args = new SparseArray();
        args.put(0, 7);
        Object rtn = invoker.apply(args);
        if (rtn != null) {
            return new CacheDirDispatcher((Function) rtn);
        }
        return (VideoCacheDir) rtn;
    }

    public int getLiveSupportCode() {
        SparseArray args = new SparseArray();
        args.put(0, 8);
        Object rtn = invoker.apply(args);
        // As with isTTVideoOk, a null result would throw on unboxing; this method is public but
        // not part of the implemented interface.
        return (Integer) rtn;
    }
}
