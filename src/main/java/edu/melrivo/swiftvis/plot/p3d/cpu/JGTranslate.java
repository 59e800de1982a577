/*
 * A 4x4 translation: the diagonal is set to 1 and the offsets go in column 3. The vector
 * constructors take the offset from a homogeneous point, dividing x, y and z by its fourth
 * element.
 */
package edu.melrivo.swiftvis.plot.p3d.cpu;

public class JGTranslate extends JGTransform {
    public JGTranslate(double dx, double dy, double dz) {
        for (int i = 0; i < 4; i++) setElement(i, i, 1.0);
        setElement(0, 3, dx);
        setElement(1, 3, dy);
        setElement(2, 3, dz);
    }
    public JGTranslate(JGVector v) {
        for (int i = 0; i < 4; i++) setElement(i, i, 1.0);
        // A fourth element of 0 would make the division undefined, so only the diagonal is set and
        // no offset is written.
        if (v.element(3) == 0) return;
        setElement(0, 3, v.element(0) / v.element(3));
        setElement(1, 3, v.element(1) / v.element(3));
        setElement(2, 3, v.element(2) / v.element(3));
    }
    public JGTranslate(JGVector v, double scale) {
        for (int i = 0; i < 4; i++) setElement(i, i, 1.0);
        if (v.element(3) == 0) return;
        // Example: v = (2, 4, 6, 2) with scale 3 gives offsets 3·2/2 = 3, then 6 and 9.
        setElement(0, 3, scale * v.element(0) / v.element(3));
        setElement(1, 3, scale * v.element(1) / v.element(3));
        setElement(2, 3, scale * v.element(2) / v.element(3));
    }
}
