/*
 * Adapts PlayerApi calls to and from one Function-based call channel that carries each call as a
 * SparseArray keyed by slot. On the calling side, each PlayerApi method puts a numeric method
 * index in slot 0 and any arguments in slots 1 and 2. It then hands the array to delegate and
 * converts the reply to the declared type. On the receiving side, apply reads slot 0, unpacks the
 * same slots, calls the matching method on interfaceImpl and returns the result boxed.
 * PlayableSettings values cross the channel wrapped in PlayableSettingsBridge, so the wire always
 * holds a Function while each side works with a PlayableSettings.
 */
package com.lorradex.player;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.meta.ApiVersions;

import args.ArgPacker;

import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Bridge Class for {@link PlayerApi}.
 */
@ApiVersions(value = {0, 1, 1373, 108})
@ATSKeep
public class PlayerBridge implements PlayerApi, Function {
    // Set only by the PlayerApi constructor and read only by apply, which forwards each decoded
    // call to it. It stays null in an instance built around a Function, so calling apply on such
    // an instance throws NullPointerException for any known index.
    public PlayerApi interfaceImpl;
    // Set only by the Function constructor and used by every PlayerApi method in this class. It is
    // null in an instance built around an implementation, so calling a PlayerApi method on that
    // instance throws NullPointerException.
    public Function delegate;

    // Wraps a local implementation so that the other side can reach it by calling apply.
    public PlayerBridge(PlayerApi interfaceImplArg) {
        interfaceImpl = interfaceImplArg;
    }

    // Wraps a call channel so that local code can use it as a PlayerApi, with each method call
    // turned into exactly one delegate.apply.
    public PlayerBridge(Function delegateArg) {
        delegate = delegateArg;
    }

    @Override
    public int getPitayaCacheSize() {
        SparseArray argObjs = new SparseArray();
        // The index is the whole contract between the two sides: 2 here must match case 2 in the
        // receiving bridge's apply.
        argObjs.put(0, 2);
        // The reply is unboxed on return, so a null reply throws NullPointerException rather than
        // giving 0.
        Integer result = (Integer) delegate.apply(argObjs);

        return result;
    }

    @Override
    public PlayableSettings getCurrentVideoInfo() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 54);
        // The receiving side (case 54) replies with a PlayableSettingsBridge, which is a Function,
        // or with null when the implementation returned null.
        Function _result = (Function) delegate.apply(argObjs);
        PlayableSettings result = null;
        // Null stays null. A non-null reply is wrapped again, so the caller gets a
        // PlayableSettings whose calls travel back through that Function.
        if (_result != null) {
            result = new PlayableSettingsBridge(_result);
        }

        return result;
    }

    @Override
    public void setLogExtra(String arg0) {
        SparseArray argObjs = new SparseArray();
        // The receiving side (case 21 in apply) reads the method index from slot 0 and the string
        // from slot 1.
        ArgPacker.packString(21, argObjs, 0, 1, arg0);
        // Setters ignore the reply; every setter case in apply returns null.
        delegate.apply(argObjs);
    }

    @Override
    public String getFileNameKey() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 35);
        // Reference results are cast without a null check, so a null reply is returned unchanged.
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public Object getExtra(String arg0) {
        SparseArray argObjs = new SparseArray();
        // Case 39 passes the key to getExtra and returns its value uncast, so any object type, or
        // null, can come back.
        ArgPacker.packString(39, argObjs, 0, 1, arg0);
        Object result = delegate.apply(argObjs);

        return result;
    }

    @Override
    public int getScene() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 30);
        Integer _result = (Integer) delegate.apply(argObjs);
        // intValue throws NullPointerException on a null reply. One example is a receiver that
        // falls to apply's default branch because it has no case for index 30.
        int result = _result.intValue();

        return result;
    }

    @Override
    public PlayableSettings getVideoH264() {
        SparseArray argObjs = new SparseArray();
        // Index 51 pairs with 52 in setVideoH264; the H.265 pair uses 53 and 55.
        argObjs.put(0, 51);
        Function _result = (Function) delegate.apply(argObjs);
        PlayableSettings result = null;
        if (_result != null) {
            result = new PlayableSettingsBridge(_result);
        }

        return result;
    }

    @Override
    public JSONObject getPassThroughJson() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 1);
        JSONObject result = (JSONObject) delegate.apply(argObjs);

        return result;
    }

    @Override
    public boolean isQuiet() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 24);
        // The receiving side boxes isQuiet's boolean into a Boolean; a null reply makes
        // booleanValue throw.
        Boolean _result = (Boolean) delegate.apply(argObjs);
        boolean result = _result.booleanValue();

        return result;
    }

    @Override
    public String getUrl() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 34);
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public void setVideoSkipResult(int arg0) {
        SparseArray argObjs = new SparseArray();
        // Case 7 reads slot 1 back as an Integer, so the value must arrive boxed as an Integer and
        // not as a Long or another number type.
        ArgPacker.packInt(7, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public void setPlayerType(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(37, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public int getConnectTimeOutMills() {
        SparseArray argObjs = new SparseArray();
        // Timeout getters and setters form pairs: connect 41/42, read 43/44, write 45/46.
        argObjs.put(0, 41);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public void setAudio(boolean arg0) {
        SparseArray argObjs = new SparseArray();
        // Slot 0 gets the boxed index 11 directly, with no ArgPacker call.
        argObjs.put(0, 11);
        // The boolean autoboxes to Boolean, which case 11 casts and unboxes.
        argObjs.put(1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public void setCurrent(long arg0) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 23);
        // arg0 autoboxes to Long, which case 23 requires; an Integer in this slot would fail that
        // cast with ClassCastException.
        argObjs.put(1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public String getPitayaErrorMsg() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 4);
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public void setVideoH264(PlayableSettings arg0) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 52);
        // A null setting is sent as null, and case 52 on the receiving side then passes null to
        // setVideoH264.
        Function _arg0 = null;
        if (arg0 != null) {
            // The local PlayableSettings is wrapped so that it travels as a Function; the receiver
            // wraps it again with the Function constructor to call back into it.
            _arg0 = new PlayableSettingsBridge(arg0);
        }
        argObjs.put(1, _arg0);
        delegate.apply(argObjs);
    }

    @Override
    public void setCodeId(String arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packString(29, argObjs, 0, 1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public void setWriteTimeOutMills(int arg0) {
        SparseArray argObjs = new SparseArray();
        // Case 46 unboxes slot 1 as an Integer before calling setWriteTimeOutMills.
        ArgPacker.packInt(46, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public void setVideoEncodeType(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(50, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public PlayableSettings getVideoH265() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 53);
        // Same wrapping as getVideoH264, but with index 53; a null reply gives null.
        Function _result = (Function) delegate.apply(argObjs);
        PlayableSettings result = null;
        if (_result != null) {
            result = new PlayableSettingsBridge(_result);
        }

        return result;
    }

    @Override
    public boolean isH265() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 32);
        // The receiving side boxes isH265's boolean; a null reply makes booleanValue throw.
        Boolean _result = (Boolean) delegate.apply(argObjs);
        boolean result = _result.booleanValue();

        return result;
    }

    @Override
    public void setScene(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(31, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public boolean isPreloadAll() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 27);
        Boolean _result = (Boolean) delegate.apply(argObjs);
        boolean result = _result.booleanValue();

        return result;
    }

    @Override
    public void putExtra(String arg0, Object arg1) {
        SparseArray argObjs = new SparseArray();
        // The key goes into slot 1, the slot that case 38 reads as a String.
        ArgPacker.packString(38, argObjs, 0, 1, arg0);
        // The value takes slot 2 as it is, with no wrapping, so only plain objects (not
        // PlayableSettings needing a bridge) reach the other side usable.
        argObjs.put(2, arg1);
        delegate.apply(argObjs);
    }

    @Override
    public String getCid() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 12);
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public void setReadTimeOutMills(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(44, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public List getPlayTrackUrls() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 18);
        // The list the delegate returns is passed on by reference; no copy is made here.
        List result = (List) delegate.apply(argObjs);

        return result;
    }

    @Override
    public long getCurrent() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 22);
        // Case 22 boxes getCurrent's long into a Long; a null reply makes longValue throw.
        Long _result = (Long) delegate.apply(argObjs);
        long result = _result.longValue();

        return result;
    }

    @Override
    public void setHeight(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(17, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public int getReadTimeOutMills() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 43);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public void setQuiet(boolean arg0) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 25);
        argObjs.put(1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public long getVideoSize() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 26);
        // Index 26 has no setter partner; apply exposes getVideoSize only.
        Long _result = (Long) delegate.apply(argObjs);
        long result = _result.longValue();

        return result;
    }

    @Override
    public String getCacheParentDir() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 5);
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public String getCodeId() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 28);
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public int getPreloadSize() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 9);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public int getWidth() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 14);
        // Width uses 14/15 and height 16/17; each getter unboxes an Integer.
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public void setVideoH265(PlayableSettings arg0) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 55);
        Function _arg0 = null;
        if (arg0 != null) {
            _arg0 = new PlayableSettingsBridge(arg0);
        }
        // Slot 1 holds the wrapped Function or null, which case 55 reads and wraps again.
        argObjs.put(1, _arg0);
        delegate.apply(argObjs);
    }

    @Override
    public void setConnectTimeOutMills(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(42, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public int getVideoSkipResult() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 8);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public float getPlaySpeedRatio() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 33);
        // Case 33 boxes the float into a Float; any other boxed type here throws
        // ClassCastException.
        Float _result = (Float) delegate.apply(argObjs);
        float result = _result.floatValue();

        return result;
    }

    @Override
    public int getPlayerType() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 36);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public String getLogExtra() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 20);
        String result = (String) delegate.apply(argObjs);

        return result;
    }

    @Override
    public boolean isAudio() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 10);
        Boolean _result = (Boolean) delegate.apply(argObjs);
        boolean result = _result.booleanValue();

        return result;
    }

    @Override
    public void setWidth(int arg0) {
        SparseArray argObjs = new SparseArray();
        // Case 15 reads slot 1 as an Integer and unboxes it, so the width must be sent boxed as an
        // Integer.
        ArgPacker.packInt(15, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public int getWriteTimeOutMills() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 45);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public void setCacheParentDir(String arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packString(6, argObjs, 0, 1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public void setPlayTrackUrls(List arg0) {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 19);
        // The list object itself goes into slot 1, and case 19 casts it straight to List.
        argObjs.put(1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public int getSourceType() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 47);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public int getHeight() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 16);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    @Override
    public void setCid(String arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packString(13, argObjs, 0, 1, arg0);
        delegate.apply(argObjs);
    }

    @Override
    public int getPitayaCode() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 3);
        // As with getPitayaCacheSize, the Integer is unboxed on return and a null reply throws
        // NullPointerException.
        Integer result = (Integer) delegate.apply(argObjs);

        return result;
    }

    @Override
    public void setSourceType(int arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packInt(48, argObjs, 0, arg0, 1);
        delegate.apply(argObjs);
    }

    @Override
    public Object removeExtra(String arg0) {
        SparseArray argObjs = new SparseArray();
        ArgPacker.packString(40, argObjs, 0, 1, arg0);
        // Case 40 replies with whatever removeExtra returns for the key, or null.
        Object result = delegate.apply(argObjs);

        return result;
    }

    @Override
    public int getVideoEncodeType() {
        SparseArray argObjs = new SparseArray();
        argObjs.put(0, 49);
        Integer _result = (Integer) delegate.apply(argObjs);
        int result = _result.intValue();

        return result;
    }

    // Receiving half: decodes one call packed by a Function-built bridge and runs it on
    // interfaceImpl.
    @Override
    public Object apply(Object obj) {
        SparseArray argObjs = (SparseArray) obj;
        // Slot 0 must hold an Integer. A missing slot makes get return null, and intValue then
        // throws NullPointerException.
        int methodIndex = ((Integer) argObjs.get(0)).intValue();
        switch (methodIndex) {
            case 1:
                // Results go back boxed: getPitayaCacheSize returning 5 becomes Integer 5, which
                // matches the caller's (Integer) cast.
                return interfaceImpl.getPassThroughJson();
            case 2:
                return interfaceImpl.getPitayaCacheSize();
            case 3:
                return interfaceImpl.getPitayaCode();
            case 4:
                return interfaceImpl.getPitayaErrorMsg();
            case 5:
                return interfaceImpl.getCacheParentDir();
            case 6: {
                // A missing slot 1 gives null, which is passed on to the setter as a null string.
                String arg0 = (String) argObjs.get(1);
                interfaceImpl.setCacheParentDir(arg0);
                return null;
            }
            case 7: {
                // A missing or non-Integer slot 1 throws here before the setter runs.
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setVideoSkipResult(arg0);
                return null;
            }
            case 8:
                return interfaceImpl.getVideoSkipResult();
            case 9:
                return interfaceImpl.getPreloadSize();
            case 10:
                return interfaceImpl.isAudio();
            case 11: {
                boolean arg0 = ((Boolean) argObjs.get(1)).booleanValue();
                interfaceImpl.setAudio(arg0);
                return null;
            }
            case 12:
                return interfaceImpl.getCid();
            case 13: {
                String arg0 = (String) argObjs.get(1);
                interfaceImpl.setCid(arg0);
                return null;
            }
            case 14:
                return interfaceImpl.getWidth();
            case 15: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setWidth(arg0);
                return null;
            }
            case 16:
                return interfaceImpl.getHeight();
            case 17: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setHeight(arg0);
                return null;
            }
            case 18:
                return interfaceImpl.getPlayTrackUrls();
            case 19: {
                List arg0 = (List) argObjs.get(1);
                interfaceImpl.setPlayTrackUrls(arg0);
                return null;
            }
            case 20:
                return interfaceImpl.getLogExtra();
            case 21: {
                String arg0 = (String) argObjs.get(1);
                interfaceImpl.setLogExtra(arg0);
                return null;
            }
            case 22:
                // The long is boxed to Long, matching the (Long) cast in getCurrent on the calling
                // side.
                return interfaceImpl.getCurrent();
            case 23: {
                long arg0 = ((Long) argObjs.get(1)).longValue();
                interfaceImpl.setCurrent(arg0);
                return null;
            }
            case 24:
                return interfaceImpl.isQuiet();
            case 25: {
                boolean arg0 = ((Boolean) argObjs.get(1)).booleanValue();
                interfaceImpl.setQuiet(arg0);
                return null;
            }
            case 26:
                return interfaceImpl.getVideoSize();
            case 27:
                return interfaceImpl.isPreloadAll();
            case 28:
                return interfaceImpl.getCodeId();
            case 29: {
                String arg0 = (String) argObjs.get(1);
                interfaceImpl.setCodeId(arg0);
                return null;
            }
            case 30:
                return interfaceImpl.getScene();
            case 31: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setScene(arg0);
                return null;
            }
            case 32:
                return interfaceImpl.isH265();
            case 33:
                // The float is boxed to Float, matching the (Float) cast in getPlaySpeedRatio.
                return interfaceImpl.getPlaySpeedRatio();
            case 34:
                return interfaceImpl.getUrl();
            case 35:
                return interfaceImpl.getFileNameKey();
            case 36:
                return interfaceImpl.getPlayerType();
            case 37: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setPlayerType(arg0);
                return null;
            }
            case 38: {
                String arg0 = (String) argObjs.get(1);
                // Slot 2 is forwarded without a cast, so any object, or null, is accepted as the
                // extra value.
                Object arg1 = argObjs.get(2);
                interfaceImpl.putExtra(arg0, arg1);
                return null;
            }
            case 39: {
                String arg0 = (String) argObjs.get(1);
                return interfaceImpl.getExtra(arg0);
            }
            case 40: {
                String arg0 = (String) argObjs.get(1);
                return interfaceImpl.removeExtra(arg0);
            }
            case 41:
                return interfaceImpl.getConnectTimeOutMills();
            case 42: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setConnectTimeOutMills(arg0);
                return null;
            }
            case 43:
                return interfaceImpl.getReadTimeOutMills();
            case 44: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setReadTimeOutMills(arg0);
                return null;
            }
            case 45:
                return interfaceImpl.getWriteTimeOutMills();
            case 46: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setWriteTimeOutMills(arg0);
                return null;
            }
            case 47:
                return interfaceImpl.getSourceType();
            case 48: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setSourceType(arg0);
                return null;
            }
            case 49:
                return interfaceImpl.getVideoEncodeType();
            case 50: {
                int arg0 = ((Integer) argObjs.get(1)).intValue();
                interfaceImpl.setVideoEncodeType(arg0);
                return null;
            }
            case 51: {
                // The result is wrapped so it travels as a Function; getVideoH264 on the calling
                // side wraps it again as a PlayableSettings.
                PlayableSettings result = interfaceImpl.getVideoH264();
                if (result != null) {
                    return new PlayableSettingsBridge(result);
                } else {
                    return result;
                }
            }
            case 52: {
                // The incoming Function is wrapped as a PlayableSettings whose calls travel back
                // to the sender; null stays null.
                Function _arg0 = (Function) argObjs.get(1);
                PlayableSettings arg0 = null;
                if (_arg0 != null) {
                    arg0 = new PlayableSettingsBridge(_arg0);
                }
                interfaceImpl.setVideoH264(arg0);
                return null;
            }
            case 53: {
                PlayableSettings result = interfaceImpl.getVideoH265();
                if (result != null) {
                    return new PlayableSettingsBridge(result);
                } else {
                    return result;
                }
            }
            case 54: {
                PlayableSettings result = interfaceImpl.getCurrentVideoInfo();
                if (result != null) {
                    return new PlayableSettingsBridge(result);
                } else {
                    return result;
                }
            }
            case 55: {
                Function _arg0 = (Function) argObjs.get(1);
                PlayableSettings arg0 = null;
                if (_arg0 != null) {
                    arg0 = new PlayableSettingsBridge(_arg0);
                }
                interfaceImpl.setVideoH265(arg0);
                return null;
            }
            // An unknown index returns null. A reference getter on the calling side then gets
            // null, and a primitive getter throws when unboxing.
            default:
                return null;
        }
    }

}
