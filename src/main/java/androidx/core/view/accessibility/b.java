package androidx.core.view.accessibility;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Sends a request whose answer is not used.
 */
public final class b {

    public static void x(Function function, SparseArray params) {
        function.apply(params);
    }
}
