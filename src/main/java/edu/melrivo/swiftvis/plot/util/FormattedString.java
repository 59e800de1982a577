package edu.melrivo.swiftvis.plot.util;

import edu.melrivo.swiftvis.DataSink;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/** A string drawn as plain text. The sink is taken for strings that draw values of its data. */
public class FormattedString implements Serializable {
	private String value;
	private static final long serialVersionUID = 8723409857203L;

	public FormattedString(String v) {
		value = v;
	}

	public String getValue() {
		return value;
	}

	/** The logical bounds of the text with its baseline at y = 0. */
	public Rectangle2D getBounds(Font font, DataSink sink) {
		return font.getStringBounds(value, new FontRenderContext(null, true, true));
	}

	/** Draws the text with its baseline starting at (x, y). */
	public void draw(Graphics2D g, float x, float y, DataSink sink) {
		g.drawString(value, x, y);
	}
}
