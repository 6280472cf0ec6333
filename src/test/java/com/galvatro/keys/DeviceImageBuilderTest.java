// Tests of the image builder: product header bytes and CRC, input checks before the image library, DA1468x pass-through,
// the bundled files image preparation reads.
package com.galvatro.keys;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;
import com.selratix.SelraTix;
import com.selratix.SelraTixLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceImageBuilderTest
{
	private static final String KEY = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF";

	@Test
	void productHeaderHoldsIdAddressesFlashTemplateAndLittleEndianCrc()
	{
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		DeviceImageBuilder builder = DeviceImageBuilder.create(ToolType.QSPILC);
		// "Pp", active and update address 0x2000 (LSB first), flash template, CRC16-CCITT of all before it
		assertEquals("50700020000000200000EB00A5A866000000AA110300014007C84E",
			FlashUtils.toHexString(builder.buildDeviceHeader("2000", null)));
		assertEquals("50700020000000200000EB00A5A866000000AA110300014007C84E",
			FlashUtils.toHexString(builder.buildDeviceHeader("00002000", "MX25U3235F")));
		assertEquals("50700020000000200000EB00A5A876200000AA110300110207350A",
			FlashUtils.toHexString(builder.buildDeviceHeader("2000", "W25Q32")));
		assertEquals("50707856341278563412", FlashUtils.toHexString(builder.buildDeviceHeader("12345678", null)).substring(0, 20));
		assertNull(builder.buildDeviceHeader("2000G", null));
		assertNull(builder.buildDeviceHeader("123456789", null));
	}

	@Test
	void imageGenerationRejectsBadInputBeforeCallingTheImageLibrary()
	{
		AbstractMain.setChipFamily(ChipFamily.DA1469x);
		DeviceImageBuilder builder = DeviceImageBuilder.create(ToolType.QSPILC);
		byte[] blob = { 1, 2, 3 };
		assertArrayEquals(new byte[] { -1 }, builder.generateImage(null, null, false, null, 0, null, 0, null, false, null, false, null, null));
		assertArrayEquals(new byte[] { -2 }, builder.generateImage(blob, null, true, "00", 0, KEY, 0, null, false, null, false, null, null));
		assertArrayEquals(new byte[] { -3 }, builder.generateImage(blob, null, true, KEY.replace('F', 'X'), 0, KEY, 0, null, false, null, false, null, null));
		assertArrayEquals(new byte[] { -5 }, builder.generateImage(blob, null, true, KEY, 0, KEY + "00", 0, null, false, null, false, null, null));
		assertArrayEquals(new byte[] { -8 }, builder.generateImage(blob, null, true, KEY, 0, KEY, 0, "0011", false, null, false, null, null));
		assertArrayEquals(new byte[] { -10 }, builder.generateImage(blob, null, false, null, 0, null, 0, null, true, new ArrayList(), false, null, null));
		ArrayList keys = new ArrayList();
		keys.add(new AbstractMap.SimpleEntry<KeyType, Integer>(KeyType.SIGNATURE, -1));
		assertArrayEquals(new byte[] { -11 }, builder.generateImage(blob, null, false, null, 0, null, 0, null, true, keys, false, null, null));

		AbstractMain.setChipFamily(ChipFamily.DA1470x);
		keys.set(0, new AbstractMap.SimpleEntry<KeyType, Integer>(KeyType.SIGNATURE, 1));
		assertArrayEquals(new byte[] { -12 }, DeviceImageBuilder.create(ToolType.QSPILC)
			.generateImage(blob, null, false, null, 0, null, 0, null, true, keys, true, "1", "2"));
	}

	@Test
	void da1470xImageRejectsAFirmwareVersionThatIsNoNumber()
	{
		AbstractMain.setChipFamily(ChipFamily.DA1470x);
		ArrayList keys = new ArrayList();
		keys.add(new AbstractMap.SimpleEntry<KeyType, Integer>(KeyType.SIGNATURE, 1));
		assertArrayEquals(new byte[] { -12 }, DeviceImageBuilder.create(ToolType.QSPILC)
			.generateImage(new byte[] { 1, 2, 3 }, null, false, null, 0, null, 0, null, true, keys, true, "abc", "0"));
	}

	@Test
	void da1468xPreparesTheImageFromTheFileAsIs(@TempDir Path dir) throws Exception
	{
		AbstractMain.setChipFamily(ChipFamily.DA1468x);
		DeviceImageBuilder builder = DeviceImageBuilder.create(ToolType.QSPI);
		assertInstanceOf(PassthroughImageBuilder.class, builder);
		Path hex = dir.resolve("fw.hex");
		Files.writeString(hex, ":0400000001020304F2\n:00000001FF\n");
		byte[] image = builder.importFile(hex.toString(), false);
		assertEquals("01020304", FlashUtils.toHexString(image));
		assertSame(image, builder.generateImage(image, null, false, null, 0, null, 0, null, false, null, false, null, null));
	}

	@Test
	void bundledPacksGiveImagePreparationItsVersionFileAndTheDa1470xControlMode() throws Exception
	{
		for (String chip : new String[] { "DA1459x-00", "DA1469x-00", "DA14701" })
		{
			PackTestEnv.start(chip);
			String path = AbstractMain.getResourcePath(BundledFile.sw_version.getFileName(), AbstractMain.getChipFamily(), chip);
			assertTrue(new String(DeviceImageBuilder.create(ToolType.FCODE).importFile(path, false)).startsWith("1.0.0.1\n"), path);
		}
		// the DA1470x product header carries the flash's control mode register after the burst commands
		SelraTix flash = (SelraTix) new SelraTixLoader().getConfigurations().get("Generic 1MB quad flash");
		assertEquals(4, flash.getCtrlModeRegValue().length);
	}
}
