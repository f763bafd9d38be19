package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.OperationMsgRef;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.AbstractAtomicType;
import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.Util.Utilities;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * The <code>MethodSourceGenerator</code> generates Java source for insertion into the C/S stub.
 */


public class MethodSourceGenerator {
      
    /** Platform dependent line separator */
    public  static final String NL = System.getProperties().getProperty("line.separator"); 
    
/** Java source text for the throws clause of the method signature */        
    static final String throwsClause = "throws SoapException, SoapClientException, com.hp.soap.handlerAPI.SerializationException, java.io.IOException";

/** Java source for getting the return value from the method on a C/S stub */
    static final String returnIndent = "        return ";
    
/** Known list of mappings between service type names and java types */
     private static Hashtable typeMappings = new Hashtable(10);

    static {
        // Keys are the class names of built-in base types. Values are the Java type names
        // written into generated signatures. Names not listed here pass through mapBuiltInType
        // unchanged.
        typeMappings.put("AnyURIType", "String");
        typeMappings.put("BinaryType", "byte[]");
        typeMappings.put("BooleanType", "boolean");
        typeMappings.put("DateTimeType", "java.util.Date");
        typeMappings.put("DecimalType", "java.math.BigDecimal");
        typeMappings.put("RealType", "double");
        typeMappings.put("StringType", "String");
        typeMappings.put("UrType", "String");
    }

    // cached type classes used by static initialization
    static Class stringClass;
    static Class dateClass;
    static Class decimalClass;

/** table used to track and hold proxy data for scalar and array types */
    private static Hashtable proxyTypes = new Hashtable(31);

    static {
        
        // Scalar entries are keyed by a type name plus ".class", which is how the ByName lookups
        // build their keys; "int" becomes "int.class". void.class is Void.TYPE, so this entry gets
        // an empty return prefix and a void call is emitted as a bare statement.
        proxyTypes.put("Void.TYPE", new ProxyType(void.class, "", "", "", ""));
	    proxyTypes.put("boolean.class", new ProxyType(boolean.class, "((Boolean)", ").booleanValue()", "new Boolean(", ")"));
	    proxyTypes.put("byte.class", new ProxyType(byte.class, "((Byte)", ").byteValue()", "new Byte(", ")"));
	    proxyTypes.put("short.class", new ProxyType(short.class, "((Short)", ").shortValue()", "new Short(", ")"));
	    // For an int return, the prefix becomes "return ((Integer)" and the suffix ").intValue()",
	    // giving return ((Integer)invokeRemoteMethod(...)).intValue(). An int argument named count
	    // is wrapped as new Integer(count).
	    proxyTypes.put("int.class", new ProxyType(int.class, "((Integer)", ").intValue()", "new Integer(", ")"));
	    proxyTypes.put("long.class", new ProxyType(long.class, "((Long)", ").longValue()", "new Long(", ")"));
	    proxyTypes.put("float.class", new ProxyType(float.class, "((Float)", ").floatValue()", "new Float(", ")"));
	    proxyTypes.put("double.class", new
			     ProxyType(double.class, "((Double)", ").doubleValue()", "new Double(", ")"));
	    // Each cached Class is loaded on first use and reused afterwards, so "String.class" and
	    // "string.class" share one Class. Object entries only cast the result and pass arguments
	    // unwrapped.
	    proxyTypes.put("String.class", new ProxyType((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), "(String)", "", "", ""));
	    proxyTypes.put("string.class", new ProxyType((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), "(String)", "", "", ""));
	    proxyTypes.put("Date.class", new ProxyType((dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass), "(java.util.Date)", "", "", ""));
	    proxyTypes.put("BigDecimal.class", new ProxyType((decimalClass == null ? (decimalClass = loadClass("java.math.BigDecimal")) : decimalClass), "(java.math.BigDecimal)", "", "", ""));


	  // Array types are keyed by their Class.


	    proxyTypes.put(new boolean[0].getClass(), new ProxyType(new boolean[0].getClass(), "(boolean[])", "", "", ""));
	    proxyTypes.put(new byte[0].getClass(), new ProxyType(new byte[0].getClass(), "(byte[])", "", "", ""));
	    proxyTypes.put(new short[0].getClass(), new ProxyType(new short[0].getClass(), "(short[])", "", "", ""));
	    proxyTypes.put(new int[0].getClass(), new ProxyType(new int[0].getClass(), "(int[])", "", "", ""));
	    proxyTypes.put(new long[0].getClass(), new ProxyType(new long[0].getClass(), "(long[])", "", "", ""));
	    proxyTypes.put(new float[0].getClass(), new ProxyType(new float[0].getClass(), "(float[])", "", "", ""));
	    proxyTypes.put(new double[0].getClass(), new ProxyType(new double[0].getClass(), "(double[])", "", "", ""));
	    proxyTypes.put(new String[0].getClass(), new ProxyType(new String[0].getClass(), "(String[])", "", "", ""));
	    proxyTypes.put(new Date[0].getClass(), new ProxyType(new Date[0].getClass(), "(java.util.Date[])", "", "", ""));
	    proxyTypes.put(new BigDecimal[0].getClass(), new ProxyType(new BigDecimal[0].getClass(), "(java.math.BigDecimal[])", "", "", ""));
    }

/** holds the Operation for which the source is to be generated */    
    private Operation operation;

/** holds the OperationBinding for which the source is to be generated  */    
    private OperationBinding operationBinding;

/** holds the SOAPOperationBinding for SOAP bindings */    
    private SOAPOpBinding soapOpBinding; 

/** holds the name of the operation for which the source is to be generated */
    private String operationName;

/** holds the SOAP action from the SOAP binding */
    private String soapAction;

/** holds the access modifier to be generated, typically public */
    private String accessModifier;   
    
/**   
 * Constructs a <code>MethodSourceGenerator</code> for a given operation binding.  
 * @param binding The OperationBinding for which the source will be generated.
 */
    public MethodSourceGenerator(OperationBinding binding) {
        this.operationBinding = binding;
        this.operation = binding.getOperation();
        this.operationName = operation.getName();
	    this.accessModifier = "public";

        binding.getName();

	    // is this a SOAPOpBinding ?
	    this.soapAction = null;

        // soapAction stays null for bindings other than SOAPOpBinding, and is appended as it is
        // into the generated call.
        if (binding instanceof SOAPOpBinding) {
            this.soapOpBinding = (SOAPOpBinding) binding;
            this.soapAction = soapOpBinding.getSOAPAction();
        }
    }	
             
/**
 * Generates Java code to implement a C/S stub delegate method for this operation
 *
 * @return  the generated Java code as a <code>String</code>
 */
    public String buildMethodSource() {
        // The header ends with a newline, and the body starts with the opening brace on its own
        // line, so the two pieces must be appended in this order.
        StringBuffer sb = new StringBuffer(256);
        // The approach used is to build the delegate seperately as two pieces
        // Firstly the method signature
        this.appendMethodHeaderWithThrows(sb);
        // and then the body of the method
        this.appendInvokeBody(sb);
        return sb.toString();
    }

/**
 * Generates Java code to implement an E/P stub method for this operation.
 * The implementation is a brief outline to be overwritten by the developer.
 *
 * @return  the generated Java code as a <code>String</code>
 */
    public String buildServerStub() {
        // Same layout as buildMethodSource but without the throws clause, because the server stub
        // body never calls invokeRemoteMethod.
        StringBuffer sb = new StringBuffer(256);
        // The approach used is to build the delegate seperately as two pieces
        // Firstly the method signature
        this.appendMethodHeader(sb);
        // and then the body of the method
        this.appendServerStubBody(sb);
        return sb.toString();
    }

/** Appends a placeholder body that returns a default value for the output type. */ 
   private void appendServerStubBody(StringBuffer sb) {
        MsgPart[]      inPart  = null;
        OperationMsg   inMsg   = null;
        OperationMsgRef inRef  = null;
        MsgPart[]      outPart = null;
        OperationMsg   outMsg  = null;
        OperationMsgRef outRef = null;
        
        // Any link of input reference, message and parts may be null. A null anywhere leaves the
        // part array null, which is treated like an empty one below.
        inRef = operation.getInput();
        if( inRef != null ) {
            inMsg = inRef.getMessage();
        }
        if( inMsg != null ) {
            inPart = inMsg.getMsgParts();
        }
        
        outRef = operation.getOutput();
        if( outRef != null ) {
            outMsg = outRef.getMessage();
        }
        if( outMsg != null ) {
            outPart = outMsg.getMsgParts();
        }
        
        sb.append("    {").append( NL );
        sb.append("        // INSERT SERVICE CODE HERE").append( NL );
        // Only the first output part decides the return value; later parts are ignored. With no
        // output part no return statement is written, matching the void header.
        if( outPart != null && outPart.length > 0 ) {
            // Atomic types get a default literal looked up by their Java type name plus ".class".
            // Any other type, such as a complex type, returns null.
            if (outPart[0].getType() instanceof AbstractAtomicType) {
                sb.append( returnIndent )
                  .append(DefaultValueTable.getDefaultValue(getCorrectFieldType(getJavaType(outPart[0])) +
                                                                      ".class"));
                sb.append( ";" ).append(NL);
            } else {
                sb.append( returnIndent ).append( "null;" ).append( NL );
            }
        } else {
            sb.append( "" );
        }
        sb.append( "    }" ).append( NL );
    }

/** Appends the method signature without a throws clause. */ 
   private void appendMethodHeader(StringBuffer sb) {
        MsgPart[]      inPart  = null;
        OperationMsg   inMsg   = null;
        OperationMsgRef inRef  = null;
        MsgPart[]      outPart = null;
        OperationMsg   outMsg  = null;
        OperationMsgRef outRef = null;
        inRef = operation.getInput();
        if( inRef != null ) {
            inMsg = inRef.getMessage();
        }
        if( inMsg != null ) {
            inPart = inMsg.getMsgParts();
        }
        
        outRef = operation.getOutput();
        if( outRef != null ) {
            outMsg = outRef.getMessage();
        }
        if( outMsg != null ) {
            outPart = outMsg.getMsgParts();
        }

        sb.append( "    " );                //indent code for cleaness
        sb.append( accessModifier ).append(' ');
        // Only the first output part sets the return type; with no output the method is declared
        // void.
        if( outPart != null && outPart.length > 0 ) {
            sb.append( getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) ).append(' ');
        } else {
            sb.append( "void " ).append(' ');
        }
        sb.append( operationName ).append('(');
        // Parameters follow the order of the input message parts and use the part names as Java
        // identifiers.
        if( inPart != null && inPart.length > 0 ) {
            for(int i = 0; i < inPart.length; i++) {
                if( i != 0 ) {
                    sb.append( ", " );
                }
                sb.append( getCorrectFieldType( getJavaType( inPart[ i ] ) ) );
                sb.append(' ');
                sb.append( inPart[ i ].getName() );
            }
        }
        sb.append( ")" ).append( NL );
    }

/** Appends the method signature followed by the SOAP throws clause. */ 
   private void appendMethodHeaderWithThrows(StringBuffer sb) {
        MsgPart[]      inPart  = null;
        OperationMsg   inMsg   = null;
        OperationMsgRef inRef  = null;
        MsgPart[]      outPart = null;
        OperationMsg   outMsg  = null;
        OperationMsgRef outRef = null;
        inRef = operation.getInput();
        if( inRef != null ) {
            inMsg = inRef.getMessage();
        }
        if( inMsg != null ) {
            inPart = inMsg.getMsgParts();
        }
        
        outRef = operation.getOutput();
        if( outRef != null ) {
            outMsg = outRef.getMessage();
        }
        if( outMsg != null ) {
            outPart = outMsg.getMsgParts();
        }

        sb.append( "    " );                //indent code for cleaness
        sb.append( accessModifier ).append(' ');
        if( outPart != null && outPart.length > 0 ) {
            sb.append( getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) ).append(' ');
        } else {
            sb.append( "void " ).append(' ');
        }
        sb.append( operationName ).append('(');
        if( inPart != null && inPart.length > 0 ) {
            for(int i = 0; i < inPart.length; i++) {
                if( i != 0 ) {
                    sb.append( ", " );
                }
                sb.append( getCorrectFieldType( getJavaType( inPart[ i ] ) ) );
                sb.append(' ');
                sb.append( inPart[ i ].getName() );
            }
        }

        // This text is the same as throwsClause.
        sb.append( ")" ).append( NL ).append( "        " ).append("throws SoapException, SoapClientException, com.hp.soap.handlerAPI.SerializationException, java.io.IOException").append( NL );
    }

/** Appends a body that delegates to invokeRemoteMethod, wrapping arguments and unwrapping the result. */ 
   private void appendInvokeBody(StringBuffer sb) {
        MsgPart[]      inPart  = null;
        OperationMsg   inMsg   = null;
        OperationMsgRef inRef  = null;
        MsgPart[]      outPart = null;
        OperationMsg   outMsg  = null;
        OperationMsgRef outRef = null;
        inRef = operation.getInput();
        if( inRef != null ) {
            inMsg = inRef.getMessage();
        }
        if( inMsg != null ) {
            inPart = inMsg.getMsgParts();
        }
        
        outRef = operation.getOutput();
        if( outRef != null ) {
            outMsg = outRef.getMessage();
        }
        if( outMsg != null ) {
            outPart = outMsg.getMsgParts();
        }

        sb.append( "    {" ).append( NL );
        sb.append( "        " );
        
        // The prefix is written directly before invokeRemoteMethod and the suffix after its
        // closing parenthesis, so together they form one expression. The atomic type's own name is
        // tried first, then the mapped Java type name. A type with no entry gets a plain cast,
        // such as return (MyType)invokeRemoteMethod(...).
        if( outPart != null && outPart.length > 0 ) {
            if( (outPart[ 0 ].getType() instanceof AbstractAtomicType) && 
	        (lookupReturnPrefixByName( ((outPart[ 0 ].getType().getName()) + ".class")) != null) ) {
	            sb.append(
	                lookupReturnPrefixByName( ((outPart[ 0 ].getType().getName()) + ".class"))
	            );
	    } else if( lookupReturnPrefixByName( (getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) + ".class")) != null ) {
	        sb.append( 
	            lookupReturnPrefixByName( (getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) + ".class"))
	            );
	    } else {	                       
	        sb.append( "return (" ).append(
	            getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) 
	            ).append( ")" );
	    }
        } else {
            sb.append( "" );
        }
        sb.append( "invokeRemoteMethod(" );
        // The first argument is the expected return class, or null for operations without output.
        if( outPart != null && outPart.length > 0 ) {
            sb.append( getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) ).append( ".class" ).append(", ");
        } else {
            sb.append( "null" ).append(",");
        }
        sb.append( '"' ).append( operationName ).append('"');
        // The Class[], String[] and Object[] arrays are parallel: entry i of each describes input
        // part i.
        sb.append(", new Class[] { ");
        if( inPart != null && inPart.length > 0 ) {
            for(int i = 0; i < inPart.length; i++) {
                if( i != 0 ) {
                    sb.append( ", " );
                }
                sb.append( getCorrectFieldType( getJavaType( inPart[ i ] ) ) );
                sb.append( ".class" );
            }
        }

        sb.append( " }, new String[] { ");
        if( inPart != null && inPart.length > 0 ) {
            for(int i = 0; i < inPart.length; i++) {
                if( i != 0 ) {
                    sb.append( ", " );
                }
                sb.append( '"' ).append( inPart[ i ].getName() ).append('"');
            }
        }

        sb.append( " }, new Object[] { ");
        if( inPart != null && inPart.length > 0 ) {
            for(int i = 0; i < inPart.length; i++) {
                if( i != 0 ) {
                    sb.append( ", " );
                }

	    // Primitive arguments are boxed with the wrapper held in proxyTypes. Types without an
	    // entry are passed by their part name unchanged.
	    if( (inPart[ i ].getType() instanceof AbstractAtomicType) && 
	        (wrapArgumentByName( (( getCorrectFieldType( getJavaType( inPart[ i ] ) ) ) + ".class"), inPart[ i ].getName()) != null) ) {
	            sb.append(
	                wrapArgumentByName( (( getCorrectFieldType( getJavaType( inPart[ i ] ) ) ) + ".class"), inPart[ i ].getName())
	            );
	    } else if( wrapArgumentByName( (( getCorrectFieldType( getJavaType( inPart[ i ] ) ) ) + ".class"), inPart[ i ].getName()) != null ) {
	        sb.append( 
	            wrapArgumentByName( (( getCorrectFieldType( getJavaType( inPart[ i ] ) ) ) + ".class"), inPart[ i ].getName())
	            );
	    } else {	                       
                    sb.append( inPart[ i ].getName() );
	    }
            }
        }

	// The suffix is chosen by the same two lookups as the prefix, so it closes what the prefix
	// opened. Without an entry nothing follows the call.
	if( (outPart != null && outPart.length > 0 ) && ((outPart[ 0 ].getType() instanceof AbstractAtomicType) &&
	    lookupReturnSuffixByName( (((outPart[ 0 ].getType().getName()) + ".class")) ) != null) ) {
	        sb.append( " }, \"" ).append( soapAction ).append("\" )").append(
	            lookupReturnSuffixByName( (((outPart[ 0 ].getType().getName()) + ".class")) )
	            );
	} else if( (outPart != null && outPart.length > 0 ) && (lookupReturnSuffixByName( (getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) + ".class")) != null) ) {
	    sb.append( " }, \"" ).append( soapAction ).append("\" )").append(
	        lookupReturnSuffixByName( (getCorrectFieldType( getJavaType( outPart[ 0 ] ) ) + ".class"))
	        ); 
	} else {                               
            sb.append( " }, \"" ).append( soapAction ).append("\" )").append(
	        ""
	        );
	    }
      
        sb.append( ";" ).append( NL );
        sb.append( "    }" ).append( NL );
    }

  // Lookups keyed by Class
    private String lookupReturnPrefix(Class _class) {
        // Class-keyed lookups can only hit the array entries. The class must have an entry here,
        // since there is no null check.
        ProxyType proxyType = (ProxyType)proxyTypes.get(_class);
        return proxyType.getReturnPrefix();
    }

    private String lookupReturnSuffix(Class _class) {
        ProxyType proxyType = (ProxyType)proxyTypes.get(_class);
        return proxyType.getReturnSuffix();
    }

    private String wrapArgument(Class _class, String _name) {
        return(
            ((ProxyType)proxyTypes.get(_class)).getWrapperPrefix() + _name + ((ProxyType)proxyTypes.get(_class)).getWrapperSuffix()
            );
    }
  //-----------------------------------------------------------------------------------------

    private String lookupReturnPrefixByName(String _className) {
        // Returns null when no entry exists so callers can fall back. Keys are built from a string
        // name plus ".class", so the Class-keyed array entries never match here.
        ProxyType proxyType = (ProxyType)proxyTypes.get(_className);
	if( proxyType != null ) {
            return proxyType.getReturnPrefix();
        } else {
            return null;
        }
    }

    private String lookupReturnSuffixByName(String _className) {
        ProxyType proxyType = (ProxyType)proxyTypes.get(_className);
	if( proxyType != null ) {
            return (proxyType.getReturnSuffix());
        } else {
            return null;
        }
    }

    private String wrapArgumentByName(String _className, String _name) {
        if( proxyTypes.get(_className) != null ) {
            return(
                ((ProxyType)proxyTypes.get(_className)).getWrapperPrefix() + _name + ((ProxyType)proxyTypes.get(_className)).getWrapperSuffix()
                );
        } else {
            return null;
        }
    }

    // Resolves the Java type name for a message part: complex and proxied types keep their name,
    // simple types are mapped through their built-in base type.
    private String getJavaType(MsgPart part) {
	// The package qualifier is stripped only for the index lookup; "x.y.StringType" is looked up
	// as "StringType".
	int atIndex = 0;
	int simpleTypeIndex = -1;
	String typeName = part.getType().getName();
	int dotPosition = typeName.lastIndexOf(".");
	
	if (dotPosition > 0) 
	    typeName = typeName.substring(dotPosition + 1);
	    
	simpleTypeIndex = SimpleTypesFactory.getTypeCode(typeName);
        // Order matters: complex types keep their full name, then names with a proxy entry such as
        // "int" are kept, and only then are simple types mapped through their base type.
        if (part.getType() instanceof ComplexType) {
            return part.getType().getName();
        } else if ((proxyTypes.get(part.getType().getName() + ".class")) != null) {
	    return part.getType().getName();
	} else if (SimpleTypesFactory.isBuiltInTypeCode( simpleTypeIndex ) ) {
	        // The base type's class name is mapped; "RealType" yields "double".
	        return mapBuiltInType( Utilities.getSimpleClassName( ((AbstractSimpleType)part.getType()).getBuiltInBaseType()));
	    } else {
	        return part.getType().getName();
        }
    }
    
    /**
     * Given a service type returns a mapped java type
     *
     * @param builtInType service type name
     * @return String The mapped java type.
     */
    public static String mapBuiltInType(String builtInType) {
        // Hashtable does not accept a null key, so builtInType must not be null.
        String mapped = (String) typeMappings.get(builtInType);
        if (mapped != null)
            return mapped;

        return builtInType;
    }

/** Maps the lowercase "string" type name to "String". */ 
   public static String getCorrectFieldType(String fieldType) {
        String correctFieldType;

	// Only the exact lowercase "string" is changed. "String" and "STRING" pass through unchanged.
	if (fieldType.compareTo("string") == 0) {
            correctFieldType = "String";
	} else {
            correctFieldType = fieldType;
	}

	return correctFieldType;
    }

    /**
     * Loads a <code>Class</code> given a class name.
     *
     * @param className A <code>String</code> with a class name
     * @return the <code>Class</code> loaded
     */

    static Class loadClass (String className) {
        try {
            // The checked exception becomes an error so this method can be called from a static
            // initializer. A missing class then fails initialization of this class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
