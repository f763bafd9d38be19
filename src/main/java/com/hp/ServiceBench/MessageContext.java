/*
 * Ties a message to what it refers to: a model element plus an optional position inside it. The
 * factories mark any position they create as positioned, wrap plain text or a stack trace in a
 * StringElement, and leave the position null when there is no place to point at. show passes the
 * pair to the running ServiceBench as its current element.
 */
package com.hp.ServiceBench;

import com.hp.ServiceBench.Model.AbstractModelPosition;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ModelPosition;
import com.hp.ServiceBench.Model.PropertyPosition;
import com.hp.ServiceBench.Model.StringElement;
import com.hp.ServiceBench.Model.TextPosition;

import java.io.PrintWriter;
import java.io.StringWriter;

// Referenced classes of package com.hp.ServiceBench.Model:
//            ModelElement, ModelPosition, StringElement, AbstractModelPosition, 
//            PropertyPosition, TextPosition

public class MessageContext
{
	public MessageContext(ModelElement modelelement, ModelPosition modelposition)
	{
		element = modelelement;
		position = modelposition;
	}

	public static MessageContext ofProperty(ModelElement modelelement, String s)
	{
		// The property name becomes the position; setPositioned(true) flags it as a real location.
		AbstractModelPosition abstractmodelposition = new PropertyPosition(
				s);
		abstractmodelposition.setPositioned(true);
		return new MessageContext(modelelement, abstractmodelposition);
	}

	public static MessageContext ofText(String s, int i, int j)
	{
		// i and j go to TextPosition unchanged, and the string itself becomes the element they
		// index into.
		AbstractModelPosition abstractmodelposition = new TextPosition(i,
				j);
		abstractmodelposition.setPositioned(true);
		return new MessageContext(new StringElement(s),
				abstractmodelposition);
	}

	public static MessageContext ofString(String s)
	{
		return new MessageContext(new StringElement(s), null);
	}

	public static MessageContext ofThrowable(Throwable throwable)
	{
		StringWriter stringwriter = new StringWriter();
		// Captures the full printed stack trace, causes included, as the element's text.
		throwable.printStackTrace(new PrintWriter(stringwriter));
		return new MessageContext(new StringElement(stringwriter
				.toString()), null);
	}

	public void show()
	{
		// Position is null for contexts from ofString and ofThrowable, and is passed on as null.
		ServiceBench.get().setCurrentElement(element, position);
	}

	public ModelElement getElement()
	{
		return element;
	}

	public ModelPosition getPosition()
	{
		return position;
	}

	private ModelElement element;
	private ModelPosition position;
}
