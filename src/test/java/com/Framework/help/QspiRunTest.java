// The qspi command line's run over UART: nothing in the program starts the flash image from there, so nothing is downloaded.
package com.Framework.help;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.Framework.ChipFamily;
import com.Framework.D2Setup;
import com.Framework.ScriptedPort;
import com.Framework.Main.ProgrammerMain;
import com.Framework.commands.options.FlashOptions;
import com.Framework.commands.options.OtpOptions;
import com.Framework.programmer.BootloaderProgrammer;
import com.Framework.programmer.BootloaderState;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class QspiRunTest
{
	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	@Test
	void runOverUartDownloadsNothingAndDoesNotComplete() throws Exception
	{
		D2Setup.chip("DA14681-01");
		D2Setup.uart(new ScriptedPort("SIM0", w -> null));
		boolean[] downloaded = { false };
		ProgrammerMain.getFramework().setUartMonitor(new BootloaderProgrammer()
		{
			@Override
			public int runDownloadWithTimeout(String name, BootloaderState state, byte[] bytes, String port, String path, boolean upload)
			{
				downloaded[0] = true;
				return 0;
			}
		});
		MemoryCommand command = new MemoryCommand(ChipFamily.DA1468x);
		command.target = ToolType.QSPI;
		FlashOptions options = new FlashOptions(new ArrayList(), new ArrayList(List.of("run")));
		options.set("-cmd", "run");
		assertFalse(command.verifyOptions(options, new OtpOptions()));
		assertFalse(downloaded[0], "the UART boot loader was downloaded");
	}
}
