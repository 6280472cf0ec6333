package com.ac.transport.command;

import com.Framework.Main.ToolboxMain;
import com.zaldevex.download.TerminalDownloadAction;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.Arrays;

import jssc.SerialPortException;

/**
 * CommandSender allows sending commands directly to the target
 * over the UART transport. When every command is sent out to the board
 * terminator char <code>\r</code> will be appended to the command.
 *
 */
public class CommandSender extends TerminalDownloadAction {
	
	@Override
	public boolean sendCommand(final String command) {
		
		// A negative result from connect means no port could be opened, so nothing is sent and
		// false is returned.
		if (connect(false)<0){
			return false;
		}
		
		if(ui.getLocalEchoCheckBox().isSelected())
			appendText("-->" + command + "\n");

		try {
			//Real transmission
			final String realCommand = new String(command+"\r");
			boolean isTransmittedCorrectly = serialPort.getSerialPort().writeBytes(realCommand.getBytes());
			
			//When the terminal tool is visible, the echoed command is read back and compared
			final boolean isTSTSelected = ToolboxMain.getPanelContext().getTsPanel()!=null && ToolboxMain.getPanelContext().getTsPanel().ui.isVisible();
			if(isTSTSelected){
				final byte[] dummy = new byte[realCommand.getBytes().length];
				// Reads back exactly as many bytes as were written, including the trailing \r; any
				// difference from the echo counts as a failed send.
				final byte[] echo = serialPort.getSerialPort().readBytes(realCommand.getBytes().length);
				if (!Arrays.equals(realCommand.getBytes(), echo))
					isTransmittedCorrectly = false;
			}
			
			if(!isTransmittedCorrectly)
				LogBuffer.log(type, Severity.Error, "Error while sending command: " + realCommand);
			
		} catch (SerialPortException e2) {
			LogBuffer.log(type, Severity.Error, "Error while sending command: " + command + " (" + e2.getMessage() + ")");
		}
		// True is returned whenever a port was available; write or echo failures are only logged.
		return true;
	}

}
