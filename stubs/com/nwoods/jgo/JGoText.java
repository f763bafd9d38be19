// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;

/** One line of text, sized from its font's metrics. */
public class JGoText extends JGoObject {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private String text;
    private String faceName = getDefaultFontFaceName();
    private boolean bold, clipping, autoResize = true, transparent, selectBackground;
    private Color bkColor = Color.white, textColor = Color.black;
    private int alignment;

    public JGoText(String text) {
        this.text = text;
        fit();
    }

    public static String getDefaultFontFaceName() { return "SansSerif"; }

    public String getText() { return text; }
    public void setText(String s) {
        text = s;
        if (autoResize) fit(); else changed();
    }
    private Font font() { return new Font(faceName, bold ? Font.BOLD : Font.PLAIN, 11); }
    /** Width of the text and one line's height, even for "". */
    private void fit() {
        Font f = font();
        int w = (int) Math.ceil(f.getStringBounds(text == null ? "" : text, FRC).getWidth()) + 4;
        int h = (int) Math.ceil(f.getLineMetrics("Ag", FRC).getHeight()) + 2;
        setSize(w, h);
    }

    /**
     * The alignment is stored but draw never reads it, so text always starts at the left edge in
     * this stub, unlike JGo, which places it left, centred or right by this setting.
     */
    public void setAlignment(int a) { alignment = a; }
    public void setBkColor(Color c) { bkColor = c; changed(); }
    public void setTextColor(Color c) { textColor = c; changed(); }
    public void setBold(boolean b) { bold = b; if (autoResize) fit(); }
    public void setFaceName(String s) { faceName = s; if (autoResize) fit(); }
    public void setClipping(boolean b) { clipping = b; }
    public void setSelectBackground(boolean b) { selectBackground = b; }
    public void setAutoResize(boolean b) { autoResize = b; }
    public void setTransparent(boolean b) { transparent = b; changed(); }

    void draw(Graphics2D g) {
        if (!transparent) {
            g.setColor(bkColor);
            g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
        }
        if (text == null) return;
        Shape clip = g.getClip();
        if (clipping) g.clipRect(getLeft(), getTop(), getWidth(), getHeight());
        g.setFont(font());
        g.setColor(textColor);
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, getLeft() + 2, getTop() + 1 + fm.getAscent());
        g.setClip(clip);
    }
}
