package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Commands.CommandGroup;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.ServiceBench;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoGridView;
import com.nwoods.jgo.JGoLayer;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoRectangle;
import com.nwoods.jgo.JGoSelection;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Grid view of a schema diagram in the schema editor.
 */

public class SchemaEditorView extends JGoGridView {

	protected SchemaEditor editor = null;

	public boolean reading = false;

	/**
	 * Access to the document associated with this view 
	 * (same as:  JGoView.getDocument(), but casted as JGoDocument)
	 */
	protected JGoDocument doc;
	
	/**
	 * The layers of the document:
	 * <ul>
	 * 	<li>Foreground -- added right after the main layer.</li>
	 *  <li>Background -- added right before the main layer.  It is half
	 * 		transparent and not modifiable, so its objects cannot be
	 * 		manipulated by a mouse click.</li>
	 *  <li>Main -- the document's original first layer.</li>
	 * </ul>
	 */
	protected JGoLayer foregroundLayer;
	protected JGoLayer backgroundLayer;
	protected JGoLayer mainLayer;
	
	/**
	 * Accessor methods for the document and its layers.
	 */
	public JGoDocument getDoc() {
		return doc;
	}
	
	public JGoLayer getForegroundLayer() {
		return foregroundLayer;
	}
	public JGoLayer getBackgroundLayer() {
		return backgroundLayer;
	}
	public JGoLayer getMainLayer() {
		return mainLayer;
	}

	/**
	 * Create a view for the given editor.
	 * 
	 * Sets up the document layers, the grid and the scrolling behaviour.
	 */
	SchemaEditorView  (SchemaEditor editor) {
		this.editor = editor;
		
		// Set up the main, foreground and background layers.
		doc = (JGoDocument) getDocument();
		// The main layer must be fetched first, because the other two layers are placed relative
		// to it.
		mainLayer = doc.getFirstLayer();
		foregroundLayer = doc.addLayerAfter (mainLayer);
		backgroundLayer = doc.addLayerBefore (mainLayer);
		// Background objects are drawn half transparent and cannot be changed with the mouse.
		backgroundLayer.setTransparency (0.5f);
		backgroundLayer.setModifiable (false);

		
		// Other view setup.
		setGridWidth(20);
		setGridHeight(20);
		this.setBorder(new javax.swing.border.EtchedBorder());

		// Allow scrolling into negative coordinates and hide
		// scrollbars that are disabled
		this.setIncludingNegativeCoords(true);
		this.setHidingDisabledScrollbars(true);
		
		// Color things of interest
        JGoView.setDefaultPrimarySelectionColor (Color.blue);
	}

	/*-------------------------------------------------------------------*
	 * Selection creation and manipulation.
	 *-------------------------------------------------------------------*/
	/**
	 * Create JGoSelection which:
	 * 	* Extends selection by one document object only
	 *  * Toggles the only selection
	 */
	public JGoSelection createDefaultSelection() {
		// The selection holds at most one object. Extending or toggling acts only when it is empty
		// and otherwise returns null without changing it.
		return new JGoSelection(this) {

			public JGoObject extendSelection(JGoObject obj) {
				// Only select when nothing is selected yet
				JGoObject result = null;
				if (isEmpty())
					result = super.extendSelection(obj);
				return result;
			}

			public JGoObject toggleSelection(JGoObject obj) {
				// Only select when nothing is selected yet
				JGoObject result = null;
				if (isEmpty())
					result = super.toggleSelection(obj);
				return result;
			}

		};
	}
	
	/**
	 * Links may not start while the editor is in mode 0.
	 */
	public boolean validSourcePort ( JGoPort port ) {
		// newLink sets mode 0 after applying a link, so no further link can start until the editor
		// leaves mode 0.
		int mode = editor.getMode();
		if ( mode == 0 )
			return false;
		return true;
	}

	/**
	 * Links may not end while the editor is in mode 0.
	 */
	public boolean validDestinationPort ( JGoPort port ) {
		int mode = editor.getMode();
		if ( mode == 0 )
			return false;
		return true;
	}

	/**
	 * A mouse press on a non-draggable list area item of a simple type node
	 * is consumed here.
	 */
	public boolean doMouseDown ( int modifiers, Point dc, Point vc ) {
		JGoObject obj = pickDocObject(dc, true);
		if ( obj != null ) {
			JGoObject o = obj;
			if ( !o.isDraggable() && o.getParent() != null ) {
				if ( o.getParent() instanceof ListArea && 
					o.getParent().getParent() != null &&
					o.getParent().getParent() instanceof SimpleTypeNode ) {
					SimpleTypeNode node = (SimpleTypeNode)o.getParent().getParent();
					int idx = node.indexOfFacetObject(o);
					// Returning true claims the press, so the default mouse-down handling is
					// skipped for items in a simple type node's list area.
					if ( idx >= 0 )
						return true;
				}
			}
		}
		return super.doMouseDown (modifiers, dc, vc);
	}
	
	
	/**
	 * When the right mouse button is released over an object, make its model
	 * element current, select it and display a context menu.
	 * @param modifiers	the Shift, Control and Alt keys are the most common values here
	 * @param dc		the mouse position in document coordinates
	 * @param vc		the mouse position in view coordinates
	 * @return		true if the right button was released over an object
	 */
	public boolean doMouseUp (int modifiers, Point dc, Point vc) {
		if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
			JGoObject selObj = pickDocObject(dc, true);
			if (selObj != null) {
				if ((modifiers & InputEvent.CTRL_MASK) != 0) {
					// Control held: pick the subobject, nothing else is done.
					JGoObject obj = pickDocObject(dc, false);
					if ( obj != null ) {
						obj = obj;
					}
				} else {
					// Every object picked here is assumed to be an AbstractSchemaNode, and the
					// cast fails otherwise.
					ModelElement me = ((AbstractSchemaNode)selObj).getModelElement();
					// The current element is set first, because showContextMenu uses whatever
					// context menu the project manager reports as current.
					ServiceBench.get().setCurrentElement ( me );
					selectObject(selObj);
					showContextMenu(vc);
				}
				// Cancelling the gesture and returning true keeps the base handler from also
				// treating this release as a click.
				doCancelMouse();
				return true;  // don't do anything else
			}  // selection is non-null
		}
		return super.doMouseUp ( modifiers, dc, vc );
	}

	protected void showContextMenu(Point vc) {
		CommandGroup contextMenu = ServiceBench.getProjectManager().getCurrentContextMenu();
		if ( contextMenu != null ) {
			JPopupMenu popupMenu = (JPopupMenu)contextMenu.createPopupMenu().getUI();
			if ( popupMenu != null ) {
				// An empty popup menu is never shown.
				if ( popupMenu.getSubElements().length > 0 ) {
					// Offset by the toolbar width and keep the menu on screen
					vc.x += editor.toolbarPanel.getWidth();
					SwingUtilities.convertPointToScreen(vc, editor.schemaPanel );
					Dimension menuSize = popupMenu.getPreferredSize();
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					// Only the right and bottom edges are clamped. For example, screen width 1280,
					// menu width 200 and x 1200 give x 1080.
					if ( vc.x + menuSize.width > screenSize.width )
						vc.x = screenSize.width - menuSize.width;
					if ( vc.y + menuSize.height > screenSize.height )
						vc.y = screenSize.height - menuSize.height;
					SwingUtilities.convertPointFromScreen (vc, editor.schemaPanel);
					popupMenu.show(editor.schemaPanel, vc.x, vc.y);
				}
			}
		}
	}

	/**
	 * When you right click on the background, show the current context menu.
	 * @param modifiers the Shift, Control and Alt keys are the most common values here
	 * @param dc        the mouse position in document coordinates
	 * @param vc        the mouse position in view coordinates
	 */
    public void doBackgroundClick(int modifiers, Point dc, Point vc) {
    	if ((modifiers & InputEvent.BUTTON3_MASK) != 0) 
			showContextMenu(vc);
    }

    
    /*-------------------------------------------------------------------*
     * Misc View stuff
     *-------------------------------------------------------------------*/
	protected JGoRectangle rectangle = new JGoRectangle(new Point(0,0), new Dimension(0,0));

	/**
	 * Apply a link drawn between two nodes, or explain why it is not allowed.
	 */
	public void newLink( JGoPort fromPort, JGoPort toPort ) {
		AbstractSchemaNode fromNode = (AbstractSchemaNode)fromPort.getParent();
		AbstractSchemaNode toNode = (AbstractSchemaNode)toPort.getParent();
		ModelElement toElement = toNode.getModelElement();
		// Only simple and complex type nodes can be link targets. Any other target only produces a
		// message that depends on the mode and the source node.
		if ( (toNode instanceof ComplexTypeNode) || (toNode instanceof SimpleTypeNode) ) {
			if ( ((AbstractXMLType)toElement).isAnonymous() )
				JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
								ServiceBench.getString("MSG_not_for_anonymous", "This operation will not work for an anonymous type.") );
			else {
				int mode = editor.getMode();
				// Mode 1 sets the type or base type of the source. Any other mode adds the target
				// type as a contained element.
				if ( mode == 1 ) {
					if ( fromNode instanceof RootAttributeNode )
						JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
								ServiceBench.getString("MSG_not_a_type", "An attribute is not a type.  Try linking from another type.") );
					else if ( fromNode instanceof SimpleTypeNode )
						JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
						ServiceBench.getString("MSG_no_base_type", "A simple type cannot have a base type.") );
					else if ( fromNode instanceof ComplexTypeNode && (toNode instanceof SimpleTypeNode))
						JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
								ServiceBench.getString("MSG_need_complex_base", "A complex type can only have a base type of another complex type, not a simple type.") );
					else if ( (fromNode instanceof ComplexTypeNode && (toNode instanceof ComplexTypeNode)) || (fromNode instanceof RootElementNode) ) {
						// Applying a link returns the editor to mode 0, which blocks new links
						// until the mode changes.
						editor.setMode ( 0 );
						AbstractXMLType baseType = (AbstractXMLType)toNode.getModelElement();
						if ( fromNode instanceof RootElementNode ) 
							((RootElementNode)fromNode).setType(baseType);
						else {
							ComplexTypeNode baseNode = (ComplexTypeNode)fromNode;
							baseNode.setBaseType(baseType);
						}
					}
				} // end if in base mode
				else {
					if ( fromNode instanceof ComplexTypeNode ) {
						editor.setMode ( 0 );
						ComplexTypeNode complexNode = (ComplexTypeNode)fromNode;
						AbstractXMLType complexType = (AbstractXMLType)toNode.getModelElement();
						// The type's name is passed for both arguments.
						complexNode.addElementNamed(complexType.getName(), complexType.getName());
					} 
					else { // not from complex
						JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
								ServiceBench.getString("MSG_must_be_complex_type", "Only a complex type can contain other types.") );
					}
				} // end if not in base mode
			} // end if not anonymous
		} // end if end drawing on appropriate elements
		else {
			int mode = editor.getMode();
			if ( mode == 1 )
				JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
						ServiceBench.getString("MSG_must_be_simple_or_complex", "An item can only be set to a simple or complex type.") );
			else if ( fromNode instanceof ComplexTypeNode )
				JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
						ServiceBench.getString("MSG_only_simple_or_complex", "A complex type can only contain simple and complex types.") );
			else
				JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), 
						ServiceBench.getString("MSG_only_complex_types", "Only complex types can contain items.") );
		}
	}

	/**
	 * Return the page rectangle in Java2D coordinates.  (0,0) corresponds to
	 * the top-left corner of the paper.
	 */
	public Rectangle2D.Double getPrintPageRect(Graphics2D g2, PageFormat pageFormat) {
		// For example, an imageable height of 720 gives 700, leaving 20 points for the page number
		// that is drawn 10 above the imageable bottom.
		return new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(),
									  pageFormat.getImageableWidth(),
									  // Make room for page number at bottom
									  pageFormat.getImageableHeight() - 20.0);
	}

	/**
	 * The scale factor for printing is simply this view's current scale.
	 */
	public double getPrintScale(Graphics2D g2, PageFormat pageFormat) {
		return getScale();
	}

	/**
	 * Called from print() to draw something on each page.
	 */
	public void printDecoration (Graphics2D g2, PageFormat pageFormat, int page,
								 int numPages) {
		// let JGoView.printDecoration draw whatever is in the header layer
		super.printDecoration (g2, pageFormat, page, numPages);

		// draw the page numbers at the bottom of the page
		String pageNum = Integer.toString(page);
		// For page 3 of 7 this gives "3, 7".
		pageNum += ", " + Integer.toString(numPages);
		// The paint and font are restored afterwards, so later drawing on g2 is unaffected.
		Paint prev = g2.getPaint();
		g2.setPaint(Color.black);
		Font prevFont = g2.getFont();
		g2.setFont(new Font(JGoText.getDefaultFontFaceName(), Font.PLAIN, 10));
		g2.drawString(pageNum,
					  (int)(pageFormat.getImageableX() + pageFormat.getImageableWidth() / 2),
					  (int)(pageFormat.getImageableY() + pageFormat.getImageableHeight() - 10));
		g2.setPaint(prev);
		g2.setFont(prevFont);
	}	

	/**
	 * Return the identifier of the layer that holds the object under the
	 * mouse, if there is one.
	 *
	 * @param e the mouse event
	 */
	public String getToolTipText(MouseEvent e) {
		if (!isMouseEnabled()) return null;
		JGoObject obj = pickDocObject(viewToDocCoords(e.getPoint()), false);
		if (obj != null) {
			// look for a title in the layer that contains the object
			Object lid = obj.getLayer().getIdentifier();
			String stringId = (lid != null) ? lid.toString() : null;
			if (stringId != null)
				return stringId;
		}
		return super.getToolTipText(e);
	}	

}
