package args;

import android.util.SparseArray;

/**
 * Puts an op code and a request's first argument into a SparseArray request.
 */
public final class ArgPacker {

    public static void packString(int op, SparseArray params, int opKey, int valueKey, String value) {
        params.put(opKey, op);
        params.put(valueKey, value);
    }

    // The value comes before its key here, unlike packString.
    public static void packInt(int op, SparseArray params, int opKey, int value, int valueKey) {
        params.put(opKey, op);
        params.put(valueKey, value);
    }
}
