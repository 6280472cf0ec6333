// Tests of the command line's OTP write_field in the header (DA1469x over UART): the header bytes it sends to the programming library.
package com.Framework.help;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.D2Setup;
import com.Framework.ScriptedPort;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.AbstractMainTest;
import com.Framework.Main.ProgrammerMain;
import com.Framework.programmer.OtpLibrary;
import com.velraria.packs.ToolboxConfigLoader;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OtpWriteFieldTest
{
	@AfterEach
	void restore() throws Exception
	{
		AbstractMainTest.leaveCommandLine();
		D2Setup.restore();
	}

	/** Only the words asked (a named field, byte-swapped as its type, and the unnamed word after it) go out; every other byte is blank. */
	@Test
	void writeFieldSendsTheWordsAskedAndBlankElsewhere() throws Exception
	{
		AbstractMainTest.installCommandLine();
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		AbstractMain.setFamilyResources((ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(ChipFamily.DA1469x));
		D2Setup.uart(new ScriptedPort("SIM0", w -> null));
		D2Setup.set(ProgrammerMain.class, "useJavaForSerial", false);
		byte[] otp = new byte[0x10000];
		Arrays.fill(otp, (byte) 0xFF);
		OtpLibrary library = new OtpLibrary(otp);
		BaseCommandRunner command = (BaseCommandRunner) AlertHandler.forChip(ChipFamily.DA1469x);
		assertTrue(command.execute(new String[] {"-type", "otp", "-chip", "DA14699-AA", "-com_port", "SIM0", "-cmd", "write_field",
				"-offset", "0xC04", "-data", "1122334455667788", "-y"}, false));
		ProgrammerMain.getFramework().setBootloaderProgrammer(library);
		assertTrue(command.validateOptions(command.options, command.dataOptions));

		byte[] header = Arrays.copyOfRange(otp, 0xC00, 0x1000);
		System.arraycopy(new byte[] {0x44, 0x33, 0x22, 0x11, 0x55, 0x66, 0x77, (byte) 0x88}, 0, header, 4, 8);
		assertEquals(0xC00 / 4, library.lastWrite[0]);
		assertArrayEquals(header, (byte[]) library.lastWrite[1]);
	}
}
