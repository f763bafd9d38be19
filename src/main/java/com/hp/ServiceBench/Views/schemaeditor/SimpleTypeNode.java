package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.Facet;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.ServiceBench;
import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoDocumentChangedEdit;
import com.nwoods.jgo.JGoImage;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * SimpleTypeNode.java
 * This class is used to model a SchemaNode that represents a simple type
 * in a schema diagram, listing its facets below the header.
 */
public class SimpleTypeNode extends AbstractSchemaNode {

	private ListArea		facetArea = null;

	/**
	 * Flag value that marks header edits in undo and redo records.
	 */
	public static final int HeaderChanged		= 75583;

	public SimpleTypeNode(AbstractSimpleType modelItem) {
		init(modelItem);
		
	}


	/**
	 * Order matters here. The facet area goes in at the head before initChildren. headerText and
	 * port are only used after super.initChildren(). setType must run before the facets are read
	 * back from super.modelElement.
	 */
	protected void init(AbstractSimpleType modelItem) {
		// create facet area
		facetArea = new ListArea();
		facetArea.initialize();
		// Neither the facet list nor its background rectangle can be selected on its own, and the
		// list does not take over selection from its items.
		facetArea.setSelectable(false);
		facetArea.setGrabChildSelection(false);
		facetArea.getRect().setSelectable(false);
		// Add facet area to the node
		addObjectAtHead(facetArea);

		super.initChildren();

		headerText.setBkColor(Color.green);
		updatePortBounds();
		//
		// initialize facet list from XML model element
		//
		setType(modelItem);
		// Facets are listed in model order. Each addFacetItem call also resizes the node.
		Facet[] facetList = ((AbstractSimpleType)super.modelElement).getFacets();
		int facetCount = facetList.length;
		for (int i=0; i < facetCount; i++) {
			addFacetItem(facetList[i].getName(), facetList[i].getValue());
		}

	}


	/*************************************************************************************************************************
	 *
	 * Overrides of methods in AbstractSchemaNode
	 *
	 **************************************************************************************************************************/

	protected void createIcon() {
		// create icon image
		iconImage = new JGoImage();
		ImageIcon iconImageIcon = new ImageIcon(ServiceBench.getResource("ICN_ELE_simpleTypes"));
		iconImage.loadImage(iconImageIcon.getImage(), true);

	}

	/**
	 * Returns the base type of the simple type
	 */
	public AbstractXMLType getBaseType() {
		return ((AbstractSimpleType)super.modelElement).getBaseType();
	}
	/**
	 * Sets the base type of the simple type
	 */
	public void setBaseType(AbstractXMLType baseType) {
		((AbstractSimpleType)super.modelElement).setBaseType(baseType);
	}

	/**
	 * Copy the object.
	 */
	public JGoObject copyObject(JGoCopyEnvironment ce) {
		return (SimpleTypeNode)super.copyObject(ce);

	}
	/**
	 * Copy the children of a node.  This needs to override any children we add to the model.
	 */
	public void copyChildren(JGoArea newarea, JGoCopyEnvironment ce) {
		// newarea must be a SimpleTypeNode. Each copy is added at the head, facet area first, so
		// the header copy ends up ahead of it in the child list.
		SimpleTypeNode node = (SimpleTypeNode)newarea;

		if (facetArea != null) {
			node.facetArea = (ListArea)facetArea.copyObject(ce);
			node.addObjectAtHead(node.facetArea);
		}

		if (headerText != null) {
			node.headerText=(JGoText)headerText.copyObject(ce);
			node.addObjectAtHead(node.headerText);
		}
	}
	//----------------------------------------------------------
	// Access and management methods for the facet area
	//-----------------------------------------------------------

	/**
	 * Returns the facets area
	 */
	public ListArea getFacets() {
		return facetArea;
	}



	/*************************************************************************************************************************
	 *
	 * Overrides of methods in JGoArea
	 *
	 **************************************************************************************************************************/


	/** Provide custom handling of any object resizes.
	 */
	protected Rectangle handleResize(Graphics2D dc, JGoView view,
			Rectangle oldr, Point newLoc,
			int which, int event, int minWidth,
			int minHeight) {

		// The minimum size while resizing comes from the facet list rather than from the caller's
		// limits. Unlike setBoundingRect, the header height is not added here.
		Dimension min = facetArea.getMinimumSize();

		return super.handleResize(dc, view, oldr,
				newLoc, which, event,
				min.width, min.height);
	}


	public void setBoundingRect(int left, int top, int width, int height) {

		// The minimum is the facet area's minimum plus the header height. For example, a 120x60
		// facet area under a 20-high header gives a minimum of 120x80, and any smaller request is
		// raised to it.
		Dimension min=facetArea.getMinimumSize();


		// add header height
		int headerHeight = 0;	/**< headerHeight	height of header, if there is one */

		if (getHeader() != null)
			headerHeight = getHeader().getHeight();
		min.height += headerHeight;
		super.setBoundingRect(left, top,
				Math.max(width, min.width),
				Math.max(height, min.height));

	}

	/**
	 * Sets the visible property
	 */
	public void setVisible(boolean newVisible) {
		if (facetArea != null)
			facetArea.setVisible(newVisible);
		super.setVisible(newVisible);

	}
	/**
	 * Handle a change in the object's size
	 */
	protected void geometryChange(Rectangle oldr) {

		// A pure move, with the same width and height, gets the default handling. A size change
		// re-lays out the children instead and skips super.geometryChange.
		int w = getWidth();
		int h = getHeight();
		if (w == oldr.width && h == oldr.height) 
			super.geometryChange(oldr);
		else
			updatePortBounds();
	}


	/**
	 * Children are laid out from the node's own bounds, and the facet area fills everything below
	 * the header. For example, a node at (10,10) of 200x100 with a 20-high header puts the facet
	 * area at (10,30), 200x80. The header spans the facet rectangle's width and is shifted by its
	 * left offset.
	 */
	protected void updatePortBounds() {

		int myLeft = getLeft();
		int myTop = getTop();
		int myWidth = getWidth();
		int myHeight = getHeight();

		int headerHeight = 0;	/**< headerHeight	height of header, if there is one */

		if (getHeader() != null)
			headerHeight = getHeader().getHeight();

		facetArea.setBoundingRect(myLeft, myTop + headerHeight,
				myWidth, myHeight - headerHeight);

		// lay out the header above the facet rectangle
		JGoObject r = facetArea.getRect();
		int facetRectHorDelta = r.getLeft() - facetArea.getLeft();
		int facetRectVerDelta = r.getTop() - facetArea.getTop();
		int facetRectWidth = r.getWidth();
		int facetRectHeight = r.getHeight();
		int facetAreaHorDelta = facetArea.getWidth() - facetRectWidth;
		int facetAreaVerDelta = facetArea.getHeight() - facetRectHeight;

		layoutHeaderAndIcon(myLeft + facetRectHorDelta, myTop, facetRectWidth, headerHeight);

		// keep the port covering the whole node
		port.setBoundingRect(this.getBoundingRect());
	}
	protected boolean geometryChangeChild(JGoObject child, Rectangle oldr) {
		// if we are in the process of resizing ourselves, don't update links when any of children change
		if (isSuspendChildUpdates())
			return false;

		return super.geometryChangeChild(child, oldr);
	}



	// setter, removal and insertion methods

	public void addEnumeration(String inValue) {
		String value = enumerationValue(inValue);

		if (value != null)
			addFacetItem("enumeration", value);

	}

	/**
	 * An empty string makes the model generate the next enumeration, and that value is returned.
	 * Any other value is created as a model facet and returned unchanged. A SchemaException is
	 * printed, and null is returned. A null inValue throws at the String copy.
	 */
	private String enumerationValue(String inValue) {
		String facetValue = new String(inValue);
		// if empty string, generate the next value
		try {
			if ("".equals(inValue)) 	
				facetValue = ((AbstractSimpleType)super.modelElement).addNextEnumeration().getValue();
			else
				((AbstractSimpleType)super.modelElement).createFacet("enumeration", inValue);
		} catch (SchemaException se) {
			se.printStackTrace();
			return null;
		}

		return facetValue;
	}

	/**
	 * This only updates the display. The label reads formatTypedName(name, value) and is appended
	 * at the end of the list.
	 */
	private void addFacetItem(String inName, String inValue) {
		// create a label for the facet
		JGoObject newFacetLabel = this.createLabel(formatTypedName(inName, inValue));

		JGoImage facetImage = loadIconImage( ServiceBench.getResource("ICN_ELE_schema_builtin_type"));

		facetArea.insertItem(getNumFacets(), newFacetLabel, facetImage);

		updateBounds();
	}

	public void updateBounds() {
		int numLabels = facetArea.getNumItems();
		JGoObject firstObject = null;
		int firstLabelHeight = 0;
		if (numLabels > 0) {
			firstObject = facetArea.getItem(0);
			firstLabelHeight =firstObject.getHeight();

		}

		// Width is fixed at 200 and the position is kept. Height is h + s + n*(s + h), using the
		// first label's height for every label. For example, 3 labels 15 high with spacing 2 give
		// 15+2+3*17 = 68. setBoundingRect may still raise this to the minimum.
		setBoundingRect((int)getBoundingRect().getX(), (int)getBoundingRect().getY(), 200, firstLabelHeight + facetArea.getSpacing() + numLabels * (facetArea.getSpacing() + firstLabelHeight)   );
	}
	
	public int getNumFacets() {
		return facetArea.getNumItems();
	}
	public JGoObject getFacetObject(int position) {
		return facetArea.getItem(position);
	}

	public void setFacetObject(int position, JGoObject newLabel) {
		facetArea.setItem(position, newLabel);
	}


	public int indexOfFacetObject(JGoObject obj) {
		return facetArea.indexOfItem(obj);
	}

	
	/**
	 * The display item is removed before the model facet at the same position. This assumes list
	 * and model indices line up.
	 */
	public void removeFacet(int position) {
		facetArea.removeItem(position);

		updateBounds();
		((AbstractSimpleType)super.modelElement).removeFacet(  ((AbstractSimpleType)super.modelElement).getFacet(position));

	}


	public Insets getInsets() {
		return facetArea.getInsets();
	}

	public void setInsets(Insets newInsets) {
		facetArea.setInsets(newInsets);

	}


	public int getSpacing() {
		return facetArea.getSpacing();

	}

	public void setLevel(int newLevel) {
		facetArea.setLevel(newLevel);
	}


	public void setType(AbstractSimpleType modelItem) {
		super.modelElement = modelItem;
	}

	public Facet getFacet(int facetIndex) {
		return ((AbstractSimpleType)super.modelElement).getFacet(facetIndex);
	}

	public String getNameOfFacet(int facetIndex) {
		return getFacet(facetIndex).getName();
	}

	public String getValueOfFacet(int facetIndex) {
		return getFacet(facetIndex).getValue();
	}

	public void setFacetValue(int position, String newValue) {
		getFacet(position).setValue(newValue);
	}

	public void setFacetName(int position, String newName) {
		getFacet(position).setName(newName);
	}

	public void updateFacetText(int index, Facet facet) {

		JGoObject facetObject = getFacetObject(index);

		// getFacetObject returns null for a missing index. The item must be a JGoText, and its
		// width is reset to the 200 used in updateBounds.
		if (facetObject != null) {
			JGoText facetText = (JGoText)facetObject;
			// change label in schema display
			facetText.setText(formatTypedName(facet.getName(), facet.getValue()));
			facetText.setWidth(200);
		}
	}


	public void setTitle(String newName) {
		// != compares references, so an equal string held in a different object still calls
		// setName. The header is always refreshed from the model name.
		if (super.modelElement.getName() != newName) 
			super.modelElement.setName(newName);
		setTypeName(super.modelElement.getName());
	}

	/**
	 * Sets the header text to the given type name
	 */
	public void setTypeName(String option) {
		headerText.setText(option);
	}

	//
	// Undo/redo support
	//
	public void copyNewValueForRedo(JGoDocumentChangedEdit e) {
		// Redo stores the header object itself for HeaderChanged edits.
		switch (e.getFlags()) {
		case HeaderChanged:
			e.setNewValue(getHeader());
			break;
		default:
			super.copyNewValueForRedo(e);
			break;

		}
	}

	/**	 * Applies undo and redo operations	 */
	public void changeValue(JGoDocumentChangedEdit e, boolean undo) {
		// Undo and redo of HeaderChanged do nothing here. All other flags go to the superclass.
		switch (e.getFlags()) {
		case HeaderChanged:
			break;
		default:
			super.changeValue(e, undo);
			break;

		}
	}
}
