/*
 * Contract for a ray-traceable shape: its bounding sphere, ray intersection, surface normals and
 * drawing attributes at a point.
 */
package edu.melrivo.swiftvis.plot.p3d.raytrace;

import edu.melrivo.swiftvis.plot.p3d.DrawAttributes;
import edu.melrivo.swiftvis.plot.p3d.Vect3D;

public interface RTGeometry {
	RTSphere getBoundingSphere();
	double[] calcRayIntersect(Ray ray);
	double[] getNormal(double[] point);
	Vect3D getNormal(Vect3D v);
	DrawAttributes getAttributes(double[] point);
}
