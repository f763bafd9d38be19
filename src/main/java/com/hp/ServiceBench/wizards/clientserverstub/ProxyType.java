/*
 * Holds the four source fragments that MethodSourceGenerator splices around a remote call: a
 * return prefix and suffix that unwrap the returned Object, and a wrapper prefix and suffix placed
 * around an argument name. Fields are set once in a constructor and only read afterwards.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

/**
 * The <code>ProxyType</code> holds the source fragments used by the <code>MethodSourceGenerator</code>
 * to unwrap returned values and to wrap arguments of a service call.
 */

   class ProxyType 
   {
	public ProxyType(Class _classType, String _returnPrefix, String _returnSuffix, String _wrapperPrefix, String _wrapperSuffix) {
		// For void the return prefix is kept as given, so no return statement is emitted;
		// otherwise int's "((Integer)" becomes "return ((Integer)".
		if (_classType == Void.TYPE)
		    returnPrefix = _returnPrefix;
		else
		    returnPrefix = "return " + _returnPrefix;

		returnSuffix = _returnSuffix;

		wrapperPrefix = _wrapperPrefix;
		wrapperSuffix = _wrapperSuffix;
	}

	public ProxyType(String _classType, String _returnPrefix, String _returnSuffix, String _wrapperPrefix, String _wrapperSuffix) {
		// Only the exact text "Void.TYPE" counts as void here.
		if (_classType.compareTo("Void.TYPE") == 0)
		    returnPrefix = _returnPrefix;
		else
		    returnPrefix = "return " + _returnPrefix;

		returnSuffix = _returnSuffix;

		wrapperPrefix = _wrapperPrefix;
		wrapperSuffix = _wrapperSuffix;
	}

	public String getReturnPrefix() 
        { 
            return returnPrefix; 
        }
	public String getReturnSuffix()
        { 
            return returnSuffix;
        }

 	public String getWrapperPrefix() 
        { 
            return wrapperPrefix; 
        }
	public String getWrapperSuffix() 
        { 
            return wrapperSuffix;
        }

	private String returnPrefix;
	private String returnSuffix;

	private String wrapperPrefix;
	private String wrapperSuffix;
   }
