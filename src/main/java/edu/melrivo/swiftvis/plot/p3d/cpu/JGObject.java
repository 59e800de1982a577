/*
 * Abstract base for nodes in a scene tree. Each node keeps an ordered list of child nodes. Every
 * method except applyTransform has a default that a subclass can override. By default a node draws
 * nothing, is not drawable, reports true from cull, returns null for its bounding box, plane and
 * split, and has zero points.
 */
package edu.melrivo.swiftvis.plot.p3d.cpu;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public abstract class JGObject {
    /**
     * Children stay in insertion order; removeChild(int) shifts later children down one index, and
     * removeChild(JGObject) drops only the first equal match.
     */
    private List<JGObject> child = new ArrayList<JGObject>();
    
    abstract public JGObject applyTransform(JGTransform t);
    
    public JGObject getChild(int i) { return child.get(i); }
    public int getNumChildren() { return child.size(); }
    public void addChild(JGObject obj) { child.add(obj); }
    public void removeChild(int i) { child.remove(i); }
    public void removeChild(JGObject obj) { child.remove(obj); }
    public void clearChildren() { child.clear(); }
    
    public void draw(Graphics2D g) { }
    public boolean drawable() { return false; }
    public void setDrawColor(JGLighting lighting) { }
    public boolean cull() { return true; }
    public JGBoundingBox getBoundingBox() { return null; }
    public JGPlane getPlane() { return null; }
    
    /**
     * Paired with getNumPoints returning 0, so any index fails here with a RuntimeException.
     */
    public JGVector getPoint(int i) { throw new RuntimeException("No points in object!"); }
    public int getNumPoints() { return 0; }
    
    public List<JGObject> splitByPlane(JGPlane pl) { return null; }
}
