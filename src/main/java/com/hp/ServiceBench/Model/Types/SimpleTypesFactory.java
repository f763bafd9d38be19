package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.QName;
import com.hp.ServiceBench.Model.Types.SimpleTypes.AnyURIType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.BinaryType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.BooleanType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.DateTimeType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.DecimalType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.RealType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.StringType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.UrType;

import java.util.HashMap;

/**
 * Knows the XML Schema built-in simple types and creates the simple types declared in schemas.
 * <p>
 * Each built-in type has a type code (its index in TYPE_NAMES, user types have -1) and is a single
 * shared instance whose base type is the built-in it is derived from. A primitive type is an
 * instance of its own class; a derived type, like a user type, is an instance of its base's class.
 * </p>
 */
public class SimpleTypesFactory {

    /** Code of the ur-type anySimpleType, the base of every primitive type. */
    public static final int ANYSIMPLETYPE_TYPE = 100;

    /**
     * Built-in type names by type code: {name, base name or primitive class}. Code 0 is unused.
     */
    private static final Object[][] TYPES = {
        null,
        {"string",             StringType.class},
        {"duration",           StringType.class},
        {"dateTime",           DateTimeType.class},
        {"time",               DateTimeType.class},
        {"date",               DateTimeType.class},
        {"gYearMonth",         DateTimeType.class},
        {"gYear",              DateTimeType.class},
        {"gMonthDay",          DateTimeType.class},
        {"gDay",               DateTimeType.class},
        {"gMonth",             DateTimeType.class},
        {"boolean",            BooleanType.class},
        {"base64Binary",       BinaryType.class},
        {"hexBinary",          BinaryType.class},
        {"float",              RealType.class},
        {"double",             RealType.class},
        {"decimal",            DecimalType.class},
        {"anyURI",             AnyURIType.class},
        {"QName",              StringType.class},
        {"NOTATION",           StringType.class},
        {"normalizedString",   "string"},
        {"token",              "normalizedString"},
        {"language",           "token"},
        {"Name",               "token"},
        {"NCName",             "Name"},
        {"ID",                 "NCName"},
        {"IDREF",              "NCName"},
        {"IDREFS",             "IDREF"},
        {"ENTITY",             "NCName"},
        {"ENTITIES",           "ENTITY"},
        {"NMTOKEN",            "token"},
        {"NMTOKENS",           "NMTOKEN"},
        {"integer",            "decimal"},
        {"nonPositiveInteger", "integer"},
        {"negativeInteger",    "nonPositiveInteger"},
        {"long",               "integer"},
        {"int",                "long"},
        {"short",              "int"},
        {"byte",               "short"},
        {"nonNegativeInteger", "integer"},
        {"unsignedLong",       "nonNegativeInteger"},
        {"unsignedInt",        "unsignedLong"},
        {"unsignedShort",      "unsignedInt"},
        {"unsignedByte",       "unsignedShort"},
        {"positiveInteger",    "nonNegativeInteger"},
    };

    private static final String ANYSIMPLETYPE_NAME = "anySimpleType";

    /** The shared built-in instances by name, made on first use. */
    private HashMap builtInTypes = null;

    SimpleTypesFactory() {
    }

    /**
     * @return the names of the built-in types (not anySimpleType), in type code order; a new
     * array on each call, so callers may sort it.
     */
    public static String[] getSupportTypeNames() {
        String[] names = new String[TYPES.length - 1];
        for (int i = 1; i < TYPES.length; i++)
            names[i - 1] = (String) TYPES[i][0];
        return names;
    }

    /**
     * @return the type code of the named built-in type, or -1 if the name is not a built-in type.
     */
    public static int getTypeCode(String name) {
        if (ANYSIMPLETYPE_NAME.equals(name))
            return ANYSIMPLETYPE_TYPE;
        for (int i = 1; i < TYPES.length; i++)
            if (TYPES[i][0].equals(name))
                return i;
        return -1;
    }

    /**
     * @return true if the code is the type code of a built-in type.
     */
    public static boolean isBuiltInTypeCode(int code) {
        return (code > 0 && code < TYPES.length) || code == ANYSIMPLETYPE_TYPE;
    }

    /**
     * @return the name of the built-in type with this code, or null.
     */
    static String getBuiltInTypeName(int code) {
        if (code == ANYSIMPLETYPE_TYPE)
            return ANYSIMPLETYPE_NAME;
        return (code > 0 && code < TYPES.length) ? (String) TYPES[code][0] : null;
    }

    /**
     * @return the shared instance of the named built-in type, or null if the name is not one.
     */
    synchronized AbstractSimpleType getBuiltInType(String name) {
        if (builtInTypes == null) {
            builtInTypes = new HashMap();
            AbstractSimpleType ur = newBuiltInType(UrType.class, ANYSIMPLETYPE_NAME, ANYSIMPLETYPE_TYPE, null);
            // Types come in code order, so every base is made before the types derived from it.
            for (int i = 1; i < TYPES.length; i++) {
                Object base = TYPES[i][1];
                if (base instanceof Class) {
                    newBuiltInType((Class) base, (String) TYPES[i][0], i, ur);
                } else {
                    AbstractSimpleType baseType = (AbstractSimpleType) builtInTypes.get(base);
                    newBuiltInType(baseType.getClass(), (String) TYPES[i][0], i, baseType);
                }
            }
        }
        return (AbstractSimpleType) builtInTypes.get(name);
    }

    private AbstractSimpleType newBuiltInType(Class cls, String name, int code, AbstractSimpleType base) {
        AbstractSimpleType type = newInstance(cls, null);
        type.setTypeCode(code);
        type.setQName(new QName("", name));
        type.setBaseType(base);
        type.setDerivationMethod("restriction");
        builtInTypes.put(name, type);
        return type;
    }

    private static AbstractSimpleType newInstance(Class cls, AbstractAnnotated parent) {
        try {
            return (AbstractSimpleType) cls.getConstructor(new Class[] { AbstractAnnotated.class })
                                           .newInstance(new Object[] { parent });
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Creates a simple type derived from the named base type, owned by parent. The base is looked
     * up in the schema (its own simple types, then the built-in ones); if none has that name, the
     * base is a reference to the name, resolved when asked for, unless baseMustExist.
     *
     * @param parent the owner of the new type (a schema, element or attribute declaration).
     * @param schema the schema the new type belongs to.
     * @param baseName the name of the base type.
     * @param derivation the derivation method ("restriction", "list" or "union").
     * @param baseMustExist if true, an unknown base type throws.
     * @exception SchemaException the base type is unknown and baseMustExist is true.
     */
    public AbstractSimpleType createSimpleType(AbstractAnnotated parent, Schema schema, String baseName,
                                               String derivation, boolean baseMustExist)
        throws SchemaException {
        AbstractSimpleType base = (schema == null) ? getBuiltInType(baseName) : schema.getSimpleType(baseName);
        if (base == null) {
            if (baseMustExist)
                throw new SchemaException("The base type " + baseName + " does not exist.");
            SimpleTypeReference ref = new SimpleTypeReference(parent);
            ref.updateSchema(schema);
            ref.setQName(new QName("", baseName));
            base = ref;
        }
        // A type derived from a not yet declared type cannot know its kind: it is an ur-type.
        Class cls = (base instanceof SimpleTypeReference) ? UrType.class : base.getClass();
        AbstractSimpleType type = newInstance(cls, parent);
        type.updateSchema(schema);
        type.setBaseType(base);
        type.setDerivationMethod(derivation);
        return type;
    }
}
