package edu.melrivo.swiftvis;

/**
 * An element that gives data to the sinks linked to it. The data are elements, each an array of
 * numeric values.
 */
public interface DataSource extends GraphElement {
  public void addOutput(DataSink sink);

  public void removeOutput(DataSink sink);

  public int getNumOutputs();

  public DataSink getOutput(int which);

  public int getNumElements();

  /** The values of one element. */
  public double[] getElement(int which);
}
