package edu.melrivo.swiftvis;

import java.awt.Paint;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * An element of the graph in the main window. Elements are written out with the graph, so
 * every implementation must keep its Swing parts transient.
 */
public interface GraphElement extends Serializable {
  /** The text shown on the element in the graph. */
  public String getDescription();

  /** Where the element stands in the graph. */
  public Rectangle getBounds();

  public void setBounds(Rectangle b);

  /** The fill of the element in the graph. */
  public Paint getPaint();

  /** The panel shown beside the graph when the element is clicked. */
  public JComponent getPropertiesPanel();
}
