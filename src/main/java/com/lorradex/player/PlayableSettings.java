/*
 * Per-video settings, mostly as getter and setter pairs: cover size and URL, video URL, duration,
 * start, size, speed ratio, resolution, end card, playable zip URL, file hash, preload size, cache
 * types, loading show and hide, and replay time. toJsonObj returns them as one JSON object.
 */
package com.lorradex.player;

import org.json.JSONObject;

/**
 * Ad video and playable settings. Methods are listed in the order of their PlayableSettingsBridge
 * op codes (1 to 44).
 */
public interface PlayableSettings {
    int getFallbackEndCardJudge();

    void setFallbackEndCardJudge(int n);

    int getCover_height();

    void setCover_height(int n);

    int getCover_width();

    void setCover_width(int n);

    int getEndcardRender();

    void setEndcardRender(int n);

    long getSize();

    void setSize(long l);

    double getVideo_duration();

    void setVideo_duration(double d);

    double getStart();

    void setStart(double d);

    float getPlay_speed_ratio();

    void setPlay_speed_ratio(float f);

    String getResolution();

    void setResolution(String string);

    /**
     * Read-only, op 19 by the listed order; no setter follows it.
     */
    int[] getWidthAndHeight();

    String getCover_url();

    void setCover_url(String string);

    String getVideo_url();

    void setVideo_url(String string);

    String getEndcard();

    void setEndcard(String string);

    String getPlayableZipUrl();

    void setPlayableZipUrl(String string);

    String getFileHash();

    void setFileHash(String hash);

    int getVideoPreloadSize();

    void setVideoPreloadSize(int n);

    int getRewardVideoCachedType();

    void setRewardVideoCachedType(int n);

    int getExecuteCachedType();

    void setExecuteCachedType(int n);

    JSONObject toJsonObj();

    int getPlayableLoadingShow();

    void setPlayableLoadingShow(int n);

    int getPlayableLoadingHide();

    void setPlayableLoadingHide(int n);

    /**
     * Read-only flags, ops 41 and 42; no setters are declared.
     */
    boolean isExecCallbackWhenFail();

    boolean isCacheAllVideo();

    /**
     * The only pair with its setter first: setReplayTime is op 43, getReplayTime op 44.
     */
    void setReplayTime(int replayTime);

    int getReplayTime();
}
