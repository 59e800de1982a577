package edu.melrivo.swiftvis.plot;

import java.awt.geom.Point2D;

/**
 * Maps data values to pixels of a data area whose upper left corner is (0,0).
 */
public class PlotTransform {
  private double[] xRange;
  private double[] yRange;
  private double width;
  private double height;

  public PlotTransform(double[] xr, double[] yr, double w, double h) {
    xRange = xr;
    yRange = yr;
    width = w;
    height = h;
  }

  public Point2D transform(double x, double y) {
    return new Point2D.Double((x-xRange[0])*width/(xRange[1]-xRange[0]),
        (yRange[1]-y)*height/(yRange[1]-yRange[0]));
  }
}
