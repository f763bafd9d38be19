/*
 * Models a struct-like type as a named, namespaced, ordered list of uniquely named fields, and
 * turns it into Java source for a class with one public field per entry. A struct is either built
 * empty and filled through addField, or built from a ComplexType whose group element declarations
 * become its fields. collectNestedTypes then walks the field types and builds one StructType per
 * complex type it reaches, keyed by type name. getJavaSource maps each field type to a Java type
 * name through getJavaType, which reads the shared static tables set up once in the static
 * initializer.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.SchemaValidationException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class StructType extends AbstractAnnotated {
    /**
     * Line separator of the running platform, so generated source uses native line endings.
     */
    public static final String NL = System.getProperties().getProperty("line.separator");

    /**
	 * The namespace of the type. Only types from different namespaces can have the same name
	 */
    protected String namespace;
    protected String name;
    /**
     * Set only by the ComplexType constructor and null for structs built by name, so
     * initFieldsFromGroup must not be called on those.
     */
    private ComplexType complexType;
    /**
	 * Vector of StructField objects
	 */
    protected Vector fields;
    /**
     * Keys are the class names of built-in schema simple types; values are the Java type names written
     * into generated source. Names not listed here pass through mapToJavaType unchanged.
     */
    private static Hashtable xmlToJavaTypes = new Hashtable(10);

    /**
     * Scalar types are keyed by a String of the type name plus ".class" and array types by their
     * Class object; getJavaType looks up only the String form.
     */
    private static Hashtable proxyTypes;
    /**
     * Class objects cached on first use inside the static initializer, so the String entries
     * registered twice share one loaded class.
     */
    static Class stringClass;
    static Class dateClass;
    static Class bigDecimalClass;

    static {
        // Map primitive types
        xmlToJavaTypes.put("AnyURIType", "String");
        xmlToJavaTypes.put("BinaryType", "byte[]");
        xmlToJavaTypes.put("BooleanType", "boolean");
        xmlToJavaTypes.put("DateTimeType", "java.util.Date");
        xmlToJavaTypes.put("DecimalType", "java.math.BigDecimal");
        xmlToJavaTypes.put("RealType", "double");
        xmlToJavaTypes.put("StringType", "String");
        xmlToJavaTypes.put("UrType", "String");

        proxyTypes = new Hashtable(31);
        // Each entry's four strings are code fragments. The first pair, wrapped around an
        // expression, casts an Object and unboxes it, e.g. ((Integer) x).intValue(). The second
        // pair boxes a primitive, e.g. new Integer(x). Reference types need only the cast, so
        // their other fragments are empty.
        proxyTypes.put("Void.TYPE", new ProxyType(void.class, "", "", "", ""));
        proxyTypes.put("boolean.class", new ProxyType(boolean.class, "((Boolean)", ").booleanValue()", "new Boolean(", ")"));
        proxyTypes.put("byte.class", new ProxyType(byte.class, "((Byte)", ").byteValue()", "new Byte(", ")"));
        proxyTypes.put("short.class", new ProxyType(short.class, "((Short)", ").shortValue()", "new Short(", ")"));
        proxyTypes.put("int.class", new ProxyType(int.class, "((Integer)", ").intValue()", "new Integer(", ")"));
        proxyTypes.put("long.class", new ProxyType(long.class, "((Long)", ").longValue()", "new Long(", ")"));
        proxyTypes.put("float.class", new ProxyType(float.class, "((Float)", ").floatValue()", "new Float(", ")"));
        proxyTypes.put("double.class", new ProxyType(double.class, "((Double)", ").doubleValue()", "new Double(", ")"));
        // The conditional loads java.lang.String only while stringClass is still null, so the
        // "string.class" entry on the next line reuses the same Class.
        proxyTypes.put("String.class", new ProxyType((stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String"))), "(String)", "", "", ""));
        proxyTypes.put("string.class", new ProxyType((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                "(String)", "", "", ""));
        proxyTypes.put("Date.class", new ProxyType((dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))),
                "(java.util.Date)", "", "", ""));
        proxyTypes.put("BigDecimal.class", new ProxyType((bigDecimalClass != null ? bigDecimalClass
                : (bigDecimalClass = loadClass("java.math.BigDecimal"))), "(java.math.BigDecimal)", "", "", ""));

        // Array types are keyed by their Class object, not by a name string.
        proxyTypes.put((new boolean[0]).getClass(), new ProxyType((new boolean[0]).getClass(), "(boolean[])", "", "", ""));
        proxyTypes.put((new byte[0]).getClass(), new ProxyType((new byte[0]).getClass(), "(byte[])", "", "", ""));
        proxyTypes.put((new short[0]).getClass(), new ProxyType((new short[0]).getClass(), "(short[])", "", "", ""));
        proxyTypes.put((new int[0]).getClass(), new ProxyType((new int[0]).getClass(), "(int[])", "", "", ""));
        proxyTypes.put((new long[0]).getClass(), new ProxyType((new long[0]).getClass(), "(long[])", "", "", ""));
        proxyTypes.put((new float[0]).getClass(), new ProxyType((new float[0]).getClass(), "(float[])", "", "", ""));
        proxyTypes.put((new double[0]).getClass(), new ProxyType((new double[0]).getClass(), "(double[])", "", "", ""));
        proxyTypes.put((new String[0]).getClass(), new ProxyType((new String[0]).getClass(), "(String[])", "", "", ""));

        proxyTypes.put((new Date[0]).getClass(), new ProxyType((new Date[0]).getClass(), "(java.util.Date[])", "", "", ""));
        proxyTypes.put((new BigDecimal[0]).getClass(), new ProxyType((new BigDecimal[0]).getClass(), "(java.math.BigDecimal[])",
                "", "", ""));
    }

	/**
	 * Creates a new struct from a complex type
	 */
	public StructType(ComplexType complexT){
		// No annotation is passed up; namespace stays null, which equals treats as matching only
		// another null namespace.
		super(null);
		complexType = complexT;
		name = complexType.getName();
		// The Vector must exist before initFieldsFromGroup runs, because addField appends to it.
		fields = new Vector();
		initFieldsFromGroup();
	}
    /**
     * Calls StructType(namespace, name) with "http://tempuri.org/"
     */
    public StructType(String name) {
        // Delegates with a fixed default namespace, so structs created by name alone compare equal
        // only to others given the same namespace.
        this("http://tempuri.org/", name);
    }

    /**
     * Creates a new struct named <code>name</code> in the <code>namespace</code> namespace
     */
    public StructType(String namespace, String name) {
        super(null);
        this.namespace = namespace;
        this.name = name;
        fields = new Vector();
    }

    /**
	 * Add a field to this struct
	 * @param fieldType the type of the field
	 */
    public void addField(String fieldName, AbstractAnnotated fieldType) {
        // Linear scan for an existing field with the same name. Names compare case-sensitively, so
        // "id" and "Id" can coexist, while an exact repeat throws and leaves the field list
        // unchanged.
        for (int i = 0; i < getFieldCount(); i++) {
            if (getFieldName(i).equals(fieldName))
                throw new IllegalArgumentException("field name " + fieldName + " already exists");
        }
        fields.add(new StructField(this, fieldName, fieldType));
    }

    /**
	 * Returns how many fields this struct has
	 */
    public int getFieldCount() {
        return fields.size();
    }

    /**
	 * Returns the name of field <code>fNum</code>
	 */
    public String getFieldName(int fNum) {
        // An out-of-range index yields null instead of throwing, so callers must check the result.
        if ((fNum < 0) || (fNum >= getFieldCount())) {
            return null;
        }
        return ((StructField) fields.elementAt(fNum)).getName();
    }

    /**
	 * Returns the type of field <code>fNum</code>
	 */
    public AbstractAnnotated getFieldType(int fNum) {
        if ((fNum < 0) || (fNum >= getFieldCount())) {
            return null;
        }
        return ((StructField) fields.elementAt(fNum)).getType();
    }

	/**
	 * Builds the text of a class named after getName, with one public field per struct field in
	 * field order; a null or empty package name omits the package line. Example: package "p" and
	 * struct "Order" with a non-complex field "id" whose type is named "string" give package p;, a
	 * blank line, the BigDecimal import, then public class Order { holding public String id; }.
	 */
	public String getJavaSource(String packageName) {
		StructField sf;

		StringBuffer sb = new StringBuffer(1024);
		if (packageName != null && packageName.length() > 0) {
			sb.append("package ").append(packageName).append(';').append(NL);
			sb.append(NL);
		}
		// The BigDecimal import is written whether or not any field uses it.
		sb.append("import java.math.BigDecimal;").append(NL).append(NL);

		// class definition
		sb.append("public class ");
		sb.append(getName()).append(" {").append(NL);

		//for each field
		for (int i = 0; i < getFieldCount(); i++) {
			sf = (StructField) fields.elementAt(i);
			AbstractAnnotated aa= sf.getType();
			String fName = sf.getName();
			sb.append("    ");   // add an indent
			// getCorrectFieldType runs after getJavaType because a type named "string" passes
			// through getJavaType unchanged and only here becomes String.
			sb.append("public ").append(getCorrectFieldType(getJavaType(sf))).append(" ");
			sb.append(fName).append(";").append(NL);
		}
		sb.append("}");
		return sb.toString();
	}

    /**
	 * Returns this struct's name
	 */
    public String getName() {
        // Drops a leading java.lang. prefix of 10 characters, e.g. java.lang.String becomes
        // String; other names are returned as stored.
        String ret = name;
        if (ret.startsWith("java.lang.")) {
            return ret.substring(10);
        }
        return ret;
    }

    /**
	 * Compares two StructType objects for equality 
	 */
    public boolean equals(Object o) {
        if (!(o instanceof StructType)) {
            return false;
        }
        StructType st = (StructType) o;

        // The stored name is compared, not the one from getName, so names java.lang.String and
        // String differ here.
        if (!name.equals(st.name)) {
            return false;
        }
        // Null-safe namespace check: two nulls match, and a null never matches a non-null.
        if (namespace == null) {
            if (namespace != st.namespace) {
                return false;
            }
        } else if (!namespace.equals(st.namespace)) {
            return false;
        }
        if (getFieldCount() != st.getFieldCount()) {
            return false;
        }

        // Fields must agree position by position, so the same fields in a different order make the
        // structs unequal; types are compared only by their names.
        for (int i = 0; i < getFieldCount(); i++) {
            String fName1 = getFieldName(i);
            String fName2 = st.getFieldName(i);
            if (!fName1.equals(fName2)) {
                return false;
            }
            AbstractAnnotated fType1 = getFieldType(i);
            AbstractAnnotated fType2 = st.getFieldType(i);
            if (!fType1.getName().equals(fType2.getName())) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Adds a StructType for each ComplexType reachable through field types to ht, keyed by type
	 * name, and recurses into each new one; names already present are skipped.
	 */
	public void collectNestedTypes(Hashtable ht) {
        StructField sf;
        // for each field
        for (int i = 0; i < getFieldCount(); i++) {
            sf = ((StructField) fields.elementAt(i));
            AbstractAnnotated aa= sf.getType();
            if (aa instanceof ComplexType) {
                if (!ht.containsKey(aa.getName())) {
                    StructType nestedType= new StructType((ComplexType)aa);
                    // The entry is stored before recursing, so a type that refers back to itself
                    // or to an ancestor finds its name present and the walk stops instead of
                    // looping.
                    ht.put(aa.getName(), nestedType);
                    if (aa instanceof ComplexType) {
                        nestedType.collectNestedTypes(ht);
                    }
                }
            }
		}
	}

	/**
	 * Requires complexType to be set; a missing group or an empty declaration list leaves the
	 * struct without fields. The local array shadows the fields Vector, which addField still
	 * fills. Two declarations with the same name make addField throw IllegalArgumentException.
	 */
	public void initFieldsFromGroup (){
		ElementDecl[] fields = complexType.getGroup() == null ? null : complexType.getGroup().getElementDecls();
		if ( fields != null && fields.length > 0 ){		
			for ( int i=0; i<fields.length; i++ ){				
				addField( fields[i].getName(), fields[i].getType() );
			}
		}
	}

	/**
	 * Capitalize first letter if String
	 */
	public static String getCorrectFieldType(String fieldName ){
		// Only the exact lowercase name "string" is changed; every other name, including mixed
		// case, comes back as given.
		if ( fieldName.compareTo("string") == 0)
			return "String";
		else
			return fieldName;
	}
	/**
	 * Any Schema type is mapped to a Java type.
	 */
	private String getJavaType( StructField sf ){
		// Picks the Java type name in this order. A ComplexType keeps its own name. A name with a
		// String key name+".class" in proxyTypes is kept as is. A built-in simple type code
		// switches to the class name of the built-in base type, mapped through xmlToJavaTypes.
		// Anything else keeps its name.
		String jT = null;
		String str = sf.getType().getName();
		// Keeps only the part after the last dot for the type-code lookup; a name with no dot, or
		// whose only dot is at position 0, is used whole. For example, a.b.Decimal gives Decimal.
		int pos = str.lastIndexOf(".") ;
	    if ( pos > 0 ){
			str = str.substring( pos+1);
		}	
		int type = com.hp.ServiceBench.Model.Types.SimpleTypesFactory.getTypeCode(str);
		if ( sf.getType() instanceof ComplexType )
			 jT = sf.getType().getName();
		// predefined Java type
		else if ( ((ProxyType) proxyTypes.get( sf.getType().getName() + ".class")) != null )
			 jT = sf.getType().getName();
		else if  (com.hp.ServiceBench.Model.Types.SimpleTypesFactory.isBuiltInTypeCode(type) ){			
			// The cast needs a type with a built-in code to be an AbstractSimpleType; any other
			// type here throws ClassCastException.
			AbstractSimpleType s =  ((AbstractSimpleType ) sf.getType()).getBuiltInBaseType();
			jT = com.hp.ServiceBench.Util.Utilities.getSimpleClassName(s);
			// Example: a base type whose class name is DecimalType becomes java.math.BigDecimal.
			jT = mapToJavaType(jT);
		}
		else {
			jT = sf.getType().getName();
		}
			
			
		return jT;
	}

    /**
     * Example: RealType gives double. A name missing from the table comes back as given, so
     * unmapped types reach the generated source under that name.
     */
    public static String mapToJavaType(String xmlType) {
        String ret = (String) xmlToJavaTypes.get(xmlType);
        if (ret != null) {
            return ret;
        }
        return xmlType;
    }

    public void validate() throws SchemaValidationException {
        return;
    }

    static Class loadClass(String className) {
        try {
            // Turns the checked ClassNotFoundException into an Error so the method can be called
            // from the static initializer without a throws clause.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
