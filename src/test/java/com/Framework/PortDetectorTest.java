// Port detection, which the Board menu's device refresh runs again: the detector is registered with the framework only once
// its serial connection exists, as the menu reads that connection's port list from the registered detector.
package com.Framework;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.Framework.Main.ProgrammerMain;
import com.lorravo.FTDIManager;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PortDetectorTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
		D2Setup.set(ProgrammerMain.class, "ftdiLoaded", false);
		D2Setup.set(ProgrammerMain.class, "ftdiManager", null);
	}

	@Test
	void detectorIsRegisteredWithItsSerialConnection() throws Exception
	{
		D2Setup.chip("DA14580");
		// A USB serial driver that is installed, with no board attached.
		FTDIManager ftdi = new FTDIManager();
		Field installed = FTDIManager.class.getDeclaredField("isDriverInstalled");
		installed.setAccessible(true);
		installed.set(ftdi, true);
		D2Setup.set(ProgrammerMain.class, "ftdiManager", ftdi);
		D2Setup.set(ProgrammerMain.class, "ftdiLoaded", true);
		SerialConnection[] registered = new SerialConnection[1];
		D2Setup.set(ProgrammerMain.class, "framework", new PortConnectionManager()
		{
			@Override
			public void setSpiController(PortDetector detector)
			{
				registered[0] = detector.getPortUsage();
				super.setSpiController(detector);
			}
		});
		new PortDetector();
		assertNotNull(registered[0]);
	}
}
