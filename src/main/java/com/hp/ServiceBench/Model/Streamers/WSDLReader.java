/*
 * Builds a Project model from WSDL text fetched from a URL or a file, or from an already parsed
 * DOM. readFromUrl and readFile load the text, pass it through normalizeXml and parse it with
 * Xerces; readDocument then runs the readers in a fixed order: root attributes and prefixes, an
 * import check, schemas under types, messages, port types, bindings, and service ports. That order
 * is required because later steps look up, by local name, what earlier ones created: operations
 * find messages, bindings find port types and their operations, and ports find bindings. Every
 * reader writes into the shared Project and its Service. Most bad input is logged through the
 * message manager while reading goes on.
 */
package com.hp.ServiceBench.Model.Streamers;

import com.hp.ServiceBench.MessageContext;
import com.hp.ServiceBench.Model.DocumentBinding;
import com.hp.ServiceBench.Model.HTTPDocBinding;
import com.hp.ServiceBench.Model.HTTPOpBinding;
import com.hp.ServiceBench.Model.HTTPServiceBinding;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.QName;
import com.hp.ServiceBench.Model.SOAPDocBinding;
import com.hp.ServiceBench.Model.SOAPFaultBinding;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ProgressTerminationException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.soap.handlerAPI.TypeUnsupportedException;
import com.hp.soap.util.StringUtil;
import com.hp.soap.xml.XMLUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** WSDL Model Streamer Reader implementation.
	This class provides parsing functionality
	to support instantiation of a Model from a
	WSDL-formatted text source.  Parsing support
	can be provided for the WSDL source being
	obtained from a standard java.net.URL or
	from a serialized DOM.
*/
public class WSDLReader {
	/**
	 * Module tag passed with the messages and exceptions this class logs through the message
	 * manager.
	 */
	public static final String MODULE_NAME="WSDLReader";

	/**
	 * Namespace URIs compared exactly by matchesElement. normalizeXml appends the trailing slash
	 * to these URIs when a document omits it, so such documents still match.
	 */
	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
	private static final String HTTP_NS = "http://schemas.xmlsoap.org/wsdl/http/";
	private static final String MIME_NS = "http://schemas.xmlsoap.org/wsdl/mime/";
	/**
	 * Local element names used together with the namespace constants above.
	 */
	private static final String DOC = "documentation";
	private static final String CONTENT = "content";
	private static final String MULTIPART = "multipartRelated";
	private static final String URLENCODED = "urlEncoded";
	private static final String URLREPLACEMENT = "urlReplacement";

	/**
	 * Returns the root element's attributes as one space-separated string of name="value" pairs,
	 * e.g. targetNamespace="urn:a" xmlns:tns="urn:a", which readDefinitions splits again. As a
	 * side effect it sets the project documentation to the first text node of each
	 * wsdl:documentation child of the root, so with several such children the last one wins.
	 */
	private String getDefAttributes(Document doc, Project p) {
		Node defs = doc.getDocumentElement();
		NamedNodeMap attrs = defs.getAttributes();
		String ret = "";
		for (int i=0; i<attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			if (ret.length() > 0) ret += " ";
			ret += attr.getNodeName() + "=\"" + attr.getNodeValue() + "\"";
		}

		//Now take a look at the <documentation> tag, if it exists
		NodeList list = defs.getChildNodes();
		for (int i=0; i<list.getLength(); i++) {
			Node child = list.item(i);
			if (matchesElement(child, DOC, WSDL_NS)) {
				NodeList chillun = child.getChildNodes();
				for (int j=0; j<chillun.getLength(); j++) {
					Node grandkid = chillun.item(j);
					// Only the first text child is taken; the break skips any later text or
					// markup.
					if (grandkid.getNodeName().equals("#text")) {
						p.setDocumentation(grandkid.getNodeValue());
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Sets the project target namespace and declares each xmlns prefix found on the root element.
	 * The attribute string from getDefAttributes is split on whitespace, each pair is split on
	 * "=", and quotes are removed, so xmlns:tns="urn:x" becomes declarePrefix("tns", "urn:x"). A
	 * document without a root element leaves the project unchanged.
	 */
	private void readDefinitions(Document doc, Project p) {
		Element root = doc.getDocumentElement();
		if (root == null) {
			return;
		} 
		NodeList elems = root.getChildNodes();
		Node nextNode = null;
		String defs = "";
		String targetNS = "";
		String nsDecls = "";
		String rootAttrStr = getDefAttributes(doc, p);
		// Tokens starting with targetNamespace give the target namespace, and tokens starting with
		// xmlns are gathered, one per line, for the prefix pass below. With no targetNamespace
		// attribute the target namespace is set to the empty string.
		StringTokenizer tokens = new StringTokenizer(rootAttrStr);
		while (tokens.hasMoreElements()) {
			String attr = tokens.nextToken();
			if (attr.startsWith("targetNamespace")) {
				StringTokenizer st = new StringTokenizer(attr, "=");
				if (st.hasMoreTokens()) st.nextToken();
				if (st.hasMoreTokens())	targetNS = StringUtil.replaceAll(st.nextToken(), "\"", "");
			} else if (attr.startsWith("xmlns")) {
				nsDecls += "\n" + attr;
			}
		}
		p.setTargetNamespace(targetNS);
		StringTokenizer st = new StringTokenizer(nsDecls);
		while (st.hasMoreTokens()) {
			String nameSpace = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(nameSpace, "=");
			// Consumes the tokens as name and value pairs; the prefix is the part of the name
			// after the colon.
			while (st2.hasMoreTokens()) {
				String name = st2.nextToken();
				String prefix = "";
				try {
					prefix = XMLUtil.extractSuffix(name);
				}catch (TypeUnsupportedException tue) {					
					ServiceBench.getMessageManager().logMessage(Message.ERROR,
						"This element \"" + name + "\" does not have valid format (prefix:suffix) " +
						"Strongly recommend fixing it and re-import.");
				}
				String nsName = "";
				if (st2.hasMoreTokens()) {
					nsName = st2.nextToken();
				}
				p.declarePrefix(prefix, StringUtil.replaceAll(nsName, "\"", ""));
			}
		}
	}

	/**
	 * Returns the first child whose name, with any prefix removed, equals the given local name, or
	 * null when none does. Unlike matchesElement, the namespace is not checked here. Children
	 * whose names cannot be split are logged and passed over.
	 */
	private Node getChild(Node parent, String name) {
		NodeList siblings = parent.getChildNodes();
		boolean found = false;
		Node ret = null;
		for (int i = 0; i < siblings.getLength(); i++) {
			Node sibling = siblings.item(i);
			try {
				if (XMLUtil.extractSuffix(sibling.getNodeName()).equals(name)) {
					found = true;
					ret= sibling;
					break;
				}
			} catch (TypeUnsupportedException tue) {
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"This element \"" + sibling.getNodeName() + "\" does not have valid format (prefix:suffix) " +
					"Strongly recommend fixing it and re-import.");
			}
		}
		if (found) {
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * Linear search of the service's messages by name. The first match is returned, or null when
	 * none matches; the namespace is not compared.
	 */
	private OperationMsg findOperationMsg(String name, Service parent) {
		boolean found = false;
		OperationMsg[] opMsgs = parent.getOperationMsgs();
		int i=0;
		for (; i<opMsgs.length; i++) {
			if (opMsgs[i].getName().equals(name)) {
				found = true;
				break;
			}
		}
		return found ? opMsgs[i] : null;
	}

	/**
	 * Links the operation's output to a message already created by readMessages. The message
	 * attribute is split into prefix and local name, and the prefix is resolved through the
	 * service; when the prefix is unknown or absent, the target namespace is used. For example,
	 * "tns:QuoteResponse" gives (namespace of tns, "QuoteResponse"). The message is found by local
	 * name alone and its QName is overwritten with this result. An unknown message is logged and
	 * the output is left without one. A missing output element changes nothing.
	 */
	public void readOutput(Node parent, Operation op, Service service) {
		Node output = getChild(parent, "output");
		if (output == null) {
			return;
		} 
		
		Node messageNode = XMLUtil.getNamedAttribute(output, "message");
		String value = messageNode.getNodeValue();
		try {
			String suffix = XMLUtil.extractSuffix(value);
			String prefix = XMLUtil.extractPrefix(value);
			String prefixVal = prefix == null ? "" : prefix;
			String ns = service.getNamespaceURI(prefixVal);
			if (ns == null) {
				ns = service.getTargetNamespace();
			}
			OperationMsg newMsg = findOperationMsg(suffix, service);
			if (newMsg != null) {
				newMsg.setQName(new QName(ns, suffix));
				op.getOutput().setMessage(newMsg);				
			} else {
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"Operation \"" + op.getName() + "\" has output refering to a non_exist message \"" + suffix + "\"");
			}
			// Documentation is read from the output element itself, not from the message.
			if (getChild(output, DOC) != null) { //Need to check for <documentation element>.
				readDocumentation(output, op.getOutput());
			}
		}  catch (TypeUnsupportedException tue) {
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"This element \"" + value + "\" does not have valid format (prefix:suffix) " +
				"Strongly recommend fixing it and re-import.");
		}
	}

	/**
	 * Resolves the input child in the same way as readOutput and links the result to the
	 * operation's input.
	 */
	private void readInput(Node parent, Operation op, Service service) {
		Node input = getChild(parent, "input");
		if (input == null) {
			return;
		} 
		
		Node messageNode = XMLUtil.getNamedAttribute(input, "message");

		String value = messageNode.getNodeValue();
		try {
			String suffix = XMLUtil.extractSuffix(value);
			String prefix = XMLUtil.extractPrefix(value);
			String prefixVal = prefix == null ? "" : prefix;
			String ns = service.getNamespaceURI(prefixVal);
			if (ns == null) {ns = service.getTargetNamespace();
			}
			OperationMsg newMsg = findOperationMsg(suffix, service);
			if (newMsg != null) {
				newMsg.setQName(new QName(ns, suffix));
				op.getInput().setMessage(newMsg);				
			} else {
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"Operation \"" + op.getName() + "\" has input refering to a non_exist message \"" + suffix + "\"");
			}

			if (getChild(input, DOC) != null) { //Need to check for <documentation element>.
				readDocumentation(input, op.getInput());
			}
		} catch (TypeUnsupportedException tue) {
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"This element \"" + value + "\" does not have valid format (prefix:suffix) " +
				"Strongly recommend fixing it and re-import.");
		}
	}

	/**
	 * Handles every fault child of the operation; each names a fault and a message, resolved as in
	 * readOutput. A fault is added to the operation only when its message exists, which is why
	 * documentation is read only when getFault finds the fault.
	 */
	private void readFaults(Node parent, Operation op, Service service) {
		NodeList siblings = parent.getChildNodes();
		for (int i = 0; i < siblings.getLength(); i++) {
			Node sibling = siblings.item(i);
			try {
				if (XMLUtil.extractSuffix(sibling.getNodeName()).equals("fault")) {
					String faultName = XMLUtil.getNamedAttribute(sibling, "name").getNodeValue();
					String value = XMLUtil.getNamedAttribute(sibling, "message").getNodeValue();
					try {
						String suffix = XMLUtil.extractSuffix(value);
						String prefix = XMLUtil.extractPrefix(value);
						String prefixVal = prefix == null ? "" : prefix;
						String ns = service.getNamespaceURI(prefixVal);
						if (ns == null) {
							ns = service.getTargetNamespace();
						}
						OperationMsg newMsg = findOperationMsg(suffix, service);
						if (newMsg != null) {
							newMsg.setQName(new QName(ns, suffix));
							op.addFault(faultName).setMessage(newMsg);
						} else {
							ServiceBench.getMessageManager().logMessage(Message.ERROR,
								"Operation \"" + op.getName() + "\" has fault refering to a non_exist message \"" + suffix + "\"");
						}
						if ((getChild(sibling, DOC) != null) && (op.getFault(faultName) != null)) { //Need to check for <documentation element>.
							readDocumentation(sibling, op.getFault(faultName));
						}
					} catch (TypeUnsupportedException tue) {
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"This element \"" + value + "\" does not have valid format (prefix:suffix) " +
							"Strongly recommend fixing it and re-import.");
					}
					
				}
			} catch (TypeUnsupportedException tue) {}
		}
	}

	/**
	 * Counts input and output children by local name and remembers the index of the last of each
	 * among all child nodes, text nodes included. One input alone gives oneway, and one output
	 * alone gives notification. Equal counts with the last input at a higher index than the last
	 * output give solicit. Every other shape, including no input and no output, gives
	 * requestResponse.
	 */
	private String getOperationType(Node opNode) {
		int inputCount = 0;
		int outputCount = 0;
		int inputPos = 0;
		int outputPos = 0;
		NodeList operationList = opNode.getChildNodes();
		for (int i = 0; i < operationList.getLength(); i++) {
			try {
				String sibName = XMLUtil.extractSuffix(operationList.item(i).getNodeName());
				if (sibName.equals("input")) {
					inputCount++;
					inputPos = i;
				} else if (sibName.equals("output")) {
					outputCount++;
					outputPos = i;
				}
			} catch (TypeUnsupportedException tue) {
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"This element \"" + operationList.item(i).getNodeName() + "\" does not have valid format (prefix:suffix) " +
					"Strongly recommend fixing it and re-import.");
			}
		}
		
		// Example: an input at index 3 and an output at index 1 give equal counts with inputPos
		// above outputPos, so the result is solicit; swapping them gives requestResponse. Two
		// inputs and one output also fall through to requestResponse.
		if ((inputCount == 1) && (outputCount == 0)) {
			return "oneway";
		} else if ((inputCount == 0) && (outputCount == 1)) {
			return "notification";
		} else if ((inputCount == outputCount) && (inputPos > outputPos)) {
			return "solicit";
		} else {
			return "requestResponse";
		}
	}

	/**
	 * Reads one portType operation: its documentation, its interaction model code and its message
	 * references. The codes set are 0 for oneway, 1 for requestResponse, 2 for solicit and 3 for
	 * notification. getOperationType rescans the children for each test. Only the two-way models
	 * read faults, and for solicit the output is read before the input.
	 */
	private void readOperation(Node opNode, Operation op, Service service) {
		if (getChild(opNode, DOC) != null) { //Need to check for <documentation element>.
			readDocumentation(opNode, op);
		} 
		if (getOperationType(opNode).equals("oneway")) {
			op.setInteractionModel(0);
			readInput(opNode, op, service);
		} else if (getOperationType(opNode).equals("notification")) {
			op.setInteractionModel(3);
			readOutput(opNode, op, service);
		} else if (getOperationType(opNode).equals("requestResponse")) {
			op.setInteractionModel(1);
			readInput(opNode, op, service);
			readOutput(opNode, op, service);
			if (getChild(opNode, "fault") != null) {
				readFaults(opNode, op, service);
			}
		} else { //"solicit".
			op.setInteractionModel(2);
			readOutput(opNode, op, service);
			readInput(opNode, op, service);
			if (getChild(opNode, "fault") != null) {
				readFaults(opNode, op, service);
			}
		}
	}
	
	/**
	 * True only for a namespace-aware node with exactly this local name and namespace URI. Text
	 * nodes have no local name, and elements without a namespace have no URI, so neither ever
	 * matches.
	 */
	private static boolean matchesElement(Node elt, String name, String ns) {
		String name2 = elt.getLocalName();
		String ns2 = elt.getNamespaceURI();
		return (name2 != null && name2.equals(name) && ns2 != null && ns2.equals(ns));
	}

	/**
	 * Creates one Operation in the port type for each wsdl:operation child, sets its name from the
	 * name attribute and fills it through readOperation. An operation element with no name
	 * attribute still creates an Operation, left without a name.
	 */
	private void readOperations(Node parent, PortType port, Service service) {
		NodeList list = parent.getChildNodes();	// <operation> elements
		int len = list.getLength();

		for (int i=0;i<len;i++) {
			Node elt = list.item(i);
			if(matchesElement(elt, "operation", WSDL_NS)) {
				Operation op = port.createOperation();
				NamedNodeMap mnNode = elt.getAttributes();	
				int size = mnNode.getLength();
				Node att;
				// Attributes are scanned from last to first, and only the one called name is used.
				while (size > 0) {	
					size--;
					att = mnNode.item(size);
					if (att.getNodeName().equals("name")) {
						op.setName(att.getNodeValue()); 
					}
				}
				readOperation(elt, op, service);
			} 
		}
	}

	/**
	 * Creates a PortType for each wsdl:portType anywhere in the document. The list is walked from
	 * its end, so port types are added in reverse document order. Each one takes the first
	 * non-empty text of its documentation child, trimmed, and its name attribute, and then gets
	 * its operations from readOperations.
	 */
	private void readPortTypes(Document doc, Service service) {
		NodeList ptlist =
			doc.getElementsByTagNameNS(WSDL_NS, "portType");

		int size = ptlist.getLength();
		while (size > 0) {
			PortType newPt = service.addPortType();
			size--;
			Node ptnode =  ptlist.item(size);
			NodeList ptelemlist = ptnode.getChildNodes();
			for (int i = 0; i < ptelemlist.getLength(); i++) {
				Node ptelem =  ptelemlist.item(i);
				if (matchesElement(ptelem, DOC, WSDL_NS)) {
					NodeList enums = ptelem.getChildNodes();
					for (int j = 0; j < enums.getLength(); j++) {
						Node textnode = enums.item(j);
						if (textnode.getNodeName().equals("#text")
							&& !textnode.getNodeValue().equals(""))
						{
							newPt.setDocumentation(textnode.getNodeValue().trim());
							break;
						}
					}
				}
			}
			Element pt = (Element) ptnode;
			Attr nameattr = pt.getAttributeNode("name");
			// For a portType without a name attribute, getAttributeNode returns null and the call
			// below throws. readDocument catches that exception, logs it and skips the remaining
			// sections.
			newPt.setName(nameattr.getNodeValue());
			readOperations(ptnode, newPt, service);
		}
	}
	
	/**
	 * Marks the part named by the part attribute of a mime:content element with location code 2,
	 * the same code readHttpOutput gives to MIME content. A part that the operation does not
	 * define is logged with the binding and operation names.
	 */
	private void readMimeContent(Node mimeNode, SOAPDocBinding soapDocBdng) {
		Node partNode = XMLUtil.getNamedAttribute(mimeNode, "part");
		String partName = partNode.getNodeValue();
		Node typeNode = XMLUtil.getNamedAttribute(mimeNode, "type");
		String type = typeNode.getNodeValue();
		MimeDocBinding.PartMapping partMap =  soapDocBdng.getPart(partName);
		if (partMap == null) {
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"Part \"" + partName + "\" is referenced in MIME binding '" + soapDocBdng.getOperationBinding().getServiceBinding().getName() +
				"' but not defined in Operation '" + soapDocBdng.getOperationBinding().getOperation().getName() + "'");
		} else {
			partMap.setLocationCode(2);
		}
	}

	/**
	 * Dispatches the children of one mime:part. The names are compared as written, so only the
	 * prefixes soap and mime are recognized here, unlike the namespace checks elsewhere.
	 */
	private void readBodyParts(Node parent, SOAPDocBinding soapDocBdng) {
		NodeList list = parent.getChildNodes();
		for (int i=0;i<list.getLength();i++) {
			Node elt = list.item(i);
			if (elt.getNodeName().equals("soap:body")) {
				readSoapBodyAttributes(elt, soapDocBdng);
			} else if (elt.getNodeName().equals("mime:content")) {
				readMimeContent(elt, soapDocBdng);
			} 
		}
	}

	/**
	 * Handles one child of a wsdl:output inside an HTTP binding operation; readHttpOperation calls
	 * it once per child. The output binding is cast to MimeDocBinding.
	 */
	private void readHttpOutput(Node parent, Node elt, HTTPOpBinding op) {
		MimeDocBinding docBinding = (MimeDocBinding) op.getOutputBinding();

		// A lone mime:content makes its part a MIME part of its type, and a content without a part
		// names the message's one part. Parts inside mime:multipartRelated get location code 1.
		if (matchesElement(elt, CONTENT, MIME_NS)) {
			// Find the named part.
			String name = ((Element) elt).getAttribute("part");
			// getAttribute returns an empty string for a missing attribute. A content element
			// without a part attribute therefore names the only part when the message has exactly
			// one, e.g. parts [result] gives "result". With two or more parts, the lookup of ""
			// fails and is logged.
			if (name.equals("") && docBinding.getParts().length == 1) {
				name = docBinding.getParts()[0].getPartName();
			}
			MimeDocBinding.PartMapping part = docBinding.findPart(name);
			if (part == null) {
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"Part \"" + name + "\" is referenced in SOAP binding '" + docBinding.getOperationBinding().getServiceBinding().getName() +
					"' but not defined in Operation '" + docBinding.getOperationBinding().getOperation().getName() + "'");
			} else {
				part.setLocationCode(2);
				part.setContentType(XMLUtil.getNamedAttribute(elt, "type").getNodeValue());
			}

		} else if (matchesElement(elt, MULTIPART, MIME_NS)) {

			NodeList list = elt.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node child = list.item(i);
				if (matchesElement(child, "part", MIME_NS)) {
					// Each mime:part is read through its first child whose local name is content,
					// whatever its namespace.
					Node content = getChild(child, CONTENT);
					String name = XMLUtil.getNamedAttribute(content, "part").getNodeValue();
					if (name == null) {
						name = "";
					}
					if (XMLUtil.getNamedAttribute(content, "type").getNodeValue() == null) {
						String type = "";
					}
					MimeDocBinding.PartMapping part = docBinding.findPart(name);
					if (part == null) {
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"Part\"'" + name + "\" is referenced in SOAP binding '" + docBinding.getOperationBinding().getServiceBinding().getName() +
							"' but not defined in Operation '" + docBinding.getOperationBinding().getOperation().getName() + "'");
					} else {
						part.setLocationCode(1);
					}
				}
			}

		} else if (matchesElement(elt, "mimeXml", MIME_NS)) {

			// mimeXml content is not handled.

		} else if (matchesElement(elt, DOC, WSDL_NS)) { //Need to check for <documentation element>.
			// Documentation is read from the whole wsdl:output element, so each documentation
			// child found there reloads all of them.
			readDocumentation(parent, docBinding);
		}
	}

	/**
	 * Handles one child of a wsdl:input inside an HTTP binding operation. http:urlEncoded and
	 * mime:content both select URL encoding, and http:urlReplacement selects URL replacement.
	 */
	private void readHttpInput(Node parent, Node elt, HTTPOpBinding op) {
		HTTPDocBinding docBinding = (HTTPDocBinding) op.getInputBinding();

		if (matchesElement(elt, URLENCODED, HTTP_NS) || matchesElement(elt, CONTENT, MIME_NS)) {
			docBinding.useUrlEncoding();
		} else if (matchesElement(elt, URLREPLACEMENT, HTTP_NS)) {
			docBinding.useUrlReplacement();
		} else if (matchesElement(elt, DOC, WSDL_NS)) { //Need to check for <documentation element>.
			readDocumentation(parent, docBinding);
		}
	}


	/**
	 * Handles one child of a wsdl:operation inside an HTTP binding. http:operation supplies the
	 * location pattern, and each child of wsdl:input or wsdl:output is passed to readHttpInput or
	 * readHttpOutput.
	 */
	private void readHttpOperation(Node elt, Service service, HTTPOpBinding op) {
		if (matchesElement(elt, "operation", HTTP_NS)) {
			op.setLocationPattern(XMLUtil.getNamedAttribute(elt, "location").getNodeValue());
		} else if (matchesElement(elt, "input", WSDL_NS)) {
			NodeList list = elt.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				readHttpInput(elt, list.item(i), op);
			}
		} else if (matchesElement(elt, "output", WSDL_NS)) {
			NodeList list = elt.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				readHttpOutput(elt, list.item(i), op);
			}
		}
	}


	/**
	 * Handles one child of a wsdl:operation inside a SOAP binding. Documentation is not handled
	 * here, because readSoapOperation reads it before calling this.
	 */
	private void readSoapOperationChild(Node elt, Service service,
		SOAPDocBinding input, SOAPDocBinding output, SOAPOpBinding op) {
		if (elt.getNodeName().equals("#text")) {
			return;
		
		//soap:operation.
		} else if (matchesElement(elt, "operation", SOAP_NS)) {
			readSoapOperationAttributes(op, elt);

		//<wsdl:input>.
		} else if (matchesElement(elt, "input", WSDL_NS)) {
			readMimeParts(input, elt);

		//<wsdl:output>.
		} else if (matchesElement(elt, "output", WSDL_NS)) {
			readMimeParts(output, elt);

		//<wsdl:fault>.
		} else if (matchesElement(elt, "fault", WSDL_NS)) {
			readSoapFault(op, elt);
		}
	}
		
	/**
	 * Finds the portType operation named by the binding operation's name attribute, with the
	 * attribute name matched case-insensitively, and gets or creates its binding in the given
	 * service binding. When there is no service binding, or it returns no operation binding, the
	 * element is ignored. Otherwise documentation is read first, and then every child is
	 * dispatched through readSoapOperationChild with the operation's input and output document
	 * bindings.
	 */
	private void readSoapOperation(Node soapOperationNode, PortType portType,
		ServiceBinding bdngeRef, Service service){
		NamedNodeMap mnNode = soapOperationNode.getAttributes();
		int length = mnNode.getLength();
		Operation op = null;
		SOAPOpBinding opBdng = null;
		for (int index = 0; index < length; index++) {
			Node attr = mnNode.item(index);
			if (attr.getNodeName().equalsIgnoreCase("name")) {
				op = portType.findOperationByName(attr.getNodeValue());
				if (bdngeRef != null) {
					opBdng = (SOAPOpBinding) bdngeRef.getOrCreateOperationBinding(op);
				}
			}
		}
		if (opBdng == null) {	
			return;	//Cannot find the Operation.
		}
		
		//1st: parse documentation.
		NodeList nodes = soapOperationNode.getChildNodes();
		// readDocumentation scans all children itself, so it runs once per documentation child and
		// stores the same result each time.
		for (int i = 0; i < nodes.getLength(); i++) {
			if (matchesElement(nodes.item(i),DOC, WSDL_NS)) {
				readDocumentation(soapOperationNode, opBdng);
			}
		}		
		SOAPDocBinding input = (SOAPDocBinding) opBdng.getInputBinding();
		SOAPDocBinding output = (SOAPDocBinding) opBdng.getOutputBinding();
		NodeList children = soapOperationNode.getChildNodes();
		int size = children.getLength();
		for (int i=0; i<size; i++) {
			Node elt = children.item(i);
			readSoapOperationChild(elt, service, input, output, opBdng);
		}
	}
	
	/**
	 * Sets the HTTP verb code: "POST" gives 2, and any other value, including "GET" or a lowercase
	 * "post", gives 1.
	 */
	private void readHttpVerb(HTTPServiceBinding bdng, Node verbElem) {
		Node verbAttr = XMLUtil.getNamedAttribute(verbElem, "verb");
		String verbVal = verbAttr.getNodeValue();
	
		int verb = 1;
		if (verbVal.equals("POST")) {
			verb = 2;
		}
		bdng.setVerb(verb);
	}
	
	/**
	 * HTTP counterpart of readSoapOperation: the operation is found by its name attribute and its
	 * binding is got or created. Each child is checked for documentation and then dispatched
	 * through readHttpOperation.
	 */
	private void readHttpOperations(Node httpOperationNode, PortType portType, ServiceBinding bdngeRef, Service service) {		
		HTTPOpBinding opBdng = null;
		Operation op = null;
		op = portType.findOperationByName(XMLUtil.getNamedAttribute(httpOperationNode, "name").getNodeValue());
		if (bdngeRef != null) {
			opBdng = (HTTPOpBinding) bdngeRef.getOrCreateOperationBinding(op);
		}
		if (opBdng == null) {	
			return;	//Cannot find the Operation.
		}
		
		NodeList nodes = httpOperationNode.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			if (matchesElement(nodes.item(i),DOC, WSDL_NS)) {
				readDocumentation(httpOperationNode, opBdng);
			}
			readHttpOperation(nodes.item(i), service, opBdng);
		}
	}
	
	/**
	 * Creates a service binding for each wsdl:binding anywhere in the document. The type attribute
	 * names the port type as a QName. The port type is found by local name and given the resolved
	 * namespace, or the empty string when the prefix is unknown. Children are read in document
	 * order, so a documentation child applies only when it comes before the soap:binding or
	 * http:binding child. Operations are bound only after that child has created the binding named
	 * by the name attribute.
	 */
	private void readBindings(Document doc, Service service) {
		Object[] obj = null;
		NodeList bndlist =
			doc.getElementsByTagNameNS(WSDL_NS, "binding");
		int size = bndlist.getLength();
		for (int i = 0; i < size; i++) {
			Element elem =  (Element) bndlist.item(i);
			String attrVal = "";
			String portType = "";
			String bdngName = "";
			String bdngDoc = "";
			String portTypeNS = "";
			PortType pt = null;
			try{
				attrVal = XMLUtil.getNamedAttribute(elem, "type").getNodeValue();
				bdngName = XMLUtil.getNamedAttribute(elem,"name").getNodeValue();
				try {
					portType = XMLUtil.extractSuffix(attrVal);
					String prefixStr = XMLUtil.extractPrefix(attrVal);
					String prefix = prefixStr == null ? "" : prefixStr;
					portTypeNS = service.getNamespaceURI(prefix);
					if (portTypeNS == null) {
						portTypeNS = "";
					}
				} catch (TypeUnsupportedException tue) {
					ServiceBench.getMessageManager().logMessage(Message.ERROR,
						"This element \"" + attrVal + "\" does not have valid format (prefix:suffix) " +
						"Strongly recommend fixing it and re-import.");
				}
				pt = service.getPortTypeByName(portType);
				pt.setQName(new QName(portTypeNS, portType));
				NodeList bndchild = elem.getChildNodes();
				int bndchildsize = bndchild.getLength();
				String value = "";
				ServiceBinding bdngeRef = null;
				for (int j = 0; j < bndchildsize; j++) {
					Node textnode = null;
					Node nextSibling = null;
					Node currOperation = bndchild.item(j);
					if (matchesElement(currOperation, DOC, WSDL_NS)) {
						NodeList enums = currOperation.getChildNodes();
						for (int k = 0; k < enums.getLength(); k++) {
							textnode = enums.item(k);
							if (textnode.getNodeName().equals("#text")) { 
								value = textnode.getNodeValue();
								break;
							}
						}
					/* soap:binding */	
					} else if (matchesElement(currOperation,
						"binding", SOAP_NS))
					{
						bdngeRef = pt.createSOAPBinding();
						bdngeRef.setName(bdngName);
						// Documentation is copied only when a documentation child before this
						// element supplied text.
						if (value != "") {
							bdngeRef.setDocumentation(value);
						}
						readSoapBindingAttributes((SOAPServiceBinding)bdngeRef, currOperation);
					/* http:binding */		
					} else if (matchesElement(currOperation,
						"binding", HTTP_NS))
					{
						bdngeRef = pt.createHTTPBinding();
						bdngeRef.setName(bdngName);
						if (value != "") {
							bdngeRef.setDocumentation(value);
						}
						readHttpVerb((HTTPServiceBinding)bdngeRef, currOperation);

					/* wsdl:operation */	
					} else if (matchesElement(currOperation, "operation", WSDL_NS))
					{
						// The binding is looked up again by name, and its class decides whether
						// SOAP or HTTP operation reading applies; any other kind is ignored.
						ServiceBinding bdngRef = pt.findBindingByName(bdngName);
						if (bdngRef instanceof SOAPServiceBinding) {
							readSoapOperation(currOperation, pt, bdngRef, service);
						} else if (bdngRef instanceof HTTPServiceBinding) {
							readHttpOperations(currOperation, pt, bdngRef, service);
						}
					}
				} 
			}catch (NullPointerException npe) {
				if (attrVal == null || bdngName == null) {
					ServiceBench.getMessageManager().logMessage(Message.ERROR,
						"ERROR: Either one or both required attributes \"type\" and \"name\" in <binding> are missing");
				}
				if (pt == null) {
					ServiceBench.getMessageManager().logMessage(Message.ERROR,
						"ERROR: Binding  \"" + bdngName +
						"\" refers to a non_existing portType: \"" + portType + "\"");
				}
			}	
		}
	}
	
	/**
	 * Applies the soap:fault settings inside one binding fault to the fault binding with the same
	 * name. encodingStyle and namespace are copied when present, and use="encoded" sets the
	 * encoded flag; any other use value leaves the flag as it was. Only children written with the
	 * soap prefix are read.
	 */
	private void readSoapFault(SOAPOpBinding op, Node soapFault) {
		NamedNodeMap mnNode = soapFault.getAttributes();
		int length = mnNode.getLength();
		DocumentBinding soapFaultBind = null;
		Node attr;
		for (int i = 0; i < length; i++) {
			attr = mnNode.item(i);
			if (attr.getNodeName().equalsIgnoreCase("name")) {
				soapFaultBind = (SOAPFaultBinding) op.findFault(attr.getNodeValue());
			}
		}
		NodeList list = soapFault.getChildNodes();
		String encodingString = ""; 
		String useString = ""; 
		String nameSpaceStr = "";
		for (int i=0;i<list.getLength();i++) {
			Node elt = list.item(i);
			if (elt.getNodeName().equals("soap:fault")) {
				Node tmp = XMLUtil.getNamedAttribute(elt, "encodingStyle");
				if (tmp != null) {
					encodingString = tmp.getNodeValue();
					soapFaultBind.setEncodingStyle(encodingString);
				}
				tmp = XMLUtil.getNamedAttribute(elt, "use");
				if (tmp != null && tmp.getNodeValue().equals("encoded")) {
					soapFaultBind.setEncoded(true);
					useString = tmp.getNodeValue();
				} 
				tmp = XMLUtil.getNamedAttribute(elt, "namespace");
				if (tmp != null) {
					nameSpaceStr = tmp.getNodeValue();
					if (nameSpaceStr != null) {
						soapFaultBind.setNamespace(nameSpaceStr);
					} 
				}
			}
		}
	}

	/**
	 * Copies soap:body settings into the input or output document binding. Each attribute is read
	 * in its own try block, so a missing attribute throws a NullPointerException that skips that
	 * attribute alone.
	 */
	private void readSoapBodyAttributes(Node bodyNode, SOAPDocBinding inout) {
		try {
			Node useNode = XMLUtil.getNamedAttribute(bodyNode, "use");
			String useString = useNode.getNodeValue();
			// "encoded" marks the binding encoded, and any other non-empty use, such as "literal",
			// clears the flag.
			if (useString != null & !useString.equals("")) {
				if (useString.equals("encoded")) {
					if (inout == null) {
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"Warning: The SOAPDocBinding of node: \"" + bodyNode.getNodeName() + "\" is null");
					} else {
						inout.setEncoded(true);	
					}
				} else {							//literal
					if (inout == null) {
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"Warning: The SOAPDocBinding of node: \"" + bodyNode.getNodeName() + "\" is null");
					} else {
						inout.setEncoded(false);	
					}
				}
			}
		} catch (NullPointerException npe) {
		}
		
		try {
			Node nameSpaceNode = XMLUtil.getNamedAttribute(bodyNode,"namespace");
			String nameSpaceStr = nameSpaceNode.getNodeValue();
			if (nameSpaceStr != null && !nameSpaceStr.equals("")) {
				inout.setNamespace(nameSpaceStr);
			}
		} catch (NullPointerException npe) {
		}
		
		try {
			Node encodingNode = XMLUtil.getNamedAttribute(bodyNode,"encodingStyle");
			String encodingString = encodingNode.getNodeValue();
			if (encodingString != null) {
				// encodingStyle may list several URIs separated by whitespace; each one is passed
				// to setSoapEncodingStyle in order.
				StringTokenizer st = new StringTokenizer(encodingString);
				while (st.hasMoreTokens()) {
					inout.setSoapEncodingStyle(st.nextToken());
				}
			}
		} catch (NullPointerException npe) {
		}
		
		try {
			Node partsNode = XMLUtil.getNamedAttribute(bodyNode,"parts");
			if (partsNode == null) {
				//soap:body with no parts attribute puts all parts into the body.
				MimeDocBinding.PartMapping[] parts = inout.getParts();
				for (int j = 0; j < parts.length; j++) {
					parts[j].setLocationCode(1);
				}
				return;
			}
			
			// With a parts attribute, only the listed parts get location code 1: parts="a b" marks
			// a and b and leaves the others as they were. Unknown names are logged.
			String partsString = partsNode.getNodeValue();
			if (partsString != null & partsString != "") {
				StringTokenizer st = new StringTokenizer(partsString);
				MimeDocBinding.PartMapping part;
				while (st.hasMoreTokens()) {
					String partName =st.nextToken();
					part =  inout.getPart(partName);
					// Set the part mapping if it is found.
					// Otherwise report an error 
					if (part == null) {
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"Part \"" + partName + " \" is referenced in SOAP binding " + inout.getOperationBinding().getServiceBinding().getName()+
							" but not defined in Operation " +  inout.getOperationBinding().getOperation().getName());
					} else {
						part.setLocationCode(1);
					}
				}
			}
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Passes each mime:part child of a mime:multipartRelated element to readBodyParts. A soap:body
	 * inside a part therefore marks body parts with code 1, and a mime:content marks its part with
	 * code 2.
	 */
	private void readMimePartMultipart(Node mpNode, SOAPDocBinding soapDocBdng) {
		NodeList list = mpNode.getChildNodes();
		for (int i=0;i<list.getLength();i++) {
			Node elt = list.item(i);
			if (elt.getNodeName().equals("mime:part")) {
				readBodyParts(elt, soapDocBdng);
			}
		}
	}
	
	/**
	 * Reads the children of a binding wsdl:input or wsdl:output from last to first, so the first
	 * element in document order is handled last. With [soap:body, mime:multipartRelated], the
	 * multipart is read first, and a soap:body without a parts attribute then sets every part to
	 * code 1.
	 */
	private void readMimeParts(SOAPDocBinding inout, Node soapOperationChild) {
		NodeList nodes =  soapOperationChild.getChildNodes();
		for (int j = nodes.getLength(); j > 0; ) {
			j--;
			Node file =  nodes.item(j);
			if (file.getNodeName().equals("#text")) {
				continue;
			}
			//soap:body.
			if (matchesElement(file, "body", SOAP_NS)) {
				readSoapBodyAttributes(file, inout);
			} else if (matchesElement(file, MULTIPART, MIME_NS)) {
				readMimePartMultipart(file, inout);	
			} else if (matchesElement(file, DOC, WSDL_NS)) {
				readDocumentation(soapOperationChild, inout);
			}
		}
	}
	
	/**
	 * Copies soapAction and the style from soap:operation. Style "document" clears the RPC flag
	 * and any other style value sets it; a missing style leaves the flag as it was.
	 */
	private void readSoapOperationAttributes(SOAPOpBinding opBdng, Node operationElmt) {
		NamedNodeMap uriAttr = operationElmt.getAttributes();
		int size = uriAttr.getLength();
			while (size > 0) {
				size--;
				Node soapUri =  uriAttr.item(size);
				if (soapUri.getNodeName().equals("soapAction")) {
					opBdng.setSoapAction(soapUri.getNodeValue());
				} else if (soapUri.getNodeName().equals("style")) {
					if (soapUri.getNodeValue().equals("document")) {
						opBdng.setRpcStyle(false);
					} else {
						opBdng.setRpcStyle(true);
					}
				}				
			}
	}
	
	/**
	 * The transport attribute is read whatever the style and is stored as the transport URI.
	 */
	private void readSoapBindingAttributes(SOAPServiceBinding bdng, Node bindingElmt) {
		Node style = XMLUtil.getNamedAttribute(bindingElmt, "style");
		String value = style == null ? null : style.getNodeValue();
		String transport = XMLUtil.getNamedAttribute(bindingElmt, "transport").getNodeValue();
		// "rpc" gives style 1 and "document" gives 2; any other value, or none, leaves the style
		// unchanged.
		if ("rpc".equals(value)) {
			bdng.setStyle(1);
		} else if ("document".equals(value)) {
			bdng.setStyle(2);
		}
		bdng.setTransportUri(transport);
	}

	/**
	 * Sets the element's documentation from each wsdl:documentation child of parent, so with
	 * several children the last one is kept. Text is appended and the whole string is trimmed
	 * after each piece. A child element is replaced by its opening tag alone, and its content is
	 * dropped. Example: " Returns <b>x</b> price " gives "Returns", then "Returns<b>", then
	 * "Returns<b> price".
	 */
	private void readDocumentation(Node parent, ModelElement elt) {
		NodeList children = parent.getChildNodes();
		for (int i=0;i<children.getLength();i++) {
			Node child = children.item(i);
			if (matchesElement(child, DOC, WSDL_NS)) {
				String docString = "";
				NodeList x = child.getChildNodes();
				for (int j=0;j<x.getLength();j++) {
					Node kid =  child.getChildNodes().item(j);
					if (kid.getNodeName().equals("#text")) {
						docString = docString + kid.getNodeValue();
						docString = docString.trim();
					} else {
						docString+="<"+kid.getNodeName()+">";
					}
				}
				elt.setDocumentation(docString);
			}
		}
	}

	/**
	 * Counts the wsdl:port elements anywhere in the document, across all services, whose name
	 * equals portName, and returns true as soon as a second one is seen.
	 */
	private boolean isPortNameDuplicated(Document doc, String portName) {
		boolean duplicateName = false;
		NodeList portlist = 
			doc.getElementsByTagNameNS(WSDL_NS, "port");
		int numPort = 0;
		Node tmp = null;
		Node tmpAttr = null;
		int size = portlist.getLength();
		for (int j = 0; j < size; j++) {
			tmp = portlist.item(j);
			tmpAttr = XMLUtil.getNamedAttribute(tmp, "name");
			String aValue = tmpAttr.getNodeValue();
			if (aValue.equals(portName)) {
				numPort++;
			}
			if (numPort == 2) {
				duplicateName = true;
				break;
			} 
		}
		return duplicateName;
	}
	
	/**
	 * Reads every wsdl:service into the one model Service. Documentation and name are set from
	 * each service, so the last service's name is kept. Each port child is matched to a binding
	 * created by readBindings, using the local part of its binding attribute, and a new port is
	 * added to that binding. Address children then give the port its URL, and documentation
	 * children give it documentation. A port with a missing attribute or an unknown binding is
	 * logged, and no port is created for it.
	 */
	private void readServices(Document doc, Service service) {
		Node otherPassrTmp;
		Node service_elem;
		Node port;
		Node value;
		NodeList servicelist =
			doc.getElementsByTagNameNS(WSDL_NS, "service");
		if (servicelist.getLength() > 1) {
			//Just put them into the model
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				ServiceBench.getString("INFORM_multipleServices",
				"WSDL's contains multiple services.  SC will putt all the ports in a single service."),
				MODULE_NAME);
		}
		for (int i = 0; i < servicelist.getLength(); i++) {
			service_elem = servicelist.item(i);
			//First look at any <documentation> children in <service> tag
			NodeList list = service_elem.getChildNodes();
			for (int j=0; j<list.getLength(); j++) {
				Node child = list.item(j);
				if (matchesElement(child, DOC, WSDL_NS)) {
					readDocumentation(service_elem, service);
				}
			}
		
			Node servi = XMLUtil.getNamedAttribute(service_elem, "name");
			service.setName(servi.getNodeValue());
			NodeList portlist = service_elem.getChildNodes();
			for (int index = 0; index < portlist.getLength(); index++) {
				Port newPort = null;
				port = portlist.item(index);
				// If the name cannot be split, the full node name is kept, so text nodes still
				// meet the "#text" test below.
				String portType = port.getNodeName();
				try {
					portType = XMLUtil.extractSuffix(portType);
				} catch (TypeUnsupportedException tue) {
					ServiceBench.getMessageManager().logMessage(Message.ERROR,
						"This element \"" + portType + "\" does not have valid format (prefix:suffix) " +
						"Strongly recommend fixing it before doing any modification.");
				}
				if (portType.equals("#text")) {
					continue;
				}
				if (portType.equals("port")) {
					String bindingName = "";
					String localBindingName = "";
					String portName = "";
					String bindingNameSpace = "";
					String portNameSpace = "";
					String prefixStr = "";

					try{
						Node bindingAttr = XMLUtil.getNamedAttribute(port, "binding");
						bindingName = bindingAttr.getNodeValue();
						Node portAttr = XMLUtil.getNamedAttribute(port, "name");
						portName = portAttr.getNodeValue();
						try {
							prefixStr = XMLUtil.extractPrefix(bindingName);
							String prefix = prefixStr == null ? "" : prefixStr;
							bindingNameSpace = service.getNamespaceURI(prefix);
							if (bindingNameSpace == null) {
								bindingNameSpace = "";
							}
							localBindingName = XMLUtil.extractSuffix(bindingName);
						} catch (TypeUnsupportedException tue) {
							ServiceBench.getMessageManager().logMessage(Message.ERROR,
								"This element \"" + bindingName + "\" does not have valid format (prefix:suffix) " +
								"Strongly recommend fixing it and re-import.");
						}
						Service svc = service;
						ServiceBinding bindingRef = svc.getBindingByName(localBindingName);
						if (bindingRef == null) {
							//This port is refering to a non_existing binding
							ServiceBench.getMessageManager().logMessage(Message.ERROR,
								"WSDLReader will not read port's information since port \"" + portName +
								"\"refers to an non-existing binding \"" + localBindingName + "\"");
						} else {
							// The binding's QName takes the namespace of the port's binding
							// prefix, or the empty string when the prefix is unknown.
							bindingRef.setQName(new QName(bindingNameSpace, localBindingName));
							newPort = bindingRef.addPort();
							// When the same port name occurs twice in the document, the port takes
							// the local name the model gives it instead of the duplicated name.
							if (isPortNameDuplicated(doc, portName)) {
								portName = newPort.getLocalName();
							}
							newPort.setName(portName);
						}
					}catch (NullPointerException npe) {
						if (bindingName == null) {
							ServiceBench.getMessageManager().logMessage(Message.ERROR,
								"ERROR: port \"" + portName + "\" does not have the required attribute \"binding\" ");
						} else if (portName == null) {
							ServiceBench.getMessageManager().logMessage(Message.WARNING,
								"port \"" + portName + "\" does not have the required attribute \"name\"");
						}
					}
				}

				//2nd child <soap/http:address>
				NodeList soapaddrlist = port.getChildNodes();
				// Any child whose local name is address is used, so soap:address and http:address
				// both set the URL. The URL is stored only when a port was created above.
				for (int j = 0; j < soapaddrlist.getLength(); j++) {
					value = soapaddrlist.item(j);
					String soapURL = value.getNodeName();
					try {
						String childType =  XMLUtil.extractSuffix(soapURL);
						if (childType.equals("address")) {
							otherPassrTmp =
								XMLUtil.getNamedAttribute(value ,"location");
							soapURL = otherPassrTmp.getNodeValue();
							try {
								if (newPort != null) {
									newPort.setURL(soapURL);
								}
							} catch (MalformedURLException mue) {
								ServiceBench.getMessageManager().logMessage(Message.ERROR,
									"Warning: MalformedURL in port \"" +
									XMLUtil.getNamedAttribute(port, "name").getNodeValue()+"\"");
							}
						} else if (childType.equals(DOC)) {
							readDocumentation(port, newPort);
						} 
					}catch (TypeUnsupportedException tue) {
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"This element \"" + soapURL + "\" does not have valid format (prefix:suffix) " +
							"Strongly recommend fixing it and re-import.");
					}
				}
			} // outer for
		}
	}

	/**
	 * Adds a message part whose type attribute names a type. The QName is split into prefix and
	 * local name. Without a prefix, the namespace stays empty and a message is logged; a value
	 * that cannot be split becomes xsd:string. A built-in simple type is found by local name
	 * alone, whatever the prefix. Otherwise the project schemas are searched in order for a
	 * complex type of that name. The type found gets its QName set before it is added, and an
	 * unknown type is logged with no part added.
	 */
	private void getPartType(String partName, String ppartType, Service service,
		OperationMsg newMsg, MsgPart itsPart, AbstractXMLType typeRef)
	{
		String prefixStr = "";
		String partTypeNS = "";
		String partType = "";
		try {
			prefixStr = XMLUtil.extractPrefix(ppartType);
			if (prefixStr == null) {
				prefixStr = "";
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"type in <part name=\"" + partName + "\" type=\"" + ppartType +
					"\" ...> is not a QName. Default namespace is used ");
			}
			partType = XMLUtil.extractSuffix(ppartType);
		} catch (TypeUnsupportedException tue) {
			prefixStr = "xsd";
			partType = "string";
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"type in <part name=\"" + partName + "\" type=\"" + ppartType +
				"\" ...> is not a valid QName. Default value \"xsd:string\" is used ");
		}

		AbstractSimpleType simpleType = Schema.getBuiltInType(partType);
		if (simpleType == null) {	//Finding partType as ComplexType
			Schema[] schemas = service.getProject().getSchema();
			ComplexType tmpType = null;
			for (int j = 0; j < schemas.length; j++) {
				try {
					tmpType = schemas[j].getComplexType(partType);
					if (prefixStr != null && prefixStr != "") {
						partTypeNS = service.getNamespaceURI(prefixStr);
					}
					if (partTypeNS == null){//Missing schemaObj
						partTypeNS = "";
					}
					if (tmpType != null) { //Can find one
						break;
					}
				}catch (NullPointerException npe) {
				}
			}
			if (tmpType == null) { //Cannot find one
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"Invalid type: \"" + partType + "\""); 
				return;
			}
			tmpType.setQName(new QName(partTypeNS, partType));
			newMsg.addMsgPart(partName, tmpType);
		} else { //Found it - Simple Type
			if (prefixStr != null && prefixStr != "") {
				partTypeNS = service.getNamespaceURI(prefixStr);
			}
			if (partTypeNS == null) { //Missing schemaObj
				partTypeNS = "";
			}
			simpleType.setQName(new QName(partTypeNS, partType));
			newMsg.addMsgPart(partName, simpleType);
		}
	}

	/**
	 * Adds a message part whose element attribute names a global element declaration. The first
	 * project schema that declares the local name supplies the declaration. Its QName takes the
	 * namespace of the prefix, or the empty string when the prefix is unknown. Having no schemas,
	 * or no schema that declares the name, is logged, and no part is added.
	 */
	private void getPartElement(String partName, String elementName, Service service,
		OperationMsg newMsg, MsgPart itsPart) {
		String prefixStr = "";
		String elementLName = "";
		
		try {
			prefixStr = XMLUtil.extractPrefix(elementName);
			if (prefixStr == null) {
				prefixStr = "";
			}
			elementLName = XMLUtil.extractSuffix(elementName);
		} catch (TypeUnsupportedException tue) {
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"Element \"" + elementName + "\" is not a QName.  Default namespace \"error:\" is used");
		}
		//finding-GlobalElement refering -schema def
		ElementDecl geRef = null;
		int i = 0;
		Schema[] schemas = service.getProject().getSchema();
		int schemaLength = 0;
		if (schemas != null) {
			schemaLength = schemas.length;
		}
		if (schemaLength == 0) {
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"Error:  element \"" + elementLName + "\" must be defined within a schema." +
				" Any parts related to this element won't be created");
		}
		for (int j = 0; j < schemaLength; j++) {
			geRef = schemas[j].getElementDecl(elementLName);
			String ns = service.getNamespaceURI(prefixStr);
			if (ns == null) {
				ns = "";
			}
			if (geRef != null) { //Can find one
				geRef.setQName(new QName(ns, elementLName));
				newMsg.addMsgPart(partName, geRef);	
				break;
			}
		}
		if (geRef == null) {
			ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"Cannot create part since element \"- " + elementLName + "-\" is not defined in any schemas above");
		}
	}

	/**
	 * Reads each wsdl:part child of a message. A type attribute takes precedence over element. An
	 * empty type or element value falls back to type xsd:string, with a logged message. Exceptions
	 * from the lookups are printed and swallowed, so one bad part does not stop the others.
	 */
	private void getPartInfo(Service service, Node inputMsg, OperationMsg newMsg) {
		//Get all parts
		NodeList list = inputMsg.getChildNodes();
		int len = list.getLength();
		
		for (int j = 0; j < len; j++) {
			Node partNode = list.item(j);
			MsgPart itsPart = null;
			Node partRef = null;
			AbstractXMLType typeRef = null;
			int isElement = 0;  //If it is a element
			int isType = 0;     //If it is refering to a type
			String value = "";
			if (matchesElement(partNode, "part", WSDL_NS)) {
				String partName = XMLUtil.getNamedAttribute(partNode, "name").getNodeValue();
				partRef = XMLUtil.getNamedAttribute(partNode, "type");
				if (partRef != null) {
					isType = 1;
					value = XMLUtil.getNamedAttribute(partNode, "type").getNodeValue();
					if ("".equals(value) || value == null) { // pick a default
						value = "xsd:string";
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"part \"" + partName +
							"\" has attribute type=\"\".  WSDLReader changes it to type=\"xsd:string\". Please check if it's the proper type");
					}
				} else {
					isElement = 1;
					value = XMLUtil.getNamedAttribute(partNode,"element").getNodeValue();

					if ("".equals(value) || value == null) { //pick a default
						isElement = 0;
						isType = 1;
						value = "xsd:string";
						ServiceBench.getMessageManager().logMessage(Message.ERROR,
							"part " + partName +
							" has attribute element=\"\".  WSDLReader changes it to type=\"xsd:string\". Please fix to the proper element");
					}
				}
				try{
					//Found <part> either refers to a type or an element
					if (isType == 1) {
						getPartType(partName, value, service, newMsg, itsPart, typeRef);
					} else if(isElement == 1){ 
						getPartElement(partName, value, service, newMsg, itsPart);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The part is fetched back by name because the helpers add it to the message
				// themselves; it is null when they added nothing.
				itsPart = newMsg.getMsgPart(partName);

				//finding-documentation from documentation of parts 
				NodeList parts = partNode.getChildNodes();
				for (int i = 0; i < parts.getLength(); i++) {
					Node node = parts.item(i);
					// A part's documentation comes from XML comments inside the part element, not
					// from a documentation element; with several comments the last one is kept.
					if (node.getNodeType() == Node.COMMENT_NODE) { //when a comment node is found
						Comment comment = (Comment) node;
						String commentValue = comment.getData();
						if (itsPart != null) {
							itsPart.setDocumentation(commentValue);
						}
					}
				}
			}
		}
	} 

	/**
	 * Creates an OperationMsg in the service for each wsdl:message anywhere in the document. Each
	 * gets the first text of its documentation, trimmed, its name attribute and its parts. This
	 * runs before port types so that operations can find the messages by name.
	 */
	private void readMessages(Document doc, Service service) {
		NodeList mslist = doc.getElementsByTagNameNS(WSDL_NS, "message");
		Node message = null;
		int size = mslist.getLength();
		for (int i = 0; i < size; i++) {
			message = mslist.item(i);
			OperationMsg newMsg = service.addOperationMsg();
			NodeList otherAttr = message.getChildNodes();
			for (int j = 0; j < otherAttr.getLength(); j++) {
				Node paraEle = otherAttr.item(j);
				if (matchesElement(paraEle, DOC, WSDL_NS)) {
					NodeList enums = paraEle.getChildNodes();
					for (int k = 0; k < enums.getLength(); k++) {
						Node textnode = enums.item(k);
						if (textnode.getNodeName().equals("#text")) {
							newMsg.setDocumentation(textnode.getNodeValue().trim());
							break;
						}
					}
				}
			}
			Element temp = (Element) message;
			Attr smshash = temp.getAttributeNode("name");
			newMsg.setName(smshash.getNodeValue());
			getPartInfo(service,message, newMsg);
		}
		Project p = service.getProject();
		int index = p.getSchema().length;
	}

	/**
	 * Feeds each schema inside every wsdl:types element to XSDReader. First, the schema element
	 * receives the project's namespace declarations, which readDefinitions copied from the WSDL
	 * root, for any prefix or URI it does not already declare. This is needed because the schema
	 * is then copied into a standalone document, where the root's declarations are no longer in
	 * scope.
	 */
	private void readTypes(Document doc, Project p) {
		NodeList types = doc.getElementsByTagNameNS(WSDL_NS, "types");
		int size = types.getLength();
		for (int i = 0; i < size; i++) {
			NodeList kids = types.item(i).getChildNodes();
			Node schemaNode = null;
			for (int j = 0; j < kids.getLength(); j++) {
				Node temp = kids.item(j);
				String tempName = temp.getNodeName();
				if (tempName != "#text") {
					try {
						if (XMLUtil.extractSuffix(tempName).equals("schema")) {
							NamedNodeMap namespaces = temp.getAttributes();
							String tempDecl =
								p.getNamespaces().toString();
							StringTokenizer decl =
								new StringTokenizer(tempDecl, ",");
							while (decl.hasMoreTokens()) {
								String name = decl.nextToken();
								StringTokenizer decl2 =
									new StringTokenizer(name, "=");
								if (decl2.hasMoreTokens()) {
									String prename = decl2.nextToken();
									// The declarations are parsed from text shaped like
									// {tns=urn:a, xsd=urn:b}. Splitting on commas gives
									// "{tns=urn:a" and " xsd=urn:b}". Dropping the first character
									// of each name gives tns and xsd, and the closing brace is cut
									// from the last URI.
									String preName = "xmlns:" + prename.substring(1, prename.length()); 
									String uriName = "";
									if (decl2.hasMoreTokens()) {
										uriName = decl2.nextToken();
									}
									if (uriName.endsWith("}")) {
										uriName = uriName.substring(0, uriName.length()-1);
									}

									boolean itHas = false;
									for (int k = 0; k < namespaces.getLength(); k++) {
										String prefix = namespaces.item(k).getNodeName();
										String hasUriName = namespaces.item(k).getNodeValue();
										// The targetNamespace attribute is skipped so that its URI
										// does not count as a declaration.
										if (!prefix.equals("targetNamespace")) {
											if (hasUriName.equals(uriName) || prefix.equals(preName)) {
												itHas = true;
											}
										}
									}

									if (!itHas) {
										Element kiddo = (Element) temp;
										kiddo.setAttribute(preName, uriName);
									}
								}
							}
							
							DocumentImpl nonWSDL = new DocumentImpl(); 
							nonWSDL.appendChild(nonWSDL.importNode(temp, true));         
							XSDReader xsdReader = new XSDReader();
							try {
								xsdReader.parseDocument(nonWSDL, p);
							} catch (Exception e) {
								ServiceBench.getMessageManager().addException(e, MODULE_NAME);
							}
						}
					} catch (Exception e) {
						ServiceBench.getMessageManager().addException(e, MODULE_NAME);
					}
				}
			}
		}
	}


	/** Checks the WSDL Document for <import> tags
		and reports that they are not supported.
	*/
	private void checkImports(Document doc, Project p) {
		// Only elements whose tag name is exactly import, with no prefix, are counted. The import
		// is not followed, and reading goes on.
		if (doc.getElementsByTagName("import").getLength() > 0) {
				ServiceBench.getMessageManager().logMessage(Message.ERROR,
					ServiceBench.getString("ERR_importNotHandled",
						"The <import> tag is not supported in this version of HP Service Composer."),
					MODULE_NAME);
		}			
	}
	
	/**
	 * Fills the project from a parsed WSDL DOM, one section per progress step. It returns false
	 * when the user cancels or an exception escapes a step. A document without a root element is
	 * accepted as is and returns true. The progress display and status text are cleared in every
	 * case.
	 */
	public boolean readDocument(Document doc, Project p) {
		boolean ok = true;
		if (doc.getDocumentElement() == null) {
			return true;
		}
		Service service = p.getService();
		try {
			// Seven sections share six progress steps, so bindings and services both report step
			// 6.
			ServiceBench.get().startProgress(0,6,"Parsing WSDL Document");
			ServiceBench.get().setStatus("Processing <definition> info");
			ServiceBench.get().setProgress(1);
			readDefinitions(doc,p);

			ServiceBench.get().setStatus("Processing <import> tag");
			ServiceBench.get().setProgress(2);
			checkImports(doc, p);

			// When the root is wsdl:definitions, the documentation read here replaces the one set
			// earlier by getDefAttributes, with any markup rendered as readDocumentation does.
			Node docs = doc.getElementsByTagNameNS(WSDL_NS, "definitions").item(0);
			if (docs != null) { //need to check for documentation tag
				readDocumentation(docs, p);
			}

			ServiceBench.get().setStatus("Processing <type> info");
			ServiceBench.get().setProgress(3);
			readTypes(doc,p);

			ServiceBench.get().setStatus("Processing <message> info");
			ServiceBench.get().setProgress(4);
			readMessages(doc,service);

			ServiceBench.get().setStatus("Processing <portType> info");
			ServiceBench.get().setProgress(5);
			readPortTypes(doc, service);

			ServiceBench.get().setStatus("Processing <binding> info");
			ServiceBench.get().setProgress(6);
			readBindings(doc, service);

			ServiceBench.get().setStatus("Processing <service> info");
			ServiceBench.get().setProgress(6);
			readServices(doc,service);

		} catch (ProgressTerminationException pte) {
			// On cancellation, the sections already read stay in the project and false is
			// returned.
			ServiceBench.getMessageManager().logMessage(Message.INFORMATION, "Parse terminated by the user");
			ok = false;
		} catch (Exception e) {
			ServiceBench.getMessageManager().addException(e, MODULE_NAME);
			return false;
		} finally {
			ServiceBench.get().hideProgress();
			ServiceBench.get().setStatus((String)null);
		}
		return ok;
	}

	/**
	 * Loads the WSDL at url, normalizes it, parses it and then calls readDocument. Because of the
	 * &&, the model is read only when loading and parsing succeeded. Empty content leaves the
	 * empty document, which readDocument accepts. Parse errors are logged with their position in
	 * the normalized text.
	 */
	public final boolean readFromUrl(URL url, Project p) {	
		boolean ok = true;
		URLConnection con = null;
		Document doc = new org.apache.xerces.dom.DocumentImpl();
		org.apache.xerces.parsers.DOMParser parser = new org.apache.xerces.parsers.DOMParser();
		try {
			con = url.openConnection();
			// The text is decoded as UTF-8, the encoding WSDLWriter writes, and later re-encoded as
			// UTF-8 for the parser.
			BufferedReader in = new BufferedReader(
				new InputStreamReader(con.getInputStream(), "UTF-8"));
			int size = con.getContentLength();
			// The content length, or 1024 when the length is unknown or zero, is only the chunk
			// size; the loop reads until the stream ends.
			size = (size <= 0) ? 1024 : size;
			char cBuf[] = new char[size];
			String content = "";
			int read;
			while ((read = in.read(cBuf, 0, size)) > 0) {
				String r = new String(cBuf, 0, read);
				content = content +r;
			}
			//First handle breaks
			content = normalizeXml(content).trim();	
			in.close();
			if (!content.equals("")) {
			ServiceBench.get().setStatus("Parsing stream into a DOM");
				try {
					java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(content.getBytes("UTF8"));
					disableExternalEntities(parser);
					parser.parse(new org.xml.sax.InputSource(bais));
					doc = parser.getDocument();
				} catch (org.xml.sax.SAXParseException e) {
					int lineNum = e.getLineNumber();
					// Replacing each newline with two characters grows the text by one per
					// newline, so the difference counts the newlines; 40 newlines give 40. A
					// reported line past that count is clamped to it.
					int newLineNum = StringUtil.replaceAll(content, "\n", "  ").length() - content.length();
					if (lineNum > newLineNum) {
						lineNum = newLineNum;
					}
					String msg = "Parse failed: " + e.getMessage();
					ok = false;
					// SAX reports one-based line and column numbers, and both are reduced by one
					// for the message context.
					MessageContext context = MessageContext.ofText(content, lineNum-1, e.getColumnNumber()-1);
					ServiceBench.getMessageManager().logMessage(Message.ERROR, msg, context, MODULE_NAME);
				} catch (Exception e) {
					ServiceBench.getMessageManager().addException(e, MODULE_NAME);
					ok = false;
				}
			}
		} catch (Exception e) {				
			ServiceBench.getMessageManager().addException(e, MODULE_NAME);
			ok = false;
		} finally {
			// HTTP connections are disconnected whether or not reading succeeded.
			if(con instanceof java.net.HttpURLConnection){
				java.net.HttpURLConnection huc =  (java.net.HttpURLConnection) con;
				huc.disconnect();
			}
			ServiceBench.get().setStatus((String)null);
		}
		return ok && readDocument(doc, p);
	}

	
	/* Replaces HTML breaks and rules, strips encoding declarations,
	   escapes ampersands and adds the trailing slash to WSDL namespace URIs. */
	private String normalizeXml(String content)
	{
		String ret = StringUtil.replaceAll(content, "<br>", " ");
		ret = StringUtil.replaceAll(ret, "<BR>", " ");
		ret = StringUtil.replaceAll(ret, "<hr>", " ");
		ret = StringUtil.replaceAll(ret, "<HR>", " ");
		// Only these four spellings of a UTF-8 declaration are removed; other encoding
		// declarations are left as they are.
		ret = StringUtil.replaceAll(ret, "encoding=\"utf-8\"", "");
		ret = StringUtil.replaceAll(ret, "encoding=\"utf8\"", "");
		ret = StringUtil.replaceAll(ret, "encoding=\"UTF8\"", "");
		ret = StringUtil.replaceAll(ret, "encoding=\"UTF-8\"", "");
		// Every ampersand is escaped except the start of a predefined entity or character
		// reference, so "&lt;" is still read as "<".
		ret = ret.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
		// The closing quote in each pattern limits the change to a URI that ends exactly there, so
		// ".../wsdl/soap\"" becomes ".../wsdl/soap/\"" and matchesElement can compare it with
		// SOAP_NS.
		ret = StringUtil.replaceAll(ret, "http://schemas.xmlsoap.org/wsdl/soap\"",
			"http://schemas.xmlsoap.org/wsdl/soap/\"");
		ret = StringUtil.replaceAll(ret, "http://schemas.xmlsoap.org/wsdl/http\"",
			"http://schemas.xmlsoap.org/wsdl/http/\"");
		ret = StringUtil.replaceAll(ret, "http://schemas.xmlsoap.org/wsdl/mime\"",
			"http://schemas.xmlsoap.org/wsdl/mime/\"");
		return StringUtil.replaceAll(ret, "http://schemas.xmlsoap.org/wsdl\"",
			"http://schemas.xmlsoap.org/wsdl/\"");
	} 	

	/** Turns off resolution of external entities before parsing. */
	private static void disableExternalEntities(DOMParser parser) {
		// If the parser rejects either feature, it keeps its defaults and parsing goes on.
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
	}


	/**
	 * Reads a WSDL file into a DOM for main. The bytes are decoded with the platform default
	 * charset, normalized, and parsed as UTF-8. When the file cannot be read, the buffer stays
	 * null and the equals call throws inside the second try. The empty document is then returned,
	 * and readDocument accepts it without changing the project.
	 */
	private Document readFile(String fileName) {
		FileInputStream wsdlFile = null;
		String buffer = null;
		Document doc = new org.apache.xerces.dom.DocumentImpl();
		try {
			 wsdlFile = new FileInputStream(fileName);
			 // available() sizes the buffer, and a single read fills it.
			 byte[] userFileInput = new byte[wsdlFile.available()];
			 wsdlFile.read(userFileInput);
			 buffer = new String(userFileInput);
			 buffer = normalizeXml(buffer);
		} catch (IOException e) {
			 System.out.println("IOException, cannot find file");
			 e.printStackTrace();
		} finally {
			 try {
					if (wsdlFile != null) {
						wsdlFile.close();
					}
			 }catch (IOException ie) {};
		}
		org.apache.xerces.parsers.DOMParser parser = new org.apache.xerces.parsers.DOMParser();
		try {
			if (!buffer.equals("")) {
				java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(buffer.getBytes("UTF8"));
				disableExternalEntities(parser);
				parser.parse(new org.xml.sax.InputSource(bais));
				doc = parser.getDocument();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	public static void main(String[] args) {
		Project p = com.hp.ServiceBench.ServiceBench.getModelManager().getActiveProject();
		WSDLReader wsdlReader = new WSDLReader();
		Document doc = new DocumentImpl();
		if(args[0].startsWith("http://")){
			try{
				java.net.URL yo= new java.net.URL(args[0]);
				wsdlReader.readFromUrl(yo, p);
			}catch(java.net.MalformedURLException mue){
				System.out.println("Cannot open this url " + args[0]);
			}
		}else{
			doc = wsdlReader.readFile(args[0]);
			wsdlReader.readDocument(doc, p);
		}
		System.out.println("Done with WSDLReader");
		WSDLWriter wsdlWriter = new WSDLWriter();
		Element root = wsdlWriter.createDocumentForProject(p).getDocumentElement();
		if(root == null) {
			System.out.println("Root is null");
		}
		String res = com.hp.soap.xml.XMLUtil.cleanup(com.hp.soap.xml.XMLUtil.elementToString(root));
		System.out.println("Done with WSDLWriter");
	}
}
