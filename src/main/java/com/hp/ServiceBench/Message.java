/*
 * Holds one user-facing message: its text, a severity type from the four constants, an error flag,
 * an optional MessageContext pointing at where it applies, a module name and the time it was
 * created. The shorter constructors all delegate to the five-argument one, filling in INFORMATION,
 * a null context and a null module. describeType turns a type code into a label, which
 * DebugMessageManager prints.
 */
package com.hp.ServiceBench;

import java.util.Date;

// Referenced classes of package com.hp.ServiceBench:
//            MessageContext

public class Message
{
	public Message(boolean error, int type, String text, MessageContext context, String module)	{
		this.text = "";
		this.context = null;
		this.type = 0;
		this.error = error;
		this.type = type;
		this.text = text;
		this.context = context;
		// A null module falls back to DEFAULT_MODULE here only; setModule stores whatever it is
		// given, null included.
		this.module = module != null ? module : DEFAULT_MODULE;
		// The timestamp is taken once, at construction, and never updated.
		date = new Date();
	}

	public Message(boolean error, int type, String text, MessageContext context) {
		this(error, type, text, context, null);
	}

	public Message(boolean error, int type, String text) {
		this(error, type, text, null, null);
	}

	public Message(boolean error, String text) {
		this(error, INFORMATION, text, null, null);
	}

	public Message(String text) {
		this(false, INFORMATION, text, null, null);
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return module;
	}

	public String toString() {
		return getText();
	}

	public String getText() {
		return text;
	}

	public MessageContext getContext() {
		return context;
	}

	public Date getDate() {
		return date;
	}

	public int getType() {
		return type;
	}

	/**
	 * Maps the four type constants to labels; any other code, such as 7 or -1, stays "Unknown".
	 */
	public static String describeType(int i) {
		String s = "Unknown";
		switch (i) {
		case INFORMATION:
			s = "Information";
			break;

		case WARNING:
			s = "Warning";
			break;

		case ERROR:
			s = "Error";
			break;

		case CRITICAL:
			s = "Critical";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * The flag given to the constructor: true for the messages that SimpleMessageManager's
	 * alertMessage makes, which raise a dialog, false for logged ones.
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * False until setDismissed(true) is called, since the field has no initializer.
	 */
	public boolean isDismissed() {
		return dismissed;
	}

	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	public static final int INFORMATION = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 2;
	public static final int CRITICAL = 3;
	public static final String DEFAULT_MODULE = "HPSC";
	private String text = "";
	private MessageContext context = null;
	private String module;
	private int type = 0;
	private boolean dismissed;
	private boolean error;
	private Date date;
}
