/*
 * Runs the same checks against two NumberFormatter classes, the one in plot and the one in
 * plot.util, through lists of method references. For cleanBounds with a figure count, the plot
 * formatter widens the bounds array in place, while the util one returns range/5 and leaves it
 * unchanged. The value-with-spacing format trims floating-point noise and prints in
 * Double.toString style.
 */
package edu.melrivo.swiftvis.plot.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/** Both formatters: plot.NumberFormatter and plot.util.NumberFormatter. */
class NumberFormatterTest {
  /**
   * Each test loops over these lists, so both implementations must return identical results.
   */
  private static final List<Function<double[],Double>> CLEAN = List.of(
      NumberFormatter::cleanBounds, edu.melrivo.swiftvis.plot.NumberFormatter::cleanBounds);
  private static final List<BiFunction<Double,Integer,String>> FORMAT = List.of(
      NumberFormatter::format, edu.melrivo.swiftvis.plot.NumberFormatter::format);

  @Test
  void cleanBoundsGivesRoundSpacingAndLeavesBounds() {
    for (Function<double[],Double> clean : CLEAN) {
      double[] b = {-5.4, 9.857};
      // The second assertion shows that cleanBounds reads the array but does not write it.
      assertEquals(3, clean.apply(b), 1e-12);
      assertArrayEquals(new double[] {-5.4, 9.857}, b);
      assertEquals(10, clean.apply(new double[] {0.1, 100}), 1e-12);
      // A zero-width range yields spacing 1 instead of 0.
      assertEquals(1, clean.apply(new double[] {2, 2}));
    }
  }

  @Test
  void cleanBoundsWithFiguresWidensOnlyInTheOldFormatter() {
    double[] b = {-5.4, 9.857};
    // Bounds widen to -5.5..10, range 15.5, and 15.5/5 = 3.1.
    assertEquals(3.1, edu.melrivo.swiftvis.plot.NumberFormatter.cleanBounds(b, 3), 1e-12);
    assertArrayEquals(new double[] {-5.5, 10}, b, 1e-12);
    b = new double[] {2.5, 2.5};
    // Equal bounds widen to 2..3, and 1/5 = 0.2.
    assertEquals(0.2, edu.melrivo.swiftvis.plot.NumberFormatter.cleanBounds(b, 3), 1e-12);
    assertArrayEquals(new double[] {2, 3}, b);
    b = new double[] {-5.4, 9.857};
    // No widening here: (9.857+5.4)/5 = 15.257/5 = 3.0514.
    assertEquals(3.0514, NumberFormatter.cleanBounds(b, 3), 1e-12);
    assertArrayEquals(new double[] {-5.4, 9.857}, b);
  }

  @Test
  void formatWithFigures() {
    for (BiFunction<Double,Integer,String> format : FORMAT) {
      // Zero still shows three figures as "0.00".
      assertEquals("0.00", format.apply(0.0, 3));
      assertEquals("4.6", format.apply(4.573, 2));
      assertEquals("-4.6", format.apply(-4.573, 2));
      // A magnitude of 10 or more switches to mantissa-e-exponent form.
      assertEquals("-1.09e1", format.apply(-10.856, 3));
      // 9.96 rounds to 10.0, so the carry moves it into exponent form.
      assertEquals("1.0e1", format.apply(9.96, 2));
      assertEquals("-1.0e1", format.apply(-9.96, 2));
      assertEquals("1.2e-3", format.apply(0.00123, 2));
      // Five figures requested, but trailing zeros are not padded.
      assertEquals("1.23", format.apply(1.23, 5));
      // 1000 with three figures shows only two: "1.0e3".
      assertEquals("1.0e3", format.apply(1000.0, 3));
      assertEquals("1.2", format.apply(1.195, 3));
    }
  }

  @Test
  void formatForSpacingDropsFloatingPointNoise() {
    // Rounding to the spacing 0.1 removes the binary residue.
    assertEquals("0.3", NumberFormatter.format(0.30000000000000004, 0.1, 1));
    assertEquals("0.8", NumberFormatter.format(0.7999999999999999, 0.1, 1));
    assertEquals("100.0", NumberFormatter.format(99.99999999999999, 10, 100));
    assertEquals("3.0E-5", NumberFormatter.format(2.9999999999999997E-5, 1e-5, 1e-4));
    // A tiny negative value prints as "0.0", not "-0.0".
    assertEquals("0.0", NumberFormatter.format(-1e-17, 0.1, 1));
    assertEquals("-10.0", NumberFormatter.format(-9.999999999999998, 0.2, 0));
    assertEquals("-1.0E-3", NumberFormatter.format(-9.999999999999992E-4, 0.002, 0));
    // With spacing 1, all six digits of 119999 are kept.
    assertEquals("119999.0", NumberFormatter.format(119999.0, 1, 120000));
    assertEquals("0.3", edu.melrivo.swiftvis.plot.NumberFormatter.format(0.30000000000000004, 0.1, 1));
    assertEquals("0.8", edu.melrivo.swiftvis.plot.NumberFormatter.format(0.7999999999999999, 0.1, 1));
    assertEquals("0.0", edu.melrivo.swiftvis.plot.NumberFormatter.format(0, 0.1, 1));
    assertEquals("0.0", edu.melrivo.swiftvis.plot.NumberFormatter.format(-1e-17, 0.1, 1));
    assertEquals("100.0", edu.melrivo.swiftvis.plot.NumberFormatter.format(99.99999999999999, 10, 100));
    assertEquals("-10.0", edu.melrivo.swiftvis.plot.NumberFormatter.format(-9.999999999999998, 0.2, 0));
  }
}
