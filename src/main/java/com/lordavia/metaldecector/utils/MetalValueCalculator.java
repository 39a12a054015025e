/*
 * Stateless static helpers; both public methods square-root the same first three array elements
 * through root, so a caller adds correction to magnitude for the rounded reading.
 */
package com.lordavia.metaldecector.utils;

/**
 * Turns the three absolute whole components of a magnetic-field reading into the value shown: the
 * whole part of the field's magnitude, plus a correction that rounds it half up.
 */
public class MetalValueCalculator {

    /**
     * Whole part of sqrt(x² + y² + z²): (12, 30, 45) gives 55.
     */
    public static int magnitude(int[] values) {
        return (int) root(values);
    }

    /**
     * 1 when the fraction of that root is 0.5 or more, else 0.
     */
    public static int correction(int[] values) {
        double root = root(values);
        // (150, 80, 40) gives sqrt(30500) ≈ 174.64: magnitude 174, correction 1, shown as 175.
        return root - Math.floor(root) >= 0.5 ? 1 : 0;
    }

    private static double root(int[] values) {
        return Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
    }
}
