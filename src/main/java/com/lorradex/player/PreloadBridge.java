/*
 * Carries preload outcome callbacks between a VideoPreloader.PreloadListener and a Function-based
 * call channel, using the same layout as PlayerBridge: method index in slot 0 and arguments in the
 * slots after it. On the sending side, each callback wraps its PlayerApi argument in a
 * PlayerBridge so the player crosses the channel as a Function. On the receiving side, apply wraps
 * that Function again as a PlayerBridge and calls the matching method on interfaceImpl. Index 1 is
 * success, 2 is failure with a message and 3 is cancel.
 */
package com.lorradex.player;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

/**
 * Bridge Class for {@link com.lorradex.player.VideoPreloader.PreloadListener}.
 */
@ApiVersions(value = {0, 1, 1373, 484})
@ATSKeep
public class PreloadBridge implements VideoPreloader.PreloadListener, Function {
    // Set only by the listener constructor and used only by apply; null when the instance wraps a
    // Function.
    public VideoPreloader.PreloadListener interfaceImpl;
    // Set only by the Function constructor and used by the three callbacks; null when the instance
    // wraps a listener.
    public Function delegate;

    public PreloadBridge(VideoPreloader.PreloadListener interfaceImplArg) {
        interfaceImpl = interfaceImplArg;
    }

    public PreloadBridge(Function delegateArg) {
        delegate = delegateArg;
    }

    @Override
    public void onVideoPreloadSuccess(PlayerApi arg0, int arg1) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 1);
        Function _arg0 = null;
        if (arg0 != null) {
            // The player is wrapped so the receiver can call back into it through
            // PlayerBridge.apply; a null player is sent as null.
            _arg0 = new PlayerBridge(arg0);
        }
        argObjs.put(1, _arg0);
        argObjs.put(2, arg1);
        delegate.apply(argObjs);
    }

    @Override
    public void cancel(PlayerApi arg0, int arg1) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 3);
        Function _arg0 = null;
        if (arg0 != null) {
            _arg0 = new PlayerBridge(arg0);
        }
        argObjs.put(1, _arg0);
        argObjs.put(2, arg1);
        delegate.apply(argObjs);
    }

    @Override
    public void onVideoPreloadFail(PlayerApi arg0, int arg1, String arg2) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 2);
        Function _arg0 = null;
        if (arg0 != null) {
            _arg0 = new PlayerBridge(arg0);
        }
        argObjs.put(1, _arg0);
        argObjs.put(2, arg1);
        // The message takes slot 3, after the player in slot 1 and the int in slot 2.
        argObjs.put(3, arg2);
        delegate.apply(argObjs);
    }

    @Override
    public Object apply(Object obj) {
        SparseArray argObjs = (SparseArray) obj;
        int methodIndex = ((Integer) argObjs.get(0)).intValue();
        switch (methodIndex) {
            case 1: {
                Function _arg0 = (Function) argObjs.get(1);
                PlayerApi arg0 = null;
                if (_arg0 != null) {
                    arg0 = new PlayerBridge(_arg0);
                }
                // A missing or non-Integer slot 2 throws before the listener is called.
                int arg1 = ((Integer) argObjs.get(2)).intValue();
                interfaceImpl.onVideoPreloadSuccess(arg0, arg1);
                return null;
            }
            case 2: {
                Function _arg0 = (Function) argObjs.get(1);
                PlayerApi arg0 = null;
                if (_arg0 != null) {
                    arg0 = new PlayerBridge(_arg0);
                }
                int arg1 = ((Integer) argObjs.get(2)).intValue();
                String arg2 = (String) argObjs.get(3);
                interfaceImpl.onVideoPreloadFail(arg0, arg1, arg2);
                return null;
            }
            case 3: {
                Function _arg0 = (Function) argObjs.get(1);
                PlayerApi arg0 = null;
                if (_arg0 != null) {
                    arg0 = new PlayerBridge(_arg0);
                }
                int arg1 = ((Integer) argObjs.get(2)).intValue();
                interfaceImpl.cancel(arg0, arg1);
                return null;
            }
            default:
                // Every callback returns void, so null is also the normal reply for known indices.
                return null;
        }
    }

}
