/*
 * Raw HashMap that starts with one entry mapping the SPI interface to the pair (TRUE, HIGH); the
 * raw types are why the warnings are suppressed.
 */
package com.torvinor.trace;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.AbstractMap;
import java.util.HashMap;

@SuppressWarnings({ "unchecked", "rawtypes" })
class DefaultModeMap extends HashMap
{

	private static final long serialVersionUID = 1L;

	DefaultModeMap()
	{
		super();
		put(ProgrammingInterface.SPI,new AbstractMap.SimpleEntry(Boolean.TRUE,SignalLevel.HIGH));

	}

}
