package com.hp.ServiceBench.Model.Streamers;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractAnnotated;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.Annotation;
import com.hp.ServiceBench.Model.Types.AppInfo;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ContentType;
import com.hp.ServiceBench.Model.Types.Documentation;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Facet;
import com.hp.ServiceBench.Model.Types.Form;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.ModelGroup;
import com.hp.ServiceBench.Model.Types.ModelGroupReference;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ProgressTerminationException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;

public class XSDWriter
{
    /**
     * Tag names are local names only; each writer prepends the schema prefix, so ELEMENT_TAG
     * becomes "xsd:element" when the prefix is "xsd:" and stays "element" when the prefix is
     * empty.
     */
    private static final String ANNOTATION_TAG          = "annotation";
    private static final String APP_INFO_TAG            = "appinfo";
    private static final String ATTRIBUTE_TAG           = "attribute";
    private static final String COMPLEX_TYPE_TAG        = "complexType";
    private static final String COMPLEX_CONTENT_TAG        = "complexContent";
    private static final String SIMPLE_CONTENT_TAG        = "simpleContent";
    private static final String DOCUMENTATION_TAG       = "documentation";
    private static final String ELEMENT_TAG             = "element";
    private static final String GROUP_TAG               = "group";
    private static final String RESTRICTION_TAG         = "restriction";
    private static final String EXTENSION_TAG           = "extension";
    private static final String SCHEMA_TAG              = "schema";
    private static final String SIMPLE_TYPE_TAG         = "simpleType";

    private static final String NAME_ATTR               = "name";
    private static final String TYPE_ATTR               = "type";
    private static final String VALUE_ATTR              = "value";
    private static final String USE_ATTR                = "use";
    private static final String FIXED_ATTR              = "fixed";
    private static final String DEFAULT_ATTR             = "default";
    private static final String REF_ATTR             = "ref";
    private static final String MAX_OCCURS_ATTR         = "maxOccurs";
    private static final String MIN_OCCURS_ATTR         = "minOccurs";
    private static final String TARGET_NAMESPACE_ATTR   = "targetNamespace";
    private static final String IMPORT_TAG              = "import";
    private static final String NAMESPACE_ATTR          = "namespace";
    private static final String SCHEMA_LOCATION_ATTR    = "schemaLocation";
    private static final String BASE_ATTR               = "base";
    private static final String ID_ATTR                 = "id";
    private static final String BLOCK_ATTR              = "block";
    private static final String FINAL_ATTR              = "final";
    private static final String FORM_ATTR               = "form";
    private static final String ABSTRACT_ATTR           = "abstract";
    private static final String NILLABLE_ATTR           = "nillable";
    private static final String SUBSTITUTION_GROUP_ATTR = "substitutionGroup";
    /**
     * Put on every documentation element written by writeAnnotation, always with the value "en".
     */
    private static final String XML_LANG_ATTR           = "xml:lang";
    private static final String REQUIRED_VALUE          = "required";
    private static final String OPTIONAL_VALUE          = "optional";
    private static final String PROHIBITED_VALUE        = "prohibited";
    private static final String UNBOUNDED_VALUE         = "unbounded";
    private static final String FALSE_VALUE             = "false";
    private static final String TRUE_VALUE              = "true";
    /**
     * Attribute type handed to AttributeListImpl; some calls pass null instead, and the written
     * attribute is the same either way.
     */
    private static final String CDATA_TYPE              = "CDATA";
    private static final String XMLNS_PREFIX            = "xmlns:";
    private static final String XMLNS_ATTR              = "xmlns";
    /**
     * Fallback prefix for the schema namespace, used by writeSchemaElement when the schema has no
     * prefix mapped to it.
     */
    private static final String XSD_PREFIX              = "xsd";

    /**
     * Null until serializeSchema runs; every private writer sends its events here, so none of them
     * can be called before serializeSchema has set it.
     */
    private DocumentHandler handler = null;
    /**
     * One reusable attribute buffer for the whole writer. The handler reads it during each
     * startElement call, which is why every writer can clear it and refill it for the next
     * element.
     */
    private AttributeListImpl attributes = new AttributeListImpl();
    /** Set by writeSchemaElement once the whole schema, end tag included, has been written. */
    private boolean schemaWritten = false;

    /**
     * Nothing is set up here; the handler is only created by serializeSchema.
     */
    public XSDWriter()
    {
    }

    /**
     * Serialize the given Document into a new UTF-8 encoded byte stream
     *
     * @param doc
     * @return the stream holding the serialized document
     */
    public ByteArrayOutputStream getOutputStream( Document doc )
    {
        // Stays null only if the first progress call fails before the stream is created; after
        // that the stream is returned even when serialization fails, holding whatever was written
        // before the failure.
        ByteArrayOutputStream os = null;
        String encoding = "UTF-8";

        try
        {
            ServiceBench.get().startProgress( 0, 1, "Serializing Document" );

            ServiceBench.get().setStatus( "Serializing Document" );

            os = new ByteArrayOutputStream();

            // The writer buffers characters, so the close further down is what pushes the last
            // bytes into os; without it the returned stream could be cut short.
            OutputStreamWriter writer = new OutputStreamWriter( os, encoding );

            OutputFormat properties = new OutputFormat();
            properties.setIndenting( true );
            // Uses the platform line separator, so the output bytes differ between operating
            // systems.
            properties.setLineSeparator( System.getProperty("line.separator") );

            BaseMarkupSerializer d = new XMLSerializer( writer, properties );
            d.setOutputCharStream( writer );
            d.serialize( doc );

            writer.close();

            ServiceBench.get().setProgress( 1 );
        } catch ( Exception e )
        {
            // Errors are reported and swallowed, so callers only see the failure as a partial or
            // empty stream.
            ServiceBench.getMessageManager().alertError( e, "XSDWriter" );
        } finally
        {
            // Runs on success and on failure, so the status line and progress display are always
            // reset.
            ServiceBench.get().setStatus( "" );
            ServiceBench.get().hideProgress();
        }
        return os;
    }

    /** Writes entire schema out to a file URL
     */
    public boolean writeToFile( URL url, Schema schema )
    {
        ByteArrayOutputStream os;
        boolean result = false;
        try
        {
            // serializeSchema resets schemaWritten before it writes, so the flag tested below
            // reflects only this call.
            os = serializeSchema( schema );

            ServiceBench.get().startProgress( 0, 1, "Serializing DOM to " + url.getPath() );
            ServiceBench.get().setStatus( "Serializing DOM to " + url.getPath() );

            // The FTP case throws, and that exception is caught by the outer handler and reported,
            // so result stays false.
            if ( url.getProtocol().equalsIgnoreCase( "FTP" ) )
            {
                throw new UnsupportedOperationException( "Method \"write( URL url, ModelElement element )\" via FTP not yet implemented." );
            }
            else if ( schemaWritten && url.getProtocol().equalsIgnoreCase( "FILE" ) )
            {
                try
                {
                    // The URL's path part is used directly as the name of the file to create or
                    // overwrite.
                    OutputStream outputStream = new FileOutputStream( url.getPath() );
                    try
                    {
                        os.writeTo( outputStream );
                    } finally
                    {
                        // Closing in finally releases the file even when writeTo fails; that
                        // failure reaches the catch below and result stays false.
                        outputStream.close();
                    }
                    os.close();
                    // Set only after the bytes were copied and both streams closed without error.
                    result = true;
                } catch ( Exception e )
                {
                    ServiceBench.getMessageManager().alertError( e, "XSDWriter" );
                }
            }

            ServiceBench.get().setProgress( 1 );
        } catch ( ProgressTerminationException e )
        {
            ServiceBench.getMessageManager().logMessage(Message.INFORMATION, "Output terminated by the user" );
        } catch ( Exception e )
        {
            ServiceBench.getMessageManager().alertError( e, "XSDWriter" );
        } finally
        {
            ServiceBench.get().hideProgress();
            ServiceBench.get().setStatus( "" );
        }
        return result;
    }

    public org.w3c.dom.Document toDocument( Schema schema )
    {
        Document doc = null;
        try
        {
            // Round trip: the schema is written as text and then parsed back, so the returned DOM
            // holds exactly what the serializer produced.
            ByteArrayOutputStream baos = serializeSchema( schema );
            ByteArrayInputStream is = new ByteArrayInputStream( baos.toByteArray() );
            InputSource inputsrc = new InputSource( is );
            ServiceBench.get().setStatus( "Converting to DOM" );

            DOMParser parser = new DOMParser();
            // If serialization failed partway the bytes are incomplete XML, the parse throws, and
            // the method returns null after reporting the error.
            parser.parse( inputsrc );
            doc = parser.getDocument();
        } catch ( Exception e )
        {
            ServiceBench.getMessageManager().alertError( e, "XSDWriter" );
        } finally
        {
            ServiceBench.get().setStatus( "" );
            ServiceBench.get().hideProgress();
        }
        return doc;
    }

    public ByteArrayOutputStream serializeSchema( Schema schema )
    {
        ByteArrayOutputStream os = null;
        // The range 0 to 7 matches the steps: 1 is set here after the handler is ready, and 2
        // through 7 are set by writeSchemaElement as each group of top-level items is done.
        ServiceBench.get().startProgress( 0, 7, "Converting Schema to Stream" );
        ServiceBench.get().setStatus( "Converting Schema to Stream" );
        String encoding = "UTF-8";     //NOI18n

        os = new ByteArrayOutputStream();
        // Reset before writing so a true value left over from an earlier call cannot make
        // writeToFile save an incomplete schema.
        schemaWritten = false;

        try
        {
            OutputStreamWriter writer = new OutputStreamWriter( os, encoding );

            // Created without a target; the character stream is attached further down, before the
            // SAX handler is requested.
            XMLSerializer ser = new XMLSerializer();
            OutputFormat properties = new OutputFormat();
            properties.setIndenting( true );
            properties.setLineSeparator( System.getProperty("line.separator") );
            ser.setOutputFormat( properties );

            if ( ser == null )
            {
                throw new IOException( "Unable to obtain serailizer" );
            }
            BaseMarkupSerializer m = ( BaseMarkupSerializer ) ser;
            m.setOutputCharStream( writer );

            // asDocumentHandler gives a SAX 1 handler whose events the serializer turns directly
            // into text in the writer.
            DocumentHandler hdlr = m.asDocumentHandler();

            if ( hdlr == null )
            {
                String msg = "The following serializer is not SAX capable: " + ser.getClass().getName();
                msg += "; cannot proceed.";
                throw new IOException( msg );
            }
            // Stored in the field so every private writer can reach it without it being passed
            // along.
            handler = hdlr;

            ServiceBench.get().setProgress( 1 );

            // writeSchemaElement catches its own exceptions, so problems inside the schema walk
            // are reported there and do not reach the catch below.
            writeSchemaElement( schema );

        } catch ( Exception e )
        {
            ServiceBench.getMessageManager().alertError( e, "XSDWriter" );
        } finally
        {
            ServiceBench.get().setStatus( "" );
            ServiceBench.get().hideProgress();
        }
        return os;
    }

    /**
     * A missing annotation writes nothing at all, not an empty annotation element.
     */
    private void writeAnnotated( AbstractAnnotated model, String prefix ) throws SAXException
    {
        Annotation ann = model.getAnnotation();
        if ( ann != null )
        {
            writeAnnotation( ann, prefix );
        }
    }

    private void writeAnnotation( Annotation ann, String prefix ) throws SAXException
    {
        // The annotation start tag must carry no attributes, so whatever the caller left in the
        // shared list is dropped first.
        attributes.clear(); //should not need this, but just in case...
        String name = prefix + ANNOTATION_TAG;
        handler.startElement( name, attributes );

        Documentation docs[] = ann.getDocumentations();
        String docsName = prefix + DOCUMENTATION_TAG;
        // Each documentation entry whose markup is null or empty is skipped, so an annotation can
        // come out with no children.
        for ( int i = 0; i < docs.length; i++ )
        {
            String markup = docs[i].getMarkup();
            if ( markup != null && markup.length() > 0 )
            {
                attributes.clear();
                attributes.addAttribute( XML_LANG_ATTR, null, "en" );
                char[] chars = markup.toCharArray();
                handler.startElement( docsName, attributes );
                // The markup goes out as character data, so the serializer escapes any markup
                // characters in it instead of writing them as child elements.
                handler.characters( chars, 0, chars.length );
                handler.endElement( docsName );
            }
        }
        AppInfo appInfo[] = ann.getAppInfos();
        String appInfoName = prefix + APP_INFO_TAG;
        // App info entries follow the same rules as documentation, but carry no xml:lang
        // attribute.
        for ( int i = 0; i < appInfo.length; i++ )
        {
            String markup = appInfo[i].getMarkup();
            if ( markup != null && markup.length() > 0 )
            {
                attributes.clear();
                char[] chars = markup.toCharArray();
                handler.startElement( appInfoName, attributes );
                handler.characters( chars, 0, chars.length );
                handler.endElement( appInfoName );
            }
        }

        // Closing tag name is rebuilt from the same prefix, so start and end always match.
        handler.endElement( name );
    }

    private void writeAttributeDecl( AttributeDecl decl, String prefix ) throws SAXException
    {
        String name = prefix + ATTRIBUTE_TAG;
        attributes.clear();

        // A reference writes ref instead of name and never gets a type or an inline simple type,
        // since those belong to the referenced declaration.
        boolean isRef = decl.isReference();

        if ( !isRef )
        {
            attributes.addAttribute( NAME_ATTR, CDATA_TYPE, decl.getName() );
        }
        else
        {
            // The referenced name gets the prefix of its namespace; with no mapping it stays bare.
            String refPrefix = decl.getSchema().getPrefix( decl.getQName( false ).getNamespaceURI() );
            // The referenced name is qualified with the prefix the schema maps to its namespace;
            // for example a namespace mapped to "tns" gives "tns:" plus the name.
            attributes.addAttribute( REF_ATTR, CDATA_TYPE, refPrefix == null ? decl.getName( false ) : refPrefix + ":" + decl.getName( false ) );
        }

        boolean inlineSimpleType = false;
        // Fetched for both branches but only used when the declaration is not a reference.
        AbstractSimpleType type = decl.getSimpleType();
        if ( !isRef )
        {
            // A named type becomes a type attribute; an empty name means an anonymous type,
            // written inline after the annotation.
            if ( type.getName().length() != 0 )
            {
                String typeName = type.getName();
                // A type of anySimpleType gets no type attribute at all, since an attribute
                // without one already has that type in XML Schema.
                if ( !"anySimpleType".equals( typeName ) && !"anySimpleType".equals( type.getName() ) )
                {
                    // An unqualified built-in name gets the schema prefix, so "string" becomes
                    // "xsd:string"; anything else, including names that already hold a colon, is
                    // qualified by getScopedName.
                    if ( typeName.indexOf( ':' ) < 0 && type.isBuiltIn() )
                    {
                        typeName = prefix + typeName;
                    }
                    else
                    {
                        typeName = getScopedName( type );
                    }

                    attributes.addAttribute( TYPE_ATTR, CDATA_TYPE, typeName );
                }
            }
            else
            {
                inlineSimpleType = true;
            }
        }

        // Default takes precedence over fixed; both read the same getValue, so at most one of them
        // is written.
        if ( decl.hasDefault() )
        {
            attributes.addAttribute( DEFAULT_ATTR, CDATA_TYPE, decl.getValue() );
        }
        else if ( decl.hasFixed() )
        {
            attributes.addAttribute( FIXED_ATTR, CDATA_TYPE, decl.getValue() );
        }

        // Write out the Form, if it's not the default
        Form formEnum = decl.getForm();
        // A null form, or the value "unqualified", writes no form attribute.
        if ( formEnum != null )
        {
            if ( !"unqualified".equals( formEnum.toString() ) )
            {
                attributes.addAttribute( FORM_ATTR, CDATA_TYPE, formEnum.toString() );
            }
        }

        // getId must return a non-null string here, since its length is taken directly; an empty
        // id writes nothing.
        String id = decl.getId();
        if ( id.length() != 0 )
        {
            attributes.addAttribute( ID_ATTR, CDATA_TYPE, id );
        }

        // Required wins over prohibited; an optional attribute writes no use attribute.
        if ( decl.isRequired() )
        {
            attributes.addAttribute( USE_ATTR, CDATA_TYPE, REQUIRED_VALUE );
        }
        else if ( decl.isProhibited() )
        {
            attributes.addAttribute( USE_ATTR, CDATA_TYPE, PROHIBITED_VALUE );
        }

        // Write out <attribute ...>
        handler.startElement( name, attributes );
        writeAnnotated( ( AbstractAnnotated ) decl, prefix );

        // The inline simple type comes after the annotation, which XML Schema requires as the
        // first child.
        if ( inlineSimpleType )
        {
            writeSimpleType( type, prefix );
        }
        // Write out </attribute>
        handler.endElement( name );
    }

    /**
     * Write the ComplexType element
     *
     * @param complexType
     */
    private void writeComplexType( ComplexType complexType, String prefix ) throws SAXException
    {
        String name = prefix + COMPLEX_TYPE_TAG;
        attributes.clear();

        // Name, abstract, block and final are written only for global types; a local anonymous
        // type carries at most id and mixed.
        if ( complexType.isGlobal() )
        {
            attributes.addAttribute( NAME_ATTR, CDATA_TYPE, complexType.getName() );

            if ( complexType.isAbstract() )
            {
                attributes.addAttribute( ABSTRACT_ATTR, CDATA_TYPE, TRUE_VALUE );
            }

            // An empty string from the block setting means no block attribute.
            String block = complexType.getBlock().toString();
            if ( block.length() != 0 )
            {
                attributes.addAttribute( BLOCK_ATTR, null, block );
            }

            String finalStr = complexType.getFinal().toString();
            if ( finalStr.length() != 0 )
            {
                attributes.addAttribute( FINAL_ATTR, null, finalStr );
            }
        }

        String id = complexType.getId();
        if ( id.length() != 0 )
        {
            attributes.addAttribute( ID_ATTR, null, id );
        }


        // The mixed attribute is written only for mixed content; other content types leave it out.
        if ( complexType.getContentType() == ContentType.mixed )
        {
            attributes.addAttribute( "mixed", CDATA_TYPE, TRUE_VALUE );
        }
        handler.startElement( name, attributes );

        // Check for simpleContent
        if ( complexType.hasSimpleContent() )
        {
            writeSimpleContent( complexType, prefix );
        }
        else
        {
            writeComplexTypeContent( complexType, prefix );
        }
        handler.endElement( name );
    }

    private void writeComplexTypeContent( ComplexType complexType, String prefix ) throws SAXException
    {
        // Check for complexContent only when there is a baseType
        // Don't write out complexContent if the type derives from 'AnyType'

        if ( complexType.getBaseType() != null &&
                ( !complexType.isRestriction() || !"AnyType".equals( complexType.getBaseType().getName() ) ) )
        {
            // An empty derivation method is written as restriction.
            String restrictionOrExtension = complexType.getDerivationMethod();
            if ( restrictionOrExtension.length() == 0 )
            {
                restrictionOrExtension = RESTRICTION_TAG;   //NOI18N
            }
            restrictionOrExtension = prefix + restrictionOrExtension;

            attributes.clear();
            // The complexContent tag is started with the freshly cleared list, so it has no
            // attributes; base is added afterwards for the inner restriction or extension tag.
            handler.startElement( prefix + COMPLEX_CONTENT_TAG, attributes );

            String baseTypeName = complexType.getBaseType().getName();
            // Only a built-in base type gets the schema prefix. Other base names are qualified from
            // their own schema's namespace.
            if ( complexType.getBaseType().isSimpleType() && ( ( AbstractSimpleType ) complexType.getBaseType() ).isBuiltIn() )
            {
                baseTypeName = prefix + baseTypeName;
            }
            else
            {
                baseTypeName = getScopedName( complexType.getBaseType() );
            }
            attributes.addAttribute( BASE_ATTR, CDATA_TYPE, baseTypeName );

            handler.startElement( restrictionOrExtension, attributes );

            // Annotation, particles and attributes all go inside the restriction or extension
            // element.
            writeComplexTypeBody( complexType, prefix );

            // Tags close innermost first, in the reverse order they were opened.
            handler.endElement( restrictionOrExtension );
            handler.endElement( prefix + COMPLEX_CONTENT_TAG );
        }
        else
        {
            writeComplexTypeBody( complexType, prefix );
        }
    }

    private void writeSimpleContent( ComplexType complexType, String prefix ) throws SAXException
    {
        // Same derivation rule as complex content, with an empty method written as restriction.
        String restrictionOrExtension = complexType.getDerivationMethod();
        if ( restrictionOrExtension.length() == 0 )
        {
            restrictionOrExtension = RESTRICTION_TAG;   //NOI18N
        }
        restrictionOrExtension = prefix + restrictionOrExtension;

        attributes.clear();
        handler.startElement( prefix + SIMPLE_CONTENT_TAG, attributes );

        // Simple content is expected to always have a base type, since it is used here without a
        // null check.
        String baseTypeName = complexType.getBaseType().getName();
        if ( complexType.getBaseType().isSimpleType() && ( ( AbstractSimpleType ) complexType.getBaseType() ).isBuiltIn() )
        {
            baseTypeName = prefix + baseTypeName;
        }
        else
        {
            baseTypeName = getScopedName( complexType.getBaseType() );
        }
        attributes.addAttribute( BASE_ATTR, null, baseTypeName );

        handler.startElement( restrictionOrExtension, attributes );

        writeComplexTypeBody( complexType, prefix );

        handler.endElement( restrictionOrExtension );
        handler.endElement( prefix + SIMPLE_CONTENT_TAG );
    }

    private void writeComplexTypeBody( ComplexType complexType, String prefix ) throws SAXException
    {
        // The annotation is written first because XML Schema requires it before particles and
        // attributes.
        writeAnnotated( ( AbstractAnnotated ) complexType, prefix );

        // Write out the single sequence group if it's there
        Group g = complexType.getGroup();
        // Group and group reference are tested separately, so a type that has both gets both
        // written, group first.
        if ( g != null )
        {
            writeGroup( g, prefix );
        }
        // Write out the reference group if it's there
        ModelGroupReference modelRef = complexType.getModelGroupReference();
        if ( modelRef != null )
        {
            writeGroupReference( modelRef, prefix );
        }

        // Write out the attribute declarations
        AttributeDecl[] decls = complexType.getAttributeDecls();
        // Attribute declarations come after the content model, the order XML Schema requires
        // inside a type.
        for ( int i = 0; i < decls.length; i++ )
        {
            writeAttributeDecl( decls[i], prefix );
        }
    }

    /**
     * Write the contents of the Group definition
     *
     * @param group
     * @param prefix
     */
    private void writeGroupContents( Group group, String prefix ) throws SAXException
    {
        // Write out all element declarations
        ElementDecl[] els = group.getElementDecls();
        // All element declarations are written before any nested group, so the output always lists
        // elements first whatever order they had in the model.
        for ( int i = 0; i < els.length; i++ )
        {
            writeElementDecl( els[i], prefix );
        }

        // Write out all subgroups
        Group[] subgroups = group.getGroups();
        for ( int i = 0; i < subgroups.length; i++ )
        {
            // Recursion: writeGroup calls back into this method, so nested compositors are written
            // to any depth.
            writeGroup( subgroups[i], prefix );
        }
    }

    private void writeElementDecl( ElementDecl em, String prefix ) throws SAXException
    {
        String name = prefix + ELEMENT_TAG;

        attributes.clear();

        String nameOrRef = em.getName();
        // An empty name writes neither name nor ref; otherwise hasReference decides which of the
        // two it becomes.
        if ( nameOrRef.length() != 0 )
        {
            if ( em.hasReference() )
            {
                // The reference is written exactly as stored, with no prefix lookup as attribute
                // references get.
                attributes.addAttribute( REF_ATTR, CDATA_TYPE, nameOrRef );
            }
            else
            {
                attributes.addAttribute( NAME_ATTR, CDATA_TYPE, nameOrRef );
            }
        }

        // Write out the abstract flag if set
        if ( em.isAbstract() )
        {
            attributes.addAttribute( ABSTRACT_ATTR, CDATA_TYPE, TRUE_VALUE );
        }

        // Block, final, default, fixed and id are each written only when their string is
        // non-empty, and each getter must not return null.
        String block = em.getBlock().toString();
        if ( block.length() != 0 )
        {
            attributes.addAttribute( BLOCK_ATTR, null, block );
        }

        String dflt = em.getDefaultValue();
        if ( dflt.length() != 0 )
        {
            attributes.addAttribute( DEFAULT_ATTR, CDATA_TYPE, dflt );
        }

        String finalStr = em.getFinal().toString();
        if ( finalStr.length() != 0 )
        {
            attributes.addAttribute( FINAL_ATTR, CDATA_TYPE, finalStr );
        }

        String fixed = em.getFixedValue();
        if ( fixed.length() != 0 )
        {
            attributes.addAttribute( FIXED_ATTR, CDATA_TYPE, fixed );
        }

        // Write out the Form, if it's not the default
        Form formEnum = em.getForm();
        if ( formEnum != null )
        {
            if ( !"unqualified".equals( formEnum.toString() ) )
            {
                attributes.addAttribute( FORM_ATTR, CDATA_TYPE, formEnum.toString() );
            }
        }

        String id = em.getId();
        if ( id.length() != 0 )
        {
            attributes.addAttribute( ID_ATTR, CDATA_TYPE, id );
        }

        // Check for min/max attributes
        int max = em.getMaxOccurs();
        int min = em.getMinOccurs();

        if ( min != 1 )
        {
            attributes.addAttribute( MIN_OCCURS_ATTR, null, Integer.toString( min ) );
        }

        if ( max < 0 )
        {
            attributes.addAttribute( MAX_OCCURS_ATTR, null, UNBOUNDED_VALUE );
        }
        else if ( max > 1 )
        {
            attributes.addAttribute( MAX_OCCURS_ATTR, null, Integer.toString( max ) );
        }

        // Write out the nullable type if necessary
        if ( em.isNillable() )
        {
            attributes.addAttribute( NILLABLE_ATTR, null , TRUE_VALUE );
        }

        // Write out any substitution types
        String subOf = em.getSubstitutionGroup();
        if ( subOf.length() != 0 )
        {
            attributes.addAttribute( SUBSTITUTION_GROUP_ATTR, CDATA_TYPE, subOf );
        }

        boolean inlineNested = false;
        // Type handling is skipped for references, since a reference takes its type from the
        // referenced element.
        if ( !em.hasReference() )
        {
            AbstractXMLType type = em.getType();
            if ( type != null )
            {
                // An anonymous type cannot be named in an attribute, so it is flagged to be
                // written as a child element after the annotation.
                if ( type.getName().length() == 0 )
                {
                    inlineNested = true;
                }
                else
                {
                    // A built-in simple type gets the schema prefix, except anySimpleType, which
                    // is left out; any other named type goes through getScopedName.
                    if ( type instanceof AbstractSimpleType && ( ( AbstractSimpleType ) type ).isBuiltIn() )
                    {
                        if ( !type.getName().equals( "anySimpleType" ) )
                        {
                            attributes.addAttribute( TYPE_ATTR, CDATA_TYPE, prefix + type.getName() );
                        }
                    }
                    else
                    {
                        attributes.addAttribute( TYPE_ATTR, CDATA_TYPE, getScopedName( type ) );
                    }

                }
            }

        }

        // Write out the start tag
        handler.startElement( name, attributes );

        // The annotation must come before any inline type, matching XML Schema's child order.
        writeAnnotated( ( AbstractAnnotated ) em, prefix );

        // Write out any "nested" types and then write the end tag
        if ( inlineNested )
        {
            AbstractXMLType type = em.getType();
            // An inline type that is neither complex nor simple writes no child.
            if ( type.isComplexType() )
            {
                writeComplexType( ( ComplexType ) type, prefix );
            }
            else if ( type.isSimpleType() )
            {
                writeSimpleType( ( AbstractSimpleType ) type, prefix );
            }
        }

        // Write out end element
        handler.endElement( name );
    }

    private void writeGroup( Group group, String prefix ) throws SAXException
    {
        // The element name is the group's order compositor, such as sequence, with the schema
        // prefix added.
        String name = prefix + group.getOrder().toString();
        attributes.clear();
        String nm = group.getName();

        if ( nm.length() != 0 )
        {
            attributes.addAttribute( NAME_ATTR, CDATA_TYPE, nm );
        }

        String id = group.getId();
        if ( id.length() != 0 )
        {
            attributes.addAttribute( ID_ATTR, CDATA_TYPE, id );
        }

        // Check for min/max attributes
        int max = group.getMaxOccurs();
        int min = group.getMinOccurs();

        // Same occurrence rule as element declarations: min written unless 1, negative max as
        // "unbounded", max of 0 or 1 left out.
        if ( min != 1 )
        {
            attributes.addAttribute( MIN_OCCURS_ATTR, null, Integer.toString( min ) );
        }

        if ( max < 0 )
        {
            attributes.addAttribute( MAX_OCCURS_ATTR, null, UNBOUNDED_VALUE );
        }
        else if ( max > 1 )
        {
            attributes.addAttribute( MAX_OCCURS_ATTR, null, Integer.toString( max ) );
        }

        handler.startElement( name, attributes );
        // Annotation first, then the group's elements and subgroups.
        writeAnnotated( ( AbstractAnnotated ) group, prefix );
        writeGroupContents( group, prefix );
        handler.endElement( name );
    }

    private void writeSchemaElement( Schema schema ) throws SAXException
    {
        // A null schema is logged and nothing is written; schemaWritten stays false, so
        // writeToFile then saves nothing.
        if ( schema == null )
        {
            ServiceBench.getMessageManager().logMessage(Message.ERROR, "processSchema called with schema==null" );     //NOI18N
        }
        else
        {

            try
            {
                // If the schema namespace has no prefix, "xsd" is used and declared for it below.
                String prefix = schema.getPrefix( schema.getSchemaNamespace() );
                if ( prefix == null )      //It might be null if the namespace has not been explicitly set.
                {
                    prefix = XSD_PREFIX;
                }

                attributes.clear();
                // An empty prefix makes the schema namespace the default namespace instead of a
                // prefixed one.
                if ( prefix.length() == 0 )
                {
                    attributes.addAttribute( XMLNS_ATTR, CDATA_TYPE, schema.getSchemaNamespace() );
                }
                else
                {
                    attributes.addAttribute( XMLNS_PREFIX + prefix, CDATA_TYPE, schema.getSchemaNamespace() );    //NOI18N
                }

                Map nsMap = schema.getNamespaces();
                Iterator it = nsMap.entrySet().iterator();
                // Every other mapped namespace is declared on the root; the entry whose prefix
                // equals the schema prefix is skipped so that prefix is not declared twice, and a
                // mapped empty prefix becomes the default namespace.
                while ( it.hasNext() )
                {
                    Map.Entry entry = ( Map.Entry ) it.next();
                    String pre = entry.getKey().toString();
                    if ( !pre.equals( prefix ) )
                    {
                        String uri = entry.getValue().toString();
                        if ( pre.length() > 0 )
                        {
                            attributes.addAttribute( XMLNS_PREFIX + pre, CDATA_TYPE, uri );
                        }
                        else
                        {
                            attributes.addAttribute( XMLNS_ATTR, CDATA_TYPE, uri );
                        }
                    }
                }

                // Write out the targetNamespace
                String tns = schema.getTargetNamespace();
                // An empty target namespace writes no targetNamespace attribute.
                if ( tns.length() != 0 )
                {
                    attributes.addAttribute( TARGET_NAMESPACE_ATTR, CDATA_TYPE, tns );
                }

                //Employ the attributeFormDefault attribute/element
                Form formEnum = schema.getAttributeFormDefault();
                if ( formEnum != null )
                {
                    String formStr = formEnum.toString();
                    // Unqualified is the XML Schema default, so only other values are written.
                    if ( !formStr.equals( "unqualified" ) )     //Avoid redundant information
                    {
                        attributes.addAttribute( "attributeFormDefault", CDATA_TYPE, formStr );
                    }
                }
                // Employ the elementFormDefault attribute/element
                formEnum = schema.getElementFormDefault();
                if ( formEnum != null )
                {
                    String formStr = formEnum.toString();
                    if ( !formStr.equals( "unqualified" ) )     //Avoid redundant information
                    {
                        attributes.addAttribute( "elementFormDefault", CDATA_TYPE, formStr );
                    }
                }

                // Do Block and Final attributes here.
                String val = schema.getBlockDefault().toString();
                if ( val.length() != 0 )
                {
                    attributes.addAttribute( BLOCK_ATTR, CDATA_TYPE, val );
                }
                val = schema.getFinalDefault().toString();
                if ( val.length() != 0 )
                {
                    attributes.addAttribute( FINAL_ATTR, CDATA_TYPE, val );
                }

                // Write the schema element
                if ( prefix.length() > 0 )
                {
                    prefix = new StringBuffer().append( prefix ).append( ':' ).toString();
                }
                // startDocument must come before the root element, and every nested writer runs
                // between this root start and the end element below.
                handler.startDocument();
                String name = prefix + SCHEMA_TAG;
                handler.startElement( name, attributes );

                writeAnnotated( ( AbstractAnnotated ) schema, prefix );

                ServiceBench.get().setProgress( 2 );

                // Process top-level attribute declarations
                ServiceBench.get().setStatus( "Process Top-Level AttributeDecls" );
                // Top-level children are written in a fixed order: attribute declarations,
                // imports, elements, complex types, model groups, then simple types.
                final AttributeDecl[] attrDecls = schema.getAttributeDecls();
                for ( int i = 0; i < attrDecls.length; i++ )
                {
                    writeAttributeDecl( attrDecls[i], prefix );
                }

                ServiceBench.get().setProgress( 3 );

                // Process imported schema
                ServiceBench.get().setStatus( "Process imported schema" );
                final Schema[] importedSchemas = schema.getImportedSchemas();
                for ( int i = 0; i < importedSchemas.length; i++ )
                {
                    // Each imported schema becomes one import element naming its namespace and
                    // location.
                    writeImport( importedSchemas[i], prefix );
                }

                ServiceBench.get().setProgress( 4 );

                // Process top-level elements
                ServiceBench.get().setStatus( "Process Top-Level ElementDecls" );
                ElementDecl[] elems = schema.getElementDecls();
                for ( int i = 0; i < elems.length; i++ )
                {
                    writeElementDecl( elems[i], prefix );
                }

                ServiceBench.get().setProgress( 5 );

                // Process top-level complexTypes
                ServiceBench.get().setStatus( "Process Top-Level ComplexTypes" );
                ComplexType[] complexTypes = schema.getComplexTypes();
                for ( int i = 0; i < complexTypes.length; i++ )
                {
                    writeComplexType( complexTypes[i], prefix );
                }

                ServiceBench.get().setProgress( 6 );

                // Process top-level groups
                ServiceBench.get().setStatus( "Process Top-Level Groups" );
                final ModelGroup[] modelGroups = schema.getModelGroups();
                for ( int i = 0; i < modelGroups.length; i++ )
                {
                    writeModelGroup( modelGroups[i], prefix );
                }

                ServiceBench.get().setProgress( 7 );

                ServiceBench.get().setStatus( "Process Top-Level SimpleTypes" );
                // Process top-level simpletypes
                final AbstractSimpleType[] simpleTypes = schema.getSimpleTypes();
                for ( int i = 0; i < simpleTypes.length; i++ )
                {
                    // Built-in simple types in this list produce no output, because
                    // writeSimpleType skips them.
                    writeSimpleType( simpleTypes[i], prefix );
                }
                handler.endElement( name );        // the "schema" element
                handler.endDocument();
                // Set only after the root end tag and endDocument succeed; any exception before
                // this leaves it false.
                schemaWritten = true;

            } catch ( ProgressTerminationException e )
            {
                ServiceBench.getMessageManager().logMessage(Message.INFORMATION, "Output terminated by the user" );
            } catch ( Exception e )
            {
                ServiceBench.getMessageManager().alertError( e, "XSDWriter" );
            } finally
            {
                // Only the status is cleared here; hiding the progress display is left to
                // serializeSchema.
                ServiceBench.get().setStatus( "" );
            }
        }
    }

    private void writeImport( Schema schema, String prefix ) throws SAXException
    {
        String name = prefix + IMPORT_TAG;
        attributes.clear();

        // Namespace and location come from the imported schema itself, and the import element has
        // no content.
        String ns = schema.getTargetNamespace();
        String schemaLocation = schema.getSchemaLocation();

        attributes.addAttribute( NAMESPACE_ATTR, null, ns );
        attributes.addAttribute( SCHEMA_LOCATION_ATTR, null, schemaLocation );

        // Write out <import  ...>
        handler.startElement( name, attributes );

        // Write out </import>
        handler.endElement( name );
    }

    private void writeSimpleType( AbstractSimpleType simpleType, String prefix ) throws SAXException
    {
        // Built-in types are never written out as definitions, so this method writes nothing for
        // them.
        if ( simpleType.isBuiltIn() )
        {
            return;
        }

        String name = prefix + SIMPLE_TYPE_TAG;
        attributes.clear();

        String nameStr = simpleType.getName();
        // An anonymous simple type, used inline, writes no name attribute.
        if ( nameStr.length() != 0 )
        {
            attributes.addAttribute( NAME_ATTR, CDATA_TYPE, nameStr );
        }

        // Final is a plain string here, unlike the complex type and element writers, which convert
        // a final setting with toString.
        String finalStr = simpleType.getFinal();
        if ( finalStr.length() != 0 )
        {
            attributes.addAttribute( FINAL_ATTR, null, finalStr );
        }

        String str2 = simpleType.getId();
        if ( str2.length() != 0 )
        {
            attributes.addAttribute( ID_ATTR, null, str2 );
        }

        // Write out start element
        handler.startElement( name, attributes );

        // The base must be a simple type, since it is cast without a check.
        AbstractSimpleType base = ( AbstractSimpleType ) simpleType.getBaseType();
        // Only a restriction child is ever written; with no base the simpleType element has no
        // content.
        if ( base != null )
        {
            final String restriction = prefix + RESTRICTION_TAG;
            final String rName = restriction;
            // Write out <restriction ...>
            attributes.clear();
            // A built-in base name gets the schema prefix, e.g. base "string" becomes
            // "xsd:string"; a user base is qualified from its own schema's namespace.
            attributes.addAttribute( BASE_ATTR, null, base.isBuiltIn() ? prefix + base.getName() : getScopedName( base ) );
            handler.startElement( rName, attributes );

            Facet[] facets = simpleType.getFacets();
            // Each facet becomes an element named after the facet with a value attribute, for
            // example a facet "maxLength" with value "10" gives a prefixed maxLength element with
            // value="10".
            for ( int i = 0; i < facets.length; i++ )
            {
                Facet curFacet = facets[i];
                attributes.clear();

                // Add the value attribute to the <facet> tag
                attributes.addAttribute( VALUE_ATTR, null, curFacet.getValue() );
                String facetName = prefix + curFacet.getName();
                handler.startElement( facetName, attributes );

                // Write out any annotations here
                writeAnnotated( ( AbstractAnnotated ) curFacet, prefix );
                handler.endElement( facetName );
            }

            // Write out </restriction>
            handler.endElement( rName );
        }

        // Write out </simpleType>
        handler.endElement( name );        // the end "simple" tag
    }

    /**
     * Write the model group definition
     *
     * @param group
     * @param prefix
     */
    private void writeModelGroup( ModelGroup group, String prefix ) throws SAXException
    {
        // A named group definition, which wraps its single compositor written by writeGroup.
        String name = prefix + GROUP_TAG;
        attributes.clear();

        String nm = group.getName();
        if ( nm.length() != 0 )
        {
            attributes.addAttribute( NAME_ATTR, CDATA_TYPE, nm );
        }

        handler.startElement( name, attributes );

        // The annotation comes before the compositor, as XML Schema requires.
        writeAnnotated( ( AbstractAnnotated ) group, prefix );

        Group g = group.getGroup();
        // A definition without a group writes an empty group element.
        if ( g != null )
        {
            writeGroup( g, prefix );
        }

        handler.endElement( name );
    }

    /**
     * Write Group Reference element
     *
     * @param em
     * @param prefix
     */
    private void writeGroupReference( ModelGroupReference em, String prefix ) throws SAXException
    {
        String name = prefix + GROUP_TAG;
        attributes.clear();

        // The reference is written as stored, with no prefix lookup; an empty one gives a group
        // element with no attributes.
        String ref = em.getReference();
        if ( ref.length() != 0 )
        {
            attributes.addAttribute( REF_ATTR, null, ref );
        }
        handler.startElement( name, attributes );
        handler.endElement( name );
    }

    /**
     * Check whether the schema of the given element imports the
     * target namespace of the given type's schema.
     *
     * @param imported
     * @param schema
     * @return true if such an imported schema exists
     */
    private boolean hasImportedSchema( AbstractXMLType imported, ElementDecl schema )
    {
        //Get the schema that is in the other namespace
        String targetNs = imported.getSchema().getTargetNamespace();
        // Looks for a schema imported by the element's own schema whose target namespace matches
        // the type's schema.
        Schema schm = schema.getSchema().getImportedSchema( targetNs );

        // Any match counts; the schema found is not used further.
        if ( schm != null )
        {
            return true;
        }

        return false;
    }

    /**
     * Return the name for the given type. If the type has a handled prefix
     * then include this prefix in the name returned.
     *
     * @param toWrite
     * @return The scoped name
     */
    private String getScopedName( AbstractXMLType toWrite )
    {
        String name = toWrite.getName();

        // The namespace comes from the type's qualified name, which must not be null, and falls
        // back to the owning schema's target namespace when empty.
        String namespace = toWrite.getQName().getNamespaceURI();
        if ( namespace.length() == 0 )
        {
            namespace = toWrite.getSchema().getTargetNamespace();
        }

        // For example, if the schema maps "tns" to that namespace, a type "Address" becomes
        // "tns:Address"; with no mapping the bare name is returned.
        String prefix = toWrite.getSchema().getPrefix( namespace );

        if ( prefix != null )
        {
            name = prefix + ":" + name;
        }

        return name;
    }
}
