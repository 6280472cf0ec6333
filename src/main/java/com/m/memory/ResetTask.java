/*
 * Resets the target over JTAG off the event thread, then hands back to the Swing event thread. run
 * takes the framework's port when JTAG is enabled, otherwise the single connected serial number,
 * asking the user to choose when there are none or several. With a positive port it resets through
 * a temporary TorriNor, reconnects the framework over JTAG and queues PostResetTask.
 */
package com.m.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.TorriNor.JTAG_Communicator;
import com.TorriNor.TorriNor;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ResetTask implements Runnable 
{
	final ResettableDevice device;
	
	ResetTask(ResettableDevice device) 
	{
		this.device = device;	
	}
	
	@Override
	public void run()
	{
		int portNumber = ProgrammerMain.getFramework().getJtagPortNumber();
		if(!ProgrammerMain.getFramework().isJtagEnabled())
			portNumber = -1;

		// With no JTAG manager the port stays -1 and nothing happens; a port of 0 is skipped too.
		if(portNumber < 0)
		{
			TorriNor jtagManager = ProgrammerMain.getFramework().getJtagManager();

			if(jtagManager != null)
			{
				ArrayList<Integer> serialNumbers = jtagManager.getCommunicator().getConnectedSerialNumbers();

				if(serialNumbers == null || serialNumbers.size() != 1)
				{
					String message = 
							"<html>Please select a JTAG serial number under Board > JTAG menu<br/>"
							+ "and then try again to reset the device.</html>";
					JOptionPane.showMessageDialog(AbstractMain.getMainFrame() , message , "", JOptionPane.INFORMATION_MESSAGE);
					LogBuffer.log(ToolType.GENERAL, Severity.Info, "");
					return;
				}
				portNumber = serialNumbers.get(0);
			}
		}

		if(portNumber > 0)
		{
			TorriNor jtagManager = new TorriNor(portNumber , ProgrammerMain.getChipFamily());
			JTAG_Communicator.setLogJLinkArmMessages(true);
			if(jtagManager.getCommunicator().connect(portNumber))
			{
				jtagManager.getCommunicator().resetDevice();
				jtagManager.getCommunicator().closeConnection();
			}
			JTAG_Communicator.setLogJLinkArmMessages(false);
			
			// Reconnects even when the temporary connect failed.
			ProgrammerMain.getFramework().connect(ProgrammingInterface.JTAG , 
					String.format("%s" , portNumber));
			
			SwingUtilities.invokeLater(new PostResetTask(this));
		}
	}
}
