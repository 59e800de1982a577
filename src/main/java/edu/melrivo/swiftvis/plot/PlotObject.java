package edu.melrivo.swiftvis.plot;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of a plot spec's tree. The name given to the constructor is what the tree shows.
 */
public abstract class PlotObject extends DefaultMutableTreeNode {
  /** Where the object was last drawn, outlined by the plot window while it is selected. */
  protected transient Rectangle2D drawnBounds;
  private boolean selected;

  private static final long serialVersionUID = 3457203948572L;

  public PlotObject(String name) {
    super(name);
  }

  public abstract JComponent getPropertiesPanel();

  /** Marks or unmarks this object; marking clears the mark of every other object of the tree. */
  public void setSelected(boolean s) {
    Enumeration<TreeNode> e = ((DefaultMutableTreeNode)getRoot()).breadthFirstEnumeration();
    while (e.hasMoreElements()) {
      ((PlotObject)e.nextElement()).selected = false;
    }
    selected = s;
    redraw();
  }

  public boolean isSelected() {
    return selected;
  }

  /** Asks the plot to draw again; the root of the tree does the drawing. */
  protected void redraw() {
    if (getParent() != null) ((PlotObject)getParent()).redraw();
  }
}
