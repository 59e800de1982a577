/*
 * Builds the main window from the file names on the command line. Each file becomes a text file
 * source, laid out in a column on the left and offered to one plot placed to its right. The graph
 * shares a split pane with a holder that shows the properties of whichever element is clicked.
 */
package edu.melrivo.swiftvis;

import edu.melrivo.swiftvis.plot.Plot;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The main window: a graph with one text file source per file argument, all feeding one plot.
 */
public class MainFrame extends JFrame {
  final GraphPanel graphPanel;

  private static final long serialVersionUID = 7203948572093L;

  public MainFrame(String[] fileNames) {
    super("Plot Graph");
    JPanel propertiesHolder = new JPanel(new GridLayout(1,1));
    graphPanel = new GraphPanel(propertiesHolder);
    Plot plot = new Plot(graphPanel);
    // The plot's top sits halfway between the tops of the first and last sources: with 3 files the
    // sources stand at 20, 80 and 140, so the plot stands at 80.
    plot.setBounds(new Rectangle(260, 20+30*(fileNames.length-1), 150, 40));
    for (int i=0; i<fileNames.length; i++) {
      TextFileSource source = new TextFileSource(new File(fileNames[i]));
      // A failed read only shows its message; the source is still added, with no elements.
      try {
        source.read();
      } catch (IOException e) {
        JOptionPane.showMessageDialog(this, e.getMessage());
      }
      source.setBounds(new Rectangle(20, 20+60*i, 180, 40));
      graphPanel.addElement(source);
      // The plot alone decides whether a source is accepted.
      if (plot.validInput(source)) plot.addInput(source);
    }
    graphPanel.addElement(plot);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphPanel, propertiesHolder);
    split.setDividerLocation(450);
    getContentPane().add(split);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setSize(900, 600);
  }

  public static void main(String[] args) {
    // At least one file is required; with none the program exits with status 1 before any window
    // is built.
    if (args.length == 0) {
      System.err.println("Usage: java -jar <jar> FILE...");
      System.exit(1);
    }
    new MainFrame(args).setVisible(true);
  }
}
