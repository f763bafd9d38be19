package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoBrush;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoDocumentChangedEdit;
import com.nwoods.jgo.JGoImage;
import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoLinkLabel;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoRectangle;
import com.nwoods.jgo.JGoSelection;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
	Abstract class which hosts a ComplexType, SimpleType, or ElementDecl in a schema
	diagram.
*/
public abstract class AbstractSchemaNode extends JGoArea {

	/**
	 * Children are ordered header first, then icon, then port. Later children draw in front, so
	 * the port ends up on top.
	 */
	protected void initChildren() {
	    // initialize appearance of children
		setSelectable(false);
		setGrabChildSelection(true);
		setResizable(false);
		setLevel(3);

	    // add child nodes
		headerText = new JGoText("");
		headerText.setAlignment(1);
		headerText.setBkColor(Color.blue);
		headerText.setBold(true);
		headerText.setAutoResize(false);
		headerText.setClipping(true);
		headerText.setSelectable(false);
		addObjectAtHead(headerText);

	    // add icon
	    createIcon();
		addObjectAtTail(iconImage);

		// add port where linked nodes connect to
		JGoRectangle r = new JGoRectangle(getBoundingRect());
		port = new NodePort();
		port.setToSpot(-1);
		port.setFromSpot(-1);
		port.setPortObject(r);
		port.setStyle(1);
		addObjectAtTail(port);
	}

	/**
		Change the node's text when the name changes in the model
	*/
	public abstract void setTitle(String newTitle);
	/**
		Change the node's text when the name changes in the model
	*/
	public abstract void setTypeName(String newTypeName);

	/**
		Set level for this node's objects.
		@see com.nwoods.jgo.JGoDocument
	*/
	public abstract void setLevel(int level);

	/**
		Update title text.
	*/
	public void updateTitle() {
		if (modelElement instanceof ComplexType &&
		      ((ComplexType)modelElement).isAnonymous() ||
		    modelElement instanceof AbstractSimpleType &&
		      ((AbstractSimpleType)modelElement).isAnonymous()) {
			// Anonymous types have no name of their own, so the header shows the owning element's
			// name followed by the anonymous label.
			setTypeName(formatTypedName(modelElement.getParent().getName(), ""));
		} else {
			setTitle(modelElement.getName());
		}
	}

	/**
		Get title.
	*/
	public String getTitle() {
		return headerText.getText();
	}

	/**
		Gets the corresponding element types baseType field.
	*/
	abstract AbstractXMLType getBaseType();

	/**
		Sets the corresponding element types baseType field.
	*/
	abstract void setBaseType(AbstractXMLType newType);

	/**
		Update title text.
	*/
	public void refreshTitle() {
		updateTitle();
	}

	/**
		Return the name of the base type for this node.
	*/
	public String getNameOfBaseType() {
	    // The base type must also be a ModelElement for this cast to work. A null base type
	    // returns null.
	    ModelElement baseType = (ModelElement)getBaseType();
		String nameOfBaseType = null;
		if (baseType != null) nameOfBaseType = baseType.getName();
		return nameOfBaseType;
	}

	/**
		Set the base type for this node.
	*/
	public void setBaseTypeName(String newBaseTypeName) {	    
	    // remove the isaLink if there is one
		JGoLink isaLink = getISALink();
		// Any old ISA link is removed before the base type changes, so the diagram never shows the
		// previous base.
		if (isaLink != null) isaLink.unlink();
		// update the base type of the encapsulated element type
		if (newBaseTypeName == null) {
		    setBaseType((AbstractXMLType)null);
		} else {
		    // modelElement must be an AbstractXMLType here. A null name takes the other branch and
		    // clears the base type.
		    Schema mySchema = ((AbstractXMLType)modelElement).getSchema();
		    setBaseType(mySchema.getType(newBaseTypeName));
		}
	}

	/**
		Creates an image icon for this.
	*/
	protected void createIcon() {
		iconImage = new JGoImage();
		ImageIcon icon = new ImageIcon(ServiceBench.getResource("ICN_ELE_simpleTypes"));
		iconImage.loadImage(icon.getImage(), true);
	}

	/**
		Populate a drop-down combo box with the schema's types.
	*/
	public void populateComboBox(JComboBox combobox, boolean builtInTypes, boolean userDefinedTypes) {
		populateComboBoxWithSelection(combobox, null, builtInTypes, userDefinedTypes);
	}

	/**
		Populate a drop-down combo box with the schema's types
		and return the ImageIcon of the type whose string
		is "selectedName".
	*/
	public ImageIcon populateComboBoxWithSelection(JComboBox combobox, String selectedName, boolean builtInTypes, boolean userDefinedTypes) {
		// Stays null when nothing matches or when both flags are false.
		ImageIcon iconForSelectedName = null;

		// Items are appended without clearing the box. Built-in types come first, then complex
		// types. If both lists match the selection, the complex type's icon wins.
		if (builtInTypes) {
			AbstractSimpleType simpleTypes[] = ((AbstractXMLType)getModelElement()).getSchema().getSimpleTypes();
			for (int j = 0; j < simpleTypes.length; j++) {
                ImageIcon listEntry = getListEntryFor(simpleTypes[j]);
				if (simpleTypes[j].toString().equals(selectedName)) iconForSelectedName = listEntry;
				combobox.addItem(listEntry);
			}
		}

		if (userDefinedTypes) {
			ComplexType complexTypes[] = ((AbstractXMLType)getModelElement()).getSchema().getComplexTypes();
			for (int i = 0; i < complexTypes.length; i++) {
				ImageIcon listEntry = getListEntryFor(complexTypes[i]);
				if (complexTypes[i].toString().equals(selectedName)) iconForSelectedName = listEntry;
				combobox.addItem(listEntry);
			}

		}

		return iconForSelectedName;
	}

	/**
	  return an image with icon loaded.
	*/
	@SuppressWarnings("boxing")
	public ImageIcon getListEntryFor(AbstractXMLType xmltype) {
		URL wsdlImageUrl = null;
		ImageIcon icon = null;
		if (xmltype instanceof AbstractSimpleType) {
			wsdlImageUrl = ServiceBench.getResource("ICN_ELE_simpleTypes");
		} else if (xmltype instanceof ComplexType) {
			wsdlImageUrl = ServiceBench.getResource("ICN_ELE_complexTypes");
		} else {
			wsdlImageUrl = ServiceBench.getResource("ICN_ELE_schema_builtin_type");
		}
		// A missing resource falls back to an empty icon, so the caller always gets an ImageIcon.
		if (wsdlImageUrl != null) {
			icon = new ImageIcon(wsdlImageUrl);
		} else {
			icon = new ImageIcon("");
		}
		// The description carries the type name for the list entry. A null type gets the built-in
		// icon and no description.
		if (xmltype != null) icon.setDescription(xmltype.toString());
		return icon;
	}

	/**
		Create and return a label for a node.
		@param s The string to use for the label.
	*/
	public JGoObject createLabel(String s) {
		JGoText text = new JGoText(s);
		text.setTransparent(true);
		text.setSelectBackground(true);
		text.setBkColor(new Color(255, 255, 255, 200));
		text.setFaceName("Helvetica");
		// The label is clipped to the fixed WIDTH of 200 rather than growing with its text.
		text.setWidth(WIDTH);
		text.setClipping(true);
		text.setResizable(false);
		return text;
	}


	final static public int WIDTH = 200;

	/**
		Return the given type concatenated with the name.
	*/
	@SuppressWarnings("boxing")
	protected String formatTypedName(String name, String typeName) {
		String nameAndType = null;
		if (typeName == "") {
			String anonymousLabel = ServiceBench.getString("LBL_anonymous", "<Anonymous>");
			nameAndType = name + " : " + anonymousLabel;
		} else {
			// For example, ("item", "string") gives "item : string".
			nameAndType = name + " : " + typeName;
		}
		return nameAndType;
	}

	/**
		Return the 'name' part given string name:type.    
	*/
	public String getNamePartOfItemString(String name) {
		String namePart = name;
		// The last colon splits the string, so "a:b:c" gives "a:b". With the " : " separator from
		// formatTypedName, the trailing space is kept, as in "item ".
		int index = name.lastIndexOf(':');
		if (index != -1) namePart = name.substring(0, index);
		return namePart;
	}

	/**
		Return the 'type' part given string name:type.    
	*/
	public String getTypePartOfItemString(String name) {
		String typePart = name;
		int index = name.lastIndexOf(':');
		// The part after the last colon keeps its leading space, so "item : string" gives "
		// string". With no colon, the whole string is returned.
		if (index != -1) typePart = name.substring(index + 1, name.length());
		return typePart;
	}

	/**
		Return an icon JGoImage which is appropriate for the given SchemaElementType.
	*/
	public JGoImage getIconForType(AbstractXMLType xmltype) {
		URL wsdlImageUrl = null;
		JGoImage image = null;
		if (xmltype instanceof ComplexType) {
			wsdlImageUrl = ServiceBench.getResource("ICN_ELE_complexTypes");
		} else if (xmltype instanceof AbstractSimpleType) {
			wsdlImageUrl = ServiceBench.getResource("ICN_ELE_simpleTypes");
		} else {
			wsdlImageUrl = ServiceBench.getResource("ICN_ELE_schema_builtin_type");
		}
		image = loadIconImage(wsdlImageUrl);
		return image;
	}

	/**
		Return an icon JGoImage from the given URL.
	*/
	public JGoImage loadIconImage(URL wsdlImageUrl) {
		JGoImage wsdlImage = new JGoImage();
		wsdlImage.loadImage(wsdlImageUrl, true);
		wsdlImage.setSelectable(false);
		// Icons are always forced to 16x16, whatever the source image size.
		wsdlImage.setSize(16, 16);
		return wsdlImage;
	}

	/**
	  Returns the header.
	*/
	protected JGoObject getHeader() {
		return headerText;
	}

	/**
	  Returns the icon on the left.
	*/
	protected JGoObject getIcon() {
		return iconImage;
	}

	/**
	  Resizes with a minimum height that keeps the header visible.
	  @param view         the JGoView in which this object is being resized
	  @param oldr         the JGoArea's bounds before the resize
	  @param p            the mouse point that is being dragged
	  @param whichHandle  the handle which is being dragged
	  @param event        the resize event
	  @param minWidth     ignored; the minimum is computed here
	  @param minHeight    ignored; the minimum is computed here
	*/
	protected Rectangle handleResize(Graphics2D g, JGoView view, Rectangle oldr, Point p,
	int whichHandle, int event, int minWidth, int minHeight) {

		// The minimum width is 0 and the minimum height is the header's height. The minWidth and
		// minHeight arguments are not used.
		Dimension min = new Dimension();
		if (getHeader() != null)
		min.height += getHeader().getHeight();
		return super.handleResize(g, view, oldr, p, whichHandle, event, min.width, min.height);
	}

	/**
	  Update the port whenever the size changes.
	*/
	protected void geometryChange(Rectangle oldr) {
		// A size change only refits the port and skips super. A pure move is passed on to super.
		if (getWidth() != oldr.width || getHeight() != oldr.height) {
			updatePortBounds();
		} else {
			super.geometryChange(oldr);
		}
	}

	 /**
	   Update the port size to match the new bounds of the area.
	 */
	protected void updatePortBounds() {
		int left = getLeft();
		int top = getTop();
		int w = getWidth();
		int h = getHeight();

		int titleHeight = 0;
		if (getHeader() != null) {
		    getHeader().getHeight();

		}

		// The port always covers the whole area.
		port.setBoundingRect(getBoundingRect());

	}

	/**
	  Override this method to lay out the children, but only when geometry isn't changing.
	*/
	protected boolean geometryChangeChild(JGoObject child, Rectangle old) {
		// While child updates are suspended, child geometry changes are not handled here.
		if (isSuspendChildUpdates()) {
			return false;
		} else {
			return super.geometryChangeChild(child, old);
		}
	}

	public void copyNewValueForRedo(JGoDocumentChangedEdit undoItem) {
		super.copyNewValueForRedo(undoItem);
	}

	public void changeValue(JGoDocumentChangedEdit undoItem, boolean redo) {
		super.changeValue(undoItem, redo);
	}


	/**
		Connect this object's ISA link to newNode.
	*/
	@SuppressWarnings("boxing")
	public void linkIsaNode(AbstractSchemaNode newNode) {
		AbstractXMLType xmlType = null;
		AbstractSchemaNode oldNode = null;

		// unlink and delete as appropriate
		JGoLink isaLink = getISALink();
		if (isaLink != null) {
			JGoPort oldToPort = isaLink.getToPort();
			if (oldToPort != null) {
				// The ISA link's target port is expected to belong to an AbstractSchemaNode.
				oldNode = ((AbstractSchemaNode)oldToPort.getParent());
				if (oldNode != null) {
					xmlType = (AbstractXMLType)oldNode.getModelElement();
					if (xmlType != null) {
						// if oldNode == newNode, then do nothing
						if (oldNode != newNode) {
							// if we've replaced an anonymous type, delete it
							if (xmlType.isAnonymous()) {
								// Replacing an anonymous base type deletes it from both the schema
								// and the diagram, because nothing else can link to it.
								oldNode.deleteNode();
							}
							// always unlink the old 'isa' link when relinking
							isaLink.unlink();
						}
					}
				}
			}
		}

		// This check prevents a duplicate ISA link when relinking to the same node.
		if (newNode != null && newNode != oldNode) {
			JGoLabeledLink link = createLink(newNode);
			JGoText linkLabel = (JGoText)link.getMidLabel();

			int lengthOfHead = 15;
			link.setArrowLength(lengthOfHead);
			link.setArrowShaftLength(lengthOfHead);
			link.setArrowHeads(false, true);
			linkLabel.setText(SchemaEditor.ISA_TEXT);
		}
	}

	/**
	  Do any cleanup before removing me from the document.
	*/
	public void beforeRemove() {}

	/**
	  Delete this node from the model and it's view in the document.
	*/
	public void deleteNode() {
		// The beforeRemove hook runs before the model element leaves its schema. The model is
		// updated first, then the view.
		beforeRemove();
		if (modelElement != null) {
			Schema mySchema = null;
			if (modelElement instanceof ComplexType) {
				mySchema = ((ComplexType)modelElement).getSchema();
				mySchema.removeComplexType((ComplexType)modelElement);
			} else if (modelElement instanceof AbstractSimpleType) {
				mySchema = ((AbstractSimpleType)modelElement).getSchema();
				mySchema.removeSimpleType((AbstractSimpleType)modelElement);
			} else if (modelElement instanceof ElementDecl) {
				mySchema = ((ElementDecl)modelElement).getSchema();
				mySchema.removeElementDecl((ElementDecl)modelElement);
			} else if (modelElement instanceof AttributeDecl) {
				mySchema = ((AttributeDecl)modelElement).getSchema();
				mySchema.removeAttributeDecl((AttributeDecl)modelElement);
			}
		}
		// A node that is not in a document is only removed from the model.
		if (getDocument() != null) {
				getDocument().removeObject(this);
		}
	}

	/**
		Create a 'HASA' link from me to the given node.
	*/
	public void linkHasANode(AbstractSchemaNode newNode) {
		if (newNode != null) {
			ModelElement mE = newNode.getModelElement();
			// if we're trying to link to it, then it can't be anonymous!
			if (mE instanceof AbstractXMLType &&
				((AbstractXMLType)mE).isAnonymous()) {
			} else {
				JGoLabeledLink link = createLink(newNode);
				JGoText linkLabel = (JGoText)link.getMidLabel();

				int lengthOfHead = 10;
				link.setArrowLength(lengthOfHead);
				link.setArrowShaftLength(lengthOfHead*2);
				link.setArrowAngle(1);
				link.setArrowHeads(true, false);
				linkLabel.setText(SchemaEditor.HASA_TEXT);
			}
		}
	}

	/**
		Create a 'CONTAINSA' link from me to the given node.
	*/
	public void linkContainsANode(AbstractSchemaNode newNode) {
		if (newNode != null) {
			JGoLabeledLink link = createLink(newNode);
			JGoText linkLabel = (JGoText)link.getMidLabel();

			int lengthOfHead = 10;
			link.setArrowLength(lengthOfHead);
			link.setArrowShaftLength(lengthOfHead*2);
			link.setArrowAngle(1);
			link.setArrowHeads(true, false);
			link.setBrush(new JGoBrush(65535, Color.black));
			linkLabel.setText(SchemaEditor.CONTAINSA_TEXT);
		}
	}

	/**
		Create a labeled link from my port to the given node's port.    
	*/
	public JGoLabeledLink createLink(AbstractSchemaNode newNode) {
		JGoLabeledLink link = null;
		if (newNode != null) {
			JGoPort outPort = getPort();
			JGoPort inPort = newNode.getPort();
			link = new JGoLabeledLink(outPort, inPort);
			link.setSelectable(false);
			link.setBrush(new JGoBrush(65535, Color.white));
			// add a mid label to the link
			JGoLinkLabel ll = new JGoLinkLabel();
			ll.setSelectable(false);
			ll.setAlignment(1);
			ll.setTransparent(false);
			link.setMidLabel(ll);
			// This node must already be in a document. The link goes into the layer after the
			// first one.
			outPort.getDocument().getFirstLayer().getNextLayer().addObjectAtTail(link);
		}
		return link;
	}

	/**
		Returns the ISA link whose source is this node's port.
	*/
	public JGoLink getISALink() {
		JGoListPosition pos = port.getFirstLinkPos();
		JGoLink result = null;
		do {
			JGoLink link = port.getLinkAtPos(pos);
			if (link != null) {
				JGoLabeledLink labeledLink = (JGoLabeledLink)link;
				JGoText label = (JGoText)labeledLink.getMidLabel();
				if (label != null && label.getText() == SchemaEditor.ISA_TEXT) {
					// Only an ISA link leaving this node counts. An ISA link that merely points at
					// this node is skipped.
					if (link.getFromPort() == port) return link;
				}
			}
			pos = port.getNextLinkPos(pos);
		} while (pos != null);
		return result;
	}

	/**
		Return node in this's document for the given ModelElement. Returns null if node not
		found.
	*/
	public AbstractSchemaNode getNodeFor(ModelElement mE) {
		AbstractSchemaNode foundNode = null;
		// find the node in the GoDocument
		JGoDocument doc = this.getDocument();
		if (doc != null) {
			int n = doc.getNumObjects();
			JGoListPosition pos = doc.getFirstObjectPos();
			for (int i = 0; i < n; i++) {
				JGoObject obj = doc.getObjectAtPos(pos);
				// Top-level stepping skips the children of areas, so only diagram nodes are
				// visited. The first match wins.
				pos = doc.getNextObjectPosAtTop(pos);
				if (obj instanceof AbstractSchemaNode && ((AbstractSchemaNode)obj).getModelElement() == mE) {
					return ((AbstractSchemaNode)obj);
				}
			}
		}
		return foundNode;
	}

	/**
		Called by the parent object when THIS object looses selection.
	*/
	protected void lostSelection(JGoSelection selection) {
		super.lostSelection(selection);
		// Nothing selected so set context to parent element
		if (selection.isEmpty()) {
		    ServiceBench.get().setCurrentElement(getRootElementFor(modelElement).getParent());
		}
	}

	protected ModelElement getRootElementFor(ModelElement modelElement) {
	    
		// The argument must not be null. The walk climbs until the parent is a Schema and returns
		// that top-level element. If the chain ends without a Schema, the result is null.
		ModelElement parentParent = modelElement.getParent();
		while (modelElement != null && (!(parentParent instanceof Schema))) {
			modelElement = parentParent;
			parentParent = modelElement.getParent();
			if (parentParent == null) modelElement = null;
		}
	    
	    return modelElement;
	}
	
	/**
		Called by the parent object when THIS object gains selection.
	*/
	protected void gainedSelection(JGoSelection selection) {
		super.gainedSelection(selection);
		getDocument().bringObjectToFront(this);
		
        ModelElement currentElement = ServiceBench.get().getCurrentElement();
        // If the current element already lies inside this node's type, it is kept, so selecting
        // the node does not discard a nested selection. A null current element is left alone.
        if (currentElement != null && modelElement != getRootElementFor(currentElement)) {
            ServiceBench.get().setCurrentElement(modelElement);
        }
	}

	/**
		Returns the port for this node.
	*/
	public JGoPort getPort() {
		return port;
	}

	/**
		Get the ModelElement.
	*/
	public ModelElement getModelElement() {
		return modelElement;
	}

	/**
		Update layout when the area changes.
	*/
	protected void layoutHeaderAndIcon(int left, int top, int width, int height) {
		if (getHeader() != null) {
			int iconWidth = 0;
			if (getIcon() != null) {
				// The icon keeps its image's natural width and the header gets the rest. For
				// example, width 200 with a 16-pixel icon leaves 184 for the header.
				iconWidth = ((JGoImage)getIcon()).getImage().getWidth(null);
				// Make the icon just use the width that's needed, at the left
				getIcon().setBoundingRect(left, top, iconWidth, height);
			}
			// Make the header just use the width that's left, at the right
			getHeader().setBoundingRect(left + iconWidth, top, width - iconWidth, height);
		}
	}

	protected JGoText headerText = null;
	protected JGoImage iconImage = null;
	protected ImageIcon typeIcon = null;

	protected ModelElement modelElement = null;

	// this node's port
	protected NodePort port = null;

}
