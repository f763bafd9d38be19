// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;
import javax.swing.ImageIcon;

/** An image drawn scaled to its bounds. */
public class JGoImage extends JGoObject {
    private Image image;

    public JGoImage() { }

    public void loadImage(Image img, boolean b) {
        image = img;
        if (img != null && img.getWidth(null) > 0) setSize(img.getWidth(null), img.getHeight(null));
    }
    /** Loads synchronously; a null URL leaves no image. */
    public void loadImage(URL url, boolean b) { loadImage(url == null ? null : new ImageIcon(url).getImage(), b); }
    public Image getImage() { return image; }

    void draw(Graphics2D g) {
        if (image != null) g.drawImage(image, getLeft(), getTop(), getWidth(), getHeight(), null);
    }
}
