/*
 * Lets a PlayableSettings be used across a boundary where only java.util.function.Function is
 * shared. An instance built around a real PlayableSettings decodes messages in apply and forwards
 * them to it. An instance built around a Function implements every PlayableSettings method by
 * putting an operation code at key 0, and any argument at key 1, of a new SparseArray and passing
 * it to that Function. Getters cast apply's result back to the interface's type, and setters
 * ignore it. Because of this, both sides must agree on the code table in apply.
 */
package com.lorradex.player;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

import org.json.JSONObject;

import args.ArgPacker;
import com.lorradex.meta.ApiVersions;

@ApiVersions(value = {0,1,1373,68})
@ATSKeep
public class PlayableSettingsBridge implements PlayableSettings,Function {
    // Set only by the PlayableSettings constructor, so apply can be used only on instances built
    // that way.
    public PlayableSettings delegate;
    // Set only by the Function constructor; every interface method below calls it.
    public Function invoker;
    public PlayableSettingsBridge(PlayableSettings settings) {
        this.delegate=settings;
    }

    public PlayableSettingsBridge(Function  invoker) {
        this.invoker=invoker;
    }

    // Key 0 holds the operation code, key 1 the setter argument.
    @Override
    public Object apply(Object t) {
        SparseArray<Object> objects=(SparseArray<Object>)t;
        // From 1 to 18, odd codes read a property and even codes write it. Code 19 has no setter,
        // so from 20 to 35 getters are even and setters odd. Codes 36, 41 and 42 are getters
        // without setters, and 43/44 put the setter first. A new property needs matching codes
        // here and in its bridge methods.
        switch ((int)objects.get(0)){
            case 1:return delegate.getFallbackEndCardJudge();
            case 2:delegate.setFallbackEndCardJudge((int)objects.get(1));break;
            case 3:return delegate.getCover_height();
            case 4:delegate.setCover_height((int)objects.get(1));break;
            case 5:return delegate.getCover_width();
            case 6:delegate.setCover_width((int)objects.get(1));break;
            case 7:return delegate.getEndcardRender();
            case 8:delegate.setEndcardRender((int)objects.get(1));break;
            case 9:return delegate.getSize();
            // Setter cases cast key 1 to an exact boxed type: a Long is needed here, and an
            // Integer would throw ClassCastException. Cases 12 and 14 likewise need a Double, and
            // case 16 a Float.
            case 10:delegate.setSize((long)objects.get(1));break;
            case 11:return delegate.getVideo_duration();
            case 12:delegate.setVideo_duration((double)objects.get(1));break;
            case 13:return delegate.getStart();
            case 14:delegate.setStart((double)objects.get(1));break;
            case 15:return delegate.getPlay_speed_ratio();
            case 16:delegate.setPlay_speed_ratio((float)objects.get(1));break;
            case 17:return delegate.getResolution();
            case 18:delegate.setResolution((String) objects.get(1));break;
            // The array is handed back by reference; apply makes no copy of it.
            case 19:return delegate.getWidthAndHeight();
            case 20:return delegate.getCover_url();
            case 21:delegate.setCover_url((String)objects.get(1));break;
            case 22:return delegate.getVideo_url();
            case 23:delegate.setVideo_url((String)objects.get(1));break;
            case 24:return delegate.getEndcard();
            case 25:delegate.setEndcard((String)objects.get(1));break;
            case 26:return delegate.getPlayableZipUrl();
            case 27:delegate.setPlayableZipUrl((String)objects.get(1));break;
            case 28:return delegate.getFileHash();
            case 29:delegate.setFileHash((String) objects.get(1));break;
            case 30:return delegate.getVideoPreloadSize();
            case 31:delegate.setVideoPreloadSize((int)objects.get(1));break;
            case 32:return delegate.getRewardVideoCachedType();
            case 33:delegate.setRewardVideoCachedType((int)objects.get(1));break;
            case 34:return delegate.getExecuteCachedType();
            case 35:delegate.setExecuteCachedType((int)objects.get(1));break;
            // Returns the delegate's JSONObject itself, not a copy made by the bridge.
            case 36:return delegate.toJsonObj();
            case 37:return delegate.getPlayableLoadingShow();
            case 38:delegate.setPlayableLoadingShow((int)objects.get(1));break;
            case 39:return delegate.getPlayableLoadingHide();
            case 40:delegate.setPlayableLoadingHide((int)objects.get(1));break;
            case 41:return delegate.isExecCallbackWhenFail();
            case 42:return delegate.isCacheAllVideo();
            case 43:delegate.setReplayTime((int) objects.get(1));break;
            case 44:return delegate.getReplayTime();
        }
        // Every setter case and any unknown code end here with null.
        return null;
    }

    @Override
    public int getCover_height() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,3);
        // Example: getCover_height sends {0:3}, the peer's case 3 returns the boxed height, and it
        // is unboxed here. A null result, as for an unknown code, would throw
        // NullPointerException.
        return (int)invoker.apply(objects);
    }

    @Override
    public String getCover_url() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,20);
        return (String)invoker.apply(objects);
    }

    @Override
    public int getCover_width() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,5);
        return (int)invoker.apply(objects);
    }

    @Override
    public String getEndcard() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,24);
        return (String)invoker.apply(objects);
    }

    @Override
    public int getEndcardRender() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,7);
        return (int)invoker.apply(objects);
    }

    @Override
    public int getExecuteCachedType() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,34);
        return (int)invoker.apply(objects);
    }

    @Override
    public int getFallbackEndCardJudge() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,1);
        return (int)invoker.apply(objects);
    }

    @Override
    public String getFileHash() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,28);
        return (String)invoker.apply(objects);
    }

    @Override
    public float getPlay_speed_ratio() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,15);
        // The cast needs a Float; case 15 boxes the delegate's float, so the types match.
        return (float)invoker.apply(objects);
    }

    @Override
    public int getPlayableLoadingHide() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,39);
        return (int)invoker.apply(objects);
    }

    @Override
    public int getPlayableLoadingShow() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,37);
        return (int)invoker.apply(objects);
    }

    @Override
    public String getPlayableZipUrl() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,26);
        return (String)invoker.apply(objects);
    }

    @Override
    public int getReplayTime() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,44);
        return (int)invoker.apply(objects);
    }

    @Override
    public String getResolution() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,17);
        return (String)invoker.apply(objects);
    }

    @Override
    public int getRewardVideoCachedType() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,32);
        return (int)invoker.apply(objects);
    }

    @Override
    public long getSize() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,9);
        // Case 9 boxes the delegate's long as a Long, which this cast requires.
        return (long)invoker.apply(objects);
    }

    @Override
    public double getStart() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,13);
        // Case 13 returns a boxed Double, matching this unboxing cast.
        return (double)invoker.apply(objects);
    }

    @Override
    public int getVideoPreloadSize() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,30);
        return (int)invoker.apply(objects);
    }

    @Override
    public double getVideo_duration() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,11);
        return (double)invoker.apply(objects);

    }

    @Override
    public String getVideo_url() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,22);
        return (String)invoker.apply(objects);
    }

    @Override
    public int[] getWidthAndHeight() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,19);
        // The caller gets the same array object the peer's delegate returned, through case 19.
        return (int[])invoker.apply(objects);
    }

    @Override
    public boolean isCacheAllVideo() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,42);
        // Case 42 returns a boxed Boolean; a missing value would throw on unboxing.
        return (boolean)invoker.apply(objects);
    }

    @Override
    public boolean isExecCallbackWhenFail() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,41);
        return (boolean)invoker.apply(objects);
    }

    @Override
    public void setCover_height(int n) {
        // packInt and packString take their last arguments in different orders: here the value comes
        // before 1, in the packString calls after it. Keep each call's order when editing.
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(4, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setCover_url(String string) {
        // 21 is the same number as apply's setCover_url case, and key 1 carries the string.
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(21, objects, 0,1, string);
        invoker.apply(objects);
    }

    @Override
    public void setCover_width(int n) {
        // 6 matches apply's setCover_width case, which casts key 1 to int.
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(6, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setEndcard(String string) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(25, objects, 0,1, string);
        invoker.apply(objects);
    }

    @Override
    public void setEndcardRender(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(8, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setExecuteCachedType(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(35, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setFallbackEndCardJudge(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(2, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setFileHash(String hash) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(29, objects, 0,1, hash);
        invoker.apply(objects);
    }

    @Override
    public void setPlay_speed_ratio(float f) {
        // The float, long and double setters put values directly instead of using ArgPacker. f
        // boxes to Float, as case 16 requires; a double value here would box to Double and the
        // cast there would throw.
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,16);
        objects.put(1,f);invoker.apply(objects);
    }

    @Override
    public void setPlayableLoadingHide(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(40, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setPlayableLoadingShow(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(38, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setPlayableZipUrl(String string) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(27, objects, 0,1, string);
        invoker.apply(objects);
    }

    @Override
    public void setReplayTime(int replayTime) {
        // Code 43 comes before its getter's 44, unlike the other pairs.
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(43, objects, 0, replayTime,1);
        invoker.apply(objects);
    }

    @Override
    public void setResolution(String string) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(18, objects, 0,1, string);
        invoker.apply(objects);
    }

    @Override
    public void setRewardVideoCachedType(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(33, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setSize(long l) {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,10);
        // l boxes to Long, which matches the (long) cast in case 10.
        objects.put(1,l);invoker.apply(objects);
    }

    @Override
    public void setStart(double d) {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,14);
        // d boxes to Double for case 14's (double) cast.
        objects.put(1,d);invoker.apply(objects);
    }

    @Override
    public void setVideoPreloadSize(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(31, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setVideo_duration(double d) {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,12);
        // Boxes to Double for case 12; passing a float would box to Float and fail that cast.
        objects.put(1,d);invoker.apply(objects);

    }

    @Override
    public void setVideo_url(String string) {
        // 23 matches apply's setVideo_url case.
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(23, objects, 0,1, string);
        invoker.apply(objects);
    }

    @Override
    public JSONObject toJsonObj() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,36);
        // The peer's case 36 returns its delegate's JSONObject, which is cast back here.
        return (JSONObject)invoker.apply(objects);
    }
}
