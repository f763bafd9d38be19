package com.hp.ServiceBench.Views;

class MessageViewer$2 implements Runnable
{
	private final MessageViewer viewer;
	
	MessageViewer$2(MessageViewer viewer)
	{
		this.viewer = viewer;
	}
	
	/**
	 * Scrolls to the last entry. An empty model gives index -1, and nothing scrolls.
	 */
	public void run()
	{
		int i = MessageViewer.getList(viewer).getModel().getSize() - 1;
		MessageViewer.getList(viewer).ensureIndexIsVisible(i);
	}
}
