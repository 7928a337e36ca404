package app.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /** At density 2, 10.3 dp is 20.6 px, rounded to 21. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void setDrawableColorAndDpColoursTheDrawableAndConvertsDpToRoundedPixels() {
        GradientDrawable drawable = new GradientDrawable();
        int px = ViewHelpers.setDrawableColorAndDp("#FF336699", drawable, RuntimeEnvironment.getApplication(), 10.3f);
        assertEquals(21, px);
        assertEquals(Color.parseColor("#FF336699"), drawable.getColor().getDefaultColor());
    }

    @Test
    public void sparseArrayBuildersPutEachValueUnderTheKeyNamedBeforeIt() {
        SparseArray single = ViewHelpers.buildSparseArray(5, String.class);
        assertEquals(1, single.size());
        assertEquals(String.class, single.get(5));
        SparseArray two = ViewHelpers.newBuilderFor(3, Integer.class).key(9).value(Long.class).build();
        assertEquals(2, two.size());
        assertEquals(Integer.class, two.get(3));
        assertEquals(Long.class, two.get(9));
    }

    @Test
    public void createRelativeParamsAnchorsTheRuleToTheSibling() {
        RelativeLayout.LayoutParams params = ViewHelpers.createRelativeParams(40, 30, RelativeLayout.BELOW, 42);
        assertEquals(40, params.width);
        assertEquals(30, params.height);
        assertEquals(42, params.getRules()[RelativeLayout.BELOW]);
    }

    @Test
    public void logErrorToAppendsTheMessageAndLogsTheWholeText() {
        StringBuilder text = new StringBuilder("load failed: ");
        ViewHelpers.logErrorTo(new IllegalStateException("no file"), text, "tagX");
        assertEquals("load failed: no file", text.toString());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("tagX").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("load failed: no file", item.msg);
    }
}
