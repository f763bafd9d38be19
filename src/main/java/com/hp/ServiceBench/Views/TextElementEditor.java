/*
 * Shows a model's TextDocument in a scrollable text area. revealPosition swaps in the model's
 * Swing document, makes it editable only while the model is valid, and refreshes the model. Given
 * a TextPosition, it then puts the caret at the end of that range and highlights the range.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ModelPosition;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.TextDocument;
import com.hp.ServiceBench.Model.TextPosition;
import com.hp.ServiceBench.ServiceBench;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class TextElementEditor extends SimpleEditor implements ActionListener {

	/**
	 * Created in init, which the superclass constructor calls.
	 */
	private JTextArea textArea;
	private ModelElement element;

	public void init() {

		setLayout(new BorderLayout());

		textArea = new JTextArea();
		textArea.setBackground(Color.white);
		textArea.setLineWrap(false);

		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		add(scrollPane, BorderLayout.CENTER);
	}

	public void handleModelEvent(ServiceModelEvent event) {
	}

	public void actionPerformed(ActionEvent event) {
	}

	public boolean revealPosition(final Object obj, ModelPosition position) {
		boolean success = false;
		if (obj instanceof TextDocument) {
			TextDocument model = (TextDocument)obj;
			textArea.setDocument(model.getDocument());
			// Through the setModified override, the model's validity decides whether the text can
			// be edited.
			setModified(model.isValid());
			model.refresh();

			if ((position != null) && (position instanceof TextPosition)) {
				try {
					TextPosition textPosition = (TextPosition)position;

					// Row and column become a document offset. If row 2 starts at offset 40,
					// column 5 with 3 chars gives start 45 and end 48, and the caret goes to 48.
					int startPos = textArea.getLineStartOffset(textPosition.getRow()) + textPosition.getColumn();
					int endPos = startPos + textPosition.getNumChars();
					textArea.setCaretPosition(endPos);

					// Only a non-empty range or a positioned location is highlighted: light gray
					// when positioned, otherwise black.
					if ((startPos < endPos) || textPosition.isPositioned()) {
						Highlighter highlighter = textArea.getHighlighter();
						Color color = textPosition.isPositioned() ? Color.lightGray : Color.black;
						// An empty range runs to the char before the next line's start. On the
						// last line getLineStartOffset then throws, the exception is shown, and no
						// highlight is added.
						if (startPos == endPos) { // extend the highlight to the end of the line
							endPos = textArea.getLineStartOffset(textPosition.getRow()+1) - 1;
						}
						highlighter.addHighlight(startPos, endPos, new DefaultHighlighter.DefaultHighlightPainter(color));
					}
				}catch(BadLocationException ex) {
					ServiceBench.getMessageManager().alertError(ex, null);
				}
			}
			success = true;
		}

		return success;
	}
	/**
	 * Here "modified" sets whether the text area can be edited.
	 */
	public void setModified(boolean isModified) {
		textArea.setEditable(isModified);
	}

	public String getName() {
		return "TextElementEditor";//NLS-MANAGER-IGNORE
	}
}
