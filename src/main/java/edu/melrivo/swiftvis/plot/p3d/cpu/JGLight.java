/*
 * A light stored as a position vector and a color; applyTransform returns a new light with the
 * same color whose point has been multiplied by the given transform.
 */
package edu.melrivo.swiftvis.plot.p3d.cpu;

import java.awt.Color;

public class JGLight extends JGObject {
	private JGVector point;
    private Color col;
    
    public JGLight(JGVector p, Color c) {
        point = p;
        col = c;
    }
    public JGObject applyTransform(JGTransform t) {
        JGLight ret = new JGLight(point, col);
        ret.point.multiply(t);
        return ret;
    }
}
