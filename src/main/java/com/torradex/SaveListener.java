package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/** Save button listener. */
class SaveListener implements ActionListener
{
	final OtpProgrammer controller;
	SaveListener(OtpProgrammer instance) {controller = instance;}
	/** Saves the OTP memory contents to the set file, if that file exists. */
	public void actionPerformed(ActionEvent e) 
	{
		// Does nothing unless fileName is set and that file already exists. No path is asked for
		// and no file is created.
		String filePath = null;
		File file = null;
		if (controller.getFileName() != null && 
				controller.getFileName().length() > 0) {
			file = new File(controller.getFileName());
		}
		if (file != null && file.exists())
		{
			filePath = controller.getFileName();
		} 
		if (filePath != null)
		{
			controller.saveFile(filePath);
		}
		 
	}
}
