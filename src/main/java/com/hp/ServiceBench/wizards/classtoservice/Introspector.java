/*
 * Console tool that asks for a class name and an optional jar or directory, loads the class by
 * reflection, and lists its public methods. main runs dumpMetaData, which copies each method's
 * name, return type and parameter types into a JavaClassMetaData and prints that model back.
 * runInvokeMenu instead lets the user pick a method and call it on a fresh instance with typed-in
 * arguments. Every prompt reads from the one STDIN reader, so prompts are answered in the order
 * they are asked.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class Introspector {

	/**
	 * Shared across prompts because a BufferedReader reads ahead; a new reader per prompt could
	 * keep typed or piped lines that later prompts then never see.
	 */
	private static final BufferedReader STDIN = new BufferedReader(new InputStreamReader(System.in));

	public static void main(String[] args) {
		try {
			Introspector inspector = new Introspector();
			
			inspector.dumpMetaData();  
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Returns null on any failure, since every Exception and Throwable from loading is swallowed.
	 * With a path, a one-entry URLClassLoader searches that location after its parent loader;
	 * without one, Class.forName uses this class's own loader.
	 */
	public Class findClass(String packageAndClass, URL path) {
		Class classObject = null;
		
		try {
		    if (path != null) {
		        URL[] paths = new URL[1];
   		        paths[0] = path;

                URLClassLoader urlloader = new URLClassLoader(paths);
		        classObject = urlloader.loadClass(packageAndClass);
		        
		    } else {
		        classObject = Class.forName(packageAndClass);
		    }
		    
		} catch (java.lang.ClassNotFoundException e) {
		}
        catch (Exception ex) {
		}
        catch (Throwable tt) {
            
		}
		
		return classObject;
    }
	
	
	public Method[] getMethodsForSpecifiedClass() {
	    Method[] methods = null;
	    
	    try {
    		String packageAndClass = getStringFromUser("Enter package and class: ");
   	        String path = getStringFromUser("Enter Path to class (Jar file or directory): ");
   	        
   	        URL pathUrl = null;
   	        
    	    if (path != null && path.trim().length() > 0) {
    	        path = "file:///" + path;
	            pathUrl = new URL(path); 
    	        
    	    }
    	    
    	    Class classObject = findClass(packageAndClass, pathUrl);
    	    
    	    if (classObject != null) {
    	        methods = classObject.getMethods();
    	    }
    		   	        	    
	        
	    } catch (Exception e) {
	        e.printStackTrace(System.out);
		}

	    
	    return methods;
	}
	
	
	/**
	 * Same prompts as getMethodsForSpecifiedClass, but any exception here is dropped without
	 * printing and the result is null.
	 */
	public Class getSpecifiedClass()  {
	    Class classObject = null;
	    
	    try {
    		String packageAndClass = getStringFromUser("Enter package and class: ");
   	        String path = getStringFromUser("Enter Path to class (Jar file or directory): ");
   	        
   	        URL pathUrl = null;
   	        
    	    if (path != null && path.trim().length() > 0) {
    	        path = "file:///" + path;
	            pathUrl = new URL(path); 
    	    }
            
            classObject = findClass(packageAndClass, pathUrl);
    		   	        	    
	        
	    } catch (Exception e) {
		}

	    
	    return classObject;
	}
	
	
	public void runInvokeMenu() {
	    try {
            // When the class could not be found, classObject is null and getMethods throws; the
            // outer catch prints it and the menu ends.
            Class classObject = getSpecifiedClass();
            Method[] methods = classObject.getMethods();
    	    
    	    
    	    
            if (methods != null) {
        	    // Prints a 1-based list, e.g. "1. int size ()" or "2. void put (java.lang.String
        	    // param1, int param2)"; each number is the array index plus one, matching the
        	    // choice read below.
        	    for (int i=0; i < methods.length; i++) {
        	        String name = methods[i].getName();
                    Class[] parameterTypes = methods[i].getParameterTypes();
                    Class returnType = methods[i].getReturnType();
                    
                    String parameterList = "";
                    
                    for (int j=0; j < parameterTypes.length; j++) {
                        String parameterName = "param" + (j + 1);
                        
                        parameterList += parameterTypes[j].getName() + " " + parameterName;
                        
                        if (j < parameterTypes.length - 1) {
                            parameterList += ", ";
                        }
                    }
                    
                    String methodLine = returnType.getName() + " " + name + " (" + parameterList + ")";
                    
                    System.out.println((i + 1) + ". " + methodLine);
    	        }
    	        
    	        // Loops until the user enters 0; any other number n invokes methods[n - 1], so
    	        // entering 2 calls the second listed method. Text that is not an integer, or a
    	        // number past the list, throws and leaves the loop through the outer catch.
    	        while (true) {
        	        String numStr = getStringFromUser ("Enter number of method to invoke:");

        	        System.out.println("NUMBER: [" + numStr + "]");
        	        
        	        int chosen = Integer.parseInt(numStr);
        	        
        	        System.out.println("CHOSE: " + chosen);
        	            
        	        
    	            if (chosen == 0) {
                        break;
    	                
    	            }
    	            
    	            invokeMethod(classObject, methods[chosen - 1]);
        	        
    	        }
            }
	        
	    } catch (Exception e) {
	        e.printStackTrace(System.out);
		}

	    
	    
	}
	
	
	public void dumpMetaData() {
	    try {
            // Same steps as the listing in runInvokeMenu, but each method and parameter is also
            // recorded in the metadata model, with parameters named param1, param2 and so on by
            // position, since only their types are known here.
            Class classObject = getSpecifiedClass();
            JavaClassMetaData metaData = new JavaClassMetaData(classObject.getName());
            Method[] methods = classObject.getMethods();
    	    
            if (methods != null) {
        	    for (int i=0; i < methods.length; i++) {
        	        String name = methods[i].getName();
                    Class[] parameterTypes = methods[i].getParameterTypes();
                    Class returnType = methods[i].getReturnType();
                    
                    JavaClassMetaData$Method m = metaData.createMethod(
                        name,
                        returnType.getName()
                    );
                    
                    
                    String parameterList = "";
                    
                    for (int j=0; j < parameterTypes.length; j++) {
                        String parameterName = "param" + (j + 1);
                        
                        parameterList += parameterTypes[j].getName() + " " + parameterName;
                        
                        if (j < parameterTypes.length - 1) {
                            parameterList += ", ";
                        }
                        
                        // createParameter only builds the Param; the addParameter call below is
                        // what attaches it, in parameter order.
                        JavaClassMetaData$Param p = m.createParameter(
                            parameterName,
                            parameterTypes[j].getName()
                        );
                        
                        m.addParameter(p);
                    }
                    
                    
                    metaData.addMethod(m);
                    
                    String methodLine = returnType.getName() + " " + name + " (" + parameterList + ")";
                    
                    System.out.println((i + 1) + ". " + methodLine);
    	        }
            }
            
            
            
            // This second pass prints from the model rather than from reflection, e.g. "   int
            // size()" for each recorded method in the order it was added.
            System.out.println("\n\n\nDUMPING META DATA...\n\n");
            
            System.out.println("Class Name: " + metaData.getClassName());
            
            
            JavaClassMetaData$Method[] metaMethods = metaData.getMethodList();
            
            for (int i=0; i < metaMethods.length; i++) {
                JavaClassMetaData$Method m = metaMethods[i];
                
                System.out.print("   " + m.getReturnClassType() + " " + m.getName());
                System.out.print("(");
                
                JavaClassMetaData$Param[] parameters = m.getParameterList();
                
                for (int j=0; j < parameters.length; j++) {
                    JavaClassMetaData$Param p = parameters[j];
                    
                
                    System.out.print(p.getClassType() + " " + p.getName());
                    
                    if (j < parameters.length - 1) {
                        System.out.print(", ");
                    }
                    
                }
                
                System.out.println(")");
            }
            
            
            
            
	        
	    } catch (Exception e) {
	        e.printStackTrace(System.out);
		}

	    
	    
	}

    /**
     * Creates a new instance through the class's no-argument constructor on every call, then
     * prompts once per parameter. A String parameter gets the text as typed; every other type gets
     * new Integer(text), so "42" becomes Integer 42, and a non-numeric entry throws
     * NumberFormatException, which is printed.
     */
    public void invokeMethod(Class classObject, Method method) {
        try {
            Object obj = classObject.newInstance();
            Object[] args = new Object[method.getParameterTypes().length];
            
            Class[] parameterTypes = method.getParameterTypes();
        
            for (int j=0; j < parameterTypes.length; j++) {
                String parameterName = "param" + (j + 1);

                String objValue = getStringFromUser (
                    "Enter value for " + 
                    parameterName + 
                    ": "
                );
                
                
                if (parameterTypes[j].getName().equals(String.class.getName())) {
                    args[j] = objValue;
                    
                }
                else {
                    args[j] = new Integer(objValue);
                }
                
            }            
            
            // invoke
            Object returnedValue = method.invoke(obj, args);

            System.out.println("Returned: " + returnedValue);            

        }
        catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

	
	/**
	 * Reads from one shared reader on System.in. Returns null at end of input or on an I/O error.
	 */
	private String getStringFromUser(String message) {
	    String value = null;
		
	    BufferedReader in = null;
	    
	    try {
	        in = STDIN;
	        
	        // print, not println, so the answer is typed on the same line as the prompt.
	        System.out.print(message);
	        
	        value = in.readLine();

	    } 
	    catch (Exception e) {
	        e.printStackTrace(System.out);
	    }
	    
	    return value;
	}

}
