package com.hp.ServiceBench.Views.schemaeditor;

import com.nwoods.jgo.JGoPort;

/**
 * The port of a schema node, covering the whole node, where its links attach.
 */
public class NodePort extends JGoPort {

	public NodePort() {
	}
}
