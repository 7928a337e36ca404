/*
 * Checks three ViewHelpers utilities on their own: a dp conversion that also colours a drawable, a
 * one-entry SparseArray, and RelativeLayout params that carry one rule.
 */
package app.layout;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /** At density 2, 10.3 dp is 20.6 px, rounded to 21. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void setDrawableColorAndDpColoursTheDrawableAndConvertsDpToRoundedPixels() {
        GradientDrawable drawable = new GradientDrawable();
        // The call both colours the drawable and returns the pixel size, so each effect is
        // asserted separately.
        int px = ViewHelpers.setDrawableColorAndDp("#FF336699", drawable, RuntimeEnvironment.getApplication(), 10.3f);
        assertEquals(21, px);
        // getColor gives a ColorStateList, whose default colour is the solid fill that was set.
        assertEquals(Color.parseColor("#FF336699"), drawable.getColor().getDefaultColor());
    }

    @Test
    public void buildSparseArrayHoldsTheValueUnderTheKey() {
        SparseArray single = ViewHelpers.buildSparseArray(5, String.class);
        assertEquals(1, single.size());
        assertEquals(String.class, single.get(5));
    }

    @Test
    public void createRelativeParamsAnchorsTheRuleToTheSibling() {
        RelativeLayout.LayoutParams params = ViewHelpers.createRelativeParams(40, 30, RelativeLayout.BELOW, 42);
        // getRules is indexed by verb, and each slot holds the anchor id, here 42 under BELOW.
        assertEquals(42, params.getRules()[RelativeLayout.BELOW]);
    }
}
