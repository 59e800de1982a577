package edu.melrivo.swiftvis.plot;

import java.awt.Graphics2D;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Because this extends Serializable, every implementation and its non-transient fields must be
 * serializable too.
 */
public interface DataPlotStyle extends Serializable {
	/** Gets the information for the axes as an array.
	 *
	 * 	Each element is itself an array with the 0 element being the minimum value
	 *  and the 1 element being the maximum value.  The return value can have between
	 *  0 and 3 elements with each element corresponding to an axis as follows:<br>
	 *  0: Horizontal (X)<br>
	 *  1: Vertical (Y)<br>
	 *  2: Depth (Z)
	 */
	public double[][] getBounds();
	
	/** Changes the bounds for a graph.  This is called to remove any bounds that
	 *  are now unnecessary after a change in the plot.
	 */
	public void redoBounds();
	
	/** Gets a properties panel for the plot style.
	 *  This will make any changes to the plot style directly
	 *  through the user interface.  There may be some text filter
	 *  component attached to this.
	 */
	public JComponent getPropertiesPanel();

  public PlotLegend getLegendInformation();
  
  /**
   * Draws the data plot to the given graphics context.
   * The context will already be translated so that (0,0) is the upper left hand corner of the plot.
   * The context will NOT be close to the width and height given.  It will be much larger so that
   * axis labeling has room.
   * @param gfx The graphics context to draw to.
   * @param width The width of the data plot drawing area in pixles.
   * @param height The height of the data plot drawing area in pixles.
   */
  public void drawToGraphics(Graphics2D gfx, double width, double height);
  
  /**
   * Returns an equivalent style attached to newArea instead of the area it currently belongs to.
   */
  public DataPlotStyle copy(PlotArea2D newArea);
}
