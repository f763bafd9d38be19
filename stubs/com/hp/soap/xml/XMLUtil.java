/*
 * Stands in for com.hp.soap.xml.XMLUtil from the maker's own SOAP library, which no registry
 * serves. Only the members the streamers call, written from what their callers expect.
 */
package com.hp.soap.xml;

import com.hp.soap.handlerAPI.TypeUnsupportedException;

import java.io.StringWriter;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLUtil
{
    /** Splits a name at its colon: null when there is none; refuses null, empty or malformed names. */
    private static String[] split(String name) throws TypeUnsupportedException
    {
        if (name == null || name.length() == 0)
            throw new TypeUnsupportedException("Empty name");
        int idx = name.indexOf(':');
        if (idx < 0)
            return null;
        if (idx == 0 || idx == name.length() - 1 || name.indexOf(':', idx + 1) >= 0)
            throw new TypeUnsupportedException("\"" + name + "\" is not of the form prefix:suffix");
        return new String[] { name.substring(0, idx), name.substring(idx + 1) };
    }

    /** The part after the colon of "prefix:suffix"; a name without a colon is returned as it is. */
    public static String extractSuffix(String name) throws TypeUnsupportedException
    {
        String[] parts = split(name);
        return parts == null ? name : parts[1];
    }

    /** The part before the colon of "prefix:suffix"; null for a name without a colon. */
    public static String extractPrefix(String name) throws TypeUnsupportedException
    {
        String[] parts = split(name);
        return parts == null ? null : parts[0];
    }

    /** The attribute node of that name, or null when the node has no such attribute. */
    public static Node getNamedAttribute(Node node, String name)
    {
        NamedNodeMap attrs = node.getAttributes();
        return attrs == null ? null : attrs.getNamedItem(name);
    }

    /**
     * Tidies serialized WSDL text: drops the newline that WSDLWriter appends to each namespace
     * declaration value (written by the serializer as a character reference) and starts each tag
     * that directly follows another on a new line, so that formatXml can indent line by line.
     */
    public static String cleanup(String xml)
    {
        String ret = xml.replace("&#xa;\"", "\"").replace("&#xA;\"", "\"").replace("&#10;\"", "\"");
        return ret.replace("><", ">\n<");
    }

    /** Serializes an element and its subtree as XML text, without an XML declaration. */
    public static String elementToString(Element elt)
    {
        StringWriter out = new StringWriter();
        OutputFormat format = new OutputFormat();
        format.setOmitXMLDeclaration(true);
        format.setPreserveSpace(true);
        try
        {
            new XMLSerializer(out, format).serialize(elt);
        }
        catch (java.io.IOException e)
        {
            // a StringWriter does not fail
        }
        return out.toString();
    }
}
