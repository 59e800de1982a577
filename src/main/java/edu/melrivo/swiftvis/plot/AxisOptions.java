package edu.melrivo.swiftvis.plot;

import edu.melrivo.swiftvis.plot.util.FontOptions;
import edu.melrivo.swiftvis.plot.util.FontUser;
import edu.melrivo.swiftvis.plot.util.NumberFormatter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An axis: its range, label and font. It stands left of the bounds it is drawn for when vertical
 * and below them when horizontal, with its ticks, numbers and label outside.
 */
public class AxisOptions extends PlotObject implements FontUser {
  private String label;
  private FontOptions fontOptions;
  private double[] range = {0, 1};
  private transient JPanel propPanel;

  private static final long serialVersionUID = 4857203948570L;

  public AxisOptions(String l) {
    super(l+" Axis");
    label = l;
    fontOptions = new FontOptions(this);
  }

  /** A copy with its own font options. */
  public AxisOptions(AxisOptions c) {
    super((String)c.getUserObject());
    label = c.label;
    fontOptions = new FontOptions(this, c.fontOptions.getFont());
    range = c.range.clone();
  }

  public Font getFont() {
    return fontOptions.getFont();
  }

  /** Sets the range to the given one widened to whole tick spacings. */
  public void setRange(double[] minMax) {
    double spacing = NumberFormatter.cleanBounds(minMax);
    range = new double[] {Math.floor(minMax[0]/spacing)*spacing, Math.ceil(minMax[1]/spacing)*spacing};
    if (range[0] == range[1]) range[1] += spacing;
  }

  public double[] getRange() {
    return range;
  }

  /** Where the numbers and label go: 1, left of a vertical axis and below a horizontal one. */
  public int getAxisLocation() {
    return 1;
  }

  /** The sizes the axis takes when drawn at the given font scale. */
  public AxisBounds getAxisBounds(float scale) {
    AxisBounds ab = new AxisBounds();
    ab.font = fontOptions.getFont(scale);
    ab.tick = 5*scale;
    ab.gap = 2*scale;
    double spacing = NumberFormatter.cleanBounds(range);
    double width = 0;
    for (double v : tickValues(spacing)) {
      Rectangle2D sb = ab.font.getStringBounds(NumberFormatter.format(v, spacing, range[1]), fontOptions.getFRC());
      width = Math.max(width, sb.getWidth());
      ab.height = sb.getHeight();
    }
    ab.outside = ab.tick+ab.gap+Math.max(width, ab.height)+ab.gap+ab.height;
    return ab;
  }

  /**
   * Draws the axis line with its ticks along one cell of the bounds' side.
   * @param orientation 0 for a vertical axis, with values growing upward; 1 for a horizontal one.
   * @param cell which of the equal cells along the side the axis spans, counted from its start.
   * @param cells how many cells the side is split into.
   * @param numbers whether the tick numbers are drawn.
   */
  public void drawAxis(Graphics2D g, Rectangle2D bounds, AxisBounds ab, int orientation, int cell,
      int cells, boolean numbers, float scale) {
    boolean vertical = (orientation == 0);
    double length = (vertical ? bounds.getHeight() : bounds.getWidth())/cells;
    double start = (vertical ? bounds.getMaxY()-cell*length : bounds.getMinX()+cell*length);
    double base = (vertical ? bounds.getMinX() : bounds.getMaxY());
    g.setPaint(Color.black);
    g.setStroke(new BasicStroke(scale));
    g.setFont(ab.font);
    double spacing = NumberFormatter.cleanBounds(range);
    for (double v : tickValues(spacing)) {
      double p = (v-range[0])*length/(range[1]-range[0]);
      String s = NumberFormatter.format(v, spacing, range[1]);
      Rectangle2D sb = ab.font.getStringBounds(s, g.getFontRenderContext());
      if (vertical) {
        g.draw(new Line2D.Double(base-ab.tick, start-p, base, start-p));
        if (numbers) g.drawString(s, (float)(base-ab.tick-ab.gap-sb.getWidth()), (float)(start-p-sb.getCenterY()));
      } else {
        g.draw(new Line2D.Double(start+p, base, start+p, base+ab.tick));
        if (numbers) g.drawString(s, (float)(start+p-0.5*sb.getWidth()), (float)(base+ab.tick+ab.gap-sb.getMinY()));
      }
    }
    if (vertical) {
      g.draw(new Line2D.Double(base, start, base, start-length));
      drawnBounds = new Rectangle2D.Double(base-ab.outside, start-length, ab.outside, length);
    } else {
      g.draw(new Line2D.Double(start, base, start+length, base));
      drawnBounds = new Rectangle2D.Double(start, base, length, ab.outside);
    }
  }

  /** Draws the label centred along the bounds' side, at the outer edge of the axis. */
  public void drawAxisLabel(Graphics2D g, Rectangle2D bounds, AxisBounds ab, int orientation, float scale) {
    g.setPaint(Color.black);
    g.setFont(ab.font);
    Rectangle2D sb = ab.font.getStringBounds(label, g.getFontRenderContext());
    if (orientation == 0) {
      Graphics2D rotated = (Graphics2D)g.create();
      rotated.translate(bounds.getMinX()-ab.outside-sb.getMinY(), bounds.getCenterY()+0.5*sb.getWidth());
      rotated.rotate(-0.5*Math.PI);
      rotated.drawString(label, 0, 0);
      rotated.dispose();
    } else {
      g.drawString(label, (float)(bounds.getCenterX()-0.5*sb.getWidth()), (float)(bounds.getMaxY()+ab.outside-sb.getMaxY()));
    }
  }

  /** The multiples of the spacing within the range. */
  private double[] tickValues(double spacing) {
    double first = Math.ceil(range[0]/spacing-1e-9)*spacing;
    double[] ret = new double[(int)Math.floor((range[1]-first)/spacing+1e-9)+1];
    for (int i=0; i<ret.length; i++) {
      ret[i] = first+i*spacing;
    }
    return ret;
  }

  public void applyFont(FontOptions options) {
    redraw();
  }

  public JComponent getPropertiesPanel() {
    if (propPanel == null) {
      propPanel = new JPanel(new BorderLayout());
      Box box = Box.createVerticalBox();
      box.add(new JLabel("Label"));
      final JTextField field = new JTextField(label);
      field.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setLabel(field.getText()); }
      });
      field.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) { setLabel(field.getText()); }
      });
      box.add(field);
      JButton button = new JButton("Font");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { fontOptions.edit(); }
      });
      box.add(button);
      propPanel.add(box, BorderLayout.NORTH);
    }
    return propPanel;
  }

  private void setLabel(String l) {
    label = l;
    redraw();
  }

  /** The sizes of an axis drawn at one font scale. */
  public static class AxisBounds {
    private Font font;
    private double tick;
    private double gap;
    private double height;
    private double outside;

    /** How far the ticks, numbers and label reach out from the axis line. */
    public double getOutside() {
      return outside;
    }

    /** The height of a line of the axis's text. */
    public double getHeight() {
      return height;
    }
  }
}
