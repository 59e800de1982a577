/*
 * A 4x4 rotation about an axis through the origin, kept as the JGTransform matrix. The constructor
 * and setRotation store an axis and angle, and incrementAngle adds to the angle. Each of these
 * then calls setMatrix, so the matrix always matches the latest call.
 */
package edu.melrivo.swiftvis.plot.p3d.cpu;

public class JGRotate extends JGTransform {
	private double axis_x, axis_y, axis_z;
    private double angle;
    
    public JGRotate(double ux, double uy, double uz, double theta) {
        axis_x = ux;
        axis_y = uy;
        axis_z = uz;
        angle = theta;
        setMatrix();
    }
    public void incrementAngle(double delta_ang) {
        angle = angle + delta_ang;
        // Wraps the angle into (-π, π): 3.0 plus 0.5 gives 3.5, which is at least π, so it becomes
        // 3.5 - 2π ≈ -2.78. Only one wrap is applied per call.
        if (angle >= Math.PI) angle = angle - 2.0 * Math.PI;
        if (angle <= -Math.PI) angle = angle + 2.0 * Math.PI;
        setMatrix();
    }
    public void setRotation(double ux, double uy, double uz, double theta) {
        axis_x = ux;
        axis_y = uy;
        axis_z = uz;
        angle = theta;
        setMatrix();
    }
    private void setMatrix() {
        double cost = Math.cos(angle);
        double sint = Math.sin(angle);
        double mag = Math.sqrt(axis_x * axis_x + axis_y * axis_y + axis_z * axis_z);
        
        // A zero-length axis has no direction, so only the diagonal is written, each entry set to
        // 1.
        if (mag == 0) {
            for (int i = 0; i < 4; i++) setElement(i, i, 1.0);
            return;
        }
        
        // The axis is normalized in place, so the stored fields become unit length; (0, 0, 2)
        // becomes (0, 0, 1).
        if (mag != 1) {
            axis_x = axis_x / mag;
            axis_y = axis_y / mag;
            axis_z = axis_z / mag;
        }
        
        // The upper 3x3 is the axis-angle (Rodrigues) rotation. With axis (0, 0, 1) and angle π/2,
        // cos is 0 and sin is 1. Row 0 becomes (0, -1, 0) and row 1 becomes (1, 0, 0), which takes
        // the x axis to the y axis.
        setElement(0, 0, axis_x * axis_x + cost * (1 - axis_x * axis_x));
        setElement(0, 1, axis_x * axis_y * (1 - cost) - axis_z * sint);
        setElement(0, 2, axis_x * axis_z * (1 - cost) + axis_y * sint);
        setElement(0, 3, 0.0);
        
        setElement(1, 0, axis_x * axis_y * (1 - cost) + axis_z * sint);
        setElement(1, 1, axis_y * axis_y + cost * (1 - axis_y * axis_y));
        setElement(1, 2, axis_y * axis_z * (1 - cost) - axis_x * sint);
        setElement(1, 3, 0.0);
        
        setElement(2, 0, axis_x * axis_z * (1 - cost) - axis_y * sint);
        setElement(2, 1, axis_y * axis_z * (1 - cost) + axis_x * sint);
        setElement(2, 2, axis_z * axis_z + cost * (1 - axis_z * axis_z));
        setElement(2, 3, 0.0);
        
        // The last row and column are (0, 0, 0, 1), so the matrix adds no translation.
        setElement(3, 0, 0.0);
        setElement(3, 1, 0.0);
        setElement(3, 2, 0.0);
        setElement(3, 3, 1.0);
    }
}
