package com.quarivel;

import com.i.devices.Callback2;

/**
 * A click on any OTP GPIO item re-reads the first selected key of the table.
 */
class OtpGpioListener implements Callback2 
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
