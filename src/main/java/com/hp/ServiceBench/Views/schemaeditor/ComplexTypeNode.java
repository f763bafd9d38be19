package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.AttributeUse;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.ServiceBench;
import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoDocumentChangedEdit;
import com.nwoods.jgo.JGoImage;
import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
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
 * ComplexTypeNode is the primary box in the diagram view.  It has the following:
 * <ul>
 * <li>Name at the top.  This is a JGoText.
 * <li>A list of elements.  Each element consists of a label, the name and type,
 * and an icon.
 * <li>A list of attributes.  Each attribute the name and type, as well as an icon.
 * <li>A port! 
 * </ul>
 *
 */
public class ComplexTypeNode extends AbstractSchemaNode {
	// undo/redo constants
	public static final int HeaderChanged = 75583;

	/**
	 * Constructs a ComplexTypeNode that is initially empty (no elements or
	 * attributes).
	 *
	 */
	public ComplexTypeNode(ComplexType aCT) {
		super();

		initialize(aCT);
	};

	/**
	 * Internal routine to create and initialize internal state
	 *
	 */
	protected void initialize(ComplexType aCT) {
		// create the initial lists of elements and attributes
		elements = new ListArea();
		// Both lists must exist before updatePortBounds runs below, because it reads their item
		// counts.
		elements.initialize();
		elements.setSelectable(false);
		elements.setGrabChildSelection(false);
		elements.getRect().setSelectable(false);
		addObjectAtHead(elements);

		attributes = new ListArea();
		attributes.initialize();
		attributes.setSelectable(false);
		attributes.setGrabChildSelection(false);
		attributes.getRect().setSelectable(false);
		// Each list is added at the head, so attributes ends up ahead of elements in the child
		// order. The header created next comes before both.
		addObjectAtHead(attributes);

		// this creates the header
		super.initChildren();

		// make changes to the header
		headerText.setBkColor(Color.magenta);
		headerText.setTextColor(Color.white);

		updatePortBounds();

		// The model type is attached only after the layout, and updateTitle runs last.
		setType(aCT);
		updateTitle();
	};

	/**
	 * Loads the icon image.
	 *
	 */
	protected void createIcon() {
		iconImage = new JGoImage();

		ImageIcon ii =
			new ImageIcon(
				ServiceBench.getResource("ICN_ELE_complexTypes"));
		iconImage.loadImage(ii.getImage(), true);
	};

	/**
	 * Initializes copying this object.
	 *
	 * @param env the copy context
	 */
	public JGoObject copyObject(JGoCopyEnvironment env) {
		ComplexTypeNode anode = (ComplexTypeNode) super.copyObject(env);
		return anode;
	};

	/**
	 * Initializes copying this object's children.
	 *
	 * @param apicopy the copy under construction
	 * @param env the copy context
	 */
	public void copyChildren(JGoArea apicopy, JGoCopyEnvironment env) {
		ComplexTypeNode atemp = (ComplexTypeNode) apicopy;

		// The copy's fields are pointed at its own copied children, so it never shares the
		// original's list or header objects.
		if (elements != null) {
			atemp.elements = (ListArea) elements.copyObject(env);
			atemp.addObjectAtHead(atemp.elements);
		};

		if (attributes != null) {
			atemp.attributes = (ListArea) attributes.copyObject(env);
			atemp.addObjectAtHead(atemp.attributes);
		};

		if (headerText != null) {
			atemp.headerText = (JGoText) headerText.copyObject(env);
			atemp.addObjectAtHead(atemp.headerText);
		};
	};

	/**
	 * Removes the link from this node to the node for the element's type.
	 *
	 * @param ed
	 */
	public void disconnectElement(ElementDecl ed) {
		// The element's index is taken from its group first. If the decl has already been removed
		// from the group, that gives -1, and the index is found instead by matching the displayed
		// text.
		Group grp = (Group) (ed.getParent());
		if (grp instanceof Group) {
			int index = grp.indexOfElementDecl(ed);
			if (index == -1) {
				index = getIndexForRemovedElement(ed);
			}
			// find index for element
			if (index != -1) {
				// find text for element
				String elementText = getTextForElement(index);
				String eName = elementText;
				// Keeps only the text after the last space, which is compared with the title of
				// the linked node. With no space, lastIndexOf gives -1, so the substring starts at
				// 0 and the whole text is kept.
				eName = eName.substring(eName.lastIndexOf(' ') + 1);
				// The title of an anonymous type's node is matched against the full element text
				// rather than its last word.
				if (eName.equals(ServiceBench.getString("LBL_anonymous", "<Anonymous>"))) {
					eName = elementText;
				}

				// find 1-N link to element
				JGoListPosition pos = port.getFirstLinkPos();
				do {
					JGoLink link = port.getLinkAtPos(pos);
					// Only outgoing links from this node's port are considered; incoming is-a
					// links from subtypes are skipped.
					if (link != null && link.getFromPort() == port) {
						// see if it's the one we're looking for
						JGoLabeledLink llink = (JGoLabeledLink) link;
						JGoText text = (JGoText) llink.getMidLabel();
						// Labels are compared by reference with the SchemaEditor label constants,
						// so only labels that hold those exact String objects match.
						if (text != null
							&& (text.getText() == SchemaEditor.HASA_TEXT
								|| text.getText() == SchemaEditor.CONTAINSA_TEXT)) {
							AbstractSchemaNode atn =
								(AbstractSchemaNode) link.getToPort().getParent();
							if (atn.getTitle().equals(eName)) {
								// if link is a contains link, then we also remove the node
								if (text.getText()
									== SchemaEditor.CONTAINSA_TEXT) {
									atn.deleteNode();
								}
								// Only the first matching link is removed; any later link to a
								// node with the same title is left alone.
								llink.unlink(); // remove the link
								return;
							}
						}
					}
					pos = port.getNextLinkPos(pos);
				} while (pos != null);
			}
		}
	}

	/**
	 * Adds the is-a link to the base type's node and has-a links to the
	 * nodes of the element types.
	 *
	 */
	public void linkTypes() {
		// add an is-a link to the base node (if any)
		linkIsaNode(getNodeFor(getBaseType()));

		// add has-a links for elements in the schema
		// not for attributes
		Group g = ((ComplexType) modelElement).getGroup();

		if (g != null) {
			// iterate through group
			ElementDecl[] elemDecls = g.getElementDecls();
			for (int i = 0; i < elemDecls.length; i++) {
				// if element
				ElementDecl ed = elemDecls[i];
				if (ed instanceof ElementDecl) {
					// add link to node representing type
					linkHasANode(
						getNodeFor(
							ed
								.getType()));
				}
			};
		};
	}

	/**
	 * Called before being removed; removes the nodes of anonymous element types.
	 */
	public void beforeRemove() {
		Group g = ((ComplexType) modelElement).getGroup();

		if (g != null) {
			// iterate through group
			ElementDecl[] elemDecls = g.getElementDecls();
			for (int i = 0; i < elemDecls.length; i++) {
				// if element
				ElementDecl ed = elemDecls[i];
				if (ed instanceof ElementDecl) {
					AbstractXMLType type = ed.getType();
					if (type.isAnonymous()) // anonymous
						{
						// found node for type
						AbstractSchemaNode atn = getNodeFor(type);
						if (atn != null) {
							// The nested node's beforeRemove runs before it is removed, so its own
							// anonymous element types are removed in turn.
							atn.beforeRemove();
							// remove the type's node from the document
							getDocument().removeObject(atn);
						}
					}
				}
			};
		};
	}

	/**
	 * Returns the list of elements.
	 */
	public ListArea getElements() {
		return elements;
	}

	/**
	 * Returns the list of attributes.
	 */
	public ListArea getAttributes() {
		return attributes;
	}

	/**
	 * Given a rectangle proposed for resizing, returns a larger rectangle
	 * if necessary so that it is big enough to contain its children.
	 */
	protected Rectangle handleResize(
		Graphics2D ctx,
		JGoView view,
		Rectangle oldr,
		Point origpt,
		int dx,
		int dy,
		int dw,
		int dh) {
		Dimension edim = elements.getMinimumSize();
		Dimension adim = attributes.getMinimumSize();

		int hdim = 0;
		if (getHeader() != null)
			hdim = getHeader().getHeight();

		// The caller's proposed dw and dh are replaced by the lists' combined minimum size plus
		// the header height. For example, elements 120x40, attributes 100x20 and a header of 16
		// give 220 by 76.
		return super.handleResize(
			ctx,
			view,
			oldr,
			origpt,
			dx,
			dy,
			edim.width + adim.width,
			edim.height + adim.height + hdim);
	} ;

	/**
	 * Overridden to make sure that we're not too small .
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	public void setBoundingRect(int left, int top, int width, int height) {
		// minimum size is big enough?
		Dimension edim = elements.getMinimumSize();
		Dimension adim = attributes.getMinimumSize();

		int hdim = 0;
		if (getHeader() != null)
			hdim = getHeader().getHeight();

		// if too small, grow as necessary ...
		width = Math.max(width, Math.max(edim.width, adim.width));
		height = Math.max(height, hdim);

		// call the base
		super.setBoundingRect(left, top, width, height);
	} ;

	/**
	 * Internal routine that sets visibility of children objects when the parent is changed.
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		if (elements != null)
			elements.setVisible(visible);

		// Only the element list is passed the flag explicitly before the base class handles the
		// rest.
		super.setVisible(visible);
	};

	/**
	 * Internal routine that lays out the children when the bounding
	 * rectangle changes.
	 *
	 * @param oldr
	 */
	protected void geometryChange(Rectangle oldr) {
		// if size changed, update port
		if (getWidth() != oldr.width || getHeight() != oldr.height) {
			updatePortBounds();
		}
		// if position changed, update all children

		else
			super.geometryChange(oldr);
	};

	// lays out the lists, the header and the port
	protected void updatePortBounds() {
		int l = getLeft();
		int t = getTop();
		int w = getWidth();
		int h = getHeight();

		// get height of header
		int hh = 0;
		if (getHeader() != null)
			hh = getHeader().getHeight();

		// Row height is taken from the first element, or from the first attribute when there are
		// no elements, so every row in both lists is assumed to have that height.
		int itemht = 0;
		if (elements.getNumItems() > 0) {
			itemht = elements.getItem(0).getHeight();
		} else
			if (attributes.getNumItems() > 0) {
				itemht = attributes.getItem(0).getHeight();
			}

		int spacing = elements.getNumItems();

		// update locations of elements
		elements.setBoundingRect(
			l,
			t + hh,
			w,
			elements.getNumItems()
				* (itemht + elements.getSpacing()));

		spacing = attributes.getNumItems();
		// The attribute list is placed directly under the element list, so the element list must
		// be laid out first.
		attributes.setBoundingRect(
			l,
			t + hh + elements.getHeight(),
			w,
			attributes.getNumItems()
				* (itemht + attributes.getSpacing()));

		// where is the rect wrt the elements list?
		JGoObject er = elements.getRect();
		int rx = er.getLeft() - elements.getLeft();
		int ry = er.getTop() - elements.getTop();
		int rw = er.getWidth();
		int rh = er.getHeight();

		int ew = elements.getWidth() - rw;
		int eh = elements.getHeight() - rh;

		// update header
		layoutHeaderAndIcon(l + rx, t, rw, hh);

		// now update the port: it covers the whole node
		port.setBoundingRect(getBoundingRect());
	};

	/**
	 * Called when a child's resize suggests a relayout
	 *
	 * @param obj
	 * @param oldr
	 * @return true if a relayout occurred
	 */
	protected boolean geometryChangeChild(JGoObject obj, Rectangle oldr) {
		// While child updates are suspended, a child's resize never triggers a relayout of this
		// node.
		if (isSuspendChildUpdates())
			return false;
		return super.geometryChangeChild(obj, oldr);
	};

	/**
	 * Add an item to the list of elements.  It is added at the end of the elements,
	 * and before any attributes.
	 * @param obj the labeled element object
	 * @param image the icon for the element
	 */
	public void addElement(JGoObject obj, JGoObject image) {
		// add the given element to the end
		elements.addItem(getNumElements(), obj, image);
		updateSize();
	}

	public void addElementNamed(String name, String type) {
		createElementDecl(name, type);
	}

	// actually puts in the schema 
	public String createElementDecl(String name, String type) {
		try {
			Group g = ((ComplexType) modelElement).getGroup();
			if (g == null)
				g = ((ComplexType) modelElement).createGroup();
			// find name unique to this group
			String prefix = name + "_";
			// Finds a name that is not yet used in the group. For example, if "item" and "item_2"
			// are taken, "item_3" is used.
			int i = 2; // name_2, name_3, etc
			while (g.getElementDecl(name) != null) {
				name = prefix + String.valueOf(i++);
			}
			if (name == "")
				{
				ElementDecl ed = g.createElementDecl();
				ed.setTypeName(type);
				return ed.getName(); // returns new name
			} else {
				// This branch returns the name actually used, which may carry a suffix from the
				// loop above.
				g.createTypedElementDecl(name, type);
				return name;
			}

		} catch (SchemaException se) {
			// On a SchemaException the stack trace is printed and null is returned, so callers
			// can tell that nothing was created.
			se.printStackTrace();
		}
		return null;
	};

	/**
	 * Adds a element to the type (with given type).
	 * 
	 * @param name
	 * @param type
	 */
	public void addElementOfType(String name, AbstractXMLType type) {
		// get name for type
		String tn = null;
		if (type != null)
			tn = type.getName();
		// Without a type or a type name, the label shows the "String" text.
		if (tn == null)
			tn = ServiceBench.getString("LBL_string", "String");

		// create new text for element
		JGoObject text = createLabel((formatTypedName(name, tn)));
		// get the icon for the type
		JGoImage ii = getIconForType(type);
		// add to elements list
		elements.addItem(getNumElements(), text, ii); // adds at end

		// then update size
		updateSize();
	};

	public void addAttributeNamed(String name, String type) {
		createAttributeDecl(name, type);
	};

	/**
	 * Adds a attribute to the type (with given type).
	 * 
	 * @param name
	 * @param type
	 */
	public void addAttribute(String name, String type) {
		// create new text for attribute
		JGoObject text = createLabel((formatTypedName(name, type)));
		// get the icon for the type
		JGoImage ii =
			loadIconImage(ServiceBench.getResource("ICN_ELE_schema_builtin_type"));
		// add to attributes list
		attributes.addItem(getNumAttributes(), text, ii); // adds at end

		// then update size
		updateSize();
	};

	// returns name of attribute
	private String createAttributeDecl(String name, String type) {
		String rtrn = new String(name);
		try {
			if (name == "") {
				AttributeDecl ad = ((ComplexType) modelElement).createAttributeDecl();
				ad.setSimpleTypeByName(type);
				rtrn = ad.getName();
			} else {
				((ComplexType) modelElement).createTypedAttributeDecl(name, type); 
			};

		} catch (SchemaException se) {
			se.printStackTrace();
		}
		return rtrn;
	};

	/**
	 * Update the size of the element itself
	 *
	 */
	public void updateSize() {
		// Width is fixed at 200 to match the label width set in refreshElement and
		// refreshAttribute. setBoundingRect may still widen it to the lists' minimum.
		int w = 200;
		int num = elements.getNumItems() + attributes.getNumItems();

		int itemht = 0;
		if (elements.getNumItems() > 0) {
			itemht = elements.getItem(0).getHeight();
		} else
			if (attributes.getNumItems() > 0) {
				itemht = attributes.getItem(0).getHeight();
			}
		// adds the height of the text as well
		int hh = ((JGoText) super.headerText).getHeight();

		// set size to calculated value
		setBoundingRect(
			(int) getBoundingRect().getX(),
			(int) getBoundingRect().getY(),
			w,
			hh + num * (itemht + elements.getSpacing()));
	}

	// my name
	public String getName() {
		return modelElement.getName();
	};

	/* my base type (i.e. for "is-a" links) 
	 */
	public AbstractXMLType getBaseType() {
		return ((ComplexType) modelElement).getBaseType();
	};

	public void setBaseType(AbstractXMLType aBaseType) {
		((ComplexType) modelElement).setBaseType(aBaseType);

	};

	/**
	 * Returns the number of elements in the list.
	 */
	public int getNumElements() {
		return elements.getNumItems();
	};

	/**
	 * Returns the number of attributes in the list.
	 */
	public int getNumAttributes() {
		return attributes.getNumItems();
	};

	/**
	 * Returns the object for the indexth element in the list.
	 * @param index    zero-based index into the list, 0 <= index < numElements()
	 */
	public JGoObject getElementObject(int index) {
		return elements.getItem(index);
	}

	/**
	 * Returns modelelement for the indexth element in the list.
	 * @param index    zero-based index into the list, 0 <= index < numElements()
	 */
	public ElementDecl getElement(int index) {
		ElementDecl el = null;
		Group g = ((ComplexType) modelElement).getGroup();
		if (g != null) {
			el = g.getElementDecl(index);
		};
		return el;
	}

	/**
	 * Returns the object for the indexth attribute in the list.
	 * @param index    zero-based index into the list, 0 <= index < numAttributes()
	 */
	public JGoObject getAttributeObject(int index) {
		return attributes.getItem(index);
	}

	private void insertAttributeObject(int index, JGoObject attrObj) {
		attributes.insertItem(index, attrObj);
	}

	/**
	 * Returns the indexth attribute.
	 * @param index    zero-based index into the list, 0 <= index < numAttributes()
	 */
	public AttributeDecl getAttribute(int index) {
		return ((ComplexType) modelElement).getAttributeDecl(index);
	}

	public String getNameOfElement(int elementIndex) {
		String rtrn = null;
		ElementDecl ed = getElement(elementIndex);
		if (ed != null)
			rtrn = ed.getName();
		return rtrn;
	}

	public void setElementName(int idx, String value) {
		// The model is renamed first; the label is then rebuilt from the new name and the
		// element's current type.
		ElementDecl ed = getElement(idx);
		if (ed != null)
			ed.setName(value);

		// fix diagram view
		JGoObject obj = getElementObject(idx);
		if (obj != null) {
			((JGoText) obj).setText(
				formatTypedName(value, getTypeOfElement(idx)));
		}
	};

	public String getNameOfAttribute(int attrIndex) {
		String rtrn = null;
		ModelElement ed = getAttribute(attrIndex);
		if (ed != null)
			rtrn = ed.getName();
		return rtrn;
	};

	public void setAttributeName(int idx, String value) {
		getAttribute(idx).setName(value);

		// refresh attribute
		refreshAttribute(idx);
	};

	public void refreshAttribute(int idx) {
		// fix diagram view
		JGoObject obj = getAttributeObject(idx);

		if (obj != null) {
			JGoText jt = (JGoText) obj;
			jt.setText(
				formatTypedName(
					getNameOfAttribute(idx),
					getTypeOfAttribute(idx)));
			// Labels are reset to the fixed node width of 200 after the text changes.
			jt.setWidth(200);
		}
		attributes.setIcon(
			idx,
			getIconForType(getAttribute(idx).getSimpleType()));
	};

	public String getTypeOfAttribute(int attrIndex) {
		ModelElement ed = getAttribute(attrIndex);
		AbstractSimpleType type = ((AttributeDecl) (ed)).getSimpleType();
		return type.getName();
	};

	public void setAttributeType(int index, String type) {
		// drop everything from the last ':' on
		int i = type.lastIndexOf(':');
		if (i != -1)
			type = type.substring(0, i);
		AttributeDecl ad = getAttribute(index);
		// An empty type name, or one that the schema does not know, leaves the attribute's type
		// unchanged, but the display is still refreshed.
		if (type.equals(""))
			;
		else {
			AbstractSimpleType ast = ad.getSchema().getSimpleType(type);
			if (ast != null)
				ad.setSimpleType(ast);
		};

		// revise display
		refreshAttribute(index);

	};

	public String getUseOfAttribute(int attrIndex) {
		return getAttribute(attrIndex).getUse().toString();
	};

	public void setAttributeUse(int index, String use) {
		AttributeDecl ai = getAttribute(index);
		ai.setUse(AttributeUse.fromString(use));
	};

	public String getValueOfAttribute(int attrIndex) {
		return getAttribute(attrIndex).getValue();
	};

	public void setAttributeValue(int index, String value) {
		AttributeDecl ai = getAttribute(index);
		ai.setValue(value);
	};

	public void insertElementObject(int index, JGoObject elemObj) {
		elements.insertItem(index, elemObj);
	}

	/**
	 * Returns the text of the indexth element in the list.
	 * @param index    zero-based index into the list, 0 <= index < numElements()
	 */
	private String getTextForElement(int index) {
		// may not be of type text
		String rtrn = null;
		JGoObject obj = getElementObject(index);
		if (obj instanceof JGoText) {
			rtrn = ((JGoText) obj).getText();
		};
		return rtrn;
	}

	/**
	 * Redisplay the changed element
	 */
	public void refreshElement(int idx) {
		JGoObject obj = getElementObject(idx);
		if (obj != null) {
			JGoText jt = (JGoText) obj;
			String label = jt.getText();
			jt.setText(
				formatTypedName(
					getNameOfElement(idx),
					getTypeOfElement(idx)));
			jt.setWidth(200);

			AbstractXMLType type = getElement(idx).getType();
			if (type != null)
				{
				elements.setIcon(idx, getIconForType(type));
				if (type.isAnonymous())
					{
					AbstractSchemaNode atn = getNodeFor(type);
					// refresh the node representing the type
					if (atn != null)
						atn.updateTitle();
				};
			}
		}
	}

	public boolean isAnonymous(String name) {
		return name.equals(ServiceBench.getString("LBL_anonymous", "<Anonymous>"));
	}

	/**
	 * Returns the name of the type for the indexth element in the list.
	 * @param index    zero-based index into the list, 0 <= index < numElements()
	 */
	public String getTypeOfElement(int index) {
		AbstractXMLType xt = getElement(index).getType();
		String rtrn = "";
		if (xt == null) {
			;
		} else {
			rtrn = xt.getName();
		};
		return rtrn;
	};

	public void setElementType(int index, String type) {
		// drop everything from the last ':' on
		int i = type.lastIndexOf(':');
		if (i != -1)
			type = type.substring(0, i);
		ElementDecl ed = getElement(index);
		// A type name that the schema cannot resolve leaves the element's type unchanged.
		AbstractXMLType ast = ed.getSchema().getType(type);
		if (ast != null)
			ed.setType(ast);

		// revise display
		refreshElement(index);
	};

	public int getMinOfElement(int index) {
		return getElement(index).getMinOccurs();
	};

	public void setMinOfElement(int idx, String value) {
		// set value in modelelement
		ElementDecl ed = getElement(idx);
		// Integer.parseInt throws NumberFormatException on text that is not numeric, and the model
		// is then left unchanged.
		ed.setMinOccurs(Integer.parseInt(value));
	};

	public int getMaxOfElement(int index) {
		return getElement(index).getMaxOccurs();
	};

	public void setMaxOfElement(int idx, String value) {
		// set value in modelelement
		ElementDecl ed = getElement(idx);
		ed.setMaxOccurs(Integer.parseInt(value));
	};

	/**
	 * Returns the index of the object specified in the element list.
	 *
	 * @param obj
	 */
	public int indexOfElement(JGoObject obj) {
		return elements.indexOf(obj);
	}

	/**
	 * Returns the index of the attribute object specified in the attribute list.
	 *
	 * @param obj
	 */
	public int indexOfAttribute(JGoObject obj) {
		return attributes.indexOf(obj);
	}

	/**
	 * Finds the list index of the element by the displayed text built from its
	 * name and type; -1 if not found.
	 */
	public int getIndexForRemovedElement(ElementDecl ed) {
		int index = -1;
		// Items are matched by their displayed "name/type" text, so this works after the decl has
		// left its group. When two rows show the same text, the first one is returned.
		String toStringElement =
			formatTypedName(
				ed.getName(),
				ed.getType().getName());
		for (int i = 0; i < elements.getNumItems(); i++) {
			JGoText jt = (JGoText) elements.getItem(i);
			if (jt.getText().equals(toStringElement)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Finds the list index of the attribute by the displayed text built from its
	 * name and type; -1 if not found.
	 */
	public int getIndexForRemovedAttribute(AttributeDecl ai) {
		int index = -1;
		String toStringAttribute =
			formatTypedName(
				ai.getName(),
				ai.getSimpleType().getName());
		for (int i = 0; i < attributes.getNumItems(); i++) {
			JGoText jt = (JGoText) attributes.getItem(i);
			if (jt.getText().equals(toStringAttribute)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 *  This call ultimately removes the element from the schema.
	 */
	public void removeElement(int index) {
		// remove from schema
		removeElementDecl(getElement(index));
	}

	public void removeElementDecl(ElementDecl ed) {
		((ComplexType) modelElement).getGroup().removeElementDecl(ed);
	}

	/**
	 *  Unlinks the element and removes it from the element list.
	 */
	public void removeElementAndRefresh(ElementDecl ed) {
		// The index is found by label text because the decl may already be gone from the group. It
		// is taken before disconnectElement runs, which may delete the node of a contained type.
		int oldIndex = getIndexForRemovedElement(ed);
		disconnectElement(ed); // unlink (and possibly delete)
		elements.removeItem(oldIndex);
		updateSize();
	}

	/*
	 *  This call ultimately removes the attribute from the schema.
	 */
	public void removeAttribute(int index) {
		// remove from schema
		removeAttributeDecl(index);
	}

	public void removeAttributeDecl(int index) {
		((ComplexType) modelElement).removeAttributeDecl(getAttribute(index));
	}

	public void removeAttributeObject(int index) {
		// remove child 
		attributes.removeItem(index);
		// possibly relayout
		updateSize();
	}

	/**
	 * return the inset metrics used between elements.
	 * 
	 * @return the Insets value
	 */
	public Insets getInsets() {
		// Insets are read from and written to the element list only; setLevel, by contrast,
		// changes the spacing of both lists.
		return elements.getInsets();
	};

	/**
	 * Set the inset metrics used between elements.
	 * 
	 * @param insets the new Insets value
	 */
	public void setInsets(Insets insets) {
		elements.setInsets(insets);
	};

	/**
	 * return the interchildren spacing between elements.
	 * 
	 * @return the int value of spacing
	 */
	public int getSpacing() {
		return elements.getSpacing();
	};

	/**
	 * Set the interchildren spacing so there are <i>level</i> pixels between children elements.
	 * 
	 * @param level the new int value
	 */
	public void setLevel(int level) {
		elements.setSpacing(level);
		attributes.setSpacing(level);
	};

	public void setType(ComplexType aCC) {
		modelElement = aCC;
	};

	/**
	 * Internal routine that sets the title for both this node as well as the Schema
	 *
	 */
	public void setTitle(String title) {
		// Strings are compared by reference, so setName is called unless the same String object is
		// passed. The header then always shows the name as the model holds it.
		if (modelElement.getName() != title)
		//if, e.g. renaming ...
		{
			modelElement.setName(title);
		};

		setTypeName(modelElement.getName());
	}

	/**
	 * Set the node but do NOT update the schema. 
	 * @param name  the new name for the node title.
	 */
	public void setTypeName(String name) {
		super.headerText.setText(name);
	}

	/**
	 * Refresh the type name based on the schema.
	 *
	 */
	public void refreshTitle() {
		// The title is refreshed first, and then every row is rebuilt from the model.
		updateTitle();

		// need to update the display of properties being updated!
		refreshElements();
		refreshAttributes();
	}

	/**
	 * Refreshes elements in case one them changed (as by applying
	 * changes in model, or undo/redo ...)
	 */
	public void refreshElements() {
		Group g = ((ComplexType) modelElement).getGroup();
		if (g != null) {
			// iterate through group
			ElementDecl[] elemDecls = g.getElementDecls();
			// Position i in the group is assumed to be row i in the element list.
			for (int i = 0; i < elemDecls.length; i++) {
				// if element
				ElementDecl ed = elemDecls[i];
				if (ed instanceof ElementDecl) {
					// The name is set before the type; setElementType refreshes the row with both.
					setElementName(
						i,
						ed.getName());
					setElementType(
						i,
						ed
							.getType()
							.getName());
				}
			};
		};
	}

	/**
	 * Refreshes attributes in case one them changed (as by applying
	 * changes in model, or undo/redo ...)
	 */
	public void refreshAttributes() {
		AttributeDecl[] atts =
			((ComplexType) modelElement).getAttributeDecls();
		for (int i = 0; i < atts.length; i++) {
			// if attribute
			AttributeDecl ad = atts[i];
			if (ad instanceof AttributeDecl) {
				setAttributeName(i, ad.getName());
				setAttributeType(i, ad.getSimpleType().getName());
			}
		};
	}

	// Undo, Redo methods
	public void copyNewValueForRedo(JGoDocumentChangedEdit redoEdit) {
		switch (redoEdit.getFlags()) {
			// For a header change, the header object is stored as the redo value.
			case HeaderChanged :
				redoEdit.setNewValue(getHeader());
				return;
		}
		super.copyNewValueForRedo(redoEdit);
	}

	public void changeValue(JGoDocumentChangedEdit e, boolean undo) {
		switch (e.getFlags()) {
			// Header changes are swallowed here, and no state is restored for them on undo or
			// redo.
			case HeaderChanged :
				return;
		}
		super.changeValue(e, undo);
	}

	// children
	private ListArea elements = null;
	private ListArea attributes = null;
}
