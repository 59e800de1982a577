package edu.melrivo.swiftvis;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/** Finds components, watches repaints and answers modal messages for the tests. */
public class SwingTestHelper {
  public static <T> T find(Container c, Class<T> type, Predicate<T> p) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && p.test(type.cast(child))) return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container)child, type, p);
        if (found != null) return found;
      }
    }
    return null;
  }

  public static <T> T findInWindows(Class<T> type, Predicate<T> p) {
    for (Window w : Window.getWindows()) {
      if (!w.isShowing()) continue;
      if (type.isInstance(w) && p.test(type.cast(w))) return type.cast(w);
      T found = find(w, type, p);
      if (found != null) return found;
    }
    return null;
  }

  /** True if running the action on the event thread asks the showing component to repaint. */
  public static boolean repaints(JComponent c, Runnable action) throws Exception {
    boolean[] ret = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      RepaintManager rm = RepaintManager.currentManager(c);
      rm.markCompletelyClean(c);
      action.run();
      ret[0] = !rm.getDirtyRegion(c).isEmpty();
    });
    return ret[0];
  }

  /** Runs the action on another thread, closing the modal dialogs it opens; true if it opened one. */
  public static boolean answeringDialogs(Runnable action) throws Exception {
    Thread t = new Thread(action);
    t.start();
    boolean seen = false;
    for (int i=0; i<200 && t.isAlive(); i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && ((JDialog)w).isModal() && w.isShowing()) {
          w.dispose();
          seen = true;
        }
      }
      Thread.sleep(50);
    }
    t.join();
    return seen;
  }

  public static File dataFile(String text) throws IOException {
    File f = File.createTempFile("data", ".txt");
    f.deleteOnExit();
    Files.writeString(f.toPath(), text);
    return f;
  }
}
