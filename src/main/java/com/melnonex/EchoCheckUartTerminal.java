package com.melnonex;

import com.Framework.Main.ToolboxMain;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.Arrays;

import jssc.SerialPortException;

/** Terminal for DA1453x that checks the echoed bytes after each write. */
public class EchoCheckUartTerminal extends UartTerminal {
	public EchoCheckUartTerminal() {
		super();
	}

	@Override
	public boolean sendCommand(String line) {
		if (connect(false) < 0) {
			return false;
		}

		try {
			String tempLine = new String(line);
			boolean operationResult = serialPort.getSerialPort().writeBytes(tempLine.getBytes());

			// The echo is checked only while the terminal window's content pane is visible. Then
			// exactly as many bytes as were sent are read back and must match.
			boolean isEchoEnabled = ToolboxMain.getPanelContext().getTePanel() != null && ToolboxMain.getPanelContext().getTePanel().panel.isVisible();
			if (isEchoEnabled) {
				// Length comes from getBytes() with the platform default charset, the same
				// encoding used for the write.
				byte[] sentBytes = new byte[tempLine.getBytes().length];
				byte[] receivedBytes = serialPort.getSerialPort().readBytes(tempLine.getBytes().length);
				if (!Arrays.equals(tempLine.getBytes(), receivedBytes)) {
					operationResult = false;
				}
			}

			// A failed write or a mismatched echo is logged together with the line that was sent.
			if (!operationResult) {
				LogBuffer.log(type, Severity.Error, "Error while sending command: " + tempLine);
			}
		} catch (SerialPortException ex) {
			// do nothing.
		}

		return true;
	}
}
