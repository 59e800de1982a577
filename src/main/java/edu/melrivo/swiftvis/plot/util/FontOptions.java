/*
 * Keeps a font for a FontUser and lets the user change it through a Swing window that is built
 * only when first needed. edit() creates the inner selector on its first call and shows it. The
 * selector reads the current font to set up its controls. Each control replaces the shared font
 * field with a derived font and then notifies the user through applyFont. getFont(scale) returns
 * scaled copies without touching the stored font. The selector and render context are transient,
 * so after deserialization they are rebuilt on demand.
 */
package edu.melrivo.swiftvis.plot.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds a font and lets the user edit it through a selector window.
 */
public class FontOptions implements Serializable {

    /**
     * May be null; every change handler checks it before calling applyFont.
     */
    private FontUser user;
    private Font font;
    /**
     * Built once by edit() and reused, so later calls show the same window with the controls'
     * current state instead of a new one.
     */
    private transient FontSelector selector;
    /**
     * Uses an identity transform with anti-aliasing and fractional metrics on; because it is
     * transient, getFRC rebuilds it after deserialization.
     */
    private transient FontRenderContext frc;
    private static final long serialVersionUID = 57902395867231237L;

    public FontOptions(FontUser fu) {
        user = fu;
        // The default is 20-point plain serif.
        font = new Font(Font.SERIF, Font.PLAIN, 20);
    }
    public FontOptions(FontUser fu, Font defFont) {
        user = fu;
        font = defFont;
    }

    public Font getFont() {
        return font;
    }

    public Font getFont(float scale) {
        // A scale of exactly 1 returns the stored font itself; otherwise a 20-point font with
        // scale 0.5 yields a derived 10-point copy, and the stored font keeps its size.
        if (scale == 1.0F) {
            return font;
        }
        return font.deriveFont(font.getSize2D() * scale);
    }

    public void edit() {
        if (selector == null) {
            selector = new FontSelector();
        }
        selector.setVisible(true);
    }

    public FontRenderContext getFRC() {
        if (frc == null) {
            frc = new FontRenderContext(new AffineTransform(), true, true);
        }
        return frc;
    }

    private class FontSelector extends JFrame {
        
        private static final long serialVersionUID = 3223573483434L;

        public FontSelector() {
            this.getContentPane().setLayout(new GridLayout(1, 1));
            Box innerBox = Box.createVerticalBox();
            this.getContentPane().add(innerBox);
            // Lists the family names installed locally; if font.getName() is not among them,
            // setSelectedItem leaves the selection unchanged.
            String[] fontOptions = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            JComboBox comboBox = new JComboBox(fontOptions);
            comboBox.setSelectedItem(font.getName());
            comboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The new family keeps the current style, but the Font constructor takes an
                    // integer size, so a fractional size such as 12.5 is derived again after it.
                    float size = font.getSize2D();
                    font = new Font((String) ((JComboBox) e.getSource()).getSelectedItem(), font.getStyle(), font.getSize());
                    font = font.deriveFont(size);
                    if (user != null) {
                        user.applyFont(FontOptions.this);
                    }
                }
            });
            innerBox.add(comboBox);
            JPanel stylePanel = new JPanel(new GridLayout(2, 1));
            final JCheckBox boldCheckBox = new JCheckBox("Bold");
            // Tests only the bold bit, so a bold-italic font still checks the box.
            boldCheckBox.setSelected((font.getStyle() & Font.BOLD) != 0);
            boldCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (boldCheckBox.isSelected()) {
                        // The int overload of deriveFont changes only the style and keeps family
                        // and size; OR-ing or masking one bit leaves italic as it was.
                        font = font.deriveFont(font.getStyle() | Font.BOLD);
                    } else {
                        font = font.deriveFont(font.getStyle() & ~Font.BOLD);
                    }
                    if (user != null) {
                        user.applyFont(FontOptions.this);
                    }
                }
            });
            stylePanel.add(boldCheckBox);
            final JCheckBox italicCheckBox = new JCheckBox("Italic");
            italicCheckBox.setSelected((font.getStyle() & Font.ITALIC) != 0);
            italicCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (italicCheckBox.isSelected()) {
                        // Same bit logic as bold, so turning italic on or off keeps the bold bit.
                        font = font.deriveFont(font.getStyle() | Font.ITALIC);
                    } else {
                        font = font.deriveFont(font.getStyle() & ~Font.ITALIC);
                    }
                    if (user != null) {
                        user.applyFont(FontOptions.this);
                    }
                }
            });
            stylePanel.add(italicCheckBox);
            innerBox.add(stylePanel);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JLabel("Point Size"), BorderLayout.WEST);
            final JTextField field = new JTextField(Float.toString(font.getSize2D()));
            // The new size is read only when the field loses focus, not when Enter is pressed.
            // Typing 14.5 and tabbing away derives a 14.5-point font. Text that does not parse
            // shows a dialog, resets the field to the current size, and leaves the font unchanged.
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    try {
                        font = font.deriveFont(Float.parseFloat(field.getText()));
                        if (user != null) {
                            user.applyFont(FontOptions.this);
                        }
                    } catch (NumberFormatException ex) {
                        JOptionPane.showMessageDialog(e.getComponent(), "This must be a number.");
                        field.setText(Float.toString(font.getSize2D()));
                        ex.printStackTrace();
                    }
                }
            });
            panel.add(field, BorderLayout.CENTER);
            innerBox.add(panel);
            JButton button = new JButton("Done");
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only hides the window; edit() shows the same frame again later.
                    FontSelector.this.setVisible(false);
                }
            });
            innerBox.add(button);
            // Pads the preferred size plus the frame insets by 100 pixels wide and 50 pixels high,
            // so the controls are not cramped.
            int y = getPreferredSize().height + getInsets().bottom + getInsets().top;
            int x = getPreferredSize().width + getInsets().left + getInsets().right;
            setSize(new Dimension(x + 100, y + 50));
        }
    }
}
