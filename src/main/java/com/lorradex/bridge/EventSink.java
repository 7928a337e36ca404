/*
 * Receives named events with JSON payloads: exceptions with their Throwable, stats with one or two
 * objects.
 */
package com.lorradex.bridge;

import org.json.JSONObject;

public interface EventSink {
    void onExceptionEvent(String event, JSONObject extra, Throwable throwable);

    void onStatsEvent(String event, JSONObject state);

    void onStatsEvent(String event, JSONObject debug, JSONObject extra);

    void onAppLogMiscEvent(String event, JSONObject extra);
}
