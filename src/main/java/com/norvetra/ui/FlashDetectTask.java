/*
 * Calls memoryAccessor.download(false) and stores the result in the panel's firmwareDownloaded
 * flag. For DA1470x and DA1459x, after a successful download, it reads the flash info, logs the
 * reported identifiers and stores any matching flash configuration in the panel's nvParams. Except
 * on DA1468x it then calls readMemoryAndCheck. A wait cursor shows on the main frame for the whole
 * run.
 */
package com.norvetra.ui;

import com.Framework.ChipFamily;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.Framework.Libs.FlashDevInfo;
import com.Framework.Libs.FlashInfo;
import com.Framework.Libs.OQSPI_QSPI_Config.OQSPI_QSPI_MEMORY;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.selratix.SelraTix;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.util.HashMap;

class FlashDetectTask implements Runnable {
	final FlashPanel2 self;

	FlashDetectTask(FlashPanel2 flashPanel2) {
		self = flashPanel2;
	}

	@Override
	public void run() {

		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// firmwareDownloaded later decides whether the add button can be enabled.
		self.firmwareDownloaded = self.memoryAccessor.download(false);

		// Detection runs only for these two families and only after a successful download; every
		// other case goes straight to the final check.
		if (self.firmwareDownloaded && (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))) {
			FlashInfo flashInfo = null;

			// JTAG mode reads the flash info through the JTAG communicator; any other mode reads
			// it through the bootloader programmer.
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				flashInfo = ProgrammerMain.getFramework().getJtagManager().getCommunicator().read_flash_info(ToolType.FCODE);
			} else {
				flashInfo = ProgrammerMain.getFramework().getBootloaderProgrammer().readFlashInfo(ToolType.FCODE);
			}

			// DA1470x uses the OQSPI part of the info. If the info or that part is null, nothing
			// is logged and nvParams keeps its value.
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) && flashInfo != null && flashInfo.oqspi_flash_info != null) {
				FlashDevInfo flashDevInfo = flashInfo.oqspi_flash_info;
				String result = String.format("Detected OQSPI FLASH with the following attributes: driver configured: %b, manufacturer id: 0x%02X, type: 0x%02X and density: 0x%02X\n", flashDevInfo.driver_configured, flashDevInfo.man_id, flashDevInfo.type, flashDevInfo.density);
				// When no memory matches the three ids, only the attribute line is logged.
				OQSPI_QSPI_MEMORY memory = OQSPI_QSPI_MEMORY.getOQSPIMemoryByManufacturerTypeDensity(flashDevInfo.man_id, flashDevInfo.type, flashDevInfo.density);

				if (memory != null) {
					final String flashName = memory.getName();
					final String manufacturerName = memory.getManufacturer_name();
					String size;
					final HashMap<String, SelraTix> HashMap = ToolboxMain.getFlashConfigLoader().getConfigurations();
					// nvParams is replaced by the configuration keyed by the flash name. It
					// becomes null when the loader has none for that name, and then no size text
					// is appended.
					self.nvParams = HashMap.get(flashName);
					if (self.nvParams != null) {
						size = String.format("Mapped to OQSPI FLASH with name: %s, manufacturer: %s and size: 0x%02X bytes", flashName, manufacturerName, self.nvParams.getFlashSize());
						result += size;
					}
				}
				LogBuffer.log(ToolType.FCODE, Severity.Info, result);
			}

			else if(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && flashInfo != null && flashInfo.qspi_flash_info != null) {
				FlashDevInfo flashDevInfo = flashInfo.qspi_flash_info;
				String result = String.format("Detected QSPI FLASH with the following attributes: driver configured: %b, manufacturer id: 0x%02X, type: 0x%02X and density: 0x%02X\n", flashDevInfo.driver_configured, flashDevInfo.man_id, flashDevInfo.type, flashDevInfo.density);
				OQSPI_QSPI_MEMORY memory = OQSPI_QSPI_MEMORY.getOQSPIMemoryByManufacturerTypeDensity(flashDevInfo.man_id, flashDevInfo.type, flashDevInfo.density);

				if (memory != null) {
					final String flashName = memory.getName();
					final String manufacturerName = memory.getManufacturer_name();
					String size;
					final HashMap<String, SelraTix> HashMap = ToolboxMain.getFlashConfigLoader().getConfigurations();
					self.nvParams = HashMap.get(flashName);
					if (self.nvParams != null) {
						size = String.format("Mapped to QSPI FLASH with name: %s, manufacturer: %s and size: 0x%02X bytes", flashName, manufacturerName, self.nvParams.getFlashSize());
						result += size;
					}
				}
				LogBuffer.log(ToolType.FCODE, Severity.Info, result);
			}
		}

		// DA1468x skips this read, and it also never reaches the detection above.
		if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
			self.readMemoryAndCheck();

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
