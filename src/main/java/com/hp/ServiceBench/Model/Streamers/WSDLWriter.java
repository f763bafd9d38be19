package com.hp.ServiceBench.Model.Streamers;

import com.hp.ServiceBench.Model.HTTPDocBinding;
import com.hp.ServiceBench.Model.HTTPOpBinding;
import com.hp.ServiceBench.Model.HTTPServiceBinding;
import com.hp.ServiceBench.Model.HTTPTransport;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.OperationMsgRef;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.QName;
import com.hp.ServiceBench.Model.SMTPTransport;
import com.hp.ServiceBench.Model.SOAPDocBinding;
import com.hp.ServiceBench.Model.SOAPFaultBinding;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Transport;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.UnknownTransport;
import com.hp.ServiceBench.ProgressTerminationException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.soap.handlerAPI.TypeUnsupportedException;
import com.hp.soap.util.FileIO;
import com.hp.soap.xml.XMLUtil;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Write a WSDL document out.
 */
public class WSDLWriter
{
  /**
   * Set by fillDocumentFromProject on each call and read by all the write helpers, so one instance
   * fills one document at a time.
   */
  private String wsdlPrefix  = "";
  private String soapPrefix  = "";
  private String mimePrefix  = "";
  private String httpPrefix  = "";
  private static final String indentUnit = "    ";

  /**
   *  Form a qualified name string
   */
  protected String qualifiedName(Project Project, QName Qname)
  {
    // For a QName with local part Foo whose namespace is bound to "tns", the result is "tns:Foo".
    // With no prefix bound, a level-2 message is added and the result is "error:Foo". With both
    // namespaces empty, or an empty prefix, it is just "Foo".
    String uri   = Qname.getNamespaceURI();
    String lname = Qname.getLocalPart();
    String prefix = "";
    // An empty namespace stands for the project's target namespace
    if (uri.length() == 0)
      uri = Project.getTargetNamespace();
    if (uri.length() > 0)
    {
      prefix = Project.getPrefix(uri);
      if (prefix == null)
      {
        ServiceBench.getMessageManager().logMessage(Message.ERROR,
                                                    "No prefix is defined for namespace \"" + uri + "\"");
        prefix = "error";
      }
    }
    return ((prefix.length() == 0) ? lname : (prefix + ":" + lname));
  }

  /**
   * Helper method to write the part elements of a message
   */

  private void writeMessageParts(Document doc, Node elt,
                                 OperationMsg opmsg, int opMsgIndex, Service serv)
  {
    MsgPart[] parts = opmsg.getMsgParts();
    int nParts = 0;
    if (parts != null) nParts = parts.length;
    for (int i = 0; i < nParts; i++)
    {
      Element part = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "part");
      elt.appendChild(part);
      String doc2 = parts[i].getDocumentation();
      if (doc2 != null && doc2 != "")
      {
        Comment comment = doc.createComment(doc2);
        part.appendChild(comment);
      }
      ModelElement theType = parts[i].getType();

      QName theQName = theType.getQName();
      String lName = theQName.getLocalPart();
      String tname = "";
      String namespace = theQName.getNamespaceURI();

      String[] nsprefixes = serv.getNamespacePrefixes();
      String namespaceprefix = "";
      String xsdprefix = "";
      int found = 0;


      try
      {
        String ns;
        int j;
        // The scan stops at the first prefix bound to the part's namespace, and j then indexes
        // that prefix. xsdprefix reflects only the entries scanned before the stop.
        for (found = 0, j = 0; j < nsprefixes.length; j++)
        {
          ns = serv.getNamespaceURI(nsprefixes[j]);
          if (ns.equals("http://www.w3.org/2001/XMLSchema"))
            xsdprefix = nsprefixes[j];
          if (ns.equals(namespace))
          {
            found = 1;
            break;
          }
        }

        if (namespace == "")
        {
          if (theType instanceof AbstractSimpleType)
          {
            if (xsdprefix != "")
            {
              tname = xsdprefix + ":" + lName;
            }
            else
            {
              // When the service binds no prefix to XML Schema, an xsd declaration is added to the
              // service so the xsd: reference resolves.
              serv.addNamespaceDecl("xsd", "http://www.w3.org/2001/XMLSchema");
              tname = "xsd:" + lName;
            }
          }
          else
            tname = "error:" + lName;
        }
        else
        if (found == 0)
        {
          // A namespace that none of the service's prefixes is bound to is reported, and the type
          // is written with the error prefix, for example error:Foo.
          ServiceBench.getMessageManager().logMessage("No prefix matches to namespaceURI \""
              + namespace + "\"");
          tname = "error:" + lName;
        }
        else
        {
          nsprefixes[j] = nsprefixes[j] + ":";
          tname = nsprefixes[j] + lName;
        }
      }
      catch (NullPointerException e)
      {
        tname = "xsd:" + lName;
      }

      // Simple and complex types are referenced through type, element declarations through
      // element. A part of any other kind is written with neither attribute and no name.
      if (theType instanceof com.hp.ServiceBench.Model.Types.AbstractSimpleType || (theType instanceof com.hp.ServiceBench.Model.Types.ComplexType))
      {
        part.setAttribute("type", tname);
        part.setAttribute("name", parts[i].getName());
      }
      else
      if (theType instanceof com.hp.ServiceBench.Model.Types.ElementDecl)
      {
        part.setAttribute("element", tname);
        part.setAttribute("name", parts[i].getName());
      }
    }
  }

  /**
   * The text goes in as a text node, so markup characters in it are escaped on output. The element
   * is appended after the current last child, so documentation comes first only when it is written
   * before other children.
   */
  private void appendDocumentation(Document doc, Node elt, String text)
  {
    Node doc2 = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "documentation");
    elt.appendChild(doc2);
    Text text2 = doc.createTextNode(text);
    doc2.appendChild(text2);
  }

  // Helper method to write out the message definitions
  private void writeMessages(Document doc, Element root, Service serv, boolean useJFlag)
  {
    OperationMsg[] opmsgs = serv.getOperationMsgs();

    int nOMsgs = ((opmsgs == null) ? 0 : opmsgs.length);
    for (int i = 0; i < nOMsgs; i++)
    {
      if (useJFlag && !opmsgs[i].isFlagged()) continue;
      Element msgElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "message");
      msgElt.setAttribute("name", opmsgs[i].getName());
      String doc2 = opmsgs[i].getDocumentation();
      if (doc2 != null && doc2 != "")
        appendDocumentation(doc, msgElt, doc2);
      writeMessageParts(doc, msgElt, opmsgs[i], i, serv);
      root.appendChild(msgElt);
    }
  }

  private void writeOperations(Document doc, Node elt, PortType pt, boolean useJFlag)
  {
    Project Project = pt.getProject();
    Operation[]  ops     = pt.getOperations();
    int          nops    = ((ops == null) ? 0 : ops.length);

    for (int i = 0; i < nops; i++)
    {
      if (useJFlag && !ops[i].isFlagged()) continue;
      Element opElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "operation");
      String doc2 = ops[i].getDocumentation();
      boolean docFlag = (doc2 != null) & (doc2 != "");
      if (docFlag)
        appendDocumentation(doc, opElt, doc2);

      elt.appendChild(opElt);
      opElt.setAttribute("name", ops[i].getName());
      // The interaction model decides which messages are written and in what order. 3 gives output
      // only and 0 gives input only. 1 gives input, output, then faults. Any other value gives
      // output, input, then faults. Faults appear only in the last two cases.
      int IM = ops[i].getInteractionModel();
      if (IM == 3)
      {
        ModelElement OMsg = ops[i].getOutput().getMessage();
        if (OMsg != null)
        {
          Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "output");
          opElt.appendChild(io);
          io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                            qualifiedName(Project, OMsg.getQName()));
          String doc3 = ops[i].getOutput().getDocumentation();
          if (doc3 != null && doc3 != "")
            appendDocumentation(doc, io, doc3);
          // Find out if Input/Output is identified by user or it took the default name String
          String operationName = "";

          try
          {
            operationName = ops[i].getOutput().getName();
          }
          catch (NullPointerException e)
          {
          }

          // A null or empty name, or one starting with NewOperation, is treated as a default and
          // left out. The element then has no name attribute.
          if (operationName != null && !operationName.equals("") && !operationName.startsWith("NewOperation"))
            io.setAttribute("name", operationName);
        }
      }
      else
      if (IM == 0)
      {
        ModelElement IMsg = ops[i].getInput().getMessage();
        if (IMsg != null)
        {
          Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "input");
          opElt.appendChild(io);
          io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                            qualifiedName(Project, IMsg.getQName()));
          String doc3 = ops[i].getInput().getDocumentation();
          if (doc3 != null && doc3 != "")
            appendDocumentation(doc, io, doc3);
          // Find out if Input/Output is identified by user or it took the default name String
          String operationName = "";

          try
          {
            operationName = ops[i].getInput().getName();
          }
          catch (NullPointerException e)
          {
          }

          if (operationName != null && !operationName.equals("") && !operationName.startsWith("NewOperation"))
            io.setAttribute("name", operationName);
        }
      }
      else
      if (IM == 1)
      {
        ModelElement IMsg = ops[i].getInput().getMessage();
        if (IMsg != null)
        {
          Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "input");
          opElt.appendChild(io);
          io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                            qualifiedName(Project, IMsg.getQName()));

          String doc3 = ops[i].getInput().getDocumentation();
          if (doc3 != null && doc3 != "")
            appendDocumentation(doc, io, doc3);
          // Find out if Input/Output is identified by user or it took the default name String
          String operationName = "";

          try
          {
            operationName = ops[i].getInput().getName();
          }
          catch (NullPointerException e)
          {
          }

          if (operationName != null && !operationName.equals("") && !operationName.startsWith("NewOperation"))
            io.setAttribute("name", operationName);
        }
        ModelElement OMsg = ops[i].getOutput().getMessage();
        if (OMsg != null)
        {
          Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "output");
          opElt.appendChild(io);
          io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                            qualifiedName(Project, OMsg.getQName()));

          String doc3 = ops[i].getOutput().getDocumentation();
          if (doc3 != null && doc3 != "")
            appendDocumentation(doc, io, doc3);
          // Find out if Input/Output is identified by user or it took the default name String
          String operationName = "";

          try
          {
            operationName = ops[i].getOutput().getName();
          }
          catch (NullPointerException e)
          {
          }

          if (operationName != null && !operationName.equals("") && !operationName.startsWith("NewOperation"))
            io.setAttribute("name", operationName);
        }

        OperationMsgRef[] faults = ops[i].getFaults();
        int nFaults = 0;
        if (faults != null) nFaults = faults.length;
        if (nFaults > 0)
        {
          for (int j = 0; j < nFaults; j++)
          {
            Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "fault");
            io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                              qualifiedName(Project, faults[j].getMessage().getQName()));
            io.setAttribute("name", faults[j].getName());
            opElt.appendChild(io);
            String doc3 = faults[j].getDocumentation();
            if (doc3 != null && doc3 != "")
              appendDocumentation(doc, io, doc3);
          }
        }
      }
      else
      {
        ModelElement OMsg = ops[i].getOutput().getMessage();
        if (OMsg != null)
        {
          Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "output");
          io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                            qualifiedName(Project, OMsg.getQName()));
          opElt.appendChild(io);
          String doc3 = ops[i].getOutput().getDocumentation();
          if (doc3 != null && doc3 != "")
            appendDocumentation(doc, io, doc3);
          // Find out if Input/Output is identified by user or it took the default name String
          String operationName = "";

          try
          {
            operationName = ops[i].getOutput().getName();
          }
          catch (NullPointerException e)
          {
          }

          if (operationName != null && !operationName.equals("") && !operationName.startsWith("NewOperation"))
            io.setAttribute("name", operationName);
        }

        ModelElement IMsg = ops[i].getInput().getMessage();
        if (IMsg != null)
        {
          Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "input");
          io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                            qualifiedName(Project, IMsg.getQName()));
          opElt.appendChild(io);
          String doc3 = ops[i].getInput().getDocumentation();
          if (doc3 != null && doc3 != "")
            appendDocumentation(doc, io, doc3);
          // Find out if Input/Output is identified by user or it took the default name String
          String operationName = "";

          try
          {
            operationName = ops[i].getInput().getName();
          }
          catch (NullPointerException e)
          {
          }

          if (operationName != null && !operationName.equals("") && !operationName.startsWith("NewOperation"))
            io.setAttribute("name", operationName);
        }

        OperationMsgRef[] faults = ops[i].getFaults();
        int nFaults = 0;
        if (faults != null) nFaults = faults.length;
        if (nFaults > 0)
        {
          for (int j = 0; j < nFaults; j++)
          {
            Element io = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "fault");
            io.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "message",
                              qualifiedName(Project, faults[j].getMessage().getQName()));
            io.setAttribute("name", faults[j].getName());
            opElt.appendChild(io);
            String doc3 = faults[j].getDocumentation();
            if (doc3 != null && doc3 != "")
              appendDocumentation(doc, io, doc3);
          }
        }
      }
    }
  }

  // Helper method to write out the PortType definitions
  private void writePortTypes(Document doc, Element root, Service serv, boolean useJFlag)
  {
    PortType[] ptypes = serv.getPortTypes();
    int nPTypes = ((ptypes == null) ? 0 : ptypes.length);
    for (int i = 0; i < nPTypes; i++)
    {
      if (useJFlag && !ptypes[i].isFlagged()) continue;
      Element ptypeElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "portType");
      root.appendChild(ptypeElt);
      ptypeElt.setAttribute("name", ptypes[i].getName());
      String doc2 = ptypes[i].getDocumentation();
      if (doc2 != null && doc2 != "")
        appendDocumentation(doc, ptypeElt, doc2);
      writeOperations(doc, ptypeElt, ptypes[i], useJFlag);
    }
  }


  // Helper method to write out the binding definitions
  private Node writeSoapBinding(Document doc, Node elt, Transport transport, int style)
  {
    Element bindingElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", soapPrefix + "binding");
    elt.appendChild(bindingElt);

    String transString  = "";
    // The transport must be HTTP, SMTP or UnknownTransport; any other type fails the cast in the
    // last branch. The caller passes only non-null transports.
    if (transport instanceof HTTPTransport)
      transString = ((HTTPTransport)transport).getNamespace();
    else if (transport instanceof SMTPTransport)
      transString = ((SMTPTransport)transport).getNamespace();
    else
      transString = ((UnknownTransport)transport).getNamespace();

    // Style 1 gives rpc; every other value gives document.
    if (style == 1)
      bindingElt.setAttribute("style", "rpc");
    else
      bindingElt.setAttribute("style", "document");
    bindingElt.setAttribute("transport", transString);
    return (bindingElt);
  }

  /**
   * Write the mime content
   */
  private void writeMimeContent(Node mimeElt, Document doc, MimeDocBinding.PartMapping mimePart)
  {
    String partName = mimePart.getPartName();
    String contentType = mimePart.getContentType();

    // Created without a namespace and with the fixed prefix mime:, whatever mimePrefix holds.
    Element mimeContentElt = doc.createElement("mime:content");
    mimeElt.appendChild(mimeContentElt);
    mimeContentElt.setAttribute("part", partName);
    mimeContentElt.setAttribute("type", contentType);
  }

  /**
   * Write the soap body
   */
  private void writeSoapBody(Document doc, Node soapBodyElt, String namespace, SOAPDocBinding soapDocBinding)
  {
    // Created without a namespace and with the fixed prefix soap:, whatever soapPrefix holds.
    Element soapElt = doc.createElement("soap:body");
    soapBodyElt.appendChild(soapElt);
    if (namespace != null && namespace != "")
      soapElt.setAttribute("namespace", namespace);
    String[] soapEncodingStyles = soapDocBinding.getSOAPEncodingStyles();
    int arrayLen = 0;
    if (soapEncodingStyles != null)
      arrayLen = soapEncodingStyles.length;
    String encodingStyles = "";

    // Styles are joined by single spaces: ["x", "y"] gives "x y".
    for (int i = 0; i < arrayLen; i++)
    {
      if (i < arrayLen - 1)
        encodingStyles = encodingStyles + soapEncodingStyles[i] + " ";
      if (i == arrayLen - 1)
        encodingStyles = encodingStyles + soapEncodingStyles[i];
    }

    // Write out the parts attribute for soap body
    // if parts=="" then omit the parts attribute, it will implicitly
    // take all the parts defined for the corresponding message
    String[] bodyParts = soapDocBinding.getSOAPParts();

    // get the body parts, all the parts defined in message
    MimeDocBinding.PartMapping[] allMsgParts = soapDocBinding.getParts();
    int allMsgPartsArrayLen = 0;
    int bodyPartsArrayLen = 0;
    if (bodyParts != null)
      bodyPartsArrayLen = bodyParts.length;
    if (allMsgParts != null)
      allMsgPartsArrayLen = allMsgParts.length;
    String bodyPartsString = "";
    // Body part names are joined the same way. With three mappings and two names listed, the
    // result is parts="a b". The attribute is left out when the number of body parts equals the
    // number of mappings; only the counts are compared.
    for (int i = 0; i < bodyPartsArrayLen; i++)
    {
      if (i == bodyPartsArrayLen - 1)
        bodyPartsString += bodyParts[i];
      else
        bodyPartsString = bodyPartsString + bodyParts[i] + " ";
    }
    if (bodyPartsString != null && !bodyPartsString.equals(""))
    {
      if (bodyPartsArrayLen == allMsgPartsArrayLen)
      {
        // not required, do not write parts attribute
      }
      else
      {
        // only some of the message parts go into the soap body
        soapElt.setAttribute("parts", bodyPartsString);
      }
    }

    // use="encoded" with encodingStyle needs both isEncoded and at least one style. An encoded
    // binding with no styles gets no use attribute. A binding that is not encoded always gets
    // use="literal".
    if (encodingStyles != null && !encodingStyles.equals(""))
    {
      // insert use attribute only if, the soapbinding is encoded
      if (soapDocBinding.isEncoded())
      {
        soapElt.setAttribute("encodingStyle", encodingStyles);
        soapElt.setAttribute("use", "encoded");
      }
    }
    if (!soapDocBinding.isEncoded())
      soapElt.setAttribute("use", "literal");
  }

  // Helper method to write out binding operation for soap
  private void writeSoapOperation(Document doc, Node elt, ServiceBinding sb, Operation op)
  {
    String style = "";
    // sb must be a SOAP service binding whose operation bindings are SOAPOpBinding, with
    // SOAPDocBinding input and output, or the casts below fail.
    OperationBinding operationBinding = sb.getOrCreateOperationBinding(op);

    String myDocumentation = operationBinding.getDocumentation();

    // insert the documentation to soap binding
    if (myDocumentation != null && myDocumentation != "")
      appendDocumentation(doc, elt, myDocumentation);
    String myActionString = ((SOAPOpBinding)operationBinding).getSOAPAction();
    style = "document";
    if (((SOAPOpBinding)operationBinding).isRpcStyle())
      style = "rpc";
    // Create The operation element
    Element operElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", soapPrefix + "operation");
    elt.appendChild(operElt);
    operElt.setAttribute("soapAction", myActionString);
    // Don't write out style at operation level for document style.
    if (style.equals("rpc"))
      operElt.setAttribute("style", style);

    if (operationBinding != null)
    {
      //----------------    SOAP INPUT BINDING  ------------------
      SOAPDocBinding inputBinding = (SOAPDocBinding)operationBinding.getInputBinding();
      int partsArrayLen = 0;
      int bodyPartsCount = 0;
      int mimeContentCount = 0;
      if (inputBinding != null)
      {
        Node input = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "input");
        elt.appendChild(input);
        String inputDocumentation = inputBinding.getDocumentation();
        if (inputDocumentation != null && inputDocumentation != "")
          appendDocumentation(doc, input, inputDocumentation);
        String namespace =  inputBinding.getNamespace();
        MimeDocBinding.PartMapping[] partMappings;
        partMappings = inputBinding.getParts();
        // getParts must not return null. With no mappings, both counts are zero, the MIME-only
        // branch is taken, and input holds only its documentation.
        partsArrayLen = partMappings.length;
        // Location code 1 counts a part as SOAP body; every other code counts it as MIME.
        for (int i = 0; i < partsArrayLen; i++)
        {
          // for all mime content elements
          if (partMappings[i].getLocationCode() == 1)
            bodyPartsCount++;
          else
            mimeContentCount++;
        }

        // Mixed input goes in mime:multipartRelated. Each code-2 mapping gets one mime:part, and a
        // single mime:part holds the soap:body, placed where the first body mapping falls. Codes
        // [2, 1, 1, 2] give parts content, body, content. Mappings with any other code are counted
        // as MIME but write nothing here.
        if (mimeContentCount < partsArrayLen && mimeContentCount > 0)
        {
          // if one of the body part goes with MIME parts (i.e. multipartReleated)
          // write out multipartReleated
          boolean wroteSoapBody = false;
          Node mimeMultipartReleated = doc.createElement("mime:multipartRelated");
          input.appendChild(mimeMultipartReleated);

          for (int i = 0; i < partsArrayLen; i++)
          {
            if (partMappings[i].getLocationCode() == 2)
            {
              Element mimePartElt = doc.createElement("mime:part");
              mimeMultipartReleated.appendChild(mimePartElt);
              writeMimeContent(mimePartElt, doc, partMappings[i]);
            }
            else if (partMappings[i].getLocationCode() == 1)
            {
              if (!wroteSoapBody)
              {
                Element mimePartElt = doc.createElement("mime:part");
                mimeMultipartReleated.appendChild(mimePartElt);
                this.writeSoapBody(doc, mimePartElt, namespace, inputBinding);
                wroteSoapBody = true;
              }
            }
          }
        } // all mime
        else if (partsArrayLen == mimeContentCount)
        {
          // this is only mime content
          for (int i = 0; i < partsArrayLen; i++)
            writeMimeContent(input, doc, partMappings[i]);
        } // only soap
        else if (partsArrayLen == bodyPartsCount)
        {
          // write only soap body
          writeSoapBody(doc, input, namespace, inputBinding);
        }
      }

      //--------------------    SOAP OUTPUT BINDING --------------------
      SOAPDocBinding outputBinding =
          (SOAPDocBinding)operationBinding.getOutputBinding();

      if (outputBinding == null)
        System.out.println("outbinding is null");
      if (outputBinding != null)
      {
        partsArrayLen = 0;
        bodyPartsCount = 0;
        mimeContentCount = 0;
        Node output = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "output");
        elt.appendChild(output);
        String outputDocumentation = outputBinding.getDocumentation();
        if (outputDocumentation != null && outputDocumentation != "")
          appendDocumentation(doc, output, outputDocumentation);
        String namespace =  outputBinding.getNamespace();
        // get all the bodyparts of outputBinding == partmappings
        MimeDocBinding.PartMapping[] partMappings = outputBinding.getParts();
        partsArrayLen = partMappings.length;
        for (int i = 0; i < partsArrayLen; i++)
        {
          // for all mime content elements
          if (partMappings[i].getLocationCode() == 1)
            bodyPartsCount++;
          else
            mimeContentCount++;
        }
        if (mimeContentCount < partsArrayLen && mimeContentCount > 0)
        {
          boolean wroteSoapBody = false;
          Node mimeMultipartReleated = doc.createElement("mime:multipartRelated");
          output.appendChild(mimeMultipartReleated);

          // On output every mapping gets its own mime:part, and each body mapping writes a full
          // soap:body. Codes [1, 2, 1] give three parts, two of them soap:body. A mapping with
          // another code leaves an empty mime:part.
          for (int i = 0; i < partsArrayLen; i++)
          {
            Element mimePartElt = doc.createElement("mime:part");
            mimeMultipartReleated.appendChild(mimePartElt);
            if (partMappings[i].getLocationCode() == 2)
            {
              writeMimeContent(mimePartElt, doc, partMappings[i]);
            }
            else if (partMappings[i].getLocationCode() == 1)
            {
              this.writeSoapBody(doc, mimePartElt, namespace, outputBinding);
            }
          } // all mime also soap
        } // support of only mime contents
        else if (partsArrayLen == mimeContentCount)
        {
          // this is only mime content
          for (int i = 0; i < partsArrayLen; i++)
            writeMimeContent(output, doc, partMappings[i]);
        } // only soap
        else if (partsArrayLen == bodyPartsCount)
          writeSoapBody(doc, output, namespace, outputBinding);
      }

      //----------------    SOAP FAULT BINDINGS ------------------
      SOAPFaultBinding[] faultBindings =
          ((SOAPOpBinding)operationBinding).getFaultBindings();
      int faultBindingsLen = 0;
      if (faultBindings != null)
      {
        faultBindingsLen = faultBindings.length;
        // Each fault binding gives a wsdl:fault and a nested soap:fault of the same name. The
        // soap:fault has use encoded plus its encodingStyle, or literal, and a namespace only when
        // one is set.
        for (int i = 0; i < faultBindingsLen; i++)
        {
          // fault elements
          Element faultElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "fault");
          Node soapElt = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", soapPrefix + "fault");
          // write out the fault element
          elt.appendChild(faultElt);
          faultElt.appendChild(soapElt);
          String faultName = faultBindings[i].getFaultName();
          faultElt.setAttribute("name", faultName);
          ((Element)soapElt).setAttribute("name", faultName);
          if (faultBindings[i].isEncoded())
          {
            // insert use attribute only if, the soapbinding is encoded
            ((Element)soapElt).setAttribute("encodingStyle", faultBindings[i].getEncodingStyle());
            ((Element)soapElt).setAttribute("use", "encoded");
          }
          else
            ((Element)soapElt).setAttribute("use", "literal");
          if (faultBindings[i].getNamespace() != null && faultBindings[i].getNamespace() != "")
            ((Element)soapElt).setAttribute("namespace", faultBindings[i].getNamespace());
        }
      }
    }
  }

  // Helper method to write out the operation bindings for soap
  private void writeSoapOperations(Document doc, Node theBinding, ServiceBinding sb, PortType pt)
  {
    Operation[] ops = pt.getOperations();
    int len = 0;
    if (ops != null)
      len = ops.length;
    // Every operation of the port type is written; flags are not consulted at this level.
    for (int i = 0; i < len; i++)
    {
      String nameStr = ops[i].getName();
      Element operation = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "operation");
      theBinding.appendChild(operation);
      operation.setAttribute("name", nameStr);
      writeSoapOperation(doc, operation, sb, ops[i]);
    }
  }

  // Helper method to write out binding operation input
  private void writeHttpOperationIO(Document doc, Node theBinding, ServiceBinding sb, OperationBinding operationBinding)
  {
    Element output;
    // sb must be an HTTPServiceBinding and the input binding an HTTPDocBinding, or the casts fail.
    String verbStr = ((HTTPServiceBinding)sb).getVerbName();
    // The input element
    HTTPDocBinding cleInputBinding = (HTTPDocBinding)operationBinding.getInputBinding();
    if (cleInputBinding != null)
    {
      Node inpElt  = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "input");
      theBinding.appendChild(inpElt);
      String theDocStr = cleInputBinding.getDocumentation();
      if (theDocStr != null && theDocStr != "")
        appendDocumentation(doc, inpElt, theDocStr);
      // For a GET, the input is URL encoded or URL replaced.
      // For a POST, the content is written as form URL encoded.
      if (verbStr.equals("GET"))
      {
        // Encoding 0 gives urlEncoded and 1 gives urlReplacement. Any other value leaves the GET
        // input without an encoding element.
        if (cleInputBinding.getHTTPEncoding() == 0)
          inpElt.appendChild(doc.createElementNS("http://schemas.xmlsoap.org/wsdl/http/", httpPrefix + "urlEncoded"));
        else if (cleInputBinding.getHTTPEncoding() == 1)
          inpElt.appendChild(doc.createElementNS("http://schemas.xmlsoap.org/wsdl/http/", httpPrefix + "urlReplacement"));
      }
      else
      {
        // A verb other than GET or POST leaves the input with at most its documentation.
        if (verbStr.equals("POST"))
        {
          output  = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/mime/", mimePrefix + "content");
          inpElt.appendChild(output);
          // document type
          output.setAttribute("type", "application/x-www-form-urlencoded");
        }
      }
    }
  }

  // Helper method to write out binding operation output
  private void writeMimeOutput(Document doc, Node theBinding, ServiceBinding sb, OperationBinding operationBinding)
  {
    Node output;
    Element content;
    MimeDocBinding cleOutputBinding = (MimeDocBinding)operationBinding.getOutputBinding();

    if (cleOutputBinding != null)
    {
      output = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "output");
      theBinding.appendChild(output);
      String theOutputDocumentation = cleOutputBinding.getDocumentation();
      if (theOutputDocumentation != null && theOutputDocumentation != "")
        appendDocumentation(doc, output, theOutputDocumentation);
      // A single MIME part is written as one mime:content directly under output; several go inside
      // mime:multipartRelated. With no MIME parts, output holds only its documentation.
      if (cleOutputBinding.getMimeParts().length == 1)
      {
        content = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/mime/", mimePrefix + "content");
        output.appendChild(content);
        String partName = cleOutputBinding.getMimeParts()[0].getPartName();
        String contentType = cleOutputBinding.getMimeParts()[0].getContentType();
        if (partName != null && !partName.equals(""))
          content.setAttribute("part", partName);
        if (contentType != null || contentType != "")
          content.setAttribute("type", contentType);
      }
      else if (cleOutputBinding.getMimeParts().length > 1)
      {
        Node multipart = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/mime/", mimePrefix + "multipartRelated");
        output.appendChild(multipart);

        Hashtable partHash = new Hashtable();
        for (int k = 0; k < cleOutputBinding.getMimeParts().length; k++)
        {
          String mimeType = cleOutputBinding.getMimeParts()[k].getContentType();
          String partName = cleOutputBinding.getMimeParts()[k].getPartName();

          Node partElement = null;
          // This table maps part name to content type. This branch is taken when the part name
          // was already used by an earlier mapping, so its content type is added as an alternative.
          if (partHash.containsKey(partName))
          {
            // Navigate through DOM tree
            // if leaf is "part" node
            //    attach new content element there
            NodeList contentNodeList = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/mime/", "content");
            // The search covers every namespaced MIME content element in the whole document,
            // matching on the part attribute. If none of them has a part parent, this mapping adds
            // nothing.
            for (int i = 0; i < contentNodeList.getLength(); i++)
            {
              Node node = contentNodeList.item(i);
              Node attrNode = XMLUtil.getNamedAttribute(node, "part");
              if (partName.equals(attrNode.getNodeValue()))
              {
                // grab the parent
                Node parentNode = node.getParentNode();
                if (parentNode.getLocalName().equals("part"))
                {
                  Element contentElement = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/mime/", mimePrefix + "content");
                  if (partName != null || partName != "")
                    contentElement.setAttribute("part", partName);
                  if (mimeType != null || mimeType != "")
                    contentElement.setAttribute("type", mimeType);
                  parentNode.appendChild(contentElement);
                  break;
                }
              }
            }
          }
          else
          {
            // The first mapping for a given part name gets its own mime:part holding one
            // mime:content.
            partHash.put(partName, mimeType);
            partElement = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/mime/", mimePrefix + "part");
            multipart.appendChild(partElement);
            Element contentElement = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/mime/", mimePrefix + "content");
            contentElement.setAttribute("part", partName);
            contentElement.setAttribute("type", mimeType);
            partElement.appendChild(contentElement);
          }
        }
      }
    }
  }

  // Helper method to write out a binding operation for HTTP
  private void writeHttpOperation(Document doc, Node theBinding, ServiceBinding sb, Operation op)
  {
    String location = "";
    OperationBinding operationBinding = sb.getOrCreateOperationBinding(op);
    Element operationHttpElement =
        doc.createElementNS("http://schemas.xmlsoap.org/wsdl/http/", httpPrefix + "operation");
    // theBinding here is the wsdl:operation element, so http:operation, the documentation, input
    // and output are all its children, in that order.
    theBinding.appendChild(operationHttpElement);
    String myDocumentation;
    if (operationBinding != null)
    {
      // location is written only when an operation binding exists.
      location = ((HTTPOpBinding)operationBinding).getLocationPattern();
      operationHttpElement.setAttribute("location", location);
      myDocumentation = operationBinding.getDocumentation();
      if (myDocumentation != null && myDocumentation != "")
        appendDocumentation(doc, theBinding, myDocumentation);
    }

    //-----------------   input
    writeHttpOperationIO(doc, theBinding, sb, operationBinding);

    //---------------    output
    writeMimeOutput(doc, theBinding, sb, operationBinding);
  }

// Helper method to write out the operation bindings for HTTP (all verbs)
  private void writeHttpOperations(Node theBinding, Document doc, ServiceBinding sb, PortType pt)
  {
    Operation[] ops = pt.getOperations();
    int len = 0;
    if (ops != null)
      len = ops.length;
    // Every operation of the port type is written; flags are not consulted at this level.
    for (int i = 0; i < len; i++)
    {
      String nameStr = ops[i].getName();
      Element operation = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "operation");
      theBinding.appendChild(operation);
      operation.setAttribute("name", nameStr);
      writeHttpOperation(doc, operation, sb, ops[i]);
    }
  }



  // Helper method to write out the binding definitions
  private void writeBindings(Document doc, Element root, Service serv, boolean useJFlag)
  {
    Project Project = serv.getProject();
    PortType[] ptypes = serv.getPortTypes();
    int nPTypes = ((ptypes == null) ? 0 : ptypes.length);
    // For each PortType, write the definition for the associated SOAP or HTTP bidning
    for (int i = 0; i < nPTypes; i++)
    {
      if (useJFlag && !ptypes[i].isFlagged())
        continue;
      ServiceBinding[] sbs = ptypes[i].getServiceBindings();
      int len = ((sbs == null) ? 0 : sbs.length);
      for (int j = 0; j < len; j++)
      {
        ServiceBinding sb = sbs[j];
        // Only write binding if this was selected (or if all written regardless)
        if (useJFlag && !sb.isFlagged()) continue;
        Element theBinding = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "binding");
        root.appendChild(theBinding);
        // type refers to the port type by qualified name, for example tns:StockPT.
        theBinding.setAttribute("type", qualifiedName(Project, ptypes[i].getQName()));
        theBinding.setAttribute("name", sbs[j].getName());

        String documentation = sb.getDocumentation();
        // Insert the documentation to binding definitions
        if (documentation != null && documentation != "")
          appendDocumentation(doc, theBinding, documentation);

        // A SOAP binding without a transport keeps only its name, type and documentation, with no
        // soap:binding and no operations. A binding that is neither SOAP nor HTTP is written the
        // same way.
        if (sb instanceof SOAPServiceBinding)
        {
          // Write the binding elements for SOAP
          Transport transport = ((SOAPServiceBinding)sb).getTransport();
          if (transport != null)
          {
            writeSoapBinding(doc, theBinding, transport,
                             ((SOAPServiceBinding)sb).getStyle());
            // Then write each of the binding operations
            writeSoapOperations(doc, theBinding, sbs[j], ptypes[i]);
          }
        } // not SOAP, so check for HTTP
        else if (sb instanceof HTTPServiceBinding)
        {
          Element httpBinding = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/http/", httpPrefix + "binding");
          theBinding.appendChild(httpBinding);
          httpBinding.setAttribute("verb", ((HTTPServiceBinding)sb).getVerbName());
          writeHttpOperations(theBinding, doc, sb, ptypes[i]);
        }
      }
    }
  }

  // Helper method to write out the service definition (including ports, addresses etc)
  private void writeServices(Document doc, Element root, Service serv, boolean useJFlag)
  {
    Project Project = serv.getProject();

    Element service = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "service");
    root.appendChild(service);

    service.setAttribute("name", serv.getName());
    String servDoc = serv.getDocumentation();
    if (servDoc != null && servDoc != "")
      appendDocumentation(doc, service, servDoc);

    PortType[] ptypes = serv.getPortTypes();
    int nPTypes = ((ptypes == null) ? 0 : ptypes.length);
    // For each Port Type and bindings, create a port in the definition and set its associated address url
    for (int i = 0; i < nPTypes; i++)
    {
      if (useJFlag && !ptypes[i].isFlagged())
        continue;
      ServiceBinding[] sbs = ptypes[i].getServiceBindings();
      int len = ((sbs == null) ? 0 : sbs.length);
      for (int j = 0; j < len; j++)
      {
        if (useJFlag && !sbs[j].isFlagged())
          continue;
        // Every port of one binding shares this qualified binding name.
        String binding = qualifiedName(Project, sbs[j].getQName());
        Port[] ports = sbs[j].getPorts();
        int nports = ((ports == null) ? 0 : ports.length);
        for (int k = 0; k < nports; k++)
        {
          // In filtered mode a port is written only when its port type, its binding and the port
          // itself are all flagged.
          if (useJFlag && !ports[k].isFlagged())
            continue;
          Element port = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "port");
          service.appendChild(port);
          port.setAttribute("name", ports[k].getName());
          port.setAttribute("binding", binding);

          try
          {
            String portDoc = ports[k].getDocumentation();
            if (portDoc != null && portDoc != "")
              appendDocumentation(doc, port, portDoc);
          }
          catch (NullPointerException e)
          {
            // just do nothing. it's likely it doesn't have a port doc.
          }

          URL url = ports[k].getURL();
          if (url != null)
          {
            Element addr = null;
            // SOAP bindings get soap:address and HTTP bindings http:address, each with the URL as
            // location.
            if (sbs[j] instanceof SOAPServiceBinding)
            {
              addr = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", soapPrefix + "address");
            }
            else if (sbs[j] instanceof HTTPServiceBinding)
            {
              addr = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/http/", httpPrefix + "address");
            }
            port.appendChild(addr);
            addr.setAttribute("location", url.toString());
          }
        }
      }
    }
  }


  // Helper method to write out the types section
  private void writeTypes(Document doc, Service serv, boolean useJFlag)
  {
    Schema[] schemas = serv.getSchema();
    LinkedList schemaElements = new LinkedList();

    for (int i = 0; i < schemas.length; i++)
    {
      if (useJFlag && !schemas[i].isFlagged()) continue;
      XSDWriter xsdWriter = new XSDWriter();
      schemaElements.add(xsdWriter.toDocument(schemas[i]));
    }
    // The definitions element is found through the document, so writeTypes has to run after the
    // root has been appended. Before that, this lookup finds nothing.
    Node defNode = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "definitions").item(0);

    Node typesNode = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "types");
    defNode.appendChild(typesNode);

    DocumentImpl tempDoc = new DocumentImpl();
    for (int i = 0; i < schemaElements.size(); i++)
    {
      org.w3c.dom.Document jDoc = (org.w3c.dom.Document)schemaElements.get(i);
      org.w3c.dom.Element jElem = jDoc.getDocumentElement();

      try
      {
        // The schema elements belong to the documents XSDWriter built, so they must be imported
        // before they can be appended here. The deep import copies the whole schema subtree.
        Node newNode = doc.importNode(jElem, true);

        typesNode.appendChild(newNode);
      }
      catch (org.w3c.dom.DOMException e)
      {
        e.printStackTrace();
      }
    }
  }

  // Write WSDL document
  private boolean writeDefinitions(Service serv, Document doc, boolean useJFlag)
  {
    boolean retCode = true;
    Project Project = serv.getProject();

    // Progress runs over six steps, one per section. A ProgressTerminationException from any
    // section ends the write with false, and the progress display is cleared in every case.
    try
    {
      // Get the whole WSDL document
      ServiceBench.get().startProgress(0, 6, "Creating WSDL Document");

      // Children follow the order WSDL 1.1 requires inside definitions: documentation, types,
      // message, portType, binding, service.
      Element root = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "definitions");
      root.setAttributeNS("http://schemas.xmlsoap.org/wsdl/", "targetNamespace", serv.getTargetNamespace());
      ServiceBench.get().setStatus("Writing <definition> info");
      ServiceBench.get().setProgress(1);

      String[] nsprefixes = serv.getNamespacePrefixes();
      for (int i = 0; i < nsprefixes.length; i++)
      {
        String prefix = nsprefixes[i];
        String ns = serv.getNamespaceURI(prefix);

        String attr;

        // The prefix "default" becomes the plain xmlns declaration and "xml" is never declared.
        // "name" is written as an ordinary name attribute, not as a declaration. Any other prefix
        // p becomes xmlns:p.
        if (prefix.equals("default"))
          attr = "";
        else if (prefix.equals("xml"))
          continue;
        else if (prefix.equals("name"))
        {
          root.setAttribute(prefix, ns);
          continue;
        }
        else
          attr = ":" + prefix;
        // Every namespace declaration value gets a trailing newline. removeRedundantAttributes
        // trims it off again when it matches schema attributes against these.
        root.setAttribute("xmlns" + attr, ns + "\n");
      }
      // The root joins the document here, before writeTypes, which looks it up by name instead of
      // taking it as a parameter.
      doc.appendChild(root);

      String doc2 = Project.getDocumentation();
      if (doc2 != null && doc2 != "")
      {
        Node docElement = doc.createElementNS("http://schemas.xmlsoap.org/wsdl/", wsdlPrefix + "documentation");
        root.appendChild(docElement);
        Node textNode = doc.createTextNode(doc2);
        docElement.appendChild(textNode);
      }

      // Get the types section
      Schema[] schemas = Project.getSchema();
      // The project's schema count decides whether a types section is written at all. The schemas
      // actually written come from the service, filtered by their flags.
      if (schemas.length > 0)
      {
        ServiceBench.get().setStatus("Writing <types> info:");
        ServiceBench.get().setProgress(2);
        writeTypes(doc, serv, useJFlag);
      }

      ServiceBench.get().setStatus("Writing <message> info");
      ServiceBench.get().setProgress(3);
      writeMessages(doc, root, serv, useJFlag);

      ServiceBench.get().setStatus("Writing <PortType> info");
      ServiceBench.get().setProgress(4);
      writePortTypes(doc, root, serv, useJFlag);

      ServiceBench.get().setStatus("Writing <Binding> info");
      ServiceBench.get().setProgress(5);
      writeBindings(doc, root, serv, useJFlag);

      ServiceBench.get().setStatus("Writing <Service> info");
      ServiceBench.get().setProgress(6);
      writeServices(doc, root, serv, useJFlag);

    }
    catch (ProgressTerminationException e)
    {
      ServiceBench.getMessageManager().logMessage(Message.INFORMATION, "Parse terminated by the user");
      retCode = false;
    }
    finally
    {
      ServiceBench.get().hideProgress();
      ServiceBench.get().setStatus((String) null);
    }

    return (retCode);
  }


  /**
   *   Get the prefix to be used for a given namespace URI. If none could be
   *   found, simply return an empty String.
   */
  private String resolvePrefix(Project Project, String nsURI)
  {
    // A project that binds "wsdl" to the WSDL namespace gives "wsdl:", so elements are named
    // "wsdl:message". An unbound namespace gives "" and plain "message".
    String prefix = Project.getPrefix(nsURI);
    if (prefix == null)
      prefix = "";
    if (prefix.length() > 0)
      prefix += ":";
    return (prefix);
  }


  /**
   *  Get's the attributes of the definition element (only).
   * @param doc
   * @return Hashtable of attributes of the definition element
   */
  private Hashtable getDefAttributes(Document doc)
  {
    // Namespace declarations were set as plain attributes, so xmlns entries with their trailing
    // newline are included. With no document element the table is empty.
    Node DefElement = doc.getDocumentElement();
    Hashtable atts = new Hashtable();
    try
    {
      // ################## Definition Element ########################
      // The attributes of definition element are the searching space
      NamedNodeMap attrs = DefElement.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++)
      {
        atts.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
      }
    }
    catch (NullPointerException e)
    {
      /* just do nothing */
    }
    return atts;
  }

  /**
   * Strips from each child of the first types element every attribute that the definitions element
   * already carries with the same name and value. For example, xmlns:tns="urn:a" on both is
   * removed from the schema. Text nodes among the children are skipped.
   */
  private void removeRedundantAttributes(Document doc, Hashtable defAtts)
  {
    Node DefElement = doc.getDocumentElement();

    boolean foundTypes = false;
    // ################  Find the possible <Types> Element ##############
    // Navigate through all children of definition node, until you find types element
    Node typesElement = null;
    try
    {
      NodeList childNodes = DefElement.getChildNodes();
      int nChildNodes = childNodes.getLength();
      for (int k = 0; k < nChildNodes; k++)
      {
        typesElement = childNodes.item(k);
        try
        {
          // The types element is recognised by its local part only, so it is found whatever WSDL
          // prefix was resolved. A name the helper rejects is reported and the scan goes on.
          if (XMLUtil.extractSuffix(typesElement.getNodeName()).equals("types"))
          {
            foundTypes = true;
            break;
          }
        }
        catch (TypeUnsupportedException e)
        {
          String errorMessage = "This element \"" + typesElement.getNodeName() + "\" does not have valid format (prefix:suffix) " +
                                "Strongly recommend fixing it and re-import.";
          ServiceBench.getMessageManager().logMessage(Message.ERROR, errorMessage);
        }
      }
    }
    catch (NullPointerException e1)
    {
      // just do nothing. return;
    }

    if (!foundTypes || typesElement == null)
    {
      return; // there is no types, no need for repair
    }
    NodeList schemaList = typesElement.getChildNodes();
    int nSchemaNodes = schemaList.getLength();
    for (int k = 0; k < nSchemaNodes; k++)
    {
      Node schemaNode = schemaList.item(k);
      if (schemaNode.getNodeName().equals("#text"))
        continue;
      // Get the list of attributes that this schema element has
      NamedNodeMap schemaAtts = schemaNode.getAttributes();
      int atLen = schemaAtts.getLength();
      for (int m = 0; m < atLen; m++)
      {
        Node item = schemaAtts.item(m);
        String itemName = item.getNodeName();
        String itemValue = item.getNodeValue();

        // Attributes whose value is the XML Schema namespace, and targetNamespace, stay on every
        // schema even when the definitions element holds the same pair.
        if (itemValue.equals("http://www.w3.org/2001/XMLSchema"))
          continue;
        if (itemName.equals("targetNamespace"))
          continue;
        // check whether def holds attribute with the same name
        if (defAtts.containsKey(itemName))
        {
          // check for the same value
          if (((String)defAtts.get(itemName)).trim().equals(itemValue))
          {
            // it's valid removable node, so remove it from schema element
            ((Element)schemaNode).removeAttribute(itemName);
            // The NamedNodeMap is live, so removing an attribute shifts the later ones down by
            // one. Stepping m and atLen back makes the next pass read the attribute that moved
            // into this slot. With attributes [a, b, c] and b removed at m = 1, c is read next at
            // m = 1 and the loop ends with atLen = 2.
            m--;
            atLen--;
          }
        }
      }
    }
  }

  // get all the attributes of definition element first
  private void removeDefaultAttributes(Document doc)
  {
    Hashtable defAtts;
    defAtts = getDefAttributes(doc);
    removeRedundantAttributes(doc, defAtts);
  }

  /**
   *  Fill a W3C DOM Document with content from a Project.
   */
  public final boolean fillDocument(Document theDocument, Project Project)
  {
    return (fillDocumentFromProject(theDocument, Project, false));
  }


  /**
   *  Fill a W3C DOM Document (Level 2) with the W3C representaton
   *  of the WSDL document. Note that the only content included in
   *  the document is that reachable from the given Service.
   */
  public final boolean fillDocumentForService(Document doc, Service serv)
  {
    Project Project = serv.getProject();
    Service[] services = Project.getServices();

    // Set the value of all the service "flag" fields, such that only the
    // input service will get rendered.
    Project.setPropagatedFlag(true);
    // The project flag is set true and every other service false; the chosen service's own flag is
    // left as it was. Flags stay set after the call. Filtering is switched on only when there is
    // more than one service, so with a single one everything is written.
    for (int i = 0; i < services.length; i++)
      if (services[i] != serv)
        services[i].setPropagatedFlag(false);

    return (fillDocumentFromProject(doc, Project, services.length > 1));
  }

  /**
   *  Fill a W3C DOM Document (Level 2) with the W3C representation
   *  of the WSDL document. Note that the only content included in
   *  the document is that reachable from the given ServiceBinding.
   */
  public final boolean fillDocumentForBinding(Document doc, ServiceBinding binding)
  {
    Project Project = binding.getProject();
    PortType pt = binding.getPortType();
    ServiceBinding[] bindings = pt.getServiceBindings();

    // Set the "flag" for each of the ServiceBinding objects to false
    // except the one selected
    Project.setPropagatedFlag(true);
    // Same flag rule as fillDocumentForService, applied to the bindings of the chosen binding's
    // port type.
    for (int i = 0; i < bindings.length; i++)
      if (bindings[i] != binding)
        bindings[i].setPropagatedFlag(false);

    return (fillDocumentFromProject(doc, Project, bindings.length > 1));
  }

  /**
   *  Fill a W3C DOM Document (Level 2) with the W3C representation
   * of the WSDL document. Note that the only content included in
   * the document is that reachable from the given PortType.
   */
  public final boolean fillDocumentForPortType(Document doc, PortType pt)
  {
    Project Project = pt.getProject();
    Service serv = pt.getService();
    PortType[] ptypes = serv.getPortTypes();

    // Set the "flag" for each of the PortType objects to false
    // except the one selected
    Project.setPropagatedFlag(true);
    // Same flag rule as fillDocumentForService, applied to the port types of the service.
    for (int i = 0; i < ptypes.length; i++)
      if (ptypes[i] != pt)
        ptypes[i].setPropagatedFlag(false);

    return (fillDocumentFromProject(doc, Project, ptypes.length > 1));
  }


  /**
   *   Fill a W3C DOM Document (Level 2) with the W3C representation
   *   of the root of the Project.
   *
   *   @param theDocument
   *            The Document to which the Elements and Attributes will
   *            be appended.
   *   @param Project
   *            The project to render.
   *   @param useJFlag
   *            Whether or not to filter out unwanted elements based on
   *            "JFlag" settings. This is useful for rendering only the
   *            WSDL beginning at a given service/binding/porttype.
   */
  public boolean fillDocumentFromProject(Document theDocument, Project Project, boolean useJFlag)
  {
    boolean retCode = true;
    // The four prefixes are resolved before any element is built, since every write helper reads
    // them. Each is "p:" for a declared prefix p, or empty, which leaves those elements
    // unprefixed.
    wsdlPrefix  = resolvePrefix(Project, "http://schemas.xmlsoap.org/wsdl/");
    soapPrefix  = resolvePrefix(Project, "http://schemas.xmlsoap.org/wsdl/soap/");
    mimePrefix  = resolvePrefix(Project, "http://schemas.xmlsoap.org/wsdl/mime/");
    httpPrefix  = resolvePrefix(Project, "http://schemas.xmlsoap.org/wsdl/http/");
    try
    {
      // write the definition elements of the first service
      Service[] services = Project.getServices();
      // Only the first service of the project is written. A project with no services leaves the
      // document empty and still counts as success.
      retCode = (services.length > 0) ?
          writeDefinitions(services[0], theDocument, useJFlag)
          : true;
    }
    catch (Exception e)
    {
      // Any exception while building is reported and turns the result false; the document may then
      // be partly filled.
      ServiceBench.getMessageManager().addException(e, "WSDLWriter");
      retCode = false;
    }
    // Runs even when writing failed, on whatever part of the document was built.
    removeDefaultAttributes(theDocument);
    return (retCode);
  }

  public static String indentLines(String xml, boolean extraIndent)
  {

    // Splits at every space and ends each piece with a newline and a tab, or two tabs when
    // extraIndent is set. <definitions a="1" b="2"> becomes
    // "<definitions\n\ta=\"1\"\n\tb=\"2\">\n\t". Quoted values containing spaces are split too,
    // and the result always ends with the newline and tab.
    int len = xml.length();
    String result = "";
    int end;
    for (int i = 0; i < len; i = end + 1)
    {
      end = xml.indexOf((int)' ', i);
      if (end < 0)
        end = len;
      result += xml.substring(i, end) + "\n\t";
      if (extraIndent)
        result += "\t";
    }
    return result;
  }

  /**
   *  Formats the output XML nicely. Indents nested element.
   */
  public static String formatXml(String xmlString)
  {

    // Indents line by line, four spaces per open element. A line starting with < that is not
    // followed by /, ? or ! and does not end in /> opens a level. A line starting with </ closes
    // one before it is written. "<a>", "<b/>", "</a>" come out at depths 0, 1 and 0.
    int amount = 0;
    StringBuffer result = new StringBuffer();
    int len = xmlString.length();
    int end;
    for (int i = 0; i < len; i = end + 1)
    {
      end = xmlString.indexOf((int)'\n', i);
      if (end < 0)
        end = len;
      String str = xmlString.substring(i, end);
      str = str.trim();
      // format the definition attributes (the attributeName=value pairs)
      int idx = str.indexOf((int)':', 0);
      if (idx < 0)
      {
        // possible xmlns type of attributes
        //<definition xmlns:address3="s...3" xmlns="s0" /> for example
        if (str.startsWith("<definitions") || str.startsWith("<schema"))
        {
          boolean extraIndent = false;
          if (str.startsWith("<schema"))
            extraIndent = true;
          str = indentLines(str, extraIndent);
        }
      }
      else
      {
        // Only the first colon splits off the prefix. "<wsdl:definitions x=\"1\">" gives prefix
        // "<wsdl:" and suffix "definitions x=\"1\">". Definitions and schema start tags are then
        // spread one attribute per line.
        String prefix = str.substring(0, idx + 1);
        String suffix = str.substring(idx + 1, str.length());
        if (suffix.startsWith("definitions") || suffix.startsWith("schema"))
        {
          boolean extraIndent = false;
          if (suffix.startsWith("schema"))
            extraIndent = true;
          str = prefix + indentLines(suffix, extraIndent);
        }
      }
      if (str.startsWith("</"))
        amount--; //end tag, decrement the indentation value

      for (int j = 0; j < amount; j++)
        result.append(indentUnit); //for indentation
      result.append(str);

      result.append("\n");

      if (str.length() > 1 && str.charAt(0) == '<' && "/?!".indexOf((int)str.charAt(1)) < 0
          && !str.endsWith("/>")) //empty tag (not start tag) -- <./>
      {
        amount++; //increment the indentation value
      }
    }
    return result.toString();
  }

  /**
   * Takes document and serializes it to a string
   */
  public static String serializeDocument(Project Project, Document doc)
  {
    String xml = "";
    Element Def = doc.getDocumentElement();
    if (Def != null)
    {
      StringWriter output = new StringWriter();
      OutputFormat outputFormat = new OutputFormat();
      outputFormat.setMethod("XML");
      // The serializer leaves out the declaration; it is prepended below with UTF-8, the encoding
      // saveToUrl writes with.
      outputFormat.setOmitXMLDeclaration(true);
      outputFormat.setPreserveSpace(true);
      XMLSerializer serializer = new XMLSerializer(output, outputFormat);
      ((BaseMarkupSerializer)serializer).setOutputCharStream(output);
      serializer.setOutputFormat(outputFormat);
      try
      {
        serializer.asDOMSerializer().serialize(Def);
        xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
              "<!-- Generated by Sample Toolkit -->\n" +
              XMLUtil.cleanup(output.toString());
      }
      catch (Exception ex)
      {
        ServiceBench.getMessageManager().addException(ex, "WSDLWriter");
      }
    }
    // If the document has no root or serializing fails, xml stays empty and formatXml returns an
    // empty string.
    return formatXml(xml);
  }

  /**
   * Writes out an entire Project object
   * @param url a URL specifying where to write the project
   * @param Project the project to write
   */
  public final boolean saveProject(URL url, Project Project)
  {
    return (saveToUrl(url, Project, false));
  }

  /**
   *  Write out a WSDL document for a certain service definition
   * @param url a URL specifying where to write the service definition
   * @param serv the service definition to write
   * @return true if worked, false if not
   */
  public final boolean saveService(URL url, Service serv)
  {
    Project Project = serv.getProject();
    Service[] services = Project.getServices();

    Project.setPropagatedFlag(true);
    // Same flag rule as fillDocumentForService; the flags stay set after saving.
    for (int i = 0; i < services.length; i++)
      if (services[i] != serv)
        services[i].setPropagatedFlag(false);

    return (saveToUrl(url, Project, services.length > 1));
  }

  /**
   *  Write out a WSDL document for a certain binding
   * @param url a URL specifying where to write the WSDL bindings
   * @param binding the service binding to write
   * @return true if worked, false if not
   */
  public final boolean saveBinding(URL url, ServiceBinding binding)
  {
    Project Project = binding.getProject();
    PortType pt = binding.getPortType();
    ServiceBinding[] bindings = pt.getServiceBindings();

    Project.setPropagatedFlag(true);
    // Same flag rule, applied to the bindings of the port type.
    for (int i = 0; i < bindings.length; i++)
      if (bindings[i] != binding)
        bindings[i].setPropagatedFlag(false);

    return (saveToUrl(url, Project, bindings.length > 1));
  }

  /**
   *  Write out a WSDL document for a certain porttype
   * @param url a URL specifying where to write the WSDL porttype
   * @param pt the porttype to write
   * @return true if worked, false if not
   */
  public final boolean savePortType(URL url, PortType pt)
  {
    Project Project = pt.getProject();
    Service serv = pt.getService();
    PortType[] ptypes = serv.getPortTypes();

    Project.setPropagatedFlag(true);
    // Same flag rule, applied to the port types of the service.
    for (int i = 0; i < ptypes.length; i++)
      if (ptypes[i] != pt)
        ptypes[i].setPropagatedFlag(false);

    return (saveToUrl(url, Project, ptypes.length > 1));
  }

  /**
   *  Save a WSDL document to given URL for the given Project.
   */
  public boolean saveToUrl(URL url, Project Project, boolean useJFlag)
  {
    boolean retCode = false;
    Document doc = createDocument(Project, useJFlag);
    if (doc == null)
      return (false);
    String str = serializeDocument(Project, doc);
    // Only FTP and FILE URLs are handled; any other protocol writes nothing and returns false.
    if (url.getProtocol().equalsIgnoreCase("FTP"))
    {
      try
      {
        FileIO result = new FileIO("temp.wsdl");

        result.putContent(str);
        retCode = true;
      }
      catch (Exception e)
      {
        ServiceBench.getMessageManager().addException(e, "WSDLWriter");
        retCode = false;
      }
    }

    else if (url.getProtocol().equalsIgnoreCase("FILE"))
    {
      FileOutputStream fis = null;
      try
      {
        ServiceBench.get().startProgress(0, 1, "Writing WSDL to file");
        ServiceBench.get().setStatus("Writing WSDL to file");

        // The file is written as UTF-8 to the URL's path. The progress display is cleared in
        // finally, also after the early return.
        fis = new FileOutputStream(url.getPath());
        OutputStreamWriter osw = new OutputStreamWriter(fis, "UTF-8");
        osw.write(str);
        osw.close();
        return (true);
      }

      catch (Exception e)
      {
        ServiceBench.getMessageManager().addException(e, "WSDLWriter");
        retCode = false;
      }

      finally
      {
        if (fis != null)
        {
          try
          {
            fis.close();
          }
          catch (Exception e)
          {
          }
        }
        ServiceBench.get().hideProgress();
        ServiceBench.get().setStatus((String) null);
      }
    }

    return (retCode);
  }

  /**
   *  Create a W3C DOM Document (Level 2) with the W3C representation
   *  of the root of the Project.
   */
  public final Document createDocumentForProject(Project Project)
  {
    return (createDocument(Project, false));
  }

  /**
   *  Create a W3C DOM Document (Level 2) with the W3C representation
   *  of the WSDL document. Note that the only content included in
   *  the document is that reachable from the given Service.
   */

  public Document createDocumentForService(Service serv)
  {
    DocumentImpl doc = new DocumentImpl();
    // null when filling fails, for example when the user ends the progress.
    return (fillDocumentForService(doc, serv) ? doc : null);
  }


  /**
   *  Create a W3C DOM Document (Level 2) with the W3C representation
   *  of the WSDL document. Note that the only content included in
   * the document is that reachable from the given ServiceBinding.
   */
  public Document createDocumentForBinding(ServiceBinding binding)
  {
    DocumentImpl doc = new DocumentImpl();
    return (fillDocumentForBinding(doc, binding) ? doc : null);
  }


  /**
   *  Create a W3C DOM Document (Level 2) with the W3C representation
   *  of the WSDL document. Note that the only content included in
   *  the document is that reachable from the given PortType.
   */
  public Document createDocumentForPortType(PortType pt)
  {
    DocumentImpl doc = new DocumentImpl();

    return (fillDocumentForPortType(doc, pt) ? doc : null);
  }


  /**
   *  Create a W3C DOM Document (Level 2) with the W3C representation
   *  of the Project, optionally filtered by the "JFlag" settings.
   */
  public Document createDocument(Project Project, boolean useJFlag)
  {
    DocumentImpl doc = new DocumentImpl();

    // null when filling fails; the document built so far is then dropped.
    return (fillDocumentFromProject(doc, Project, useJFlag) ? doc : null);
  }

}
