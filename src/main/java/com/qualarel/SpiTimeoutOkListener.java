package com.qualarel;

import com.m.config.ConfigKey;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Builds the register prefix followed by three hex digits of CS delay and four hex digits of
 * wakeup time, then closes the dialog.
 */
class SpiTimeoutOkListener implements ActionListener {
	final SpiTimeoutDialog dialog;
	
	SpiTimeoutOkListener(SpiTimeoutDialog dialog) {
		this.dialog = dialog;
	}
     @Override
     public void actionPerformed(ActionEvent e) {
          // write data
          if (dialog.csDelayField.getInputVerifier().verify(dialog.csDelayField)
        		  && dialog.wakeupField.getInputVerifier().verify(dialog.wakeupField))
          {
        	  // we will check here whether the value is hex or if needs parsing as hex
        		String message = dialog.csDelayField.getText();
        		
        		// Fallback used when the text does not parse as hex. %03X does not truncate, so
        		// this value formats as seven digits, FFFFFFF.
        		int result = 268435455;
        		
        		// A "0x" or "0X" prefix, which the validator accepts, is stripped before parsing.
        		if (message.toLowerCase().startsWith("0x"))
        			message = message.substring(2);
        		
        		try {
        			result = Integer.parseInt(message, 16);
        		} catch (NumberFormatException ex) {}
        		
        		String message2 = dialog.wakeupField.getText();
        		
        		int result2 = 268435455;
        		
        		if (message2.toLowerCase().startsWith("0x"))
        			message2 = message2.substring(2);
        		
        		try {
        			result2 = Integer.parseInt(message2, 16);
        		} catch (NumberFormatException ex) {
        			return;
        		}
        		
        		
        		// 0xB - "YYY" - "XXXX" 
        		//   - "YYY" - SPI CS delay timeout in multiples of 50usec
        		//   - "XXXX" - SPI flash wakeup timeout in multiples of 50usec
        		
        		String register_value = dialog.owner.getCurrentScript().getEntry(ConfigKey.SPI_FLASH_WAKEUP_AND_TIMEOUT).getValue();
        		
        		// Example: CS delay 4 and wakeup 8 append "004" and "0008", giving the prefix
        		// followed by "0040008".
        		dialog.result = register_value + String.format("%03X", result) + String.format("%04X", result2);

        		// close the dialog
        		dialog.dispose();
          }
     }
}
