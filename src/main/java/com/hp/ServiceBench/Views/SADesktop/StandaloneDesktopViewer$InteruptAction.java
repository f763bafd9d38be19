/*
 * A command whose action cancels the application's current progress operation; the desktop viewer
 * backs its cancel button with it and enables it only while progress runs.
 */
package com.hp.ServiceBench.Views.SADesktop;

import com.hp.ServiceBench.Model.Commands.SimpleCommand;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class StandaloneDesktopViewer$InteruptAction extends SimpleCommand
{
  private final StandaloneDesktopViewer viewer;
  
  public StandaloneDesktopViewer$InteruptAction(StandaloneDesktopViewer viewer, String text)
  {
    super(null);
    this.viewer = viewer;
    setName(text);
  }
  
  public void actionPerformed(ActionEvent event)
  {
    ServiceBench.get().cancelProgress();
  }
}
