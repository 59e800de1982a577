package edu.melrivo.swiftvis.plot.util;

import java.awt.Color;
import java.io.Serializable;

/** Colours for a range of values, mixed in a straight line from the low to the high colour. */
public class ColorGradient implements Serializable {
	private double min;
	private double max;
	private Color low;
	private Color high;
	private static final long serialVersionUID = 2093847502938L;

	public ColorGradient(double min, double max, Color low, Color high) {
		this.min = min;
		this.max = max;
		this.low = low;
		this.high = high;
	}

	/** The minimum and maximum values. */
	public double[] getBounds() {
		return new double[] {min, max};
	}

	/** The colour for a value; values outside the bounds take the colour of the nearer end. */
	public Color getColor(double value) {
		double f = (max == min) ? 0 : (value-min)/(max-min);
		f = Math.max(0, Math.min(1, f));
		return new Color((int)Math.round(low.getRed()+f*(high.getRed()-low.getRed())),
				(int)Math.round(low.getGreen()+f*(high.getGreen()-low.getGreen())),
				(int)Math.round(low.getBlue()+f*(high.getBlue()-low.getBlue())));
	}
}
