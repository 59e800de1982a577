/*
 * Reads elements through the sink of its PlotArea2D, both to find data bounds and to draw symbols
 * with the area's PlotTransform. getBounds caches its result until redoBounds clears it. The
 * properties panel's controls write the indices or the line flag, then clear the cached bounds and
 * ask the area to redraw. copy carries the indices, line flag and colour over to a style for
 * another area.
 */
package edu.melrivo.swiftvis.plot;

import edu.melrivo.swiftvis.DataSink;
import edu.melrivo.swiftvis.DataSource;
import edu.melrivo.swiftvis.plot.util.FormattedString;
import edu.melrivo.swiftvis.plot.util.PlottingHelper;
import edu.melrivo.swiftvis.plot.util.ShapeCreator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Draws every element of the plot's sources as a symbol at (value at the x index, value at the y
 * index), optionally joined by lines in each source's order. Elements with too few values are
 * left out.
 */
public class ScatterStyle implements DataPlotStyle {
  private PlotArea2D area;
  private int xIndex = 0;
  private int yIndex = 1;
  private boolean lines;
  private Color color = Color.blue;
  private ShapeCreator shape = new ShapeCreator();
  /**
   * Cached {{xmin, xmax}, {ymin, ymax}}; null means it must be computed again, and being transient
   * it is not written when the style is serialized.
   */
  private transient double[][] bounds;
  private transient JPanel propPanel;

  private static final long serialVersionUID = 2039485720398L;

  public ScatterStyle(PlotArea2D a) {
    area = a;
  }

  /**
   * For elements {0,0}, {10,5} and {4,-2}, the result is {{0,10},{-2,5}}.
   */
  public double[][] getBounds() {
    if (bounds == null) {
      double[][] b = {{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY},
          {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY}};
      DataSink sink = area.getSink();
      for (int s=0; s<sink.getNumSources(); s++) {
        DataSource ds = sink.getSource(s);
        for (int i=0; i<ds.getNumElements(); i++) {
          double[] e = ds.getElement(i);
          // With yIndex 2, a two-value element such as {1,2} is skipped.
          if (e.length <= Math.max(xIndex, yIndex)) continue;
          b[0][0] = Math.min(b[0][0], e[xIndex]);
          b[0][1] = Math.max(b[0][1], e[xIndex]);
          b[1][0] = Math.min(b[1][0], e[yIndex]);
          b[1][1] = Math.max(b[1][1], e[yIndex]);
        }
      }
      // The minimum can only exceed the maximum if no element was counted, because the x bounds
      // then still hold +infinity and -infinity, so an empty array is returned.
      bounds = (b[0][0] > b[0][1] ? new double[0][] : b);
    }
    return bounds;
  }

  public void redoBounds() {
    bounds = null;
  }

  public JComponent getPropertiesPanel() {
    if (propPanel == null) {
      propPanel = new JPanel(new GridLayout(3,2));
      propPanel.add(new JLabel("X Index"));
      // Both spinners stop at 0, so an index is never negative; an index past an element's length
      // just makes that element be skipped.
      final JSpinner xSpinner = new JSpinner(new SpinnerNumberModel(xIndex, 0, Integer.MAX_VALUE, 1));
      xSpinner.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) { xIndex = (Integer)xSpinner.getValue(); changed(); }
      });
      propPanel.add(xSpinner);
      propPanel.add(new JLabel("Y Index"));
      final JSpinner ySpinner = new JSpinner(new SpinnerNumberModel(yIndex, 0, Integer.MAX_VALUE, 1));
      ySpinner.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) { yIndex = (Integer)ySpinner.getValue(); changed(); }
      });
      propPanel.add(ySpinner);
      final JCheckBox linesBox = new JCheckBox("Lines", lines);
      linesBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { lines = linesBox.isSelected(); changed(); }
      });
      propPanel.add(linesBox);
    }
    return propPanel;
  }

  /**
   * The bounds are cleared before the redraw so that the redraw measures the new index columns.
   */
  private void changed() {
    redoBounds();
    area.redraw();
  }

  public PlotLegend getLegendInformation() {
    // The label reads y index then x index, so the defaults give "1 vs 0"; a stroke is given only
    // while lines are on.
    return new PlotLegend(new FormattedString(yIndex+" vs "+xIndex), color, shape, lines ? new BasicStroke(1) : null);
  }

  public void drawToGraphics(Graphics2D gfx, double width, double height) {
    PlotTransform trans = area.getTransform();
    // The symbol is 2% of the smaller side, so a 400 by 300 area gives 6 pixels.
    double size = 0.02*Math.min(width, height);
    gfx.setPaint(color);
    DataSink sink = area.getSink();
    for (int s=0; s<sink.getNumSources(); s++) {
      DataSource ds = sink.getSource(s);
      // prev is reset for each source, so lines never join two sources; skipped elements leave
      // prev alone, so a line spans the gap.
      double[] prev = null;
      for (int i=0; i<ds.getNumElements(); i++) {
        double[] e = ds.getElement(i);
        if (e.length <= Math.max(xIndex, yIndex)) continue;
        // The line is drawn before the symbol, so the symbol lies on top of it.
        if (lines && prev != null) PlottingHelper.drawLine(gfx, trans, prev[xIndex], prev[yIndex], e[xIndex], e[yIndex]);
        Point2D p = trans.transform(e[xIndex], e[yIndex]);
        gfx.fill(shape.makeShape(p.getX(), p.getY(), size, size));
        prev = e;
      }
    }
  }

  /**
   * The copy gets its own default ShapeCreator and builds its bounds and panel anew for the new
   * area.
   */
  public DataPlotStyle copy(PlotArea2D newArea) {
    ScatterStyle ret = new ScatterStyle(newArea);
    ret.xIndex = xIndex;
    ret.yIndex = yIndex;
    ret.lines = lines;
    ret.color = color;
    return ret;
  }
}
