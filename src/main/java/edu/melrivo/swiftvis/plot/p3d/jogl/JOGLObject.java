package edu.melrivo.swiftvis.plot.p3d.jogl;

/**
 * Interface for the basic components of a scene graph.
 */
public interface JOGLObject {
	/**
	 * Returns one of the int type codes declared in this interface.
	 */
	public int getType();
	
	public static final int Triangle = 1;
	public static final int Sphere = 2;
	public static final int PointLight = 3;
	public static final int DirectionLight = 4;
	public static final int AmbientLight = 5;
}
