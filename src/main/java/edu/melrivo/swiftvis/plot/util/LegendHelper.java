package edu.melrivo.swiftvis.plot.util;

import edu.melrivo.swiftvis.DataSink;
import edu.melrivo.swiftvis.plot.AxisOptions;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Every method saves the caller's clip, clips to its own bounds, and restores the saved clip
 * before returning.
 */
public class LegendHelper {

    /**
     * Draws text, shape, and gradient in separate blocks inside the given rectangle.
     * 
     * @param g
     * @param bounds
     * @param legendName
     * @param sink
     * @param symbolColor
     * @param symbolShape
     * @param stroke
     * @param axisOptions
     * @param colorGradients
     * @param drawVertical
     */
    public static void drawTextSymbolAndGradient(Graphics2D g, Rectangle2D bounds, FormattedString legendName, DataSink sink,
            Paint symbolColor, ShapeCreator symbolShape, Stroke stroke, AxisOptions axisOptions, ColorGradient colorGradients, boolean drawVertical) {
        Shape clipShape = g.getClip();
        g.setClip(bounds);
        // The text band takes the top 15% of the height when vertical and 20% otherwise, and the
        // gradient gets the rest. For example, a vertical legend 200 high gives 30 for text and
        // 170 for the gradient.
        double textFractionHeight = (drawVertical ? 0.15 : 0.2);
        drawTextAndSymbol(g,  new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), 
                bounds.getWidth(), bounds.getHeight() * textFractionHeight),
                legendName, sink, axisOptions.getFont(), symbolColor, symbolShape, stroke);
        drawGradient(g, new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY() + textFractionHeight * bounds.getHeight(), 
                bounds.getWidth(), bounds.getHeight() * (1.0 - textFractionHeight)), 
            axisOptions, colorGradients, drawVertical);
        g.setClip(clipShape);
    }
    
    
    /**
     * Draws text and gradient in separate blocks inside the given rectangle.
     * 
     * @param g
     * @param bounds
     * @param legendName
     * @param sink
     * @param axisOptions
     * @param colorGradients
     * @param drawVertical
     */
    public static void drawTextAndGradient(Graphics2D g, Rectangle2D bounds, FormattedString legendName, DataSink sink, 
            AxisOptions axisOptions, ColorGradient colorGradients, boolean drawVertical) {
        // With an empty legend name the fraction stays 0, so the gradient fills the whole bounds.
        double textFraction = 0.0; 
        Shape clipShape = g.getClip();
        g.setClip(bounds);
        if (legendName.getValue().length() > 0) {
            textFraction = (drawVertical ? 0.15 : 0.2);
            drawText(g, new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), 
                    bounds.getWidth(), bounds.getHeight() * textFraction),
                    legendName, sink, axisOptions.getFont());
        }
        drawGradient(g, new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY() + textFraction * bounds.getHeight(), 
                bounds.getWidth(), bounds.getHeight() * (1.0 - textFraction)), 
            axisOptions, colorGradients, drawVertical);
        g.setClip(clipShape);
    }
    
    /**
     * Draws text and symbol in separate blocks inside the given rectangle.
     * 
     * @param g
     * @param bounds
     * @param legendName
     * @param sink
     * @param font
     * @param symbolColor
     * @param symbolShape
     * @param stroke
     */
    public static void drawTextAndSymbol(Graphics2D g, Rectangle2D bounds, FormattedString legendName, DataSink sink, Font font,
            Paint symbolColor, ShapeCreator symbolShape, Stroke stroke) {
        Shape clipShape = g.getClip();
        g.setClip(bounds);
        // The symbol gets the left 30% of the width and the text the right 70%, so a 100-wide box
        // splits 30 and 70. With no name, the symbol uses the whole box.
        if (legendName.getValue().length() > 0) {
            drawSymbol(g,  new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), 
                    0.3 * bounds.getWidth(), bounds.getHeight()),
                    symbolColor, symbolShape, stroke);
            drawText(g,  new Rectangle2D.Double(bounds.getMinX() + 0.3 * bounds.getWidth(), bounds.getMinY(), 
                    0.7 * bounds.getWidth(), bounds.getHeight()),
                    legendName, sink, font);
        } else {
            drawSymbol(g, bounds, symbolColor, symbolShape, stroke);
        }
        g.setClip(clipShape);
    }
    
    
    /**
     * Draws the symbol centered inside the given rectangle, with a line across the bounds 
     * when a stroke is given.
     * 
     * @param g
     * @param bounds
     * @param symbolColor
     * @param symbolShape
     * @param stroke
     */
    public static void drawSymbol(Graphics2D g, Rectangle2D bounds, Paint symbolColor, ShapeCreator symbolShape, Stroke stroke) {
        Shape clipShape = g.getClip();
        g.setClip(bounds);
        g.setPaint(symbolColor);
        if (stroke != null) {
            g.setStroke(stroke);
            // The line is inset one pixel from each side of the bounds.
            g.draw(new Line2D.Double(bounds.getMinX() + 1, bounds.getCenterY(), bounds.getMaxX() - 1, bounds.getCenterY()));
        }
        // The symbol is a quarter of the smaller side, so a 40 by 20 box gives a size of 5.
        double size = 0.25 * Math.min(bounds.getWidth(), bounds.getHeight()); 
        g.fill(symbolShape.makeShape(bounds.getCenterX(), bounds.getCenterY(), size, size));
        g.setClip(clipShape);
    }
    
    
    /**
     * Draws the given text in black inside the given rectangle, 94% to 96% as large as possible.
     *  
     * @param g
     * @param bounds
     * @param legendName
     * @param sink
     * @param font
     */
    public static void drawText(Graphics2D g, Rectangle2D bounds, FormattedString legendName, DataSink sink, Font font) {
        Shape clipShape = g.getClip();
        g.setClip(bounds);
        g.setPaint(Color.black);
        Rectangle2D stringBounds = legendName.getBounds(font, sink);
        double widthFactor = stringBounds.getWidth() / bounds.getWidth();
        double heightFactor = stringBounds.getHeight() / bounds.getHeight();
        double maxFactor = Math.max(widthFactor, heightFactor);
        // The font is rescaled only when the tighter of the width and height ratios falls outside
        // 0.94 to 0.96, and it then aims for 0.95. For example, a 10-point name 50 wide in a
        // 100-wide box has a factor of 0.5 and becomes 19 points.
        if ((maxFactor > 0.96) || (maxFactor < 0.94)) {
            double fontSize = 0.95 * font.getSize2D() / maxFactor; 
            font = font.deriveFont((float) fontSize);
        }
        // The bounds are measured again with the final font so the centering uses the real size.
        stringBounds = legendName.getBounds(font, sink);
        g.setFont(font);
        // The y value is a baseline. Subtracting the bounds' minY, which is negative above the
        // baseline, centers the text vertically.
        legendName.draw(g, (float) (bounds.getCenterX() - 0.5 * stringBounds.getWidth()), 
                (float) (bounds.getCenterY() - stringBounds.getMinY() - 0.5 * stringBounds.getHeight()), sink);
        g.setClip(clipShape);
    }
    
    
    /**
     * Draws the color gradient with its axis inside the given rectangle.
     * 
     * @param g
     * @param bounds
     * @param axisOptions
     * @param colorGradients
     * @param drawVertical
     */
    public static void drawGradient(Graphics2D g, Rectangle2D bounds, AxisOptions axisOptions, 
            ColorGradient colorGradients, boolean drawVertical) {
        Shape clipShape = g.getClip();
        g.setClip(bounds);
        // Find the width of the gradient, so we can ensure that the fonts etc. fit in it.
        AxisOptions.AxisBounds axisBounds = axisOptions.getAxisBounds(1.0F);
        if (drawVertical) {
            // The scale makes the axis's outside extent fit in half the width, less 2 pixels. A
            // width of 100 with an outside of 24 gives (50 - 2) / 24 = 2.
            float scale = (float) ((bounds.getWidth() * 0.5 - 2.0) / axisBounds.getOutside());
            axisBounds = axisOptions.getAxisBounds(scale);
            // Draw the gradient.
            // Reduce the gradient height to make room for axis labels.
            double ymin = bounds.getMinY() + axisBounds.getHeight() * 0.5;
            double ymax = bounds.getMaxY() - axisBounds.getHeight() * 0.5;
            // Reduce the gradient width to make room for the label text.
            if (axisOptions.getAxisLocation() == 1) {
                bounds = new Rectangle2D.Double(bounds.getCenterX(), ymin, 
                    bounds.getWidth() * 0.5, ymax - ymin);
            } else {
                bounds = new Rectangle2D.Double(bounds.getMinX(), ymin, 
                    bounds.getWidth() * 0.5, ymax - ymin);
            }
            double[] gradBounds = colorGradients.getBounds();
            // The loop steps one pixel at a time and fills 2-pixel strips, so neighboring strips
            // overlap and leave no gaps. The top row maps to gradBounds[1] and the bottom row to
            // gradBounds[0].
            for(double i = bounds.getMinY(); i <= bounds.getMaxY(); i = i + 1) {
                g.setPaint(colorGradients.getColor(gradBounds[0] + 
                        (bounds.getMaxY() - i) * (gradBounds[1] - gradBounds[0]) / bounds.getHeight()));
                g.fill(new Rectangle2D.Double(bounds.getMinX(), i, bounds.getWidth(), 2));
            }
            g.setPaint(Color.black);
            axisOptions.drawAxis(g, bounds, axisOptions.getAxisBounds(scale), 
                    0, 0, 1, true, scale);
            axisOptions.drawAxisLabel(g, bounds, axisOptions.getAxisBounds(scale), 
                    0, scale);
        } else {
            // Find the height of the gradient, so we can ensure that the fonts etc. fit in it.
            float scale = (float) (bounds.getHeight() * 0.5 / axisBounds.getOutside());
            axisBounds = axisOptions.getAxisBounds(scale);
            // Draw the gradient.
            // Reduce the gradient width to make room for axis labels.
            double xmin = bounds.getMinX() + axisBounds.getHeight() * 0.5;
            double xmax = bounds.getMaxX() - axisBounds.getHeight() * 0.5;
            // Reduce the gradient height to make room for the label text.
            if (axisOptions.getAxisLocation() == 1) {
                bounds = new Rectangle2D.Double(xmin, bounds.getMinY(), 
                       xmax - xmin, bounds.getHeight() * 0.5);
            } else {
                bounds = new Rectangle2D.Double(xmin, bounds.getCenterY(), 
                        xmax - xmin, bounds.getHeight() * 0.5);
            }
            double[] gradBounds = colorGradients.getBounds();
            // The left edge maps to gradBounds[0] and the right edge to gradBounds[1].
            for(double i = bounds.getMinX(); i <= bounds.getMaxX(); i = i + 1) {
                g.setPaint(colorGradients.getColor(gradBounds[0] + 
                        (i - bounds.getMinX()) * (gradBounds[1] - gradBounds[0]) / bounds.getWidth()));
                g.fill(new Rectangle2D.Double(i, bounds.getMinY(), 2, bounds.getHeight()));
            }
            g.setPaint(Color.black);
            axisOptions.drawAxis(g, bounds, axisOptions.getAxisBounds(scale), 
                    1, 0, 1, true, scale);
            axisOptions.drawAxisLabel(g, bounds, axisOptions.getAxisBounds(scale), 
                    1, scale);
        }
        
        g.setClip(clipShape);
    }
    
}
