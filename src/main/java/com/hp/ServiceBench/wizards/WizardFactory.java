/*
 * Reads wizard class names from a resource bundle when the class loads, and launches any of them
 * by reflection. The static initializer fills the shared list once; launchWizard takes one of
 * those Class objects and shows a new instance of it.
 */
package com.hp.ServiceBench.wizards;

import com.hp.ServiceBench.wizards.framework.AbstractWizard;

import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class WizardFactory {
	private static Vector wizardClasses = new Vector();

	static {
		String packageName = getClassForName("com.hp.ServiceBench.wizards.WizardFactory").getPackage().getName();
		String resourceName = packageName.replace('.','/');

		//use reflection to load all the wizard classes listed in the resource bundle
		String defaultLocalizedFileName = resourceName + "/Wizards";
		Locale locale = Locale.getDefault();
		// getBundle runs outside the try, so a missing bundle fails class initialization; a
		// missing "wizards" key is caught below and leaves the list empty.
		ResourceBundle bundle = ResourceBundle.getBundle(defaultLocalizedFileName,locale);
		
		try {
			String classesString = bundle.getString("wizards");
			//split the comma-separated class names
			StringTokenizer st = new StringTokenizer(classesString,",");

			while (st.hasMoreTokens()) {
				// Tokens are not trimmed: "A, B" gives " B", whose lookup fails and is only
				// printed.
				String className = st.nextToken();
				try {
					Class classToStart = Class.forName(packageName + '.' + className);
					wizardClasses.add(classToStart);
				} catch (Exception e) {
					System.out.println("couldn't DetailView class:" + className);
				}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public static Vector getWizardClasses() {
		return wizardClasses;
	}

	/**
	 * Creates the wizard through its String constructor and shows it.
	 */
	public static void launchWizard(Class wizardClass) {
		try {
			Constructor wizardConstructor = 
				wizardClass.getConstructor(new Class[] {getClassForName("java.lang.String")});

			// Requires a public String constructor; failures are printed and no wizard appears.
			Object newWizardObj = wizardConstructor.newInstance(new Object[] {""});
			((AbstractWizard)newWizardObj).setSize(600,400);
			((AbstractWizard)newWizardObj).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	
	}

	
	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so callers need no
	 * try.
	 */
	static Class getClassForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
