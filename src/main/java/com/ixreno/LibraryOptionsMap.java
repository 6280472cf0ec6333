/*
 * JNA load options that register FunctionNameMapper under "function-mapper".
 */
package com.ixreno;

import java.util.HashMap;

class LibraryOptionsMap extends HashMap {

	LibraryOptionsMap() {
		put("function-mapper", new FunctionNameMapper(this));
	}
}
