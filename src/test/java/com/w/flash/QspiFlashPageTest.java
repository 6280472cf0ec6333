// Tests of the QSPI header layouts read from the bundled format files and the product header CRC check.
package com.w.flash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.ImageType;
import com.Framework.Main.PackTestEnv;
import com.Framework.docking.ToolType;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.galvatro.keys.DeviceImageBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QspiFlashPageTest
{
	@BeforeEach
	void start() throws Exception
	{
		PackTestEnv.start("DA1469x-00");
	}

	/** Leaves in table order; checks each field starts where the one before it ends. */
	private static List<PropertyNode> contiguousLeaves(PropertyTreeModel model, int firstAddress)
	{
		List<PropertyNode> leaves = new ArrayList<>();
		int address = firstAddress;
		for (Object node : model.collectNodes(new ArrayList(), (PropertyNode) model.getRoot()))
		{
			if (((PropertyNode) node).isLeaf())
			{
				PropertyNode leaf = (PropertyNode) node;
				assertEquals(address, ((HexNumber) leaf.getValueAt(0)).getValue(), "address of " + leaf.getCategory());
				address += Integer.parseInt((String) leaf.getValueAt(1));
				leaves.add(leaf);
			}
		}
		return leaves;
	}

	@Test
	void productHeaderIsLaidOutByTheBundledFormatAndItsCrcIsChecked()
	{
		byte[] header = DeviceImageBuilder.create(ToolType.QSPILC).buildDeviceHeader("2000", null);
		QspiFlashPage page = new QspiFlashPage(ToolType.QSPILC);
		page.setProductHeaderBytes(header);
		HeaderLayout layout = new HeaderLayout(page);
		layout.buildProductLayout();
		PropertyTreeModel model = layout.getProductLayout();
		assertNotNull(model, "product header format");
		assertEquals(ImageType.PRODUCT_HEADER.getDescription(), ((PropertyNode) model.getRoot().getChildAt(0)).getFirstValue());

		List<PropertyNode> leaves = contiguousLeaves(model, page.getBackupHeaderAddress());
		int value = leaves.get(0).getColumnCount() - 1;
		assertEquals(header.length, ((HexNumber) leaves.get(leaves.size() - 1).getValueAt(0)).getValue() + 2 - page.getBackupHeaderAddress());
		assertEquals("00002000", leaves.get(1).getValueAt(value));
		PropertyNode crc = leaves.get(leaves.size() - 1);
		assertTrue(crc.getCategory().contains("CRC"));
		assertEquals("4EC8", crc.getValueAt(value));

		page.backupTable = new RegisterPopupTable(model, page);
		assertEquals(Arrays.asList(true), page.checkCrc());
		assertEquals((short) 0x4EC8, page.buildProductHeader());
		// a changed field no longer matches the stored CRC
		leaves.get(1).setValueAt("00003000", value);
		assertEquals(Arrays.asList(false, (short) 0x4EC8, page.buildProductHeader()), page.checkCrc());
	}

	@Test
	void imageHeaderFieldsFollowEachOtherFromTheBaseAddress()
	{
		QspiFlashPage page = new QspiFlashPage(ToolType.QSPILC);
		HeaderLayout layout = new HeaderLayout(page);
		layout.buildImageHeaderLayout();
		PropertyTreeModel model = layout.getLayoutModel();
		assertNotNull(model, "image header format");
		List<String> names = new ArrayList<>();
		for (PropertyNode leaf : contiguousLeaves(model, page.getBaseAddress()))
			names.add(leaf.getCategory() + "=" + leaf.getValueAt(1));
		assertTrue(names.contains("Image size=4"), names.toString());
		assertTrue(names.contains("CRC=4"), names.toString());
	}

	@Test
	void layoutControllerStartsWithAnErasedImageOfTheProductHeaderSize()
	{
		QspiFlashPage page = new QspiFlashPage();
		assertNotNull(page.table);
		List<PropertyNode> leaves = contiguousLeaves(page.table.getPropertyTreeModel(), page.getBaseAddress());
		int size = 0;
		for (PropertyNode leaf : leaves)
			size += Integer.parseInt((String) leaf.getValueAt(1));
		assertTrue(size > 0);
		assertEquals(FlashUtils.toHexString(new byte[size]).replace('0', 'F'), FlashUtils.toHexString(page.getFirmwareBytes()));
	}

	/** header: "Qq", payload size, CRC, version, time, IVT offset 0x400; then the IVT and code */
	private static byte[] image()
	{
		byte[] image = new byte[0x400 + 0x100];
		Arrays.fill(image, 0x22, 0x400, (byte) 0xFF);
		byte[] fields = { 0x51, 0x71, 0, 1, 0, 0, 1, 2, 3, 4, '1', '.', '0' };
		System.arraycopy(fields, 0, image, 0, fields.length);
		image[30 + 1] = 0x04;
		for (int i = 0x400; i < image.length; i++)
			image[i] = (byte) i;
		return image;
	}

	@Test
	void firmwareImageSectionBurnsTheImageAsItWasAdded()
	{
		byte[] image = image();
		QspiFlashPage page = new QspiFlashPage();
		page.setItems(new ArrayList<Object>(Arrays.asList(image, 0x2000, true)));

		ArrayList<Integer> range = page.findSectionRange("FW Image 1");
		assertEquals(0x2000, range.get(0));
		assertEquals(Arrays.asList("0x00000000"), page.getFirmwareAddresses());
		assertEquals(FlashUtils.toHexString(image), FlashUtils.toHexString(page.readSection("FW Image 1")));
	}

	@Test
	void productHeaderOfAFreshLayoutBurnsItsIdentifiersAndTheAddedImageAddress()
	{
		QspiFlashPage page = new QspiFlashPage();
		page.setItems(new ArrayList<Object>(Arrays.asList(image(), 0x3F000, false)));

		byte[] header = page.readSection(ImageType.PRODUCT_HEADER.getName());
		// "Pp", active and upgrade image address, burst commands A and B, 0xAA11 and an empty flash config
		String fields = "5070" + "00F00300" + "00F00300" + "00000000" + "00000000" + "AA11" + "0000";
		assertEquals(fields, FlashUtils.toHexString(Arrays.copyOf(header, header.length - 2)));
		short crc = FlashUtils.crc16Ccitt(FlashUtils.hexStringToBytes(fields));
		assertEquals(String.format("%02X%02X", crc & 0xFF, crc >> 8 & 0xFF), FlashUtils.toHexString(Arrays.copyOfRange(header, header.length - 2, header.length)));
	}
}
