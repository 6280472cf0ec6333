/*
 * JNA function mapper: looks each HciLibrary method name up in FUNCTION_NAME_MAP; names not listed
 * there yield null.
 */
package com.ixreno;

import com.sun.jna.FunctionMapper;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;

class FunctionNameMapper implements FunctionMapper {
	
	final LibraryOptionsMap outer;

	FunctionNameMapper(LibraryOptionsMap outer) {
		this.outer = outer;
	}

	// defined in FunctionMapper from JNA
	public String getFunctionName(NativeLibrary library, Method method) {
		String methodName = method.getName();
		String orig_name = (String) HciLibrary.FUNCTION_NAME_MAP.get(methodName);
		return orig_name;
	}
}
