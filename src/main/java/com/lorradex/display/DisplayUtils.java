/*
 * Converts dp to pixels using the context's screen density.
 */
package com.lorradex.display;

import android.content.Context;

public abstract class DisplayUtils {

    // Rounds to the nearest pixel.
    public static int dpToPx(Context context, float dp) {
        // 10dp at density 2.625 gives 26.75, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
