/*
 * Reads a text file of numbers separated by white space into rows of doubles and serves them as a
 * data source. It keeps its sinks in a list, and after each good read it calls sourceAltered on
 * every sink. The properties panel's button runs read again and shows any failure in a dialog.
 */
package edu.melrivo.swiftvis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A data source read from a text file: one element a line, its numbers separated by white space.
 * Blank lines are skipped.
 */
public class TextFileSource implements DataSource {
  private File file;
  private Rectangle bounds = new Rectangle();
  /**
   * Replaced whole on each good read; rows may differ in length.
   */
  private List<double[]> data = new ArrayList<double[]>();
  private List<DataSink> outputs = new ArrayList<DataSink>();
  /**
   * Built on first request, so it is null again after the source is read back from a stream.
   */
  private transient JPanel propPanel;

  private static final long serialVersionUID = 6203948572031L;

  public TextFileSource(File f) {
    file = f;
  }

  /**
   * Reads the file again. On failure the old data stay and the exception's message names the file
   * and, for a word that is not a number, the line; after a good read every output is told.
   */
  public void read() throws IOException {
    // Rows go into a new list, so a parse error partway through leaves the old data in place.
    List<double[]> newData = new ArrayList<double[]>();
    try (BufferedReader in = new BufferedReader(new FileReader(file))) {
      String line;
      int lineNum = 0;
      while ((line = in.readLine()) != null) {
        // Blank lines are counted too, so the reported line matches the file's own numbering.
        lineNum++;
        line = line.trim();
        if (line.isEmpty()) continue;
        // The line was trimmed first, so no empty leading word appears: "1  2\t3" gives three
        // values.
        String[] parts = line.split("\\s+");
        double[] vals = new double[parts.length];
        for (int i=0; i<parts.length; i++) {
          try {
            vals[i] = Double.parseDouble(parts[i]);
          } catch (NumberFormatException e) {
            // Throwing here still closes the reader through try-with-resources.
            throw new IOException(file.getName()+", line "+lineNum+": \""+parts[i]+"\" is not a number.");
          }
        }
        newData.add(vals);
      }
    }
    data = newData;
    // Sinks are told only after data holds the new rows.
    for (DataSink sink : outputs) sink.sourceAltered(this);
  }

  public void addOutput(DataSink sink) {
    outputs.add(sink);
  }

  public void removeOutput(DataSink sink) {
    outputs.remove(sink);
  }

  public int getNumOutputs() {
    return outputs.size();
  }

  public DataSink getOutput(int which) {
    return outputs.get(which);
  }

  public int getNumElements() {
    return data.size();
  }

  public double[] getElement(int which) {
    // Returns the stored array itself, so a caller that writes to it changes this source's data.
    return data.get(which);
  }

  public String getDescription() {
    return "Text File: "+file.getName();
  }

  public Rectangle getBounds() {
    return bounds;
  }

  public void setBounds(Rectangle b) {
    // Copied so that later changes to the caller's rectangle do not move the element.
    bounds = new Rectangle(b);
  }

  public Paint getPaint() {
    return Color.green;
  }

  public JComponent getPropertiesPanel() {
    if (propPanel == null) {
      propPanel = new JPanel(new BorderLayout());
      propPanel.add(new JLabel(file.getPath()), BorderLayout.NORTH);
      JButton button = new JButton("Read Again");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            read();
          } catch (IOException ex) {
            JOptionPane.showMessageDialog(propPanel, ex.getMessage());
          }
        }
      });
      propPanel.add(button, BorderLayout.SOUTH);
    }
    return propPanel;
  }
}
