/*
 * Provides a main entry point whose body is empty, so running it does nothing.
 */
package edu.melrivo.swiftvis.plot.p3d.jogl;

public class JOGLTest {
  public static void main(String[] args) {
  }
}
