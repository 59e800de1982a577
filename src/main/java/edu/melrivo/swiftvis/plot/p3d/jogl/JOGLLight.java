/*
 * Declares a light contract: getLight returns an int, and fixValues receives a DataSink.
 */
package edu.melrivo.swiftvis.plot.p3d.jogl;

import edu.melrivo.swiftvis.DataSink;

public interface JOGLLight {
	public int getLight();
	public void fixValues(DataSink ds);
}
