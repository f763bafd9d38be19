package com.hp.ServiceBench.Views.schemaeditor;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoDocumentEvent;
import com.nwoods.jgo.JGoDocumentListener;
import com.nwoods.jgo.JGoView;
import com.nwoods.jgo.JGoViewEvent;
import com.nwoods.jgo.JGoViewListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Shows the document of the observed view at the scale the editor sets, with the observed view's
 * visible part outlined; a click there scrolls the observed view to the clicked point. When it is
 * shown or resized it fits the whole document, as the editor does when the document grows.
 */
public class Overview extends JGoView {

	private JGoView observedView = null;

	private final JGoViewListener viewWatcher = new JGoViewListener() {
		public void viewChanged(JGoViewEvent e) {
			repaint();
		}
	};

	private final JGoDocumentListener documentWatcher = new JGoDocumentListener() {
		public void documentChanged(JGoDocumentEvent e) {
			repaint();
		}
	};

	public Overview() {
		setHidingDisabledScrollbars(true);
		// shown or resized: fit the whole document again, never magnified
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension doc = getDocument().getDocumentSize();
				setScale(Math.min(1.0, Math.min(getWidth() / doc.getWidth(), getHeight() / doc.getHeight())));
				setViewPosition(0, 0);
			}
		});
	}

	/**
	 * Observes the given view; null observes nothing.
	 */
	public void setObservedView(JGoView view) {
		if (observedView != null) {
			observedView.removeViewListener(viewWatcher);
			observedView.getDocument().removeDocumentListener(documentWatcher);
		}
		observedView = view;
		if (observedView != null) {
			observedView.addViewListener(viewWatcher);
			observedView.getDocument().addDocumentListener(documentWatcher);
		}
		repaint();
	}

	public JGoView getObservedView() {
		return observedView;
	}

	/**
	 * The observed view's document.
	 */
	public JGoDocument getDocument() {
		return (observedView != null) ? observedView.getDocument() : super.getDocument();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (observedView != null) {
			Point p = docToViewCoords(observedView.getViewPosition());
			double f = getScale() / observedView.getScale();
			g.setColor(Color.blue);
			g.drawRect(p.x, p.y, (int)(observedView.getWidth() * f), (int)(observedView.getHeight() * f));
		}
	}

	public boolean doMouseDown(int modifiers, Point dc, Point vc) {
		if (observedView != null) {
			double s = observedView.getScale();
			observedView.setViewPosition(dc.x - (int)(observedView.getWidth() / s / 2),
			                             dc.y - (int)(observedView.getHeight() / s / 2));
		}
		return true;
	}
}
