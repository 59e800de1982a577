/*
 * Runs MainFrame against temporary data files from SwingTestHelper.dataFile and checks three
 * things: that the elements built at start are linked, that TextFileSource parses numbers and
 * handles errors, and that clicks choose which properties panel is shown. The frames that are
 * built are disposed in finally blocks.
 */
package edu.melrivo.swiftvis;

import static edu.melrivo.swiftvis.SwingTestHelper.dataFile;
import static org.junit.jupiter.api.Assertions.*;

import edu.melrivo.swiftvis.plot.Plot;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ElementsTest {
  @Test
  void startLinksOneSourcePerFileToThePlot() throws Exception {
    File a = dataFile("1 2\n3 4\n");
    File b = dataFile("5 6\n");
    // The frame is found among the showing frames after main returns, because main does not hand
    // it back.
    MainFrame.main(new String[] {a.getPath(), b.getPath()});
    MainFrame frame = null;
    for (Frame f : Frame.getFrames()) {
      if (f instanceof MainFrame && f.isShowing()) frame = (MainFrame)f;
    }
    assertNotNull(frame);
    try {
      // Each file becomes one source, in argument order, and the plot follows them as the third
      // element.
      assertEquals(3, frame.graphPanel.elements.size());
      Plot plot = (Plot)frame.graphPanel.elements.get(2);
      assertEquals(2, plot.getNumSources());
      for (int i=0; i<2; i++) {
        DataSource ds = (DataSource)frame.graphPanel.elements.get(i);
        assertSame(ds, plot.getSource(i));
        assertSame(plot, ds.getOutput(0));
      }
      assertEquals("Text File: "+b.getName(), plot.getSource(1).getDescription());
    } finally {
      frame.dispose();
    }
  }

  @Test
  void sourceReadsNumbersAndKeepsOldDataOnAWord() throws Exception {
    // The blank line adds no element and "4e1" reads as 40, so three lines give two elements.
    File f = dataFile("1 2.5 -3\n\n4e1 5 6\n");
    TextFileSource source = new TextFileSource(f);
    source.read();
    assertEquals(2, source.getNumElements());
    assertArrayEquals(new double[] {40, 5, 6}, source.getElement(1));

    // The second line fails on its word, and the message names the file and the line.
    Files.writeString(f.toPath(), "7 8\n9 ten\n");
    IOException e = assertThrows(IOException.class, source::read);
    assertEquals(f.getName()+", line 2: \"ten\" is not a number.", e.getMessage());
    // After a failed read the earlier two elements remain, not the one good new line.
    assertEquals(2, source.getNumElements());
    assertArrayEquals(new double[] {1, 2.5, -3}, source.getElement(0));

    assertTrue(f.delete());
    e = assertThrows(IOException.class, source::read);
    assertTrue(e.getMessage().contains(f.getName()));
  }

  @Test
  void clickOnAnElementShowsItsProperties() throws Exception {
    File f = dataFile("1 2\n");
    MainFrame frame = new MainFrame(new String[] {f.getPath()});
    try {
      GraphPanel gp = frame.graphPanel;
      GraphElement source = gp.elements.get(0);
      GraphElement plot = gp.elements.get(1);
      // The clicks run on the event thread. The first, at the plot's centre, selects the plot; the
      // second lands on empty space.
      SwingUtilities.invokeAndWait(() -> {
        click(gp, (int)plot.getBounds().getCenterX(), (int)plot.getBounds().getCenterY());
        click(gp, 5, 590);
      });
      JComponent plotPanel = plot.getPropertiesPanel();
      assertTrue(SwingUtilities.isDescendingFrom(plotPanel, frame), "empty space leaves the panel");
      SwingUtilities.invokeAndWait(() -> click(gp, source.getBounds().x+1, source.getBounds().y+1));
      assertTrue(SwingUtilities.isDescendingFrom(source.getPropertiesPanel(), frame));
      // Choosing the source takes the plot's panel out of its parent.
      assertNull(plotPanel.getParent());
    } finally {
      frame.dispose();
    }
  }

  private static void click(JComponent c, int x, int y) {
    // A single left click with no modifiers that does not trigger a popup.
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
  }
}
