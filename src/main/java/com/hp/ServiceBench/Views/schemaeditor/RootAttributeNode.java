/*
 * A diagram node for a schema attribute declaration: a header text above two stacked ListArea
 * children, elements then attributes, plus a port, with the AttributeDecl as its model element.
 * updatePortBounds lays out the children from the node's bounds, and geometryChange calls it on
 * every size change. setBoundingRect and handleResize keep the node no smaller than its lists. The
 * type accessors read and write the declaration's simple type, and setBaseTypeName resolves names
 * in the declaration's schema after detaching the outgoing ISA link. The combo helpers fill a
 * Swing combo with icons whose descriptions carry type names, for the dialog's type selection.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.ServiceBench;
import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoDocumentChangedEdit;
import com.nwoods.jgo.JGoImage;
import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/** 
 * Root Attribute Node
 * A node to represent one attribute of AttributeDecl.
 *
 * Responsible for
 * - list of elements
 * - list of attributes
 * - background area for the elements
 * - background area for the attributes
 *
 */
public class RootAttributeNode extends AbstractSchemaNode 
{
	public RootAttributeNode(AttributeDecl attribute) 
		{ super(); initialize(attribute); }


	/**
	 * Constructs the area to include a header, a "top" part to display
	 * elements, and a "bottom" part to display attributes.
	 */
	protected void initialize(AttributeDecl aData) {
		// for Elements
		elements = new ListArea();
		elements.initialize();
		elements.setSelectable(false);
   		elements.setGrabChildSelection(false);
		elements.getRect().setSelectable(false);
    		// addObjectAtHead puts the list at the front of the child list; attributes, added
    		// next, go ahead of it.
    		addObjectAtHead(elements);
    		
    	    // for Attributes
		attributes = new ListArea();
		attributes.initialize();
		attributes.setSelectable(false);
   		attributes.setGrabChildSelection(false);
		attributes.getRect().setSelectable(false);
    		addObjectAtHead(attributes);
    		
		super.initChildren();
		headerText.setBkColor(Color.gray);
		headerText.setTextColor(Color.white);
		
		// Needs both lists to exist, since it reads their item counts and minimum layout.
		updatePortBounds();
		setModelElement(aData);
	}
	
	public void populateComboBox(JComboBox mycombo, boolean includeSimple, boolean includeComplex)
	{
		populateComboBoxWithSelection(mycombo, null, includeSimple, includeComplex);
	}
	/**
	 * Adds simple types, then complex types, each as a new icon whose description is the type's
	 * toString. It returns the icon whose name equals selectedItem, or null if none does or
	 * selectedItem is null; if a name occurs in both groups, the later match wins.
	 */
	public ImageIcon populateComboBoxWithSelection(JComboBox mycombo, String selectedItem, boolean includeSimple, boolean includeComplex)
	{
		java.awt.Image image;
		javax.swing.ImageIcon ii;
		String name;
		ImageIcon selectedIcon = null;
		if (includeSimple)
		{
			AbstractSimpleType simpleArray[] = ((AttributeDecl)getModelElement()).getSchema().getSimpleTypes();
		  
			for (int ii1 = 0; ii1 < + simpleArray.length; ii1++) 
			{
				image = null;
			 	java.net.URL imageURL = ServiceBench.getResource("ICN_ELE_simpleTypes");
			 	// A missing icon resource falls back to an empty-path icon, so the entry is still
			 	// added, carrying its name.
			 	if (imageURL != null)
					ii = new javax.swing.ImageIcon(imageURL);
				else
					ii = new javax.swing.ImageIcon("");
		
		 		name = simpleArray[ii1].toString();
		 		if (name.equals(selectedItem))
		 			selectedIcon = ii;
		 		ii.setDescription(name);
				mycombo.addItem(ii);
				
			}
		
		}
		if (includeComplex)
		{
			ComplexType complexArray[] = ((AttributeDecl)getModelElement()).getSchema().getComplexTypes();
			 
			for (int ii1 = 0; ii1 < complexArray.length; ii1++) 
			{
				image = null;
					
				java.net.URL imageURL = ServiceBench.getResource("ICN_ELE_complexTypes");
			 	if (imageURL != null)
					ii = new javax.swing.ImageIcon(imageURL);
				else
					ii = new javax.swing.ImageIcon("");
					
		  		name = complexArray[ii1].toString();
		  		if (name.equals(selectedItem))
		 			selectedIcon = ii;
		 		ii.setDescription(name);
				mycombo.addItem(ii);				
			}
		}
		return selectedIcon;
	}
	protected void createIcon()
	{
		super.iconImage = new JGoImage();
		
		javax.swing.ImageIcon ii = new javax.swing.ImageIcon(ServiceBench.getResource("ICN_ELE_attributeDecls"));
			iconImage.loadImage(ii.getImage(), true);
		
	}
	
	public AbstractXMLType getBaseType()
	{
		return (((AttributeDecl)modelElement).getSimpleType());
	}
	public void setBaseType(AbstractXMLType val)
	{
		((AttributeDecl)modelElement).setSimpleType((AbstractSimpleType)val);
	}
	
	public JGoObject copyObject(JGoCopyEnvironment env) {
		// The superclass copy calls copyChildren below, which supplies this node's own child
		// copies.
		return (RootAttributeNode) super.copyObject(env);
	}
	
	// Make sure to copy the ListArea.
	public void copyChildren(JGoArea newarea, JGoCopyEnvironment env) {
		
		RootAttributeNode result = (RootAttributeNode) newarea;
		
		// Do not use copyObjectNoChildren in these simple cases!
		if (elements != null) {
			// Each copy is stored in the result's field and added to the result, so the copy's
			// fields point at its own children, not the original's.
			result.elements = (ListArea) elements.copyObject(env);
			result.addObjectAtHead( result.elements );
		}
		
		// for Attributes
		if (attributes != null) {
			result.attributes = (ListArea) attributes.copyObject(env);
			result.addObjectAtHead(result.attributes);
		}
		if (headerText != null) {
			result.headerText = (JGoText) headerText.copyObject(env);
			result.addObjectAtHead(result.headerText);
		}
	}
	
	public ListArea getElements()
	{
		return elements;
	}
	public ListArea getAttributes()
	{
		return attributes;
	}
	/** Allows for resizing of the minimum size of a schema node
	 *  because it also contains sub elements, etc.
	 */
	protected Rectangle handleResize(Graphics2D G, JGoView view, Rectangle oldr, Point newpt, int mask, int event,
									 int minWidth, int minHeight) 
	{
		Dimension d1 = elements.getMinimumSize();
		Dimension d2 = attributes.getMinimumSize();
		int header_height = 0;
		if (getHeader() != null)header_height= getHeader().getHeight();
		
		// The minimum is the sum of both lists plus the header. Example: lists of 100x40 and 80x30
		// and a 20-high header give 180x90.
		return super.handleResize(G, view, oldr, newpt, mask, event, d1.width + d2.width, d1.height + d2.height + header_height);
	}

	/** Allows for resizing of the minimum size of a schema node
	 *  because it also contains sub elements, etc.
	 */
	public void setBoundingRect(int ix, int iy, int iw, int ih) {
		// make it so element can't be smaller than the elements list it contains
		Dimension d1 = elements.getMinimumSize();
		Dimension d2 = attributes.getMinimumSize();
		int header_height = 0;
		if (getHeader() != null)getHeader().getHeight();

		// Each dimension is raised to the larger list minimum only; the header is not counted.
		// Example: a request of 50x20 with lists of 100x40 and 80x30 becomes 100x40.
		super.setBoundingRect(ix, iy, Math.max(iw, Math.max(d1.width, d2.width)), 
									  Math.max(ih, Math.max(d1.height, d2.height)));
	}

	
	public void setVisible(boolean vis)
	{
		// Only the elements list is toggled explicitly before the node itself.
		if (elements != null)
			elements.setVisible(vis);
		super.setVisible(vis);
	}
	
    
	protected void geometryChange(Rectangle oldr) 
	{
		// A pure move, with size unchanged, goes to the superclass; any size change relays out the
		// children.
		if (getWidth() == oldr.width && getHeight() == oldr.height)
			super.geometryChange(oldr);
		else
			updatePortBounds();
	}
	
	/** 
	 * Force the ListArea to fill up.
	 */
	protected void updatePortBounds() {
		int left = getLeft();
		int top = getTop();
		int width = getWidth();
		int height = getHeight();
		int header_height = 0;
		if (getHeader() != null) header_height = getHeader().getHeight();
		// keep the node and ListArea in synch, except for height
		int item_height = 0;
		// Row height comes from the first element, else the first attribute, and is 0 when both
		// are empty; every row is taken to be that height.
		if (elements.getNumItems() > 0)
			item_height = ((JGoObject)elements.getItem(0)).getHeight();
		else if (attributes.getNumItems() > 0)
			item_height = ((JGoObject)attributes.getItem(0)).getHeight();
			
		elements.getNumItems();
		// Example: 3 elements, spacing 2 and rows 15 high give a list 3*(2+15)=51 high, starting
		// just below the header.
		elements.setBoundingRect(left, top + header_height, width, 
								(elements.getNumItems() * (elements.getSpacing() + item_height )));
		attributes.getNumItems();
		// Attributes start below the elements list's actual height, at full node width.
		attributes.setBoundingRect(left, top + header_height+elements.getHeight(), width, 
								(attributes.getNumItems() * (attributes.getSpacing() + item_height )));
		JGoObject r = elements.getRect();
		int delta_x = r.getLeft() - elements.getLeft();
		int delta_y = r.getTop() - elements.getTop();
		int delta_width = r.getWidth();
		int delta_height = r.getHeight();
		
		int extra_width = elements.getWidth() - delta_width;
		int extra_height = elements.getHeight() - delta_height;
   		
		// The header sits at the node's top, shifted and sized by the elements list's inner rect.
		layoutHeaderAndIcon(left + delta_x,  top , delta_width, header_height);
		// The port covers the whole node, so links attach anywhere on it.
		port.setBoundingRect(getBoundingRect());
		}

	/** Ignores child geometry changes while child updates are suspended.
	 */
	protected boolean geometryChangeChild(JGoObject child, Rectangle oldr) {
		// While child updates are suspended, child moves are not passed to the superclass.
		if (isSuspendChildUpdates()) return false;
		
		return super.geometryChangeChild(child, oldr);
		}
	public void resizeToContents() {
		int num_items = elements.getNumItems() + attributes.getNumItems();
 		int item_height = 0;
 		int header_height = headerText.getHeight();
 		
		if (elements.getNumItems() > 0)
			item_height = ((JGoObject)elements.getItem(0)).getHeight();
		else if (attributes.getNumItems() > 0)
			item_height = ((JGoObject)attributes.getItem(0)).getHeight();


		// Keeps the position, fixes the width at 200 and uses the elements spacing for all rows.
		// Example: 2 elements and 1 attribute, spacing 2, rows 15 high and a 20-high header give
		// 20+3*17=71; setBoundingRect may then enlarge it.
		setBoundingRect(((int)this.getBoundingRect().getX()),((int)this.getBoundingRect().getY()),200, 
     					header_height + (num_items * (elements.getSpacing()+ item_height )));

	}
	public String getName()
	{
		return ((AttributeDecl)modelElement).getName();
		
	}
	public String getNameOfType()
	{
		String name = null;
		ModelElement me = getType();
		if (me != null)
			name = me.getName();
		return name;
	}
	/**
	 * Any existing ISA link is detached before the type changes. A null name clears the type, and
	 * any other name, cut at its last colon as in the "name:builtInBase" labels of the type
	 * combo box, is looked up in the attribute's schema.
	 */
	public void setBaseTypeName(String basename)
	{
		// The old ISA link goes first, so a changed type never keeps a link to the previous base.
		JGoLink myLink = getISALink();
		if (myLink != null)
			myLink.unlink();
		if (basename == null)
			setType((AbstractXMLType)null);
		else
		{
					// Example: "myType:string" becomes "myType"; a name without a colon is used
					// unchanged.
					int i = basename.lastIndexOf(':');
					if (i != -1)
						basename = basename.substring(0, i);
					setType(((AttributeDecl)modelElement).getSchema().getType(basename));
		}
	}
  
	public AbstractXMLType getType()
	{
		return ((AttributeDecl)modelElement).getSimpleType();
	}

	/**
	 * A type that is not an AbstractSimpleType throws ClassCastException at the cast.
	 */
	public void setType(AbstractXMLType type)
	{
		((AttributeDecl)modelElement).setSimpleType((AbstractSimpleType)type);
	}
	public JGoLink  getISALink() 
	 	{
		
		JGoLink link = null;
		JGoLabeledLink l = null;
		JGoPort port = this.port;

		JGoText o = null;
		// Walks the port's links from the first position; each is cast to JGoLabeledLink. It
		// returns the first whose mid label holds SchemaEditor.ISA_TEXT and which starts at this
		// node's port, or null.
		JGoListPosition linkPos = port.getFirstLinkPos();
		do {
			link = (JGoLink) port.getLinkAtPos(linkPos);
			if (link != null) {
				l = (JGoLabeledLink) link;
				o = (JGoText) l.getMidLabel();
				if (o != null && o.getText() == SchemaEditor.ISA_TEXT
						&& ((JGoLink) l).getFromPort() == this.port )
						{
					return link;
						}
			}
		} while ((linkPos = port.getNextLinkPos(linkPos)) != null);

		return null;
	}
	public int getNumElements()
	{
		return elements.getNumItems();
	}
	public int getNumAttributes()
	{
		return attributes.getNumItems();
	}
	public JGoObject getElementObject(int item)
	{
		return elements.getItem(item);
	}
	public Insets getInsets()
		{
			// Insets live on the elements list only; the attributes list keeps its own.
			return elements.getInsets();
		}

	public void setInsets( Insets newi)
	{
		elements.setInsets(newi);
				}

  	
  	public int getSpacing()
	{
			return elements.getSpacing();
	}

	public void setLevel(  int lvl )
	{
			// The same spacing goes to both lists, which keeps the row arithmetic in
			// updatePortBounds and resizeToContents consistent.
			elements.setSpacing( lvl);
			attributes.setSpacing( lvl);
	}
	public void setModelElement(AttributeDecl newAttribute) 
	{
		modelElement = newAttribute;
	}
	public void setTitle(String name_str)
	{	
		// The header is then set from the model's stored name.
		if (modelElement.getName() != name_str)
		{
			modelElement.setName(name_str);
		}
		setTypeName((modelElement.getName())	);
	}
	
	public void setTypeName(String name_str)
	{	

		super.headerText.setText(name_str);
	}
	/**
	 * Flag value for undo edits of the header; copyNewValueForRedo stores the header object for
	 * it.
	 */
	public static final int HeaderChanged = 75583;     // edit code

  public void copyNewValueForRedo(JGoDocumentChangedEdit e) {
		switch (e.getFlags()) {
    			case HeaderChanged: e.setNewValue(this.getHeader()); break;
			default:            super.copyNewValueForRedo(e); break;
		}
  	}

  	/**
  	 * Undoing or redoing a HeaderChanged edit changes nothing; every other flag goes to the
  	 * superclass.
  	 */
  	public void changeValue(JGoDocumentChangedEdit e, boolean undo) {
		switch (e.getFlags()) {
	    		case HeaderChanged: 
	    			// nothing to change for header edits
		    	break;
	    		default: 
				super.changeValue(e, undo); 
				break;
		}
 	 }
	// List view with elements
	private ListArea elements = null;
	// List view with attributes
	private ListArea attributes = null;
	
}
