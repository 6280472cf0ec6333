// Connection framework of the ToolBox windows: the port manager that starts its own port detection and JTAG manager.
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.TorriNor.TorriNor;

public class ConnectionController extends PortConnectionManager {

	/**
	 * Runs once the controller is the framework: the port detector registers itself as the SPI
	 * controller together with its UART connection, and an unconnected JTAG manager for the
	 * current family lists the attached probes.
	 */
	@Override
	public void initialize() {
		new PortDetector();
		jtagManager = new TorriNor(null, AbstractMain.getChipFamily());
	}
}
