package edu.melrivo.swiftvis.plot;

import edu.melrivo.swiftvis.plot.util.FormattedString;
import edu.melrivo.swiftvis.plot.util.ShapeCreator;

import java.awt.Paint;
import java.awt.Stroke;

/**
 * What the legend shows for one data plot style. The stroke is null when no line is drawn.
 */
public class PlotLegend {
  private FormattedString name;
  private Paint paint;
  private ShapeCreator shape;
  private Stroke stroke;

  public PlotLegend(FormattedString n, Paint p, ShapeCreator sc, Stroke s) {
    name = n;
    paint = p;
    shape = sc;
    stroke = s;
  }

  public FormattedString getName() {
    return name;
  }

  public Paint getPaint() {
    return paint;
  }

  public ShapeCreator getShape() {
    return shape;
  }

  public Stroke getStroke() {
    return stroke;
  }
}
