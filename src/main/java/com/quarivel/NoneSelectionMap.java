/*
 * Map whose single entry maps ProgrammingInterface.NONE to null, handed to DockPanel.
 */
package com.quarivel;

import com.Framework.ProgrammingInterface;

import java.util.HashMap;

@SuppressWarnings("serial")
class NoneSelectionMap extends HashMap
{
	NoneSelectionMap ()
	{
		super();
		
		put( ProgrammingInterface.NONE, null );
	}
}
