package com.hp.ServiceBench.Views.SADesktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutDialog$1
  extends MouseAdapter
{
  private final AboutDialog dialog;

  AboutDialog$1(AboutDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * Any click on the label closes and disposes the about window.
   */
  public void mouseClicked(MouseEvent e)
  {
    this.dialog.close();
  }
}
