/*
 * Shows a plot spec in a window whose File menu can export it as an image, print it or hide the
 * window. The PlotSurface made here is the one Plot repaints through getSurface. Printing hands
 * the spec to a PrinterJob as its Printable. Exporting opens ExportDialog, which records width,
 * height and file as the user edits them and, on Export, renders the spec at that size and writes
 * it as PNG.
 */
package edu.melrivo.swiftvis.plot;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PlotFrame extends JFrame {

  private PlotSurface surface;
  private PlotSpec spec;
  
  private static final long serialVersionUID = 8967469867346L;
  
  public PlotFrame(PlotSpec theSpec) {
    spec = theSpec;
    JMenuBar menuBar = new JMenuBar();
    JMenu menu = new JMenu("File");
    JMenuItem item = new JMenuItem("Export Image");
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {exportImage();}
    });
    menu.add(item);
    item = new JMenuItem("Print");
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {printImage();}
    });
    menu.add(item);
    menu.addSeparator();
    item = new JMenuItem("Close");
    item.addActionListener(new ActionListener() {
      // Hiding rather than disposing keeps the frame reusable, so Plot's showPlot can bring back
      // the same window.
      public void actionPerformed(ActionEvent e) {setVisible(false);}
    });
    menu.add(item);
    menuBar.add(menu);
    setJMenuBar(menuBar);
    
    surface = new PlotSurface(spec);
    getContentPane().add(surface);
    // Starting size before the user resizes the window.
    setSize(400,400);
  }
  
  public PlotSurface getSurface() {
  	return surface;
  }
  
  private void exportImage() {
    new ExportDialog(this, spec).setVisible(true);
  }
  
  private void printImage() {
    PrinterJob pj = PrinterJob.getPrinterJob();
    pj.setPrintable(spec);
    // printDialog returns false when the user cancels, and then nothing prints. A printing failure
    // is only written to standard error.
    if (pj.printDialog()) {
      try {
        pj.print();
      } catch (PrinterException e) {
        e.printStackTrace();
      }
    }
    
  }

  /**
   * Holds the export width, height and file between edits. The field initializers (1000, 1000 and
   * export.png) run before the constructor body, so the text fields start with these values.
   */
  static class ExportDialog extends JDialog {
    public ExportDialog(JFrame theFrame, PlotSpec theSpec) {
      super(theFrame,"Export Options");
      frame = theFrame;
      spec = theSpec;
      Box outerBox = new Box(BoxLayout.Y_AXIS);
      Box innerBox = new Box(BoxLayout.X_AXIS);
      innerBox.add(new JLabel("Image Width"));
      JTextField field = new JTextField(Integer.toString(width));
      // Both Enter and loss of focus commit the typed value, and the height and file fields work
      // the same way.
      field.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setWidth(e); }
      });
      field.addFocusListener(new FocusAdapter() { 
        public void focusLost(FocusEvent e) { setWidth(e); } 
      });
      innerBox.add(field);
      outerBox.add(innerBox);
      innerBox = new Box(BoxLayout.X_AXIS);
      innerBox.add(new JLabel("Image Height"));
      field = new JTextField(Integer.toString(height));
      field.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setHeight(e); }
      });
      field.addFocusListener(new FocusAdapter() { 
        public void focusLost(FocusEvent e) { setHeight(e); } 
      });
      innerBox.add(field);
      outerBox.add(innerBox);
      innerBox = new Box(BoxLayout.X_AXIS);
      innerBox.add(new JLabel("File"));
      fileField = new JTextField(file.getAbsolutePath());
      fileField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setFileName(); }
      });
      fileField.addFocusListener(new FocusAdapter() { 
        public void focusLost(FocusEvent e) { setFileName(); } 
      });
      innerBox.add(fileField);
      JButton button = new JButton("Browse");
      button.addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent e) {browse();}
      });
      innerBox.add(button);
      outerBox.add(innerBox);
      innerBox = new Box(BoxLayout.X_AXIS);
      button = new JButton("Export");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { export();}
      });
      innerBox.add(button);
      button = new JButton("Cancel");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setVisible(false); }
      });
      innerBox.add(button);
      outerBox.add(innerBox);
      getContentPane().add(outerBox);
      // These locals shadow the width and height fields. They only size the dialog to its
      // preferred size plus the window insets and leave the export size unchanged.
      int height = getPreferredSize().height + getInsets().bottom + getInsets().top;
      int width = getPreferredSize().width + getInsets().left + getInsets().right;
      setSize(new Dimension(width,height));
    }
    
    final void setWidth(AWTEvent e) {
      JTextField f = (JTextField)e.getSource();
      try {
        // Parsing is skipped when the text already shows the current value. A non-integer puts the
        // old value back in the field and shows a message.
        if (!f.getText().equals(Integer.toString(width)))
          width = Integer.parseInt(f.getText());
      } catch (NumberFormatException ex) {
        f.setText(Integer.toString(width));
        JOptionPane.showMessageDialog(f,"The value had to be an integer.");
      }
    }
    
    final void setHeight(AWTEvent e) {
      JTextField f = (JTextField)e.getSource();
      try {
        if (!f.getText().equals(Integer.toString(height)))
          height = Integer.parseInt(f.getText());
      } catch (NumberFormatException ex) {
        f.setText(Integer.toString(height));
        JOptionPane.showMessageDialog(f,"The value had to be an integer.");
      }
    }
    
    final void setFileName() {
      file = new File(fileField.getText());
    }
    
    final void browse() {
			// Opens in the folder of the current file. For a bare name such as export.png,
			// getParentFile is null and the chooser opens in its default folder.
			JFileChooser chooser = new JFileChooser(file.getParentFile());
			if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				file = chooser.getSelectedFile();
				fileField.setText(file.getAbsolutePath());
			}
		}
    
    final void export() {
    	// Draws the spec into an ARGB image, passing (0,0,width,height) as the drawing area, then
    	// writes it to file as PNG. The dialog stays open afterwards, and a write error is
    	// reported in a message and on standard error.
    	BufferedImage img = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
    	spec.draw(img.createGraphics(), new Rectangle2D.Double(0,0,width,height));
    	
    	try {
			ImageIO.write(img, "png", file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,"There was an exception trying to write the file.");
			e.printStackTrace();
		}
    }
  
    private PlotSpec spec;
    private JFrame frame;
    private int width = 1000;
    private int height = 1000;
    private File file = new File("export.png");
    private JTextField fileField;
    
    private static final long serialVersionUID = 4570897236L;
  }
}
