/*
 * Selection callback that forwards any OTP GPIO table change to the panel's applyOtpGpioSelection.
 */
package com.quarivel;

import com.i.devices.SelectionCallback;

class OtpGpioListener implements SelectionCallback 
{
	final PinConfigPanel owner;

	OtpGpioListener(PinConfigPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onAction()
	{ 
		owner.applyOtpGpioSelection();
	}
}
