/*
 * Acts as a graph element that gathers data sources and owns a PlotSpec, which is shown in a
 * PlotFrame window. addInput registers this plot as an output of each source, so later changes
 * come back through sourceAltered. Each change forces the spec to redraw and repaints the surface
 * once a frame exists. The panels, tree and frame are transient and built lazily on first request,
 * so a deserialized plot rebuilds them on demand.
 */
package edu.melrivo.swiftvis.plot;

import edu.melrivo.swiftvis.DataSink;
import edu.melrivo.swiftvis.DataSource;
import edu.melrivo.swiftvis.GraphElement;
import edu.melrivo.swiftvis.GraphPanel;
import edu.melrivo.swiftvis.SourceInfoPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/** 
 * A basic, general purpose, plot element.
 */
public class Plot implements DataSink {
  private Rectangle bounds;
  /**
   * Sources in attachment order; getSource indexes into this list.
   */
  private Vector<DataSource> inputVector;
  private PlotSpec spec;
  private transient GraphPanel graphPanel;
  private transient PlotFrame plotFrame;
  private transient JTabbedPane propPanel;
  private transient JComponent poPropPanel;
  private transient JTree tree;
  private transient SourceInfoPanel sip;

  private static final long serialVersionUID = 5876340897234L;

  public Plot(GraphPanel gp) {
    graphPanel = gp;
    inputVector = new Vector<DataSource>();
    spec = new PlotSpec(this);
  }
  
  /** Copy constructor used by the copy method.
   *
   */
  public Plot(Plot c, List<GraphElement> l) {
    // Keeps only the sources that also appear in the copied list l, without registering with them.
    // relink later maps them through its table.
    bounds = new Rectangle(c.bounds);
    inputVector = new Vector<DataSource>();
    for (DataSource ds : c.inputVector) {
      if (l.contains(ds)) inputVector.add(ds);
    }
    spec = new PlotSpec(this, c.spec);
    graphPanel = c.graphPanel;
  }

  /** Returns true if the argument can be used as a data source.
   */
  public boolean validInput(DataSource ds) {
    return true;
  }

  /** Happens after it is verified that validInput returns true for
   *  the argument.  This is intended for creating permanent structures
   *  based on the type of data given.
   */
  public void addInput(DataSource input) {
    inputVector.add(input);
    // Registering as an output is what lets the source report changes through sourceAltered. The
    // Sources tab is refreshed only after getPropertiesPanel has built it.
    input.addOutput(this);
    if (sip != null) sip.redoSourceList();
    spec.forceRedraw();
    fireRedraw();
  }
  
  public void removeInput(DataSource input) {
    inputVector.remove(input);
    input.removeOutput(this);
    if (sip != null) sip.redoSourceList();
    spec.forceRedraw();
    fireRedraw();
  }

  /** This should return a data source linked to the sink.
   */
  public DataSource getSource(int which) {
    return inputVector.get(which);
  }

  /** Returns the number of data sources linked to this plot.
   */
  public int getNumSources() {
    return inputVector.size();
  }

  /** Notifies the sink that something in its input has changed.
   */
  public void sourceAltered(DataSource source) {
    spec.forceRedraw();
    fireRedraw();
  }

  public String getDescription() {
    return "General Plot";
  }

  public Rectangle getBounds() {
    return bounds;
  }
  
  public void setBounds(Rectangle b) {
    bounds = new Rectangle(b);
  }
  
  public void clearData() {
  }

  public Paint getPaint() {
    return Color.cyan;
  }

  public JComponent getPropertiesPanel() {
    // Built once and then reused. The tree and the Sources panel are created only here, so
    // treeAltered and the source-list refreshes rely on this having run.
    if (propPanel == null) {
      JPanel treePanel = new JPanel(new BorderLayout());
      JButton showButton = new JButton("Show");
      showButton.addActionListener(new ActionListener() { 
          public void actionPerformed(ActionEvent e) { showPlot(); } 
       });
      treePanel.add(showButton,BorderLayout.NORTH);
      // The spec serves as the tree model, and treeAltered casts that model to DefaultTreeModel.
      tree = new JTree(spec);
      tree.addTreeSelectionListener(new TreeSelectionListener() {
          public void valueChanged(TreeSelectionEvent e) {treeSelectionChanged();}
        });
      treePanel.add(tree,BorderLayout.CENTER);
      poPropPanel = new JPanel(new GridLayout(1,1));
      poPropPanel.add(spec.getPropertiesPanel());
      JSplitPane splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT,false,new JScrollPane(treePanel),poPropPanel);
      splitPanel.setDividerLocation(0.5);
      propPanel = new JTabbedPane();
      propPanel.add("Display",splitPanel);
      sip = new SourceInfoPanel(this);
      propPanel.add("Sources",sip);
    }
    return propPanel;
  }

  public void treeAltered(PlotObject node) {
    // Needs the tree that getPropertiesPanel creates. It tells the tree that the subtree under
    // node has changed shape.
    DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
    treeModel.nodeStructureChanged(node);
  }

  public PlotSurface getSurface() {
    // Creates the frame without showing it; showPlot reuses this same frame and makes it visible.
    if (plotFrame == null) {
      plotFrame = new PlotFrame(spec);
    }
    return plotFrame.getSurface();
  }

  public void fireRedraw() {
    // There is nothing to repaint until getSurface or showPlot has created the frame.
    if (plotFrame == null) return;
    plotFrame.getSurface().redraw();
  }

  public Plot copy(List<GraphElement> l) {
    return new Plot(this, l);
  }

  public void relink(Hashtable<GraphElement,GraphElement> linkHash) {
    // Each source is replaced by its entry in linkHash, so every source needs an entry. The spec
    // is then remapped with the same table.
    for (int i=0; i<inputVector.size(); i++) {
      inputVector.set(i, (DataSource) linkHash.get(inputVector.get(i)));
    }
    spec.relink(linkHash);
  }

  public GraphPanel getGraphPanel() {
    return graphPanel;
  }

  public void setGraphPanel(GraphPanel gp) {
    graphPanel = gp;
  }

  private void showPlot() {
    if (plotFrame == null) {
      plotFrame = new PlotFrame(spec);
    }
    plotFrame.setVisible(true);
  }

  private void treeSelectionChanged() {
    PlotObject selected = (PlotObject)tree.getLastSelectedPathComponent();
    if (selected!=null) {
      selected.setSelected(true);
      JComponent comp = selected.getPropertiesPanel();
      // A node without its own panel leaves the previous panel in place. validate and repaint are
      // needed because the contents change while the panel may already be on screen.
      if (comp!=null) {
        poPropPanel.removeAll();
        poPropPanel.add(comp);
        poPropPanel.validate();
        poPropPanel.repaint();
      }
    }
  }

}
