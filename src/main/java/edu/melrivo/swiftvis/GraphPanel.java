package edu.melrivo.swiftvis;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The graph of the main window. Each element is drawn at its bounds with a line to each sink it
 * feeds, and a click on an element shows its properties panel in the holder beside the graph.
 */
public class GraphPanel extends JPanel {
  final List<GraphElement> elements = new ArrayList<GraphElement>();
  private JPanel propertiesHolder;

  private static final long serialVersionUID = 2309485720394L;

  public GraphPanel(JPanel holder) {
    propertiesHolder = holder;
    setBackground(Color.white);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) { elementClicked(e.getPoint()); }
    });
  }

  public void addElement(GraphElement ge) {
    elements.add(ge);
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    g2.setPaint(Color.black);
    for (GraphElement ge : elements) {
      if (!(ge instanceof DataSource)) continue;
      DataSource ds = (DataSource)ge;
      for (int i=0; i<ds.getNumOutputs(); i++) {
        Rectangle from = ds.getBounds();
        Rectangle to = ds.getOutput(i).getBounds();
        g2.drawLine((int)from.getCenterX(), (int)from.getCenterY(), (int)to.getCenterX(), (int)to.getCenterY());
      }
    }
    for (GraphElement ge : elements) {
      Rectangle r = ge.getBounds();
      g2.setPaint(ge.getPaint());
      g2.fill(r);
      g2.setPaint(Color.black);
      g2.draw(r);
      g2.drawString(ge.getDescription(), r.x+5, (int)r.getCenterY()+5);
    }
  }

  private void elementClicked(Point p) {
    // The last drawn element is on top, so it is looked for first.
    for (int i=elements.size()-1; i>=0; i--) {
      GraphElement ge = elements.get(i);
      if (ge.getBounds().contains(p)) {
        propertiesHolder.removeAll();
        propertiesHolder.add(ge.getPropertiesPanel());
        propertiesHolder.revalidate();
        propertiesHolder.repaint();
        return;
      }
    }
  }
}
