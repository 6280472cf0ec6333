/*
 * One-element list holding the first given OTP GPIO; an empty input list throws.
 */
package com.quarivel;

import java.util.ArrayList;

@SuppressWarnings("serial")
class FirstOtpGpioList extends ArrayList
{
	final PinConfigPanel owner;

	FirstOtpGpioList(PinConfigPanel owner, ArrayList otpGpios) 
	{ 
		super();
		this.owner = owner;
		
		add( (String) otpGpios.get(0) ); 
	}
}
