/*
 * Lets an ApiResponse be used across a boundary where only java.util.function.Function is shared.
 * An instance built around a real ApiResponse decodes SparseArray messages in apply and forwards
 * them to that response. An instance built around a Function implements each ApiResponse method by
 * sending an operation code, plus any argument, to that Function. The codes in apply and in the
 * methods below must match on both sides.
 */
package com.lorradex.player;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

import args.ArgPacker;
import com.lorradex.meta.ApiVersions;

@ApiVersions(value = {0,1,1373,36})
@ATSKeep
public class ApiResponseBridge implements ApiResponse,Function {
    // Set only by the ApiResponse constructor, so apply works only on instances built that way.
    public ApiResponse delegate;
    // Set only by the Function constructor, which the interface methods below need.
    public Function invoker;

    public ApiResponseBridge(ApiResponse response) {
        this.delegate=response;
    }

    public ApiResponseBridge(Function invoker) {
        this.invoker=invoker;
    }

    // Key 0 holds the operation code, key 1 the setter argument.
    @Override
    public Object apply(Object t) {
        SparseArray<Object> objects=(SparseArray<Object>)t;
        // Key 0 must hold an Integer, or the unboxing throws. Unknown codes fall through to return
        // null, as the setters do.
        switch ((int)objects.get(0)){
            case 1:return delegate.getCode();
            case 2:delegate.setCode((int)objects.get(1));break;
            case 3:return delegate.getExtraCode();
            case 4:delegate.setExtraCode((int)objects.get(1));break;
            case 5:return delegate.getMsg();
            case 6:delegate.setMsg((String)objects.get(1));break;
        }
        return null;
    }

    @Override
    public int getCode() {
        // Example: getCode sends {0:1}, the peer's case 1 returns the boxed code, and it is
        // unboxed here.
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,1);
        return (int) invoker.apply(objects);}

    @Override
    public int getExtraCode() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,3);
        return (int) invoker.apply(objects);}

    @Override
    public String getMsg() {
        SparseArray<Object> objects=new SparseArray<>();objects.put(0,5);
        return (String) invoker.apply(objects);}

    @Override
    public void setCode(int code) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(2, objects, 0, code,1);
        invoker.apply(objects);
    }

    @Override
    public void setExtraCode(int n) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packInt(4, objects, 0, n,1);
        invoker.apply(objects);
    }

    @Override
    public void setMsg(String msg) {
        SparseArray<Object> objects=new SparseArray<>();ArgPacker.packString(6, objects, 0,1, msg);
        invoker.apply(objects);
    }
}
