package edu.melrivo.swiftvis.plot.util;

/** Something that draws with the font of a FontOptions and is told when it changes. */
public interface FontUser {
	public void applyFont(FontOptions options);
}
