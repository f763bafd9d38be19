package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.ServiceBench;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Static helpers of the class to service wizard. The pages share their state through the wizard
 * properties (ClassName, PackageName, ClassFilePath, ServiceName, TargetNamespace) and through
 * m_selectedMethods, which classtoServicePage3 fills with the ticked methods.
 */
public class classtoServiceUtils {

    /** The ticked methods, in list order; each becomes one operation. */
    public static Method[] m_selectedMethods = null;

    /** The project that the last buildProject made. */
    static Project m_project = null;

    /**
     * Java type names (Class.getName()) and the built-in schema type that carries each. Other
     * types are not supported.
     */
    private static Hashtable javaToSchemaTypes = new Hashtable(16);

    static {
        javaToSchemaTypes.put("boolean", "boolean");
        javaToSchemaTypes.put("byte", "byte");
        javaToSchemaTypes.put("short", "short");
        javaToSchemaTypes.put("int", "int");
        javaToSchemaTypes.put("long", "long");
        javaToSchemaTypes.put("float", "float");
        javaToSchemaTypes.put("double", "double");
        javaToSchemaTypes.put("java.lang.String", "string");
        javaToSchemaTypes.put("java.util.Date", "dateTime");
        javaToSchemaTypes.put("java.math.BigDecimal", "decimal");
        javaToSchemaTypes.put("[B", "base64Binary");
    }

    /**
     * Returns the built-in schema type code for a Java type name, or -1 when the type has none.
     * void has no type but is supported (the operation gets no output), so it gives 0.
     */
    public static int getTypeCode(String className) {
        if (className.equals("void")) {
            return 0;
        }
        String schemaType = (String) javaToSchemaTypes.get(className);
        return (schemaType == null) ? -1 : SimpleTypesFactory.getTypeCode(schemaType);
    }

    /**
     * Turns a package name into its relative directory path: "com.acme" gives "com/acme" (with
     * the platform's separator, as in a chosen ClassFilePath).
     */
    public static String toFilePath(String packageName) {
        return packageName.replace('.', File.separatorChar);
    }

    /**
     * Builds a new project from the selected methods: a service, a port type named after the class
     * with one operation per method (input message with parts param1..n, output message with part
     * "return" unless the method is void, all typed with built-in schema types), and a SOAP binding
     * whose operation bindings carry the Java method as their implementation.
     */
    public static void buildProject(Properties properties) {
        String className = properties.getProperty("ClassName");
        String packageName = properties.getProperty("PackageName", "");
        String fullClassName = (packageName.length() > 0) ? packageName + "." + className : className;
        // The classpath root, as classtoServicePage3 loaded the class from it.
        String classPath = properties.getProperty("ClassFilePath", "");
        if (packageName.length() > 0 && classPath.lastIndexOf(toFilePath(packageName)) >= 0) {
            classPath = classPath.substring(0, classPath.lastIndexOf(toFilePath(packageName)));
        }
        URL classPathUrl = null;
        try {
            classPathUrl = new URL("file:///" + classPath);
        } catch (java.net.MalformedURLException e) {
            ServiceBench.getMessageManager().addException(e, "classtoServiceUtils");
        }

        Project project = ServiceBench.getModelManager().getActiveProject();
        project.setName(className);
        Service service = project.getService();
        service.setName(properties.getProperty("ServiceName", className + "Service"));
        service.setTargetNamespace(properties.getProperty("TargetNamespace", "urn:" + fullClassName));
        service.addNamespaceDecl("tns", service.getTargetNamespace());

        PortType portType = service.addPortType();
        portType.setName(className);
        SOAPServiceBinding binding = portType.createSOAPBinding();
        binding.setName(className + "Binding");
        binding.setStyle(SOAPServiceBinding.RPC_STYLE);

        for (int i = 0; i < m_selectedMethods.length; i++) {
            Method method = m_selectedMethods[i];
            Operation operation = portType.createOperation();
            operation.setName(method.getName());

            OperationMsg input = service.addOperationMsg();
            input.setName(method.getName() + "Request");
            Class[] parameterTypes = method.getParameterTypes();
            for (int j = 0; j < parameterTypes.length; j++) {
                input.addMsgPart("param" + (j + 1), Schema.getBuiltInType(
                        (String) javaToSchemaTypes.get(parameterTypes[j].getName())));
            }
            operation.getInput().setMessage(input);

            if (method.getReturnType() != void.class) {
                OperationMsg output = service.addOperationMsg();
                output.setName(method.getName() + "Response");
                output.addMsgPart("return", Schema.getBuiltInType(
                        (String) javaToSchemaTypes.get(method.getReturnType().getName())));
                operation.getOutput().setMessage(output);
            }

            binding.getOrCreateOperationBinding(operation).createImplementation(classPathUrl, fullClassName, method);
        }
        m_project = project;
    }
}
