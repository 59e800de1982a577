/*
 * Declares an empty class with no fields or methods.
 */
package edu.melrivo.swiftvis.plot.p3d.jogl;

public class JOGLSphere {
}
