/*
 * Builds the application's schema model from XML Schema text taken from a DOM Document or a URL.
 * Castor's SchemaReader parses the text, and the resulting Castor object model is copied into a
 * Schema owned by the Project. parseDocument and parseUrl each turn their input into an
 * InputSource and call parseSource, which reads the Castor model, asks the project for a named
 * schema and runs translateSchema between beginUpdate and endUpdate. translateSchema handles
 * prefixes, defaults, imports and each kind of global component, delegating to translate methods
 * that recurse into groups, anonymous types, facets, wildcards and annotations. Most failures are
 * reported to the message manager while translation moves on to the next item.
 */
package com.hp.ServiceBench.Model.Streamers;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.QName;
import com.hp.ServiceBench.Model.Types.AbstractAnnotated;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AttributeUse;
import com.hp.ServiceBench.Model.Types.ContentType;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.ProgressTerminationException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.xml.schema.Annotated;
import org.exolab.castor.xml.schema.Annotation;
import org.exolab.castor.xml.schema.AttributeDecl;
import org.exolab.castor.xml.schema.BlockList;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ContentModelGroup;
import org.exolab.castor.xml.schema.Documentation;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Facet;
import org.exolab.castor.xml.schema.FinalList;
import org.exolab.castor.xml.schema.Form;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.ModelGroup;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.Wildcard;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.schema.reader.SchemaReader;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class reads XML Schema data from a Document, or URL and creates the
 * ServiceBench data model for it.
 *
 * During parse, this class updates the progress display.
 */

public class XSDReader {

    /**
     * Convenience method that parses a Document and guards against
     * exception derived errors.
     *
     * @param document The Document to be parsed.
     * @param project The Project to add this Document
     * @return Schema The parsed document, or null if failed.
     */
    public Schema parseDocument(Document document, Project project) {
        // Any exception is reported and turned into a null result, and the finally block clears
        // the message and hides the progress display whether parsing succeeded or not.
        try {
            // A one-step progress range: step 1 is reached once the document has been serialized,
            // before parsing begins; parseSource then opens its own range.
            ServiceBench.get().startProgress( 0, 1, "Parsing XSD Document" );
            ServiceBench.get().setProgressMessage("Parsing XSD Document");
            // Serialization failures are reported inside getInputSourceFromDoc, which then returns
            // null rather than throwing.
            InputSource in = getInputSourceFromDoc(document);
            ServiceBench.get().setProgress(1);
            // parseSource reports its own failures and returns null for them, so a null here can
            // come from either stage.
            return parseSource(project, in);
        } catch (Exception e) {
            ServiceBench.getMessageManager().addException(e, "XSDReader");
            return null;
        } finally {
            // Runs on every exit path, so the progress display is cleared even when an exception
            // was reported above.
            ServiceBench.get().setProgressMessage("");
            ServiceBench.get().hideProgress( );
        }
    }

    /**
     * Convenience method that reads a schema from a URL and guards against
     * exception derived errors.
     *
     * @param name The URL of the schema to be read.
     * @param project The Project to which this Schema is to be added
     * @return Schema The parsed document, or null if failed.
     */
    public Schema parseUrl(URL name, Project project) {
        // The protocol is matched case-insensitively: FTP throws, FILE streams straight into the
        // parser, HTTP buffers the whole response first, and any other protocol falls through to
        // the null return after the finally block.
        try {
            ServiceBench.get().startProgress( 0, 1, "Retrieving URL" );
            ServiceBench.get().setProgressMessage("Retrieving URL");
            /*
             * Get reader as a function of the protocol of the input
             */
            if (name.getProtocol().equalsIgnoreCase("FTP")) {
                // Thrown inside the outer try, so it is caught below, reported, and becomes a null
                // result rather than reaching the caller.
                throw new UnsupportedOperationException( "Method "
                        + "\"read( URL name, Project project )\" via FTP "
                        + "not yet implemented." );
            } else if (name.getProtocol().equalsIgnoreCase("FILE")) {
                // The stream is passed to the parser unbuffered and is consumed during
                // parseSource.
                InputSource in = new InputSource(name.openStream());
                ServiceBench.get().setProgress(1);
                return parseSource(project, in);
            } else if (name.getProtocol().equalsIgnoreCase("HTTP")) {
                try {
                    byte buffer[] = null;
                    // start the read from the web source
                    int result = 0;
                    // The response body is read completely into memory before any parsing starts.
                    URLConnection urlConnection = name.openConnection();
                    InputStream inputStream = urlConnection.getInputStream();
                    // getContentLength returns -1 when the server sends no length, and the buffer
                    // then defaults to 4096 bytes. The size only sets the chunk size, because
                    // every chunk is appended to out; for example, with no length and an
                    // 10000-byte body the loop reads at least three chunks.
                    int len = urlConnection.getContentLength();
                    if (len <= 0) {
                        len = 4096;
                    }
                    buffer = new byte[len];
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte num[] = null;
                    // read returns -1 at end of stream, which ends the loop; result is the number
                    // of bytes actually filled in this pass, so only that many are copied.
                    while ((result = inputStream.read(buffer)) > 0) {
                        num = buffer;
                        // The chunks are collected as bytes; the whole text is decoded as UTF-8
                        // once, then re-encoded as UTF-8 bytes for the parser.
                        out.write(num, 0, result);
                    }
                    try {
                        // The inner catch reports a failure of the parse step separately from the
                        // outer one that covers opening and reading the connection; both yield
                        // null.
                        InputSource in = new InputSource(new ByteArrayInputStream(out.toString("UTF-8").getBytes("UTF8")));
                        ServiceBench.get().setProgress(1);
                        return parseSource(project, in);
                    } catch (Exception e) {
                        ServiceBench.getMessageManager().addException(e, "XSDReader");
                        return null;
                    }
                } catch (Exception e) {
                    // Covers failures while opening the connection or reading the body.
                    ServiceBench.getMessageManager().addException(e, "XSDReader");
                    return null;
                }
            }
        } catch (Exception e) {
            // Catches everything not handled by the inner blocks, including the FTP exception and
            // errors opening a file stream.
            ServiceBench.getMessageManager().addException(e, "XSDReader");
            return null;
        } finally {
            ServiceBench.get().setProgressMessage("");
            ServiceBench.get().hideProgress( );
        }
        // Reached only for a protocol other than FTP, FILE or HTTP, since each of those branches
        // returns or throws.
        return null;
    }

    /**
     * Private method that serializes a Document in UTF-8 and wraps it
     * in an InputSource.
     *
     * @param document The Document to be serialized.
     * @return InputSource The serialized document, or null if failed.
     */
    private InputSource getInputSourceFromDoc(Document document) {
        // Serializes the DOM tree to bytes so the Castor reader, which takes an InputSource, can
        // parse it; progress is reported only through the message.
        try {
            ServiceBench.get().setProgressMessage("Converting Document to stream");

            // now for serializing the Document to an OutputStream in UTF-8
            BaseMarkupSerializer serializer = new XMLSerializer();
            // serialize the DOM Tree to baos
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Wrapping the byte buffer in an explicit UTF-8 writer fixes the byte encoding of the
            // serialized text independently of the platform default charset.
            OutputStreamWriter writer = new OutputStreamWriter(baos, "UTF-8");
            // The serializer writes characters to the writer, and the writer encodes them into
            // baos.
            serializer.setOutputCharStream(writer);
            serializer.serialize( document );
            // baos has the document in UTF-8 format.
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            InputSource insource = new InputSource(bais);
            return insource;
        } catch (Exception e) {
            // On failure the caller receives null instead of an exception.
            ServiceBench.getMessageManager().addException( e, "XSDReader" );
            return ( null );
        }
    }

    /**
     * Parses the source, creates the project schema and fills it by translation. Any exception
     * while reading or creating the schema is reported and yields null; failures that
     * translateSchema catches itself do not reach here, so a schema may be returned with some
     * components missing.
     */
    private Schema parseSource(Project project, InputSource inputSource) {
        Schema schema = null;
        try {
            ServiceBench.get().startProgress( 0, 1, "Parsing stream" );
            ServiceBench.get().setProgressMessage("Parsing stream");
            // The reader is bound to this one source; the entity resolver must be set before read
            // is called to take effect.
            SchemaReader schemaReader = new SchemaReader(inputSource);
            // Returning a non-null InputSource for every request means the parser uses the empty
            // reader instead of opening the public or system id itself.
            schemaReader.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    // External entities and DTD subsets are not loaded
                    return new InputSource(new StringReader(""));
                }
            });
            // read builds the complete Castor schema before any translation begins, so a parse
            // error leaves the project unchanged.
            org.exolab.castor.xml.schema.Schema model =
                    schemaReader.read();
            ServiceBench.get().setProgress(1);
            // The schema is created from the schema namespace Castor reports, not the target
            // namespace; the target namespace is copied later inside translateSchema.
            schema = project.createNamedSchema( model.getSchemaNamespace( ) );
            try {
                // The finally block pairs endUpdate with this beginUpdate even when
                // translateSchema throws.
                schema.beginUpdate();
                // Console markers around translation, written to standard output.
                System.out.println( "Start" );
                translateSchema(model, schema);
                System.out.println( "End" );
            } finally {
                System.out.println( "Done" );
                schema.endUpdate( );
            }
        } catch (Exception e) {
            ServiceBench.getMessageManager().addException(e, "XSDReader");
            return null;
        }
        return schema;
    }

    private void translateSchema(org.exolab.castor.xml.schema.Schema wsdl,
                                 Schema service) {
        // Progress runs from 0 to 6, advancing one step after each phase. Imports are translated
        // recursively through importSchema, and each recursive call restarts this range.
        ServiceBench.get().startProgress( 0, 6, "Translating Object Model" );
        ServiceBench.get().setProgressMessage("Translating Object Model");

        Enumeration enumeration = null;
        try {

            // Add all the namespace prefix information content
            enumeration = wsdl.getNamespaces().keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                service.addPrefix(key, (String) wsdl.getNamespaces().get( key ));
            }
            // Basic Document
            service.setTargetNamespace( nonNullString( wsdl.getTargetNamespace()) );
            // Handle default form attribute
            Form f = wsdl.getAttributeFormDefault();
            if (f != null) {
                // Form defaults are mapped through their string value; when Castor reports none,
                // the model's own default is left untouched.
                service.setAttributeFormDefault( com.hp.ServiceBench.Model.Types.Form.fromString( f.getValue()));
            }
            // Handle default block list
            BlockList b = wsdl.getBlockDefault();
            if (b != null) {
                // Block and final defaults are copied through their string form and rebuilt as the
                // model's own list types.
                service.setBlockDefault( new com.hp.ServiceBench.Model.Types.BlockList( b.toString()));
            }
            // Handle default form
            f = wsdl.getElementFormDefault();
            if (f != null) {
                service.setElementFormDefault( com.hp.ServiceBench.Model.Types.Form.fromString( f.getValue( )));
            }
            // Handle default final
            FinalList fl = wsdl.getFinalDefault();
            if (fl != null) {
                service.setFinalDefault( new com.hp.ServiceBench.Model.Types.FinalList( fl.toString()));
            }
            // Schema-level documentation is copied before any imports or components.
            translateAnnotated( wsdl, service );
            // Parse the imports
            ServiceBench.get().setProgressMessage("Processing Imports");

            // Each imported Castor schema becomes its own Schema, fully translated, including its
            // own imports, before being attached to this one.
            enumeration = wsdl.getImportedSchema();
            while (enumeration.hasMoreElements()) {
                importSchema((org.exolab.castor.xml.schema.Schema)enumeration.nextElement(), service);
            }

            ServiceBench.get().setProgress(1);
            ServiceBench.get().setProgressMessage("Processing Top-Level Elements");

            //
            // Global elements
            //
            enumeration = wsdl.getElementDecls();
            while (enumeration.hasMoreElements()) {
                try {
                    ElementDecl element = (ElementDecl) enumeration.nextElement();
                    com.hp.ServiceBench.Model.Types.ElementDecl toElem =
                            service.createElementDecl( nonNullString( element.getName()));
                    translateElementDecl( element, toElem );
                } catch (SchemaException e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            }

            ServiceBench.get().setProgress(2);
            ServiceBench.get().setProgressMessage("Processing Top-Level ComplexTypes");

            //
            // Global complexTypes
            //
            enumeration = wsdl.getComplexTypes();
            while (enumeration.hasMoreElements()) {
                try {
                    ComplexType ct = (ComplexType) enumeration.nextElement();
                    com.hp.ServiceBench.Model.Types.ComplexType toCT =
                            service.createComplexType( nonNullString( ct.getName()));
                    translateComplexType( ct, toCT );
                } catch (SchemaException e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            }
            //
            // Top-Level Model Groups
            //
            ServiceBench.get().setProgress(3);
            ServiceBench.get().setProgressMessage("Processing Top-Level Groups");

            // Named model groups are created by name and filled only from their group particles.
            enumeration = wsdl.getModelGroups();
            while (enumeration.hasMoreElements()) {
                try {
                    ModelGroup model = (ModelGroup) enumeration.nextElement();
                    com.hp.ServiceBench.Model.Types.ModelGroup toGrp =
                            service.createModelGroup( nonNullString( model.getName()));
                    translateContentToModelGroup( model, toGrp );
                } catch (SchemaException e) {
                    ServiceBench.getMessageManager().addException( e , "XSDReader");
                }
            }

            //
            // Top-Level SimpleTypes
            //
            ServiceBench.get().setProgress(4);
            ServiceBench.get().setProgressMessage("Processing Top-Level SimpleTypes");

            enumeration = wsdl.getSimpleTypes();
            /**
             * Conventional XML Schema dictates that an SimpleType must be based
             * on an already existing simple type
             */
            while (enumeration.hasMoreElements()) {
                // st is reset on each pass so a built-in type takes the schema's static built-in
                // instance rather than a newly created type.
                AbstractSimpleType st = null;
                SimpleType yaSt = (SimpleType) enumeration.nextElement();
                // translateSimpleType returns immediately for built-in types, so the fetched
                // instance is not modified below.
                if (yaSt.isBuiltInType() ) {
                    // Fetch the built in simple type
                    st = Schema.getBuiltInType( nonNullString(
                                            yaSt.getName()));
                } else {
                    try {
                        // get the base type object
                        XMLType yaBaseType = yaSt.getBaseType();
                        // With no base type reported, the type looks itself up by its own name in
                        // its schema, so the name passed as the base is the type's own name.
                        if (yaBaseType == null) {
                            // not base type so find it in this Schema
                            yaBaseType = (XMLType)yaSt.getSchema( ).getSimpleType(
                                    yaSt.getName( ));

                        }
                        // get the derivation type
                        st = service.createSimpleType( yaSt.getName(),
                                     yaBaseType.getName(),
                                     yaSt.getDerivationMethod( ) );
                    } catch (SchemaException e) {
                        ServiceBench.getMessageManager().addException( e, "XSDReader" );
                        // A type that could not be created is skipped, so translateSimpleType is
                        // not reached for it.
                        continue;
                    }
                }
                translateSimpleType( yaSt, st );
            }

            //
            // Top-Level Attributes
            //
            ServiceBench.get().setProgress(5);
            ServiceBench.get().setProgressMessage("Processing Top-Level Attributes");

            // Global attributes are created by name and translated; any exception, not only
            // SchemaException, is reported per attribute.
            enumeration = wsdl.getAttributes();

            while (enumeration.hasMoreElements()) {
                AttributeDecl attribute = (AttributeDecl) enumeration.nextElement();
                com.hp.ServiceBench.Model.Types.AttributeDecl toAttr;

                try {
                    toAttr = service.createAttributeDecl( nonNullString(
                                             attribute.getName()));
                    translateAttributeDecl( attribute, toAttr );
                } catch (Exception ex) {
                    ServiceBench.getMessageManager().addException( ex, "XSDReader" );
                }
            }
            ServiceBench.get().setProgress(6);

        } catch (ProgressTerminationException ipt) {
            // Termination is logged as information rather than an error, and components already
            // translated stay in the schema.
            ServiceBench.getMessageManager().logMessage(Message.INFORMATION,"Parse terminated by the user" );
        } finally {ServiceBench.get().setProgressMessage("");}
    }

    /**
     * Copies only the first documentation entry of the annotation; null or empty content adds
     * nothing. The text is stored as plain documentation and also as the markup of a new
     * annotation, and a failure creating the annotation leaves the plain documentation in place.
     */
    private void translateAnnotation(Annotation wsdl,
                                     AbstractAnnotated service ) {
        // Pick up any documentation from this object
        Enumeration enumeration = wsdl.getDocumentation();
        if (enumeration.hasMoreElements()) {
            Documentation doc = ( Documentation ) enumeration.nextElement();
            String docString = doc.getContent();
            if ((docString != null) && (docString.length() > 0 )) {
                service.setDocumentation( docString );
                // The annotation is what XSDWriter writes back out
                try {
                    service.createAnnotation().createDocumentation().setMarkup( docString );
                } catch (SchemaException e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            }
        }
    }

    /**
     * Only the first annotation is used, so a component with several annotations keeps only the
     * first one's documentation.
     */
    private void translateAnnotated(Annotated wsdl,
                                    AbstractAnnotated service) {
        // Pick up any documentation from this annotated element
        Enumeration enumeration = wsdl.getAnnotations();
        if (enumeration.hasMoreElements()) {
            translateAnnotation((Annotation) enumeration.nextElement(),
                                service);
        }
    }

    /**
     * The imported schema keeps its own target namespace and location, is translated with the same
     * method as the main schema, and is attached only after translation finishes; a
     * SchemaException leaves it unattached.
     */
    private void importSchema(org.exolab.castor.xml.schema.Schema schemaToImport,
                              Schema service) {
        try {
            Schema importedSchema =
                    new Schema( null,
                                           schemaToImport.getSchemaNamespace( ));
            importedSchema.setTargetNamespace( schemaToImport.getTargetNamespace( ));
            importedSchema.setSchemaLocation( schemaToImport.getSchemaLocation( ));
            translateSchema(schemaToImport, importedSchema);
            service.addImportedSchema( importedSchema );
        } catch (SchemaException e) {
            ServiceBench.getMessageManager().addException( e, "XSDReader" );
        }
    }

    /**
     * Copies an element declaration onto a model element that its caller has already created by
     * name, then links or creates its type.
     */
    private void translateElementDecl(ElementDecl wsdl,
                                      com.hp.ServiceBench.Model.Types.ElementDecl service) {
        /*
         * Set the name, or the referenced name for a reference
         */
        String name = wsdl.getName();

        // With a null name, neither the name nor the reference name is set. For a reference, the
        // referenced name is stored as written, with its prefix.
        if (name != null) {
            if (wsdl.isReference( )) {
                service.setReference( wsdl.getReferenceName( ) );
            } else {
                service.setName( name );
            }
        }
        // Default, fixed and substitution-group values become empty strings when absent, while
        // block, final and form are only set when Castor reports them.
        service.setAbstract( wsdl.isAbstract( ) );
        if (wsdl.getBlock() != null) {
            service.setBlock( new com.hp.ServiceBench.Model.Types.BlockList(
                                    wsdl.getBlock( ).toString( ) ) );
        }
        service.setDefaultValue( nonNullString( wsdl.getDefaultValue( )));
        if (wsdl.getFinal( ) != null) {
            service.setFinal( new com.hp.ServiceBench.Model.Types.FinalList(
                                    wsdl.getFinal( ).toString( )) );
        }
        service.setFixedValue( nonNullString( wsdl.getFixedValue( ) ) );
        Form f = wsdl.getForm( );
        if (f != null) {
            service.setForm( com.hp.ServiceBench.Model.Types.Form.fromString(
                                    f.getValue( )));
        }
        // Occurrence bounds are read through the Particle view of the declaration.
        service.setOccurs(
            ((Particle) wsdl).getMinOccurs( ),
            ((Particle) wsdl).getMaxOccurs( ));
        service.setNillable( wsdl.isNillable( ) );
        service.setSubstitutionGroup( nonNullString( wsdl.getSubstitutionGroup( )) );

        // Process the XMLType object that is the type of this element
        boolean translateAnon = false;
        // Three outcomes: a non-reference with an unnamed type is an anonymous type translated
        // after the annotation; a built-in simple type is linked to the model's built-in instance,
        // e.g. name "string" gives getBuiltInType("string"); any other type is stored by name
        // only.
        org.exolab.castor.xml.schema.XMLType wsdlType = wsdl.getType();
        if (wsdlType != null) {
            String xmlType_name = wsdlType.getName( );
            if ((!wsdl.isReference( )) && (xmlType_name == null)) {
                // Either it is a simpleAnon or complexAnon
                translateAnon = true;
            } else if (wsdlType.isSimpleType( ) &&
                       ((SimpleType)wsdlType).isBuiltInType()) {
                // Built-in type: use the matching built-in simple type
                Schema serviceBenchSchema = service.getSchema();
                service.setType( serviceBenchSchema.getBuiltInType( xmlType_name ));
            } else {
                // It is named
                service.setTypeName( nonNullString( xmlType_name ));
            }
        } else {
            // No type so use the basic simple type ("anySimpleType")
            Schema serviceBenchSchema = service.getSchema();
            // A declaration without any type gets the built-in anySimpleType.
            service.setType( serviceBenchSchema.getBuiltInType( "anySimpleType" ));
        }
        // Annotations are copied before the anonymous type is created below.
        translateAnnotated( ( Annotated ) wsdl, service );
        // Translate the anonymous type
        if (translateAnon) {
            // An anonymous complex type becomes an unnamed complex type on this element;
            // translateComplexType leaves it unnamed because it is not top level.
            if (wsdlType.isComplexType()) {
                try {
                    translateComplexType( (ComplexType) wsdlType,
                                          service.createComplexType( ) );
                } catch (Exception e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            } else if (wsdlType.isSimpleType()) {
                try {
                    // An anonymous simple type is created from its base type's name and derivation
                    // method, then its facets are copied.
                    translateSimpleType( (SimpleType) wsdlType,
                                         service.createSimpleType( nonNullString(wsdlType.getBaseType( ).getName( )),
                                                    wsdlType.getDerivationMethod( ) ));
                } catch (Exception e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            }
        }
    }

    /**
     * Copies a complex type's name, base, flags, wildcard, annotation, content groups and local
     * attributes onto an already created model type.
     */
    private void translateComplexType(ComplexType wsdl,
                                      com.hp.ServiceBench.Model.Types.ComplexType service) {
        // Only a top-level type gets a name, so anonymous types created from elements remain
        // unnamed.
        if (wsdl.isTopLevel( )) {
            // Don't hand this to the model unless it is top level
            service.setName( nonNullString(
                                     wsdl.getName( )));
        }

        org.exolab.castor.xml.schema.XMLType baseType = wsdl.getBaseType( );
        if (baseType != null) {
            // The base type is recorded by name only; a missing name becomes the empty string.
            service.setBaseTypeName( nonNullString(
                                             baseType.getName( )));
        }
        if (wsdl.getBlock( ) != null) {
            service.setBlock(
                    new com.hp.ServiceBench.Model.Types.BlockList( wsdl.getBlock( ).toString( )));
        }
        service.setComplexContent( wsdl.isComplexContent( ));
        // The content type is converted through its string form into the model's ContentType.
        ContentType i = ContentType.fromString( wsdl.getContentType( ).toString( ));

        service.setContentType(
                i);
        service.setDerivationMethod(
                nonNullString( wsdl.getDerivationMethod( )));
        if (wsdl.getFinal( ) != null) {
            service.setFinal(
                    new com.hp.ServiceBench.Model.Types.FinalList( wsdl.getFinal( ).toString( )));
        }
        service.setRestricted( wsdl.isRestricted( ));
        service.setSimpleContent( wsdl.isSimpleContent( ));
        // An anyAttribute wildcard is created on the type and filled by translateWildcard; a
        // failure there is reported without affecting the rest.
        if (wsdl.getAnyAttribute( ) != null) {
            try {
                translateWildcard( wsdl.getAnyAttribute( ),
                                   service.createAnyAttribute( ));
            } catch (Exception e) {
                ServiceBench.getMessageManager().addException( e, "XSDReader" );
            }
        }
        translateAnnotated( ( Annotated ) wsdl, service );
        // Content is translated after the annotation; only group particles directly under the type
        // are carried over.
        translateContentToComplexType( (ContentModelGroup) wsdl, service );
        //
        // Local attributes/attribute groups
        //
        Enumeration enumeration2 = wsdl.getAttributeDecls();
        while (enumeration2.hasMoreElements()) {
            AttributeDecl attributeDecl = (AttributeDecl)enumeration2.nextElement();
            try {
                com.hp.ServiceBench.Model.Types.AttributeDecl toAttr =
                        service.createAttributeDecl(
                                nonNullString(
                                        attributeDecl.getName( )));
                translateAttributeDecl( attributeDecl, toAttr );
            } catch (Exception e) {
                ServiceBench.getMessageManager().addException( e, "XSDReader" );
            }
        }
    }

    /**
     * Maps each group particle to an all, choice or sequence created on the complex type, chosen
     * by the group's order name, and fills it through translateGroup. Particles other than groups
     * at this level are not translated here.
     */
    private void translateContentToComplexType(ContentModelGroup wsdl,
                                               com.hp.ServiceBench.Model.Types.ComplexType service) {
        Enumeration enumeration1 = wsdl.enumerate();
        while (enumeration1.hasMoreElements()) {
            Particle particle = (Particle) enumeration1.nextElement();
            // Only groups (all, choice, sequence) are translated here
            if (particle instanceof Group) {
                Group group = (Group) particle;
                try {
                    com.hp.ServiceBench.Model.Types.Group toGroup = null;
                    // The order compositor is matched by its string form: "all", "choice" or
                    // "sequence".
                    String order = group.getOrder().toString();
                    if (order.equals("all")) {
                        toGroup = service.createAll( );
                    } else if (order.equals("choice")) {
                        toGroup = service.createChoice( );
                    } else if (order.equals("sequence")) {
                        toGroup = service.createSequence( );
                    }
                    translateGroup(group, toGroup);
                } catch (Exception e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            }
        }
    }

    /**
     * Fills a group with its nested groups and element declarations. Nesting recurses as
     * translateGroup, then translateContentToGroup, then translateGroup for each level. The
     * instanceof check on the container is made per particle, and when the container is not a
     * Group no particle is translated.
     */
    private void translateContentToGroup(ContentModelGroup wsdl,
                                         com.hp.ServiceBench.Model.Types.Group service) {
        Enumeration enumeration1 = wsdl.enumerate();
        while (enumeration1.hasMoreElements()) {
            Particle particle = (Particle) enumeration1.nextElement();
            // Nested groups and element declarations are translated;
            // other particles are skipped
            if (wsdl instanceof Group) {
                if (particle instanceof Group) {
                    Group group = (Group) particle;
                    try {
                        com.hp.ServiceBench.Model.Types.Group toGroup = null;
                        String order = group.getOrder().toString();
                        if (order.equals("all")) {
                            toGroup = service.createAll( );
                        } else if (order.equals("choice")) {
                            toGroup = service.createChoice( );
                        } else if (order.equals("sequence")) {
                            toGroup = service.createSequence( );
                        }
                        translateGroup( group, toGroup );
                    } catch (Exception e) {
                        ServiceBench.getMessageManager().addException( e, "XSDReader" );
                    }
                } else if (particle instanceof ElementDecl) {
                    ElementDecl element = (ElementDecl) particle;
                    try {
                        // Each nested element is created by name inside the group and then gets
                        // the full element translation, including any anonymous type.
                        translateElementDecl( element,
                                              service.createNamedElementDecl(
                                                      nonNullString(
                                                              element.getName( )) ));
                    } catch (Exception e) {
                        ServiceBench.getMessageManager().addException( e, "XSDReader" );
                    }
                }
            }
        }
    }

    /**
     * Same group mapping as for complex types, but the all, choice or sequence is created on a
     * named model group.
     */
    private void translateContentToModelGroup(ContentModelGroup wsdl,
                                              com.hp.ServiceBench.Model.Types.ModelGroup service) {
        Enumeration enumeration1 = wsdl.enumerate();
        while (enumeration1.hasMoreElements()) {
            Particle particle = (Particle) enumeration1.nextElement();
            // Only groups (all, choice, sequence) are translated here
            if (particle instanceof Group) {
                Group group = (Group) particle;
                com.hp.ServiceBench.Model.Types.Group toGroup = null;
                try {
                    String order = group.getOrder().toString();
                    if (order.equals("all")) {
                        toGroup = service.createAll( );
                    } else if (order.equals("choice")) {
                        toGroup = service.createChoice( );
                    } else if (order.equals("sequence")) {
                        toGroup = service.createSequence( );
                    }
                    translateGroup( group, toGroup );
                } catch (Exception e) {
                    ServiceBench.getMessageManager().addException( e, "XSDReader" );
                }
            }
        }
    }

    /**
     * Name and id become empty strings when absent; occurrence bounds, annotation and nested
     * contents follow in that order.
     */
    private void translateGroup(Group wsdl,
                                com.hp.ServiceBench.Model.Types.Group service) {
        service.setName( nonNullString( wsdl.getName( ) ));
        service.setId( nonNullString( wsdl.getId( ) ));
        service.setOccurs(
                ((Particle) wsdl).getMinOccurs(),
                ((Particle) wsdl).getMaxOccurs());
        translateAnnotated( wsdl, service );
        // Now process all the particles contained in it
        translateContentToGroup( wsdl, service );
    }

    /**
     * Copies an attribute declaration's flags, form, id, reference, use and value, then links or
     * creates its simple type.
     */
    private void translateAttributeDecl(AttributeDecl wsdl,
                                        com.hp.ServiceBench.Model.Types.AttributeDecl service) {
        service.setDefault( wsdl.isDefault( ) );
        service.setFixed( wsdl.isFixed( ));
        if (wsdl.getForm( ) != null) {
            // The form here is converted from toString, while element forms above are converted
            // from getValue.
            service.setForm( com.hp.ServiceBench.Model.Types.Form.fromString( wsdl.getForm( ).toString( )) );
        }
        service.setId( nonNullString( wsdl.getId( )) );
        // A reference is resolved in the declaring schema's target namespace, using the
        // referenced name that getName() returns.
        if (wsdl.isReference( )) {
            // A reference is resolved within the
            // same targetNamespace
            service.setReference( new QName( wsdl.getSchema( ).getTargetNamespace( ),
             wsdl.getName( ) ));
        }
        // use is copied only when Castor reports one; otherwise the model's own setting is kept.
        String use = wsdl.getUse( );
        if (use != null) {
            service.setUse( AttributeUse.fromString( use )); }
        // The single value field holds the default value when the attribute is default, otherwise
        // the fixed value; for example, default="5" stores "5", and with neither set getFixedValue
        // returns null, which becomes "".
        service.setValue( nonNullString( wsdl.isDefault( ) ? wsdl.getDefaultValue( ) : wsdl.getFixedValue( )));

        // Handle the 3 cases of SimpleType
        boolean anon = false;
        // Three cases as for elements: a named built-in type links to the built-in instance,
        // another named type is stored by name, an unnamed type is anonymous, and no type at all
        // gives anySimpleType.
        SimpleType xmlType = wsdl.getSimpleType( );
        if (xmlType != null) {
            if (xmlType.getName( ) != null) {
                if (xmlType.isBuiltInType()) {
                    // Built-in type
                    Schema serviceBenchSchema = service.getSchema();
                    service.setSimpleType( serviceBenchSchema.getBuiltInType(
                            nonNullString( xmlType.getName( ))));
                } else {
                    // Named type
                    service.setSimpleTypeByName( nonNullString( xmlType.getName( )));
                }
            } else {
                // The attribute is left without a simple type here; its anonymous type is created and
                // translated only after the annotations have been copied below.
                anon = true;
                // Clears any simple type already on the attribute so that the anonymous one
                // created below is the only one.
                service.removeSimpleType();
            }
        } else {
            // No type so use the basic simple type ("anySimpleType")
            Schema serviceBenchSchema = service.getSchema();
            service.setSimpleType( serviceBenchSchema.getBuiltInType( "anySimpleType" ));
        }
        translateAnnotated( wsdl, service );
        // Handle Anonymous simple type definition
        if (anon) {
            try {
                // The anonymous type is created from its base type's name and derivation method,
                // then filled with its facets.
                translateSimpleType( xmlType,
                                     service.createSimpleTypeFromBase( (xmlType.getBaseType( )).getName( ),
                                                xmlType.getDerivationMethod( ) ) );
            } catch (Exception e) {
                ServiceBench.getMessageManager().addException( e, "XSDReader" );
            }

        }
    }

    /**
     * Built-in types return at once. Other types get their name and each local facet, created as a
     * name and value pair, with the facet's annotation. Facets are copied only when a base type
     * exists, and a facet that cannot be created is skipped.
     */
    private void translateSimpleType(SimpleType wsdl,
                                     AbstractSimpleType service) {
        //
        // Do not process built in types.  They have been mapped
        // above and need not be revisited.
        //
        if (wsdl.isBuiltInType()) {
            return;
        }
        service.setName(
                nonNullString( wsdl.getName( )));
        XMLType wsdlBase = wsdl.getBaseType( );
        if (( SimpleType ) wsdlBase != null) {
            Enumeration enumFacet = wsdl.getLocalFacets();
            while (enumFacet.hasMoreElements()) {
                Facet facet = ( Facet ) enumFacet.nextElement();
                try {
                    com.hp.ServiceBench.Model.Types.Facet toF =
                            service.createFacet(
                            nonNullString( facet.getName( )),
                            nonNullString( facet.getValue( )));
                    translateFacet( facet, toF );
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Beyond the name and value set when it was created, a facet carries only its annotation.
     */
    private void translateFacet(Facet wsdl,
                                com.hp.ServiceBench.Model.Types.Facet service) {
        translateAnnotated( ( Annotated ) wsdl, service );
    }

    /**
     * Copies occurrence bounds, each allowed namespace string and the processContents setting,
     * then the annotation; a failure while setting processContents does not stop the annotation
     * copy.
     */
    private void translateWildcard(Wildcard wsdl,
                                   com.hp.ServiceBench.Model.Types.Wildcard service) {
        service.setOccurs(
                ((Particle) wsdl).getMinOccurs( ),
                ((Particle) wsdl).getMaxOccurs( ));
        Enumeration enumeration2 = wsdl.getNamespaces( );
        while (enumeration2.hasMoreElements()) {
            service.addNamespace( ( String ) enumeration2.nextElement() );
        }
        try {
            service.setProcessContents( wsdl.getProcessContent( ) );
        } catch (Exception e) {}
        translateAnnotated( ( Annotated ) wsdl, service );
    }

    /**
     * Maps null to the empty string and returns any other value unchanged, so null gives "" and
     * "abc" gives "abc".
     */
    private String nonNullString(String name) {
        // This is a helper method that alleviates the repetition of
        // the following when copying from Castor to ServiceBench
        String result = "";
        if (name != null) {
            result = name;
        }
        return result;
    }
}
