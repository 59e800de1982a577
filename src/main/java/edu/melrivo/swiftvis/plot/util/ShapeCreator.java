package edu.melrivo.swiftvis.plot.util;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

/** Makes the symbol drawn for a data point: an ellipse. */
public class ShapeCreator implements Serializable {
	private static final long serialVersionUID = 9820374598723L;

	/** The symbol centred on (x, y). */
	public Shape makeShape(double x, double y, double width, double height) {
		return new Ellipse2D.Double(x-0.5*width, y-0.5*height, width, height);
	}
}
