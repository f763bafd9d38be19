package com.hp.ServiceBench;

import java.util.Date;

// Referenced classes of package com.hp.ServiceBench:
//            MessageContext

public class Message
{
	/**
	 * A null module becomes DEFAULT_MODULE, and the date is the moment of construction.
	 */
	public Message(boolean flag, int i, String s, MessageContext messagecontext, String s1)	{
		// These defaults are overwritten just below.
		text = "";
		context = null;
		type = 0;
		error = flag;
		type = i;
		text = s;
		context = messagecontext;
		module = s1 != null ? s1 : "HPSC";
		date = new Date();
	}

	public Message(boolean flag, int i, String s, MessageContext messagecontext) {
		this(flag, i, s, messagecontext, null);
	}

	public Message(boolean flag, int i, String s) {
		this(flag, i, s, null, null);
	}

	public Message(boolean flag, String s) {
		this(flag, 0, s, null, null);
	}

	public Message(String s) {
		this(false, 0, s, null, null);
	}

	public void setModule(String s) {
		module = s;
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
	 * Any value outside 0 to 3 gives "Unknown" rather than failing.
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

	public boolean isDismissed() {
		return dismissed;
	}

	public void setDismissed(boolean flag) {
		dismissed = flag;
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
