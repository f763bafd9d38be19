/*
 * Routes the main frame's close request to the registered exit command instead of closing the
 * frame directly, because the frame is set to do nothing on close; events from other sources are
 * ignored.
 */
package com.hp.ServiceBench.Views.SADesktop;

import com.hp.ServiceBench.ServiceBench;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StandaloneDesktopViewer$SymWindow
  extends WindowAdapter
{
  private final StandaloneDesktopViewer viewer;
  
  StandaloneDesktopViewer$SymWindow(StandaloneDesktopViewer viewer)
  {
    this.viewer = viewer;
  }
  
  public void windowClosing(WindowEvent event)
  {
    Object object = event.getSource();
    if (object == this.viewer) {
      // The exit command is invoked with a null event.
      ServiceBench.getCommandManager().getCommandOrMenu("CMD_exit").actionPerformed(null);
    }
  }
}
