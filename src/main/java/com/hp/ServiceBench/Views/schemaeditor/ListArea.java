package com.hp.ServiceBench.Views.schemaeditor;

import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoRectangle;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of rows, each an item with an optional icon at its left, over a background
 * rectangle. The rows are laid out from the top of the area, spacing pixels apart; the area keeps
 * the bounds its node gives it.
 */
public class ListArea extends JGoArea {

	private JGoRectangle rect = null;
	private List items = new ArrayList();
	private List icons = new ArrayList();
	private int spacing = 0;
	private Insets insets = new Insets(0, 0, 0, 0);
	// true while the rows are being placed, so their moves do not refit the area
	private boolean layingOut = false;

	/**
	 * Creates the background rectangle.
	 */
	public void initialize() {
		rect = new JGoRectangle(new Rectangle(getLeft(), getTop(), AbstractSchemaNode.WIDTH, 0));
		rect.setSelectable(false);
		addObjectAtHead(rect);
	}

	public JGoObject getRect() {
		return rect;
	}

	/**
	 * The node width, and the height of all rows with their spacing.
	 */
	public Dimension getMinimumSize() {
		int h = insets.top + insets.bottom;
		for (int i = 0; i < items.size(); i++) {
			h += ((JGoObject)items.get(i)).getHeight() + spacing;
		}
		return new Dimension(AbstractSchemaNode.WIDTH + insets.left + insets.right, h);
	}

	public int getNumItems() {
		return items.size();
	}

	/**
	 * Returns the item of row i, or null when there is no such row.
	 */
	public JGoObject getItem(int i) {
		return (i >= 0 && i < items.size()) ? (JGoObject)items.get(i) : null;
	}

	public void addItem(int i, JGoObject item, JGoObject icon) {
		insertItem(i, item, icon);
	}

	public void insertItem(int i, JGoObject item) {
		insertItem(i, item, null);
	}

	public void insertItem(int i, JGoObject item, JGoObject icon) {
		layingOut = true;
		try {
			items.add(i, item);
			icons.add(i, icon);
			item.setDraggable(false);
			if (icon != null) {
				icon.setDraggable(false);
				addObjectAtTail(icon);
			}
			addObjectAtTail(item);
		} finally {
			layingOut = false;
		}
		layoutRows();
	}

	public void setItem(int i, JGoObject item) {
		layingOut = true;
		try {
			removeObject((JGoObject)items.get(i));
			items.set(i, item);
			item.setDraggable(false);
			addObjectAtTail(item);
		} finally {
			layingOut = false;
		}
		layoutRows();
	}

	public void setIcon(int i, JGoObject icon) {
		layingOut = true;
		try {
			if (icons.get(i) != null) removeObject((JGoObject)icons.get(i));
			icons.set(i, icon);
			if (icon != null) {
				icon.setDraggable(false);
				addObjectAtTail(icon);
			}
		} finally {
			layingOut = false;
		}
		layoutRows();
	}

	public int indexOf(JGoObject item) {
		return items.indexOf(item);
	}

	public int indexOfItem(JGoObject item) {
		return items.indexOf(item);
	}

	/**
	 * Removes row i; an index out of range (such as -1 for a row not found) removes nothing.
	 */
	public void removeItem(int i) {
		if (i < 0 || i >= items.size()) return;
		layingOut = true;
		try {
			removeObject((JGoObject)items.remove(i));
			JGoObject icon = (JGoObject)icons.remove(i);
			if (icon != null) removeObject(icon);
		} finally {
			layingOut = false;
		}
		layoutRows();
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		layoutRows();
	}

	public void setLevel(int level) {
		setSpacing(level);
	}

	public Insets getInsets() {
		return insets;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
		layoutRows();
	}

	/**
	 * Places the rows top down inside the area and stretches the rectangle over it.
	 */
	protected void layoutRows() {
		if (rect == null) return;
		layingOut = true;
		try {
			int left = getLeft() + insets.left;
			int width = getWidth() - insets.left - insets.right;
			int y = getTop() + insets.top;
			for (int i = 0; i < items.size(); i++) {
				JGoObject item = (JGoObject)items.get(i);
				JGoObject icon = (JGoObject)icons.get(i);
				int iconWidth = 0;
				if (icon != null) {
					iconWidth = icon.getWidth();
					icon.setBoundingRect(left, y, iconWidth, icon.getHeight());
				}
				item.setBoundingRect(left + iconWidth, y, width - iconWidth, item.getHeight());
				y += item.getHeight() + spacing;
			}
			rect.setBoundingRect(getBoundingRect());
		} finally {
			layingOut = false;
		}
	}

	protected void geometryChange(Rectangle old) {
		layoutRows();
	}

	/**
	 * A row that changes size on its own (a new text) is put back in its place.
	 */
	protected boolean geometryChangeChild(JGoObject child, Rectangle old) {
		if (layingOut) return false;
		layoutRows();
		return true;
	}

	/**
	 * The copy gets its own rectangle and rows.
	 */
	public void copyChildren(JGoArea copy, JGoCopyEnvironment env) {
		ListArea list = (ListArea)copy;
		list.items = new ArrayList();
		list.icons = new ArrayList();
		list.rect = (JGoRectangle)rect.copyObject(env);
		list.addObjectAtHead(list.rect);
		for (int i = 0; i < items.size(); i++) {
			JGoObject icon = (JGoObject)icons.get(i);
			list.insertItem(i, ((JGoObject)items.get(i)).copyObject(env), icon == null ? null : icon.copyObject(env));
		}
	}
}
