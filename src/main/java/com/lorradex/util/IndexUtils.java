package com.lorradex.util;

import com.lorradex.meta.ApiVersions;

import java.util.Collection;

@ApiVersions(value = {0, 1, 815, 39})
public class IndexUtils {
    // Maps a position counted from the midpoint 512 onto the range [0, loopSize) when looping is on.
    public static int wrapIndex(boolean carousel, int position, int loopSize) {
        if (loopSize == 0 || !carousel) {
            return position;
        }
        int offset = position - 512;
        int safeOffset = Math.abs(offset) % loopSize;
        // Negative offsets count back from the end. For example, position 510 with loopSize 5
        // gives offset -2 and result 3, and 507 gives 0.
        if (offset < 0 && safeOffset != 0) {
            return loopSize - safeOffset;
        }
        return safeOffset;
    }

    public static boolean isValidIndex(int i, Collection<?> collection) {
        // A negative i returns false before the collection is touched.
        return i >= 0 && i < collection.size();
    }

}
