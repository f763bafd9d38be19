package com.hp.ServiceBench.Util;

import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Static string and name helpers shared by the model, the commands and the views.
 */
public class Utilities {

    /** Menus are comma lists, command arguments are space separated: both split here. */
    public static final String DEFAULT_DELIMITERS = " \t\n\r\f,";

    private Utilities() {
    }

    /**
     * Splits on the default delimiters; null gives an empty array.
     */
    public static String[] tokenize(String s) {
        return tokenize(s, DEFAULT_DELIMITERS);
    }

    public static String[] tokenize(String s, String delimiters) {
        if (s == null) {
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(s, delimiters);
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = st.nextToken();
        }
        return tokens;
    }

    /**
     * The text after the last '.' of the file name, case kept; null if there is none.
     */
    public static String getExtension(File f) {
        return (f == null) ? null : extensionOf(f.getName());
    }

    public static String getExtension(URL url) {
        return (url == null) ? null : extensionOf(url.getPath());
    }

    private static String extensionOf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return (dot < 0 || dot == name.length() - 1) ? null : name.substring(dot + 1);
    }

    /**
     * The class name without its package (and without an outer class).
     */
    public static String getSimpleClassName(Class cls) {
        String name = cls.getName();
        return name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
    }

    public static String getSimpleClassName(Object o) {
        return (o instanceof Class) ? getSimpleClassName((Class)o) : getSimpleClassName(o.getClass());
    }

    /**
     * Makes a valid XML name: characters that a name may not hold are dropped, and so are leading
     * characters that may not start one. Without keepPeriods the name also ends before its first
     * '.', so "orders.wsdl" gives "orders". An empty result means the name was invalid.
     */
    public static String normalizeName(String name, boolean keepPeriods) {
        if (name == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '.' && !keepPeriods) {
                break;
            }
            boolean valid = (sb.length() == 0)
                ? (Character.isLetter(c) || c == '_')
                : (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.');
            if (valid) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
