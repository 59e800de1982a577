package edu.melrivo.swiftvis.plot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Shows a plot spec over the whole component, with the mark of the selected object.
 */
public class PlotSurface extends JPanel {
  private PlotSpec spec;

  private static final long serialVersionUID = 5720394857203L;

  public PlotSurface(PlotSpec s) {
    spec = s;
    setBackground(Color.white);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    spec.draw(g2, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
    spec.drawMark(g2);
  }

  public void redraw() {
    repaint();
  }
}
