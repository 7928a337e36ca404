/*
 * Fixes IndexUtils on examples: wrapIndex, which maps a position into a loop of a given size, and
 * isValidIndex.
 */
package com.lorradex.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexUtilsTest {

    @Test
    public void wrapIndexMapsPositionsAroundTheMidpointIntoTheLoop() {
        // These are not plain remainders: 519 % 5 is 4, yet the expected index is 2, so a simple
        // modulo in place of the mapping fails here.
        assertEquals(2, IndexUtils.wrapIndex(true, 519, 5));
        assertEquals(3, IndexUtils.wrapIndex(true, 510, 5));
        assertEquals(0, IndexUtils.wrapIndex(true, 507, 5));
    }

    @Test
    public void wrapIndexLeavesThePositionWithoutLoopingOrLoop() {
        assertEquals(519, IndexUtils.wrapIndex(false, 519, 5));
        // A zero loop size returns the position unchanged rather than failing.
        assertEquals(519, IndexUtils.wrapIndex(true, 519, 0));
    }

    @Test
    public void isValidIndexAcceptsOnlyIndicesOfTheCollection() {
        List<String> items = Arrays.asList("a", "b", "c");
        assertTrue(IndexUtils.isValidIndex(2, items));
        assertFalse(IndexUtils.isValidIndex(3, items));
        assertFalse(IndexUtils.isValidIndex(-1, items));
    }
}
