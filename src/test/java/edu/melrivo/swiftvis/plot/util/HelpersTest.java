/*
 * Tests three drawing helpers and a color helper by rendering into off-screen ARGB images and
 * reading pixels back. PlottingHelper.mixColors is checked directly. PlottingHelper.fillQuadArea,
 * LegendHelper.drawGradient and LegendHelper.drawTextAndSymbol are each checked by painting into a
 * fresh image and probing pixels. A pixel value of 0 means nothing was painted there.
 */
package edu.melrivo.swiftvis.plot.util;

import static org.junit.jupiter.api.Assertions.*;

import edu.melrivo.swiftvis.plot.AxisOptions;
import edu.melrivo.swiftvis.plot.PlotTransform;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class HelpersTest {
  /**
   * TYPE_INT_ARGB starts every pixel at 0, fully transparent, so the later getRGB(...) == 0 checks
   * mean untouched.
   */
  private static BufferedImage image(int w, int h) {
    return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
  }

  @Test
  void mixColorsAddsAndCapsEachComponent() {
    // Red (1,0,0) plus yellow (1,1,0) gives (2,1,0), and capping each component at 1 yields
    // (1,1,0).
    assertEquals(new Color(1f, 1f, 0f), PlottingHelper.mixColors(Color.red, Color.yellow, null));
    // Sums are 0.2 and 0.4, while 0.5+0.7=1.2 is capped to 1.
    assertEquals(new Color(0.2f, 0.4f, 1f),
        PlottingHelper.mixColors(new Color(0.1f, 0.2f, 0.5f), new Color(0.1f, 0.2f, 0.7f), null));
  }

  @Test
  void fillQuadAreaFillsTheTransformedQuad() {
    BufferedImage img = image(100, 100);
    Graphics2D g = img.createGraphics();
    g.setPaint(Color.red);
    // Data range 0..10 on 100 pixels gives 10 px per unit; the quad covers x 2..8 and y 2..6.
    PlottingHelper.fillQuadArea(g, new PlotTransform(new double[] {0, 10}, new double[] {0, 10}, 100, 100),
        2, 2, 8, 2, 8, 6, 2, 6);
    assertEquals(Color.red.getRGB(), img.getRGB(50, 50));
    // These pixels assume data y grows upward. Row 78 is y 2.2, inside the quad; row 30 is y 7,
    // above the top edge at 6; column 10 is x 1, left of the edge at 2.
    assertEquals(Color.red.getRGB(), img.getRGB(22, 78));
    assertEquals(0, img.getRGB(50, 30));
    assertEquals(0, img.getRGB(10, 50));
  }

  @Test
  void gradientRunsFromLowToHighInBothDirections() {
    ColorGradient grad = new ColorGradient(0, 10, Color.red, Color.blue);
    AxisOptions axis = new AxisOptions("Z");
    axis.setRange(grad.getBounds());
    BufferedImage img = image(200, 300);
    LegendHelper.drawGradient(img.createGraphics(), new Rectangle2D.Double(0, 0, 200, 300), axis, grad, true);
    // Scans inward from both ends to the first painted pixel, so the checks ignore any unpainted
    // margin.
    int top = 0, bottom = 299;
    while (img.getRGB(190, top) == 0) top++;
    while (img.getRGB(190, bottom) == 0) bottom--;
    // Vertical gradient: the high end (blue) is at the top and the low end (red) at the bottom.
    assertTrue(new Color(img.getRGB(190, top)).getBlue() > 245);
    assertTrue(new Color(img.getRGB(190, bottom)).getRed() > 245);
    assertTrue(bottom-top > 200);

    img = image(300, 200);
    LegendHelper.drawGradient(img.createGraphics(), new Rectangle2D.Double(0, 0, 300, 200), axis, grad, false);
    int left = 0, right = 299;
    while (img.getRGB(left, 10) == 0) left++;
    while (img.getRGB(right, 10) == 0) right--;
    // Horizontal gradient: the low end (red) is on the left.
    assertTrue(new Color(img.getRGB(left, 10)).getRed() > 245);
    assertTrue(new Color(img.getRGB(right, 10)).getBlue() > 245);
    assertTrue(right-left > 200);
  }

  @Test
  void textAndSymbolSplitThirtySeventyOrSymbolAlone() {
    Font font = new Font(Font.SERIF, Font.PLAIN, 20);
    BufferedImage img = image(200, 50);
    LegendHelper.drawTextAndSymbol(img.createGraphics(), new Rectangle2D.Double(0, 0, 200, 50),
        new FormattedString("Abc"), null, font, Color.red, new ShapeCreator(), null);
    // 30% of the 200 px width is 60, the boundary between symbol and text.
    int red = Color.red.getRGB(), black = Color.black.getRGB();
    boolean textSeen = false;
    for (int x=0; x<200; x++) {
      for (int y=0; y<50; y++) {
        int rgb = img.getRGB(x, y);
        if (rgb == red) assertTrue(x < 60, "symbol in the left 30%");
        if (rgb == black) {
          assertTrue(x >= 60, "text in the right 70%");
          textSeen = true;
        }
      }
    }
    assertTrue(textSeen);
    assertEquals(red, img.getRGB(30, 25));

    img = image(200, 50);
    LegendHelper.drawTextAndSymbol(img.createGraphics(), new Rectangle2D.Double(0, 0, 200, 50),
        new FormattedString(""), null, font, Color.red, new ShapeCreator(), null);
    // With empty text the symbol alone is centered in the full box, so the 30% slot at x 30 stays
    // empty.
    assertEquals(red, img.getRGB(100, 25));
    assertEquals(0, img.getRGB(30, 25));
  }
}
