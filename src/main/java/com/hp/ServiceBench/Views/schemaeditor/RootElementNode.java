package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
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
 * This class represents a root element declaration node, listing its elements
 * and attributes
 */
public class RootElementNode extends AbstractSchemaNode {

	private ListArea elementsArea = null;
	private ListArea attributesArea = null;

	// used in copyNewValueForRedo and changeValue
	public final static int HeaderChanged = 75583;

	public RootElementNode(ElementDecl declaration) {
		super();
		initialize(declaration);
	}

	/**
	 * Both list areas must exist before updatePortBounds runs, since it reads them directly;
	 * initChildren must also run first so the header height is known.
	 */
	protected void initialize(ElementDecl declaration) {
		// Create and configures parts for ElementsArea
		elementsArea = new ListArea();
		elementsArea.initialize();
		((JGoObject) elementsArea).setSelectable(false);
		((JGoObject) elementsArea).setGrabChildSelection(false);
		((JGoObject) elementsArea.getRect()).setSelectable(false);
		addObjectAtHead(elementsArea);

		attributesArea = new ListArea();
		attributesArea.initialize();
		((JGoObject) attributesArea).setSelectable(false);
		((JGoObject) attributesArea).setGrabChildSelection(false);
		((JGoObject) attributesArea.getRect()).setSelectable(false);
		addObjectAtHead(attributesArea);

		//this initChildren creates the headerText and the Icon
		super.initChildren();

		super.headerText.setBkColor(Color.cyan);

		updatePortBounds();

		// The declaration is attached last, so nothing above may rely on modelElement.
		setDeclaration(declaration);
	}

	protected void createIcon() {
		iconImage = new JGoImage();
		ImageIcon imgIcon = new ImageIcon(ServiceBench.getResource("ICN_ELE_elements"));
		iconImage.loadImage(imgIcon.getImage(), true);
	}

	/**
	 * Gets the basetype of the element. In this case, it returns the type of
	 * the element.
	 * 
	 * @return AbstractXMLType type
	 */
	public AbstractXMLType getBaseType() {
		// modelElement must be an ElementDecl, else this cast throws; getType returns the same
		// value.
		ElementDecl element = (ElementDecl) modelElement;
		return element.getType();
	}

	/**
	 * Modifies the type of the element declaration.
	 * 
	 * @param aType
	 *            the new type
	 */
	public void setBaseType(AbstractXMLType aType) {
		ElementDecl elemDecl = (ElementDecl) modelElement;
		elemDecl.setType(aType);
	}

	/**
	 * This method populates the combobox with the schema's types, without a
	 * selected item.
	 */
	public void populateComboBox(JComboBox table, boolean hasSimpleType, boolean hasComplexTypes) {
		populateComboBoxWithSelection(table, null, hasSimpleType, hasComplexTypes);
	}

	/**
	 * This method populates the combobox with the schema's types. It returns
	 * the icon of the item matching the selected item.
	 * 
	 * @return ImageIcon icon
	 */
	public ImageIcon populateComboBoxWithSelection(JComboBox table, String selectedItem,
			boolean hasSimpleType, boolean hasComplexTypes) {
		// Simple types are listed before complex types; the result stays null when no type string
		// matches the selection, and always when populateComboBox passes null.
		AbstractSimpleType[] simpleTypes;
		ComplexType[] complexTypes;
		ImageIcon selectedIcon = null;
		ImageIcon compIcn = null;

		if (hasSimpleType) {
			simpleTypes = ((ElementDecl) getModelElement()).getSchema().getSimpleTypes();
			for (int i = 0; i < simpleTypes.length; i++) {
				compIcn = null;
				ImageIcon anIcon;
				java.net.URL imgURL = ServiceBench.getResource("ICN_ELE_simpleTypes");

				// A missing icon resource still yields an item, so every type gets an entry with
				// its name as the description.
				if (imgURL != null) {
					anIcon = new ImageIcon(imgURL);
				}
				else {
					anIcon = new ImageIcon("");
				}
				String stringText = simpleTypes[i].toString();
				if (stringText.equals(selectedItem)) {
					selectedIcon = anIcon;
				}

				anIcon.setDescription(stringText);
				table.addItem(anIcon);
			}
		}

		if (hasComplexTypes) {

			complexTypes = ((ElementDecl) getModelElement()).getSchema().getComplexTypes();
			for (int i = 0; i < complexTypes.length; i++) {
				compIcn = null;
				java.net.URL imgURL = ServiceBench.getResource("ICN_ELE_complexTypes");
				ImageIcon anIcon;
				if (imgURL != null) {
					anIcon = new ImageIcon(imgURL);
				}
				else {
					anIcon = new ImageIcon("");
				}

				String stringText = complexTypes[i].toString();
				if (stringText.equals(selectedItem)) {
					selectedIcon = anIcon;
				}
				anIcon.setDescription(stringText);
				table.addItem(anIcon);
			}
		}
		return selectedIcon;
	}

	/**
	 * Overriden to support hierarchy
	 */
	public JGoObject copyObject(JGoCopyEnvironment env) {
		return (RootElementNode) super.copyObject(env);
	}

	/**
	 * Copies into the given new top-level area the JGoObject children of the
	 * given top-level area. Overriden to support hierarchy.
	 * 
	 * @param g
	 *            the given new top-level area.
	 * @param env
	 *            the definition and coordination of the environment that this
	 *            copy operarion is taking place in.
	 */
	public void copyChildren(JGoArea g, JGoCopyEnvironment env) {
		// Only the two list areas and the header text are copied into the new node here; each copy
		// is added at the head of the copy's children.
		RootElementNode copy = (RootElementNode) g;

		if (elementsArea != null) {
			copy.elementsArea = (ListArea) elementsArea.copyObject(env);
			copy.addObjectAtHead(copy.elementsArea);
		}
		if (attributesArea != null) {
			copy.attributesArea = (ListArea) attributesArea.copyObject(env);
			copy.addObjectAtHead(copy.attributesArea);
		}
		if (super.headerText != null) {
			copy.headerText = (JGoText) super.headerText.copyObject(env);
			copy.addObjectAtHead(copy.headerText);
		}
	}

	public ListArea getElements() {
		return elementsArea;
	}

	public ListArea getAttributes() {
		return attributesArea;
	}

	/**
	 * While dragging, the minimum size is the sum of both areas plus the header, e.g. minimums
	 * 120x40 and 80x30 with a 20 high header give 200x90.
	 */
	protected Rectangle handleResize(
		Graphics2D g,
		JGoView view,
		Rectangle origRect,
		Point docPoint,
		int handle,
		int modifiers,
		int minWidth,
		int minHeight) {
		Dimension prefDimsL, prefDimsA;

		prefDimsL = elementsArea.getMinimumSize();
		prefDimsA = attributesArea.getMinimumSize();
		int headerH = 0;
		if (getHeader() != null)
			headerH = getHeader().getHeight();
		return super.handleResize(
			g,
			view,
			origRect,
			docPoint,
			handle,
			modifiers,
			prefDimsL.width + prefDimsA.width,
			prefDimsL.height + prefDimsA.height + headerH);
	}

	/**
	 * Width and height are never set below the larger of the two area minimums, e.g. a 50x10
	 * request with minimums 120x40 and 80x30 becomes 120x40.
	 */
	public void setBoundingRect(int x, int y, int w, int h) {
		Dimension prefDimsL, prefDimsA;

		prefDimsL = elementsArea.getMinimumSize();
		prefDimsA = attributesArea.getMinimumSize();
		int headerH = 0;
		if (getHeader() != null)
			headerH = getHeader().getHeight();

		super.setBoundingRect(
			x,
			y,
			Math.max(w, Math.max(prefDimsL.width, prefDimsA.width)),
			Math.max(h, Math.max(prefDimsL.height, prefDimsA.height)));

	}

	public void setVisible(boolean visible) {
		if (elementsArea != null)
			((JGoObject) elementsArea).setVisible(visible);
		super.setVisible(visible);
	}

	/**
	 * Overriden to update the ports bounds
	 * 
	 * @param oldR
	 *            the old rectangle
	 */
	protected void geometryChange(Rectangle oldR) {
		// A size change relays out the areas, header and port; a pure move is left to the
		// superclass.
		if (getWidth() != oldR.width || getHeight() != oldR.height)
			updatePortBounds();
		else
			super.geometryChange(oldR);
	}

	/**
	 * Stacks the header, then the elements area, then the attributes area below it, and stretches
	 * the port over the whole node.
	 */
	protected void updatePortBounds() {
		int x, y, w, h, lap, headerH, elemH;
		int offsetX, offsetY,paintW,paintH;

		x = getLeft();
		y = getTop();
		w = getWidth();
		h = getHeight();
		headerH = 0;
		if (getHeader() != null)
			headerH = getHeader().getHeight();
		elemH = 0;
		// Rows are taken to share one height, read from the first element, else the first
		// attribute; with both lists empty the areas get height 0.
		if (elementsArea.getNumItems() > 0)
			elemH = elementsArea.getItem(0).getHeight();
		else if (attributesArea.getNumItems() > 0)
			elemH = attributesArea.getItem(0).getHeight();

		// Area height is count times (spacing plus row height), e.g. 3 elements, spacing 2, rows
		// 16 high give 54.
		h = elementsArea.getNumItems() * (elementsArea.getSpacing() + elemH);

		elementsArea.getNumItems();

		elementsArea.setBoundingRect(x, y + headerH, w, h);
		h = attributesArea.getNumItems() * (attributesArea.getSpacing() + elemH);

		attributesArea.getNumItems();

		attributesArea.setBoundingRect(x, y + headerH + ((JGoObject) elementsArea).getHeight(), w, h);

		JGoObject rect = elementsArea.getRect();
		offsetX = rect.getLeft() - ((JGoObject) elementsArea).getLeft();
		offsetY = rect.getTop() - ((JGoObject) elementsArea).getTop();
		paintW = rect.getWidth();
		paintH = rect.getHeight();
		lap = ((JGoObject) elementsArea).getWidth() - paintW;
		lap = ((JGoObject) elementsArea).getHeight() - paintH;

		layoutHeaderAndIcon(x + offsetX, y, paintW, headerH);
		((JGoObject) port).setBoundingRect(getBoundingRect());
	}

	/**
	 * While child updates are suspended, child geometry changes return false without reaching the
	 * superclass.
	 */
	protected boolean geometryChangeChild(JGoObject child, Rectangle oldR) {
		if (((JGoObject) this).isSuspendChildUpdates())
			return false;
		return super.geometryChangeChild(child, oldR);
	}

	/**
	 * Resize RootElementNode to fit nicely around it's contents
	 */
	public void resizeToFit() {
		// Width is fixed at 200 and the position is kept; all rows use the elements area spacing,
		// including the attributes.
		int x, y, w, h, lap, elemH;

		lap = elementsArea.getNumItems() + attributesArea.getNumItems();

		w = 200;
		// headerText must already exist here, unlike the null-checked getHeader elsewhere.
		h = ((JGoObject) headerText).getHeight(); //HEADER LEFT
		elemH = 0;
		if (elementsArea.getNumItems() > 0)
			elemH = elementsArea.getItem(0).getHeight();
		else if (attributesArea.getNumItems() > 0)
			elemH = attributesArea.getItem(0).getHeight();
		// E.g. header 20, 2 elements and 3 attributes, spacing 2, rows 16 high give 20 + 5 * 18 =
		// 110.
		h += lap * (elementsArea.getSpacing() + elemH); // NEW HEIGHT

		x = (int) ((JGoArea) this).getBoundingRect().getX();
		y = (int) ((JGoArea) this).getBoundingRect().getY();
		setBoundingRect(x, y, w, h);
	}

	/**
	 * Returns the name of the underlying ElementDecl.
	 * 
	 * @return the element's name.
	 */
	public String getName() {
		ElementDecl element = (ElementDecl) modelElement;
		return element.getName();
	}

	public String getNameOfType() {
		// Try to get the ISA (e.g. Complex type) corresponding to this TypeNode
		String typeName = null;
		ModelElement aType = getType();
		if (aType != null)
			typeName = aType.getName();
		return typeName;
	}

	/**
	 * Method to change the Link containing the Type. This method changes the 
	 * declaration object to point to the new basetype.
	 * 
	 * @param typeName
	 *            the type's name.
	 */
	public void setBaseTypeName(String typeName) {
		// The old ISA link is removed before the type changes; a null name clears the type.
		JGoLink linkToOldType = getISALink();
		if (linkToOldType != null)
			linkToOldType.unlink(); // removes it from the document
		if (typeName == null)
			setType(null);
		else {
			ElementDecl element = (ElementDecl) modelElement;
			ModelElement baseType = (ModelElement) element.getSchema().getType(typeName); // XML built in or ComplexType
			setType((AbstractXMLType) baseType);
		}
	}

	/**
	 * Method to get the ElementDecl's type.
	 * 
	 * @return the AbstractXMLType associated with this ElementDecl
	 */
	public AbstractXMLType getType() {
		ElementDecl element = (ElementDecl) modelElement;
		return element.getType();
	}

	/**
	 * Method to change the type of the ElementDecl.
	 * 
	 * @param aType
	 *            the new type.
	 */
	public void setType(AbstractXMLType aType) {
		ElementDecl element = (ElementDecl) modelElement;
		element.setType(aType);
	}

	/**
	 * Sets the ElementDecl's type from the given name, cut at its last colon.
	 * 
	 * @param aName
	 *            the type's name.
	 */
	public void setTypeByLocalName(String aName) {
		// A null name throws here; a name the schema does not resolve leaves the type unchanged,
		// and failures from setType are only printed.
		int i = aName.lastIndexOf(':');
		if (i != -1)
			aName = aName.substring(0, i);
		ElementDecl element = (ElementDecl) modelElement;
		AbstractXMLType baseType = element.getSchema().getType(aName);
		if (baseType != null) {
			try {
				element.setType(baseType);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This method is run before the AbstractSchemaNode is dragged off 
	 * the SchemaEditor's document pane and is used for special cleanup
	 * for those node types that require it.
	 */
	public void beforeRemove() {
		// Requires a type to be set. An anonymous type belongs to this element, so its node runs
		// its own cleanup and leaves the document with it.
		if (getType().isAnonymous()) {
			AbstractSchemaNode baseNode = getNodeFor(getType());
			baseNode.beforeRemove();

			(((JGoObject) this).getDocument()).removeObject(baseNode);
		}
	}

	/**
	 * This method gets the JGoLink between two nodes.
	 */
	public JGoLink getISALink() {
		// Returns the first link on this port whose mid label is the ISA text and which starts at
		// this port; every link on the port must be a JGoLabeledLink or the cast throws.
		JGoListPosition linkPos = ((JGoPort) port).getFirstLinkPos();
		JGoObject link = null;
		JGoLabeledLink labeledLink;
		JGoText aText;

		do {
			link = ((JGoPort) port).getLinkAtPos(linkPos);
			if (link != null) {
				labeledLink = (JGoLabeledLink) link;
				aText = (JGoText) labeledLink.getMidLabel();
				if (aText != null)
					if (aText.getText() == SchemaEditor.ISA_TEXT)
						if (((JGoLink) labeledLink).getFromPort() == port)
							return (JGoLink) link;
			}
			linkPos = ((JGoPort) port).getNextLinkPos(linkPos);
		} while (linkPos != null);
		return null;
	}

	public int getNumElements() {
		return elementsArea.getNumItems();
	}

	public int getNumAttributes() {
		return attributesArea.getNumItems();
	}

	public JGoObject getElementObject(int i) {
		return elementsArea.getItem(i);
	}

	/**
	 * Insets and spacing come from the elements area only, while the level is applied to both
	 * areas.
	 */
	public Insets getInsets() {
		return elementsArea.getInsets();
	}

	public void setInsets(Insets insets) {
		elementsArea.setInsets(insets);
	}

	public int getSpacing() {
		return elementsArea.getSpacing();
	}

	public void setLevel(int level) {
		elementsArea.setLevel(level);
		attributesArea.setLevel(level);
	}

	/**
	 * Only swaps the model element; the header text is not refreshed.
	 */
	public void setDeclaration(ElementDecl decl) {
		modelElement = decl;
	}

	//XML VALUE METHODS--------------------------------
	public void setElementName(String name) {
		setTitle(name);
	}

	//END XML VALUE METHODS----------------------------

	public void setTitle(String title) {
		// Renames the model element and shows its name in the header
		if (modelElement.getName() != title)
			modelElement.setName(title);
		// The header shows the name read back from the model, not the argument.
		setTypeName(modelElement.getName());
	}

	public void setTypeName(String name) {
		headerText.setText(name);
	}

	/**
	 * Sets the "NewValue" of the specified JGoDocumentChangedEdit to be a value
	 * that represents the current state of the given object. This method will
	 * only be called for JGoDocumentChangedEdits where the single changed
	 * object is the same as the given object. JGoDocumentChangedEdits are used
	 * to implement Undo. The implementation of this method should be the same
	 * as that of copyNewValueToCurrentUndoState(), only it applies to the
	 * "NewValue" of the specified edit rather than to the current state of an
	 * action. There is no method on edit that will create this new value object.
	 * Instead, save your value information in one or more fields of the edit. A
	 * JGoDocumentChangedEdit can be used to record a change to a single object
	 * graph. It records an object, some state of the object, and a type
	 * parameter. The current state of the object is the "OldValue", which is
	 * either the initial state or a state of the object at an action-aligned
	 * boundary. The type is some state of this object that changed (where there
	 * may have been multiple such actions on the one object before there was a
	 * action boundary). When the edit is undone, the object is sent the
	 * changeValue() message with the given type parameter.
	 * 
	 * @param edit
	 *            a JGoDocumentChangedEdit to tell the Undo mechanism about
	 *            changes to this object.
	 */
	public void copyNewValueForRedo(JGoDocumentChangedEdit edit) {
		switch (edit.getFlags()) {
			case HeaderChanged :
				// HeaderChanged edits record the header object as the redo value instead of
				// passing to the superclass.
				edit.setNewValue(getHeader());
				return;
			default :
				super.copyNewValueForRedo(edit);
				return;
		}
	}

	/**
	 * Changes the state of this object to be consistent with the current state
	 * represented in the specified JGoDocumentChangedEdit. For changes to be
	 * propagated to the view, the object must call doContentsChanged() upon
	 * completion of the change. By default the behavior is to do nothing. This
	 * method called when undoing or redoing. For undo, the edit will be the
	 * same edit passed to copyCurrentValueToOldUndoState; for redo, the edit
	 * will be the same edit passed to copyNewValueForRedo. JGoDocumentChangedEdits are
	 * used to implement undo. The JGoDocumentChangedEdit records an object,
	 * some state of that object, and a "type" parameter. The entire state need
	 * not be recorded because only the records state that changed the state
	 * between actions needs to be recorded. NOTE that any actions between
	 * copyCurrentValueToOldUndoState() and
	 * copyCurrentValueToNewUndoState(doc,listenerView) are not stored. When
	 * truly undone or redone, a document or view listener is given the
	 * JGoDocumentChangedEdit and this object along with the same type parameter
	 * recorded in the JGoDocumentChangedEdit which will result in a changeValue
	 * on the same object. Objects will only receive changeValue messages for
	 * special actions, when JGoDocumentChangedEdits are being used, and when
	 * type parameter inspection is appropriate.
	 * 
	 * @param edit
	 *            a JGoDocumentChangedEdit record that saves this objects value
	 *            information.
	 * @param undo
	 *            set true for undo or false for redo.
	 */
	public void changeValue(JGoDocumentChangedEdit edit, boolean undo) {
		switch (edit.getFlags()) {
			// HeaderChanged edits are consumed without any state change, so undo and redo leave
			// the header as it is.
			case HeaderChanged :
				return;
			default :
				super.changeValue(edit, undo);
				return;
		}
	}

}
