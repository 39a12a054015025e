/*
 * Pins MetalValueCalculator on three-value samples: magnitude truncates the root of the sum of
 * squares, and correction is 1 when that root's fraction rounds up.
 */
package com.lordavia.metaldecector.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MetalValueCalculatorTest {

    @Test
    public void magnitudeIsTheWholePartOfTheRoot() {
        // 144 + 900 + 2025 = 3069, whose root 55.40 truncates to 55; the 3-4-0 triple gives
        // exactly 5.
        assertEquals(55, MetalValueCalculator.magnitude(new int[]{12, 30, 45}));
        assertEquals(5, MetalValueCalculator.magnitude(new int[]{3, 4, 0}));
    }

    @Test
    public void correctionRoundsTheFractionHalfUp() {
        // Roots 174.64, 7.55, 55.40, 7.48 and 5.
        assertEquals(1, MetalValueCalculator.correction(new int[]{150, 80, 40}));
        // 4 + 4 + 49 = 57, root 7.55, just above the half; 2, 4, 6 gives 56, root 7.48, just below
        // it.
        assertEquals(1, MetalValueCalculator.correction(new int[]{2, 2, 7}));
        assertEquals(0, MetalValueCalculator.correction(new int[]{12, 30, 45}));
        assertEquals(0, MetalValueCalculator.correction(new int[]{2, 4, 6}));
        assertEquals(0, MetalValueCalculator.correction(new int[]{3, 4, 0}));
    }
}
