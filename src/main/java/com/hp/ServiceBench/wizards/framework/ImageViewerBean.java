package com.hp.ServiceBench.wizards.framework;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JPanel;

/**
 * This class is a wrapper around an Image class so that the Image can be
 * used within a container.
 */

public class ImageViewerBean
       extends JPanel
       implements Serializable {

  // predefined values
  private static final int DEFAULT_SIZE  = 50;

  // contains the image to be displayed
  private Image            image         = null;
  /**
   * Only loadImage(String) sets this; the URL and resource loaders leave the previous name.
   */
  private String           fileName      = "";

  public ImageViewerBean() {
  }

  /**
  * loadImage
  * 
  * Stores the name of the file that contains the image and loads the image
  * to be displayed with the panel template.
  * 
  * @param  imageFile  filename of the image to be displayed.
  */
  public void loadImage(String imageFile) {
    try {
      fileName = imageFile;

      image = Toolkit.getDefaultToolkit().getImage(fileName);

      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(image, 0);
      // Blocks the calling thread until the image loads or fails, so its size is known before
      // repaint and getPreferredSize. Errors and interruption are ignored.
      tracker.waitForID(0);
    } catch (InterruptedException ie) {}
    catch (Exception exc) {}

    repaint();
  }

  /**
  * loadImageResource
  * 
  * Loads the image to be displayed with the panel template from a class
  * path resource.
  * 
  * @param  imageFile  resource name of the image to be displayed.
  */
  public void loadImageResource(String imageFile) {

    try {
      // A relative resource name resolves against this class's package; a leading "/" resolves
      // from the class path root.
      URL url = getClass().getResource(imageFile);
      image = Toolkit.getDefaultToolkit().getImage(url);

      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(image, 0);
      tracker.waitForID(0);
    } catch (InterruptedException ie) {}
    catch (Exception exc) {}

    repaint();
  }

  public void loadImage(URL filePath) {
    try {

      image = Toolkit.getDefaultToolkit().getImage(filePath);

      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(image, 0);
      tracker.waitForID(0);
    } catch (InterruptedException ie) {}
    catch (Exception exc) {}

    repaint();
  }

  /**
  * getFileName
  * 
  * Returns the name of file that is identified as the backing property for the
  * panel image
  * 
  * @return fileName name of the image to be displayed.
  */
  public String getFileName() {
    return fileName;
  }

  /**
  * paint
  * 
  * Draws the image at the top left corner, or an outline rectangle if no
  * image is loaded.
  * 
  * @param g graphical context where to draw to
  */
  public void paint(Graphics g) {
    if (image == null) {
      // Subtracting 1 keeps the right and bottom edges inside the component; a 50x50 bean draws
      // from 0,0 to 49,49.
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    } else {
      g.drawImage(image, 0, 0, this);
    }
  }

  /**
  * getPreferredSize
  * 
  * Returns the ideal size for the dialog's wizard image
  * 
  * @return Dimension describing the preferred size for the wizard's image
  */
  public Dimension getPreferredSize() {
    // Image.getWidth and getHeight return -1 while the size is unknown, as after a failed load.
    if (image == null || image.getWidth(null) < 0 || image.getHeight(null) < 0) {
      return (new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
    }

    return (new Dimension(image.getWidth(null), image.getHeight(null)));
  }
}
