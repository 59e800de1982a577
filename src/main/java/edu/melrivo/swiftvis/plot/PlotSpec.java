package edu.melrivo.swiftvis.plot;

import edu.melrivo.swiftvis.GraphElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The model of a plot: a tree of one 2D plot area with its two axes, drawn on screen, into
 * images and onto printed pages.
 */
public class PlotSpec extends DefaultTreeModel implements Printable {
  private Plot plot;
  private PlotArea2D area;

  private static final long serialVersionUID = 9203845720394L;

  public PlotSpec(Plot p) {
    super(null);
    plot = p;
    area = new PlotArea2D(this);
    setRoot(area);
  }

  /** A copy for another plot, with its own copies of the parts. */
  public PlotSpec(Plot p, PlotSpec c) {
    super(null);
    plot = p;
    area = new PlotArea2D(this, c.area);
    setRoot(area);
  }

  public Plot getPlot() {
    return plot;
  }

  /** The data changed, so the cached bounds are redone. */
  public void forceRedraw() {
    area.redoBounds();
  }

  public JComponent getPropertiesPanel() {
    return area.getPropertiesPanel();
  }

  /** The plot is the only element the parts keep; it is replaced by what it maps to, if anything. */
  public void relink(Hashtable<GraphElement,GraphElement> linkHash) {
    GraphElement ge = linkHash.get(plot);
    if (ge != null) plot = (Plot)ge;
  }

  /** Draws the whole plot in the rectangle, with no background. */
  public void draw(Graphics2D g, Rectangle2D bounds) {
    area.draw(g, bounds);
  }

  /** Outlines the selected object where it was last drawn. Only the screen shows this mark. */
  void drawMark(Graphics2D g) {
    Enumeration<TreeNode> e = area.breadthFirstEnumeration();
    while (e.hasMoreElements()) {
      PlotObject po = (PlotObject)e.nextElement();
      if (po.isSelected() && po.drawnBounds != null) {
        g.setPaint(Color.red);
        g.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {5, 5}, 0));
        g.draw(po.drawnBounds);
      }
    }
  }

  /** Page 0 is the plot in the page's imageable area. */
  public int print(Graphics g, PageFormat pf, int page) {
    if (page > 0) return NO_SUCH_PAGE;
    draw((Graphics2D)g, new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
        pf.getImageableWidth(), pf.getImageableHeight()));
    return PAGE_EXISTS;
  }
}
