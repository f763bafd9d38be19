package com.hp.ServiceBench.Util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Header label of a panel. A vertical label (the message pane's side label) is drawn turned a
 * quarter, reading bottom to top or top to bottom; alignment is the SwingConstants position the
 * text keeps along the label.
 */
public class PanelLabel extends JLabel {
    private boolean vertical;
    private boolean bottomToTop;

    public PanelLabel(String text, boolean vertical, boolean bottomToTop, int alignment) {
        super(text);
        this.vertical = vertical;
        this.bottomToTop = bottomToTop;
        setVerticalAlignment(alignment);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return vertical ? new Dimension(d.height, d.width) : d;
    }

    protected void paintComponent(Graphics g) {
        if (!vertical) {
            super.paintComponent(g);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        g2.setColor(getForeground());
        int ascent = g2.getFontMetrics().getAscent();
        int length = g2.getFontMetrics().stringWidth(getText());
        if (bottomToTop) {
            g2.rotate(-Math.PI / 2);
            g2.drawString(getText(), getVerticalAlignment() == BOTTOM ? 4 - getHeight() : -4 - length, ascent + 2);
        } else {
            g2.rotate(Math.PI / 2);
            g2.drawString(getText(), getVerticalAlignment() == BOTTOM ? getHeight() - 4 - length : 4, 2 - getWidth() + ascent);
        }
        g2.dispose();
    }
}
