/*
 * Carries video preload calls in either direction over the same SparseArray protocol. Built with a
 * Function, it packs execVideoPreload into action 1 and sends it; built with a VideoPreloader, its
 * apply unpacks action 1 and calls that preloader. Each instance sets only one of its two fields,
 * so it serves just one direction.
 */
package com.lorradex.player;

import android.content.Context;
import android.util.SparseArray;

import com.lorradex.meta.ApiVersions;
import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

@ApiVersions(value = {0, 1, 1373, 144})
@ATSKeep
public class PreloadDispatcher implements VideoPreloader, Function {
    public VideoPreloader preloader;
    public Function invoker;

    public PreloadDispatcher(VideoPreloader preloader) {
        this.preloader = preloader;
    }

     public PreloadDispatcher(Function invoker) {
         this.invoker = invoker;
     }

    @Override
    public void execVideoPreload(Context ctx, PlayerApi player, PreloadListener callback) {
        // Slot 0 holds the action code, the other slots hold its arguments
        SparseArray args = new SparseArray();
        args.put(0, 1);
        args.put(1, ctx);
        // Player and callback are wrapped in bridges so the receiving apply can cast them to
        // Function and wrap them again; null stays null.
        args.put(2, player != null ? new PlayerBridge(player) : player);
        args.put(3, callback != null ? new PreloadBridge(callback) : callback);
        invoker.apply(args);
    }

    @Override
    public Object apply(Object o) {
        SparseArray args = (SparseArray) o;
        // Slot 0 must hold an Integer; codes other than 1 do nothing, and null is always returned.
        int action = ((Integer) args.get(0)).intValue();

        if (action == 1) {
            Object context = args.get(1);
            Object player = args.get(2);
            Object callback = args.get(3);
            Object playerApi = player != null ? new PlayerBridge((Function) player) : player;
            Object listener = callback != null ? new PreloadBridge((Function) callback) : callback;

            preloader.execVideoPreload((Context) context, (PlayerApi) playerApi, (PreloadListener) listener);
        }

        return null;
    }
}
