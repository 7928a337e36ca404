/*
 * Fixes two helpers on the companion object of StringUtils with short examples.
 */
package textutil;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void afterLastDotKeepsWhatFollowsTheLastDot() {
        assertEquals("C", StringUtils.Companion.afterLastDot("a.b.C"));
        assertEquals("C", StringUtils.Companion.afterLastDot("C"));
        // A trailing dot leaves nothing after it, so the result is empty.
        assertEquals("", StringUtils.Companion.afterLastDot("a.b."));
    }

    @Test
    public void equalsNullSafeNeverCountsANullFirstValueEqual() {
        assertTrue(StringUtils.Companion.equalsNullSafe("a", "a"));
        assertFalse(StringUtils.Companion.equalsNullSafe("a", "b"));
        // Unlike Objects.equals, two nulls count as unequal.
        assertFalse(StringUtils.Companion.equalsNullSafe(null, null));
    }
}
