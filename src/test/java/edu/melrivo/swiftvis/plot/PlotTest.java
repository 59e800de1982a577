/*
 * Checks Plot and its PlotSpec through their Swing panels and through images drawn into
 * BufferedImages. linkedSource reads a temporary file and links it to a new Plot; spec takes the
 * PlotSpec from the properties panel's JTree model; show presses "Show" and keeps the PlotFrame.
 * count tallies pixels of one exact colour in a rectangle, and the frame kept by a test is
 * disposed after it.
 */
package edu.melrivo.swiftvis.plot;

import static edu.melrivo.swiftvis.SwingTestHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.melrivo.swiftvis.GraphElement;
import edu.melrivo.swiftvis.TextFileSource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlotTest {
  /**
   * The opaque ARGB value of Color.blue, the scatter style's default colour.
   */
  private static final int BLUE = 0xff0000ff;
  private Plot plot;
  private PlotFrame frame;

  private TextFileSource linkedSource(String text) throws Exception {
    TextFileSource source = new TextFileSource(dataFile(text));
    source.read();
    plot = new Plot(null);
    plot.setBounds(new Rectangle(0, 0, 100, 40));
    plot.addInput(source);
    return source;
  }

  private static PlotSpec spec(Plot p) {
    // The tree shown in the properties panel uses the PlotSpec as its model.
    return (PlotSpec)find(p.getPropertiesPanel(), JTree.class, t -> true).getModel();
  }

  private PlotSurface show() {
    find(plot.getPropertiesPanel(), JButton.class, b -> b.getText().equals("Show")).doClick();
    // The frame is kept so that close can dispose it after the test.
    frame = (PlotFrame)plot.getSurface().getTopLevelAncestor();
    return plot.getSurface();
  }

  private static BufferedImage draw(PlotSpec spec, int size) {
    BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    spec.draw(img.createGraphics(), new Rectangle2D.Double(0, 0, size, size));
    return img;
  }

  /**
   * Bounds are cut to int and the ends are left out, so x0 2.7 and x1 5.2 check the columns 2, 3
   * and 4.
   */
  private static int count(BufferedImage img, int rgb, double x0, double y0, double x1, double y1) {
    int n = 0;
    for (int x=(int)x0; x<(int)x1; x++)
      for (int y=(int)y0; y<(int)y1; y++)
        if (img.getRGB(x, y) == rgb) n++;
    return n;
  }

  @AfterEach
  void close() {
    if (frame != null) frame.dispose();
  }

  @Test
  void linkingUpdatesSourcesTabOutputsAndRedrawsOnRead() throws Exception {
    TextFileSource source = linkedSource("1 2\n");
    JList<?> list = find(plot.getPropertiesPanel(), JList.class, l -> true);
    assertEquals(1, list.getModel().getSize());
    assertEquals(source.getDescription(), list.getModel().getElementAt(0));
    assertSame(plot, source.getOutput(0));
    plot.removeInput(source);
    // Removing the input empties the sources list and the source's outputs.
    assertEquals(0, list.getModel().getSize());
    assertEquals(0, source.getNumOutputs());
    plot.addInput(source);
    assertEquals(1, list.getModel().getSize());

    PlotSurface surface = show();
    assertTrue(frame.isShowing());
    // Reading the linked source again must mark the shown surface for repaint.
    assertTrue(repaints(surface, () -> {
      try { source.read(); } catch (Exception e) { throw new RuntimeException(e); }
    }));
  }

  @Test
  void choosingAnAxisShowsItsPanelAndMovesTheMark() throws Exception {
    linkedSource("1 2\n");
    JTabbedPane tabs = (JTabbedPane)plot.getPropertiesPanel();
    JSplitPane split = find(tabs, JSplitPane.class, s -> true);
    JTree tree = find(tabs, JTree.class, t -> true);
    PlotArea2D area = (PlotArea2D)spec(plot).getRoot();
    // Row 0 is the plot area and row 1 is the X axis. Selecting a row moves the selection and puts
    // that node's panel at the bottom of the split.
    tree.setSelectionRow(0);
    assertTrue(area.isSelected());
    tree.setSelectionRow(1);
    AxisOptions axis = (AxisOptions)tree.getPathForRow(1).getLastPathComponent();
    assertEquals("X Axis", axis.toString());
    assertSame(split.getBottomComponent(), axis.getPropertiesPanel().getParent());
    assertTrue(axis.isSelected());
    assertFalse(area.isSelected());
  }

  @Test
  void drawPutsPointsAxesAndLegendInPlace() throws Exception {
    linkedSource("0 0\n10 5\n4 -2\n");
    PlotSpec spec = spec(plot);
    BufferedImage img = draw(spec, 500);
    PlotArea2D area = (PlotArea2D)spec.getRoot();
    Rectangle2D data = area.drawnBounds;
    for (double[] p : new double[][] {{0, 0}, {10, 5}, {4, -2}}) {
      Point2D pix = area.getTransform().transform(p[0], p[1]);
      // Transformed points are relative to the data area, so the drawn bounds' origin is added
      // before sampling.
      assertEquals(BLUE, img.getRGB((int)(data.getX()+pix.getX()), (int)(data.getY()+pix.getY())));
    }
    int black = Color.black.getRGB();
    // Over 50 black pixels left of the data area and below it stand for the axis numbers and
    // labels. Blue and black to its right stand for the legend.
    assertTrue(count(img, black, 0, 0, data.getMinX()-2, data.getMaxY()) > 50, "y axis numbers and label");
    assertTrue(count(img, black, data.getMinX(), data.getMaxY()+2, data.getMaxX(), 500) > 50, "x axis numbers and label");
    assertTrue(count(img, BLUE, data.getMaxX()+1, 0, 500, 500) > 0, "legend symbol");
    assertTrue(count(img, black, data.getMaxX()+1, 0, 500, 500) > 0, "legend text");
  }

  @Test
  void exportWritesPngOfChosenSizeWithoutMarkAndPutsBackBadWidth() throws Exception {
    linkedSource("1 2\n3 4\n");
    // Selecting the root gives the surface a mark, so the export can be checked for leaving it
    // out.
    find(plot.getPropertiesPanel(), JTree.class, t -> true).setSelectionRow(0);
    frame = (PlotFrame)plot.getSurface().getTopLevelAncestor();
    JMenuItem export = frame.getJMenuBar().getMenu(0).getItem(0);
    assertEquals("Export Image", export.getText());
    export.doClick();
    JDialog dialog = findInWindows(JDialog.class, d -> d.getTitle().equals("Export Options"));
    // The width field starts at 1000; the height is left at 1000 too, as the asserted image size
    // shows.
    JTextField width = find(dialog, JTextField.class, f -> f.getText().equals("1000"));
    width.setText("wide");
    // The action runs on another thread so that the modal error dialog it opens can be closed. The
    // bad text is then put back to 1000.
    assertTrue(answeringDialogs(width::postActionEvent));
    assertEquals("1000", width.getText());
    width.setText("300");
    width.postActionEvent();
    File out = File.createTempFile("export", ".png");
    out.deleteOnExit();
    JTextField file = find(dialog, JTextField.class, f -> f.getText().endsWith("export.png"));
    file.setText(out.getPath());
    file.postActionEvent();
    find(dialog, JButton.class, b -> b.getText().equals("Export")).doClick();
    dialog.dispose();
    BufferedImage img = ImageIO.read(out);
    assertEquals(300, img.getWidth());
    assertEquals(1000, img.getHeight());
    // An alpha of 0, taken from the top byte, means the background was not filled.
    assertEquals(0, img.getRGB(0, 0) >>> 24, "undrawn corner is transparent");
    // The exported image holds no red pixels, so the selection mark is left out.
    assertEquals(0, count(img, Color.red.getRGB(), 0, 0, 300, 1000), "no selection mark");
    assertTrue(count(img, BLUE, 0, 0, 300, 1000) > 0);
  }

  @Test
  void printHasOnePage() throws Exception {
    linkedSource("1 2\n");
    BufferedImage img = new BufferedImage(700, 900, BufferedImage.TYPE_INT_ARGB);
    PageFormat pf = new PageFormat();
    // Page 0 draws blue within the imageable area, and page 1 reports no such page.
    assertEquals(Printable.PAGE_EXISTS, spec(plot).print(img.createGraphics(), pf, 0));
    assertTrue(count(img, BLUE, pf.getImageableX(), pf.getImageableY(), pf.getImageableX()+pf.getImageableWidth(),
        pf.getImageableY()+pf.getImageableHeight()) > 0);
    assertEquals(Printable.NO_SUCH_PAGE, spec(plot).print(img.createGraphics(), pf, 1));
  }

  @Test
  void copyRelinkAndSerializedPlotDrawAgain() throws Exception {
    TextFileSource source = linkedSource("1 2\n");
    // Copying with no candidate elements leaves the copy without sources.
    assertEquals(0, plot.copy(List.<GraphElement>of()).getNumSources());
    Plot copy = plot.copy(List.<GraphElement>of(source));
    assertSame(source, copy.getSource(0));
    TextFileSource other = new TextFileSource(dataFile("100 200\n300 400\n"));
    other.read();
    Hashtable<GraphElement,GraphElement> links = new Hashtable<GraphElement,GraphElement>();
    links.put(source, other);
    // The map replaces the old source with the other source in the copy only.
    copy.relink(links);
    assertSame(other, copy.getSource(0));
    assertNotSame(spec(plot).getRoot(), spec(copy).getRoot());
    draw(spec(copy), 400);
    PlotArea2D copyArea = (PlotArea2D)spec(copy).getRoot();
    // Child 1 is the Y axis; the other source's y values reach 400, but the original's only reach
    // 2.
    assertTrue(((AxisOptions)copyArea.getChildAt(1)).getRange()[1] >= 400, "the copy draws the new source");
    draw(spec(plot), 400);
    assertTrue(((AxisOptions)((PlotArea2D)spec(plot).getRoot()).getChildAt(1)).getRange()[1] < 10, "the original keeps its own");

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(plot);
    }
    Plot back = (Plot)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    // The graph panel is set after reading, before the round-tripped plot is drawn.
    back.setGraphPanel(null);
    assertEquals(1, back.getNumSources());
    assertTrue(count(draw(spec(back), 400), BLUE, 0, 0, 400, 400) > 0);
  }

  @Test
  void fontChangeThroughFontOptionsChangesAxisFontAndRedraws() throws Exception {
    linkedSource("1 2\n");
    PlotSurface surface = show();
    JTree tree = find(plot.getPropertiesPanel(), JTree.class, t -> true);
    // Row 2 is the Y axis; its Font button opens a window holding the Bold box.
    AxisOptions axis = (AxisOptions)tree.getPathForRow(2).getLastPathComponent();
    find(axis.getPropertiesPanel(), JButton.class, b -> b.getText().equals("Font")).doClick();
    JCheckBox bold = findInWindows(JCheckBox.class, c -> c.getText().equals("Bold"));
    assertFalse(axis.getFont().isBold());
    assertTrue(repaints(surface, bold::doClick));
    assertTrue(axis.getFont().isBold());
    assertEquals(Font.BOLD, axis.getFont().getStyle());
    // The font window is hidden so that it does not remain among the showing windows.
    bold.getTopLevelAncestor().setVisible(false);
  }

  @Test
  void styleIndicesAndLinesChangeTheDrawing() throws Exception {
    linkedSource("0 0 9\n10 10 3\n");
    PlotSurface surface = show();
    PlotSpec spec = spec(plot);
    PlotArea2D area = (PlotArea2D)spec.getRoot();
    JSpinner ySpinner = find(area.getPropertiesPanel(), JSpinner.class, s -> s.getValue().equals(1));
    // Moving the y index from 1 to 2 makes the y values 9 and 3.
    assertTrue(repaints(surface, () -> ySpinner.setValue(2)));
    JCheckBox lines = find(area.getPropertiesPanel(), JCheckBox.class, c -> c.getText().equals("Lines"));
    assertTrue(repaints(surface, lines::doClick));
    // The window's own painting uses the same spec, so it is hidden before the spec is read here.
    frame.setVisible(false);
    // An empty task waits for the event thread to finish pending work, including repaints.
    SwingUtilities.invokeAndWait(() -> {});
    BufferedImage img = draw(spec, 400);
    // Reading the range after the draw shows that the bounds were measured again for index 2.
    assertArrayEquals(new double[] {3, 9}, ((AxisOptions)area.getChildAt(1)).getRange(), 1e-9);
    // With lines on, the segment from (0,9) to (10,3) passes through its midpoint (5,6), so the 3
    // by 3 box there holds blue. Turning lines off leaves it empty.
    Point2D mid = area.getTransform().transform(5, 6);
    int x = (int)(area.drawnBounds.getX()+mid.getX()), y = (int)(area.drawnBounds.getY()+mid.getY());
    assertTrue(count(img, BLUE, x-1, y-1, x+2, y+2) > 0, "line between the points");
    lines.doClick();
    img = draw(spec, 400);
    assertEquals(0, count(img, BLUE, x-1, y-1, x+2, y+2));
  }
}
