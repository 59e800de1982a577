package edu.melrivo.swiftvis.plot.util;

import edu.melrivo.swiftvis.plot.PlotTransform;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/** <p> Class contains static helper methods to simplify the plotting process. </p> */
public class PlottingHelper {
	/** Draw a line between two data points. */
	public static void drawLine(Graphics2D g, PlotTransform trans, double x1, double y1, 
			double x2, double y2) {
		// Data coordinates must be mapped to device space before drawing.
		Point2D p1 = trans.transform(x1, y1);
		Point2D p2 = trans.transform(x2, y2);
		g.draw(new Line2D.Double(p1, p2));
	}
	
	/** Fill in a four sided area.  It is inferred that the last point connects back to the first.
	  * Presently the polygon should be four sided. 
	  */
	public static void fillQuadArea(Graphics2D g, PlotTransform trans, double x1, double y1, 
			double x2, double y2, double x3, double y3, double x4, double y4) {
		GeneralPath path = new GeneralPath();
		Point2D p = trans.transform(x1,y1);
		// GeneralPath stores float coordinates, so the doubles are narrowed.
		path.moveTo((float) p.getX(), (float) p.getY());
		p = trans.transform(x2, y2);
		path.lineTo((float) p.getX(), (float) p.getY());
		p = trans.transform(x3, y3);
		path.lineTo((float) p.getX(), (float) p.getY());
		p = trans.transform(x4, y4);
		path.lineTo((float) p.getX(), (float) p.getY());
		// Going back to the first point closes the outline.
		p = trans.transform(x1, y1);
		path.lineTo((float) p.getX(), (float) p.getY());
		g.fill(path);
	}
	
	/** Mix three colors together. */
	public static Color mixColors(Color c1, Color c2, Color c3) {
		float[] t1 = {0f, 0f, 0f};
		float[] t2 = {0f, 0f, 0f};
		float[] t3 = {0f, 0f, 0f};
		// A null color adds nothing, the same as black.
		if(c1 != null) c1.getRGBColorComponents(t1);
		if(c2 != null) c2.getRGBColorComponents(t2);
		if(c3 != null) c3.getRGBColorComponents(t3);
		// The colors mix by adding their components. Each sum is capped at 1 because the float
		// Color constructor rejects values above 1, so red plus yellow gives red 1.
		float red = t1[0] + t2[0] + t3[0];
		float green = t1[1] + t2[1] + t3[1];
		float blue = t1[2] + t2[2] + t3[2];
		if(red > 1f) red = 1f;
		if(green > 1f) green = 1f;
		if(blue > 1f) blue = 1f;
		return new Color(red, green, blue);
	}
}
