/*
 * One video to play or preload: its URL, cache directory and file key, size and preload amount,
 * dimensions, position, quiet flag, speed ratio, connect, read and write timeouts, and tracking
 * URLs. It also holds a string-keyed extra map and PlayableSettings slots for H.264, H.265 and a
 * current one.
 */
package com.lorradex.player;

import java.util.List;

import org.json.JSONObject;

/**
 * A video to play or preload. Methods are listed in the order of their PlayerBridge op codes
 * (1 to 55).
 */
public interface PlayerApi {
    JSONObject getPassThroughJson();

    int getPitayaCacheSize();

    int getPitayaCode();

    String getPitayaErrorMsg();

    String getCacheParentDir();

    void setCacheParentDir(String arg0);

    void setVideoSkipResult(int arg0);

    int getVideoSkipResult();

    int getPreloadSize();

    boolean isAudio();

    void setAudio(boolean arg0);

    String getCid();

    void setCid(String arg0);

    int getWidth();

    void setWidth(int arg0);

    int getHeight();

    void setHeight(int arg0);

    /**
     * Raw List, so the element type is not checked.
     */
    List getPlayTrackUrls();

    void setPlayTrackUrls(List arg0);

    String getLogExtra();

    void setLogExtra(String arg0);

    long getCurrent();

    void setCurrent(long arg0);

    boolean isQuiet();

    void setQuiet(boolean arg0);

    long getVideoSize();

    boolean isPreloadAll();

    String getCodeId();

    void setCodeId(String arg0);

    int getScene();

    void setScene(int arg0);

    boolean isH265();

    float getPlaySpeedRatio();

    String getUrl();

    String getFileNameKey();

    int getPlayerType();

    void setPlayerType(int arg0);

    /**
     * Ops 38 to 40 by the listed order; values are untyped Objects under string keys.
     */
    void putExtra(String arg0, Object arg1);

    Object getExtra(String arg0);

    Object removeExtra(String arg0);

    int getConnectTimeOutMills();

    void setConnectTimeOutMills(int arg0);

    int getReadTimeOutMills();

    void setReadTimeOutMills(int arg0);

    int getWriteTimeOutMills();

    void setWriteTimeOutMills(int arg0);

    int getSourceType();

    void setSourceType(int arg0);

    int getVideoEncodeType();

    void setVideoEncodeType(int arg0);

    PlayableSettings getVideoH264();

    void setVideoH264(PlayableSettings arg0);

    PlayableSettings getVideoH265();

    /**
     * Sits between getVideoH265 (op 53) and its setter, so this is op 54 and setVideoH265 op 55.
     */
    PlayableSettings getCurrentVideoInfo();

    void setVideoH265(PlayableSettings arg0);
}
