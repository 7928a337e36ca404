package app.data;

import com.brarorio.magicpaint.data.ReflectHooks;

public abstract class DataStore {

    /**
     * All-null hooks. current starts as null, not EMPTY, until it is assigned.
     */
    public static final ReflectHooks EMPTY = new ReflectHooks(null, null, null);
    public static ReflectHooks current;
}
