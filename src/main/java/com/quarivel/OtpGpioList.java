/*
 * One-element list wrapping a chosen OTP GPIO so it becomes a table selection.
 */
package com.quarivel;

import java.util.ArrayList;

@SuppressWarnings("serial")
class OtpGpioList extends ArrayList
{
	final PinConfigPanel owner;

	OtpGpioList(PinConfigPanel owner, String defaultGpio) 
	{ 
		super();
		this.owner = owner;
		
		add( defaultGpio ); 
	}
}
