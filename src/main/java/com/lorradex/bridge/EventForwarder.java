/*
 * Reports events by packing the event name and its JSON or Throwable extras into a SparseArray and
 * handing it to callback, discarding any reply.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import java.util.function.Function;

import org.json.JSONObject;

import args.ArgPacker;

// Forwards each call as a SparseArray: operation code at key 0, arguments at the following keys.
@ApiVersions(value = {0, 1, 764, 119})
@ATSKeep
public class EventForwarder implements EventSink {
    public Function callback;

    public EventForwarder(Function function) {
        callback = function;
    }

    @Override
    public void onAppLogMiscEvent(String event, JSONObject extra) {
        SparseArray params = new SparseArray();
        // Each method sends its own code: exceptions 1, the two onStatsEvent overloads 2 and 3,
        // and misc events 4, so the overloads can be told apart by code alone rather than by
        // argument count.
        ArgPacker.packString(4, params, 0, 1, event);
        params.put(2, extra);
        callback.apply(params);
    }

    @Override
    public void onExceptionEvent(String event, JSONObject extra, Throwable throwable) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(1, params, 0, 1, event);
        params.put(2, extra);
        // The Throwable goes at key 3 after the JSON at key 2, the same slot the three-argument
        // onStatsEvent uses for its second JSONObject.
        params.put(3, throwable);
        callback.apply(params);
    }

    @Override
    public void onStatsEvent(String event, JSONObject state) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(2, params, 0, 1, event);
        params.put(2, state);
        callback.apply(params);
    }

    @Override
    public void onStatsEvent(String event, JSONObject debug, JSONObject extra) {
        SparseArray params = new SparseArray();
        ArgPacker.packString(3, params, 0, 1, event);
        params.put(2, debug);
        params.put(3, extra);
        callback.apply(params);
    }
}
