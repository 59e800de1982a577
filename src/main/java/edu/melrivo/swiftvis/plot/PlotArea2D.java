package edu.melrivo.swiftvis.plot;

import edu.melrivo.swiftvis.DataSink;
import edu.melrivo.swiftvis.plot.util.LegendHelper;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A 2D plot area: its x and y axes, the data plot styles drawn between them and a legend on the
 * right.
 */
public class PlotArea2D extends PlotObject {
  private PlotSpec spec;
  private AxisOptions xAxis;
  private AxisOptions yAxis;
  private List<DataPlotStyle> styles = new ArrayList<DataPlotStyle>();
  private transient PlotTransform transform;
  private transient JPanel propPanel;

  private static final long serialVersionUID = 7394857203945L;

  public PlotArea2D(PlotSpec s) {
    this(s, new AxisOptions("X"), new AxisOptions("Y"));
    styles.add(new ScatterStyle(this));
  }

  /** A copy for another spec, with its own copies of the axes and styles. */
  public PlotArea2D(PlotSpec s, PlotArea2D c) {
    this(s, new AxisOptions(c.xAxis), new AxisOptions(c.yAxis));
    for (DataPlotStyle dps : c.styles) {
      styles.add(dps.copy(this));
    }
  }

  private PlotArea2D(PlotSpec s, AxisOptions x, AxisOptions y) {
    super("2D Plot Area");
    spec = s;
    xAxis = x;
    yAxis = y;
    add(xAxis);
    add(yAxis);
  }

  /** The sink whose sources the styles draw. */
  public DataSink getSink() {
    return spec.getPlot();
  }

  /** Data to pixels of the data area, as of the last draw. */
  public PlotTransform getTransform() {
    return transform;
  }

  public void redoBounds() {
    for (DataPlotStyle dps : styles) {
      dps.redoBounds();
    }
  }

  protected void redraw() {
    spec.getPlot().fireRedraw();
  }

  public JComponent getPropertiesPanel() {
    if (propPanel == null) {
      propPanel = new JPanel(new BorderLayout());
      Box box = Box.createVerticalBox();
      for (DataPlotStyle dps : styles) {
        box.add(dps.getPropertiesPanel());
      }
      propPanel.add(box, BorderLayout.NORTH);
    }
    return propPanel;
  }

  /**
   * Draws the axes, the styles and the legend in the bounds. The axis ranges cover the styles'
   * bounds, or 0 to 1 where no style has data, and fonts are scaled to the bounds' size.
   */
  public void draw(Graphics2D g, Rectangle2D bounds) {
    double[][] range = {{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY},
        {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY}};
    for (DataPlotStyle dps : styles) {
      double[][] b = dps.getBounds();
      for (int i=0; i<Math.min(2, b.length); i++) {
        range[i][0] = Math.min(range[i][0], b[i][0]);
        range[i][1] = Math.max(range[i][1], b[i][1]);
      }
    }
    for (int i=0; i<2; i++) {
      if (range[i][0] > range[i][1]) range[i] = new double[] {0, 1};
    }
    xAxis.setRange(range[0]);
    yAxis.setRange(range[1]);
    float scale = (float)(Math.min(bounds.getWidth(), bounds.getHeight())/500);
    AxisOptions.AxisBounds xBounds = xAxis.getAxisBounds(scale);
    AxisOptions.AxisBounds yBounds = yAxis.getAxisBounds(scale);
    double legendWidth = 0.25*bounds.getWidth();
    Rectangle2D data = new Rectangle2D.Double(bounds.getMinX()+yBounds.getOutside(), bounds.getMinY()+yBounds.getHeight(),
        bounds.getWidth()-yBounds.getOutside()-legendWidth, bounds.getHeight()-yBounds.getHeight()-xBounds.getOutside());
    drawnBounds = data;
    yAxis.drawAxis(g, data, yBounds, 0, 0, 1, true, scale);
    yAxis.drawAxisLabel(g, data, yBounds, 0, scale);
    xAxis.drawAxis(g, data, xBounds, 1, 0, 1, true, scale);
    xAxis.drawAxisLabel(g, data, xBounds, 1, scale);
    transform = new PlotTransform(xAxis.getRange(), yAxis.getRange(), data.getWidth(), data.getHeight());
    Graphics2D dataGfx = (Graphics2D)g.create();
    dataGfx.translate(data.getMinX(), data.getMinY());
    for (DataPlotStyle dps : styles) {
      dps.drawToGraphics(dataGfx, data.getWidth(), data.getHeight());
    }
    dataGfx.dispose();
    double entryHeight = 0.08*bounds.getHeight();
    for (int i=0; i<styles.size(); i++) {
      PlotLegend pl = styles.get(i).getLegendInformation();
      LegendHelper.drawTextAndSymbol(g, new Rectangle2D.Double(bounds.getMaxX()-0.95*legendWidth,
          data.getMinY()+i*entryHeight, 0.9*legendWidth, entryHeight), pl.getName(), getSink(),
          xAxis.getFont(), pl.getPaint(), pl.getShape(), pl.getStroke());
    }
  }
}
