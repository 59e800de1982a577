package edu.melrivo.swiftvis;

/**
 * An element that takes its data from one or more data sources.
 */
public interface DataSink extends GraphElement {
  /** Returns true if the argument can be used as a data source. */
  public boolean validInput(DataSource ds);

  /** Links the source to this sink; called only after validInput returned true. */
  public void addInput(DataSource input);

  public void removeInput(DataSource input);

  public DataSource getSource(int which);

  public int getNumSources();

  /** Notifies the sink that something in its input has changed. */
  public void sourceAltered(DataSource source);
}
