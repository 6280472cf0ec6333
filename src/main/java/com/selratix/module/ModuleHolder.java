/*
 * These are default methods that give an implementer that is also an AbstractMemoryPanel access to
 * itself and to its memory's maximum size.
 */
package com.selratix.module;

import com.selratix.AbstractMemoryPanel;

public interface ModuleHolder {
	
	default AbstractMemoryPanel getModule(){
		if (this instanceof AbstractMemoryPanel)
			return (AbstractMemoryPanel)this;
		return null;
	}
	
	/**
	 * If the implementer is not an AbstractMemoryPanel, getModule returns null and this call
	 * throws NullPointerException.
	 */
	default int getMemorySize(){
		return getModule().getMemoryAccessor().getMaxSize();
	}
}
