/*
 * Option table holding flag-name arrays under the Mandatory and Optional keys; it takes a
 * CommandRegistry owner rather than a CommandMap.
 */
package com.Framework.help;

import java.util.HashMap;

class ExecuteParamsOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;
	
	ExecuteParamsOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-input"}); 
		this.put("Optional", new String[]{"-sdk","-params"});
	}
}
