/*
 * Static one-call helpers for building views and for small chores around them. They set drawable
 * colours and convert dp, create layout params, build SparseArrays through SparseArrayBuilder,
 * concatenate strings, close a ContentProviderClient and log an error message. The methods share
 * no state, so they can be called in any order.
 */
package app.layout;

import android.content.ContentProviderClient;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.ThreadPoolUtils;

import com.lorradex.collection.SparseArrayBuilder;
import com.lorradex.display.DisplayUtils;
import com.lorradex.log.Logger;

import java.util.concurrent.ExecutorService;

public abstract class ViewHelpers {

    /**
     * Two unrelated results in one call: the drawable's fill is set from a hex string such as
     * "#FF0000", and dp converted to pixels for ctx is returned. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public static int setDrawableColorAndDp(String hex, GradientDrawable drawable, Context ctx, float dp) {
        drawable.setColor(Color.parseColor(hex));
        return DisplayUtils.dpToPx(ctx, dp);
    }

    public static SparseArray buildSparseArray(int key, Class value) {
        return SparseArrayBuilder.create().key(key).value(value).build();
    }

    /**
     * The id goes on the view, but the returned params are new and are not attached to it; the
     * caller still has to pass them to addView or setLayoutParams.
     */
    public static LinearLayout.LayoutParams setIdAndLinearParams(TextView view,int id, int width, int height) {
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * addRule(rule, id) positions the child against the sibling with that id, for example
     * RelativeLayout.BELOW places it under that sibling.
     */
    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int rule, int id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule, id);
        return params;
    }

    /**
     * Unlike buildSparseArray, this returns the builder before build(), so the caller can add more
     * key/value pairs first.
     */
    public static SparseArrayBuilder newBuilderFor(int k, Class v) {
        return SparseArrayBuilder.create().key(k).value(v);
    }

    /**
     * Joins the four values in order; for example ("w", 3, "h", 4) gives "w3h4".
     */
    public static String concatMixed(String s1, int n, String s2, int m) {
        return new StringBuilder(s1).append(n).append(s2).append(m).toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder concatStrings(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Tries each way of closing in order: AutoCloseable.close, then executor shutdown, and
     * otherwise release(). On API levels where ContentProviderClient implements AutoCloseable, the
     * first branch is taken.
     */
    public static void closeClient(ContentProviderClient cpc) throws Exception {
        if (cpc instanceof AutoCloseable) {
            ((AutoCloseable) cpc).close();
        } else if (cpc instanceof ExecutorService) {
            ThreadPoolUtils.shutdownExecutor((ExecutorService) cpc);
        } else {
            cpc.release();
        }
    }

    /**
     * Mutates the caller's builder by appending the message before logging the whole text; a null
     * message appends "null".
     */
    public static void logErrorTo(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        Logger.error(tag, sb.toString());
    }
}
