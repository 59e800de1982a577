package edu.melrivo.swiftvis;

import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Interface for interactions with GraphElements.
 */
public interface PlotListener extends GraphElement
{
	/** Allows interaction with the PlotPanel.
	 *  
	 * @param x the x pixel we are at
	 * @param y the y pixel we are at
	 * @param e the MouseEvent values.
	 */

	public void mousePressed(double x, double y, MouseEvent e);

	/** Allows interaction with the PlotPanel.
	 *  
	 * @param x the x pixel we are at
	 * @param y the y pixel we are at
	 * @param e the MouseEvent values.
	 */

	public void mouseReleased(double x, double y, MouseEvent e);

	/** Allows interaction with the PlotPanel.
	 * 
	 * @param x the x pixel we are at
	 * @param y the y pixel we are at
	 * @param e the MouseEvent values.
	 */

	public void mouseClicked(double x, double y, MouseEvent e);

	/** Allows interaction with the PlotPanel.
	 * 
	 * @param x the x pixel we are at
	 * @param y the y pixel we are at
	 * @param e the MouseEvent values.
	 */

	public void mouseMoved(double x, double y, MouseEvent e);

	/** Allows interaction with the PlotPanel.
	 * 
	 * @param x the x pixel we are at
	 * @param y the y pixel we are at
	 * @param e the MouseEvent values.
	 */

	public void mouseDragged(double x, double y, MouseEvent e);


	/**
	 * Key callbacks carry only the KeyEvent, with no plot x and y, so an implementation that needs
	 * the pointer position must keep it from an earlier mouse callback.
	 */
	public void keyPressed(KeyEvent e);

	/**
	 * In AWT order this follows keyPressed for the same key.
	 */
	public void keyReleased(KeyEvent e);

	/**
	 * In AWT, a typed event reports a character, and getKeyCode() returns VK_UNDEFINED, so read
	 * getKeyChar().
	 */
	public void keyTyped(KeyEvent e);

	/** Get the current selection region. 
	 * Return null if this is not part of a selection event.
	 */

	public Shape getSelectionRegion();
}
