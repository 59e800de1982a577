package edu.melrivo.swiftvis;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the descriptions of the sources linked to a sink.
 */
public class SourceInfoPanel extends JPanel {
  private DataSink sink;
  private DefaultListModel<String> listModel = new DefaultListModel<String>();

  private static final long serialVersionUID = 3409857203948L;

  public SourceInfoPanel(DataSink ds) {
    super(new BorderLayout());
    sink = ds;
    add(new JScrollPane(new JList<String>(listModel)), BorderLayout.CENTER);
    redoSourceList();
  }

  /** Refreshes the list after the sink's sources have changed. */
  public void redoSourceList() {
    listModel.clear();
    for (int i=0; i<sink.getNumSources(); i++) {
      listModel.addElement(sink.getSource(i).getDescription());
    }
  }
}
