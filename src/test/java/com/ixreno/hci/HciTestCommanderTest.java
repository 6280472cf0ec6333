// HCI link of RF Master, XTAL, Registers Access and IO Manager: command frames per family opcode table, events parsed per table.
package com.ixreno.hci;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.ProgrammerHelper;
import com.ai.configtable.MemoryTable;
import com.gui.layout.TargetSelectionLayout;
import com.lorriren.SerialPortManager;
import com.m.config.BundledPack;
import com.m.log.LogBuffer;
import com.m.log.LogEntry;
import com.ralberia.RegisterView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import jssc.SerialPort;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HciTestCommanderTest
{
	/** The board end of the serial line: keeps what the tool writes, hands out what the board answers. */
	static class BoardPort extends SerialPort
	{
		final ArrayList<byte[]> written = new ArrayList<>();
		final ArrayDeque<byte[]> replies = new ArrayDeque<>();

		BoardPort()
		{
			super("board");
		}

		@Override
		public boolean writeBytes(byte[] buffer)
		{
			written.add(buffer);
			return true;
		}

		@Override
		public byte[] readBytes()
		{
			return replies.poll();
		}
	}

	private BoardPort port;

	@BeforeAll
	static void mainWindowWithoutToolPanels() throws Exception
	{
		// Each write first asks the main window's layout for its terminal panel. A layout builds
		// its panels and docking in the constructor, which needs the started main window, so the
		// layout is allocated without it: a window that holds no tool panels, hence no terminal.
		Class unsafeType = Class.forName("sun.misc.Unsafe");
		Field unsafe = unsafeType.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object layout = unsafeType.getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), TargetSelectionLayout.class);
		field(ProgrammerMain.class, "logger").set(null, layout);
	}

	@AfterAll
	static void noMainWindow() throws Exception
	{
		field(ProgrammerMain.class, "logger").set(null, null);
		ProgrammerHelper.setPinListener(null);
		ProgrammerHelper.setStateListener(null);
	}

	@BeforeEach
	void freshPort()
	{
		port = new BoardPort();
	}

	private static Field field(Class owner, String name) throws Exception
	{
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A commander for the family whose port is open on the board, as connect leaves it. */
	private HciTestCommander commander(ChipFamily family) throws Exception
	{
		HciTestCommander commander = new HciTestCommander(family);
		field(SerialPortManager.class, "serialPort").set(field(HciTestCommander.class, "port").get(commander), port);
		ResponseParser parser = new ResponseParser(port, family);
		parser.setLogger(ToolType.RF);
		ProgrammerHelper.setPinListener(parser);
		ProgrammerHelper.setStateListener(commander);
		return commander;
	}

	private byte[] lastFrame()
	{
		return port.written.get(port.written.size() - 1);
	}

	private static byte[] bytes(int... values)
	{
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	void eachFamilySendsTheOpcodeOfItsOwnTable() throws Exception
	{
		commander(ChipFamily.DA1458x).startContinuousTx((byte) 5, (byte) 2, (byte) 9);
		assertArrayEquals(bytes(0x01, 0x50, 0x40, 0x02, 0x05, 0x02), lastFrame());
		commander(ChipFamily.DA14585_586).startContinuousTx((byte) 5, (byte) 2, (byte) 9);
		assertArrayEquals(bytes(0x01, 0x0F, 0xFE, 0x02, 0x05, 0x02), lastFrame());
		commander(ChipFamily.DA1468x).startContinuousTx((byte) 5, (byte) 2, (byte) 9);
		assertArrayEquals(bytes(0x01, 0x84, 0xFC, 0x02, 0x05, 0x02), lastFrame());
		// The legacy table gives packet Tx the code of TX_TEST; the count goes low byte first.
		commander(ChipFamily.DA1458x).packetTx((byte) 0x13, (byte) 0x25, (byte) 1, (short) 0x0102);
		assertArrayEquals(bytes(0x01, 0x1E, 0x20, 0x05, 0x13, 0x25, 0x01, 0x02, 0x01), lastFrame());
		commander(ChipFamily.DA1458x).xtrim(RegisterOp.WRITE.getOpcode(), (short) 0x0123);
		assertArrayEquals(bytes(0x01, 0x80, 0x40, 0x03, 0x01, 0x23, 0x01), lastFrame());
		commander(ChipFamily.DA1469x).endTest();
		assertArrayEquals(bytes(0x01, 0x1F, 0x20, 0x00), lastFrame());
	}

	@Test
	void multiByteFieldsGoLowByteFirstInTheOrderTheFirmwareReads() throws Exception
	{
		commander(ChipFamily.DA1468x).packetTxInterval((byte) 1, (byte) 0x25, (byte) 2, (short) 0xFFFF, 1250);
		assertArrayEquals(bytes(0x01, 0x90, 0xFC, 0x09, 0x01, 0x25, 0x02, 0xFF, 0xFF, 0xE2, 0x04, 0x00, 0x00), lastFrame());
		// Enhanced Tx: test type after the PHY, then the count before the interval.
		commander(ChipFamily.DA1469x).debugTxTestEnh((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, 625, (short) 1000);
		assertArrayEquals(bytes(0x01, 0x14, 0xFC, 0x0B, 0x02, 0x03, 0x04, 0x05, 0x01, 0xE8, 0x03, 0x71, 0x02, 0x00, 0x00), lastFrame());
		// Tx power: air operation first, power index second.
		commander(ChipFamily.DA1470x).setTxPw((byte) 7, (byte) 0x05);
		assertArrayEquals(bytes(0x01, 0x3B, 0xFC, 0x02, 0x05, 0x07), lastFrame());
	}

	@Test
	void commandsOfOtherFamiliesAreRefusedWithoutWriting() throws Exception
	{
		assertFalse(commander(ChipFamily.DA1469x).setTxPowerLevel((byte) 3));
		assertFalse(commander(ChipFamily.DA1458x).startRfCalibration((byte) 1));
		assertFalse(commander(ChipFamily.DA1468x).getRxTestStats());
		assertTrue(port.written.isEmpty());
		assertTrue(commander(ChipFamily.DA1453x).setTxPowerLevel((byte) 3));
		assertArrayEquals(bytes(0x01, 0x1B, 0xFE, 0x01, 0x03), lastFrame());
	}

	@Test
	void xtalTrimFrameAndItsReadWriteFlags() throws Exception
	{
		HciTestCommander commander = commander(ChipFamily.DA1469x);
		commander.xtrim(RegisterOp.READ.getOpcode(), (short) 0);
		assertArrayEquals(bytes(0x01, 0x02, 0xFE, 0x03, 0x00, 0x00, 0x00), lastFrame());
		assertTrue(commander.getReading());
		commander.xtrim(RegisterOp.AUTO_CALIB.getOpcode(), (short) 0x0A);
		assertArrayEquals(bytes(0x01, 0x02, 0xFE, 0x03, 0x07, 0x0A, 0x00), lastFrame());
		assertFalse(commander.getReading());
		assertTrue(commander.getAutoCalib());
	}

	@Test
	void registerReadAndGpioFramesOfRegistersAccessAndIoManager() throws Exception
	{
		HciTestCommander commander = commander(ChipFamily.DA1469x);
		// Registers Access reads 0x50000010 as a 32-bit register: code 0, address low byte first.
		commander.registerReadWrite((byte) 0, bytes(0x10, 0x00, 0x00, 0x50), new byte[4]);
		assertArrayEquals(bytes(0x01, 0x06, 0xFE, 0x09, 0x00, 0x10, 0x00, 0x00, 0x50, 0x00, 0x00, 0x00, 0x00), lastFrame());
		// IO Manager packs port 1 pin 3 as 0x23 and port 1 pin 15 as 0x2F.
		commander.gpioRead((byte) 0x23);
		assertArrayEquals(bytes(0x01, 0x0E, 0xFE, 0x01, 0x23), lastFrame());
		commander.gpioSet((byte) 0x2F, (byte) 1, (byte) 0, (byte) 1);
		assertArrayEquals(bytes(0x01, 0x0D, 0xFE, 0x04, 0x2F, 0x01, 0x00, 0x01), lastFrame());
	}

	@Test
	void otpTableReadAndWriteFrames() throws Exception
	{
		HciTestCommander commander = commander(ChipFamily.DA1469x);
		commander.otpRead(bytes(0x10, 0x00), (byte) 4);
		assertArrayEquals(bytes(0x01, 0x04, 0xFE, 0x03, 0x10, 0x00, 0x04), lastFrame());
		ArrayList words = new ArrayList(Arrays.asList(new Object[] { new Byte[] { 0x78, 0x56, 0x34, 0x12 } }));
		commander.otpWrite(bytes(0x02, 0x00), (byte) 1, words);
		assertArrayEquals(bytes(0x01, 0x05, 0xFE, 0x07, 0x02, 0x00, 0x01, 0x78, 0x56, 0x34, 0x12), lastFrame());
		assertTrue(words.isEmpty());
	}

	// ---- events ----

	/** Feeds the reads to the parser as serial events and returns the log lines they produced. */
	private String receive(ResponseParser parser, byte[]... reads)
	{
		int from = LogBuffer.getInstance().size();
		for (byte[] read : reads)
		{
			port.replies.add(read);
			parser.serialEvent(null);
		}
		String text = "";
		for (int i = from; i < LogBuffer.getInstance().size(); i++)
		{
			LogEntry entry = LogBuffer.getInstance().getEntry(i);
			if (entry != null)
				text += entry.getMessage() + "\n";
		}
		return text;
	}

	private ResponseParser parser(ChipFamily family) throws Exception
	{
		commander(family);
		return ProgrammerHelper.getPinListener();
	}

	@Test
	void rxStatisticsAreReadUnderTheStopOpcodeOfTheFamilyTable() throws Exception
	{
		// Command complete: 1 packet, opcode, received 1000, sync errors 2, CRC errors 3, raw RSSI 100.
		String legacy = receive(parser(ChipFamily.DA1458x), bytes(0x04, 0x0E, 0x0B, 0x01, 0x30, 0x40, 0xE8, 0x03, 0x02, 0x00, 0x03, 0x00, 0x64, 0x00));
		assertTrue(legacy.contains("total packets reveived  = 1000\npackets with SYNC error = 2\npackets with CRC error  = 3\n"), legacy);
		assertTrue(legacy.contains(String.format("rssi                    = %.2f dBm", 0.474f * 100 - 112.0f)), legacy);
		String mode = receive(parser(ChipFamily.DA1468x), bytes(0x04, 0x0E, 0x0B, 0x01, 0x82, 0xFC, 0xE8, 0x03, 0x02, 0x00, 0x03, 0x00, 0x64, 0x00));
		assertTrue(mode.contains(String.format("rssi                    = %.2f dBm", 0.48f * 100 - 114.0f)), mode);
		// Another family's stop code is only dumped.
		String foreign = receive(parser(ChipFamily.DA1458x), bytes(0x04, 0x0E, 0x0B, 0x01, 0x0D, 0xFE, 0xE8, 0x03, 0x02, 0x00, 0x03, 0x00, 0x64, 0x00));
		assertTrue(foreign.contains("Payload   : 0E 0B 01 0D FE E8 03 02 00 03 00 64 00 \n"), foreign);
		assertFalse(foreign.contains("total packets"), foreign);
	}

	@Test
	void vendorEventsGiveStatisticsAdcTemperatureGpioAndErrors() throws Exception
	{
		ResponseParser parser = parser(ChipFamily.DA1469x);
		String stats = receive(parser, bytes(0x04, 0x0E, 0x0E, 0x01, 0x16, 0xFC, 0x00, 0xE8, 0x03, 0x02, 0x00, 0x01, 0x00, 0x03, 0x00, 0x64, 0x00));
		assertTrue(stats.contains("total packets received   = 1000\npackets with SYNC error  = 2\npackets with LEN error   = 1\npackets with CRC err     = 3\n"), stats);
		assertTrue(stats.contains(String.format("rssi                     = %.2f dBm", 0.50f * 100 - 120.0f)), stats);
		assertTrue(receive(parser, bytes(0x04, 0x0E, 0x05, 0x01, 0x0B, 0xFE, 0xA3, 0x01)).contains("ADC value: 419 (0x1A3)\n"));
		assertTrue(receive(parser, bytes(0x04, 0x0E, 0x05, 0x01, 0x1F, 0xFE, 0x00, 0xFB)).contains("Temperature is -5 \u00B0C\n"));
		assertTrue(receive(parser, bytes(0x04, 0x0E, 0x04, 0x01, 0x0E, 0xFE, 0x01)).contains("GPIO status: High (1) \n"));
		assertTrue(receive(parser, bytes(0x04, 0x0E, 0x04, 0x01, 0x0E, 0xFE, 0xFF)).contains("Invalid GPIO port and/or pin."));
		assertTrue(receive(parser, bytes(0x04, 0x0E, 0x04, 0x01, 0x1F, 0x20, 0x0C)).contains("Command returned error: Command disallowed (0x0C)."));
	}

	@Test
	void aReplyWhoseHandlerFailsDoesNotStopTheParser() throws Exception
	{
		ResponseParser parser = parser(ChipFamily.DA1469x);
		// A sensor action reply is read through the RF panel, which this window does not hold.
		receive(parser, bytes(0x04, 0x0E, 0x05, 0x01, 0x0C, 0xFE, 0x01, 0x00));
		String next = receive(parser, bytes(0x04, 0x0E, 0x04, 0x01, 0x0E, 0xFE, 0x01));
		assertTrue(next.contains("GPIO status: High (1) \n"), next);
	}

	@Test
	void framesAreReassembledAcrossReadsAfterNoiseAndFilterPrefix() throws Exception
	{
		ResponseParser parser = parser(ChipFamily.DA1469x);
		String split = receive(parser, bytes(0xAA, 0x04, 0x0E), bytes(0x04, 0x01, 0x0E, 0xFE, 0x00));
		assertTrue(split.contains("GPIO status: Low (0) \n"), split);
		parser.setFilterEnabled(true);
		parser.setFilterPrefix(bytes(0x55, 0x66));
		String filtered = receive(parser, bytes(0x55), bytes(0x66, 0x04, 0x0E, 0x04, 0x01, 0x0E, 0xFE, 0x01));
		assertTrue(filtered.contains("GPIO status: High (1) \n"), filtered);
	}

	@Test
	void pendingFirmwareQueryTakesTheVersionReplyOfTheLegacyTable() throws Exception
	{
		ResponseParser parser = parser(ChipFamily.DA1458x);
		byte[] reply = new byte[72];
		System.arraycopy(bytes(0x04, 0x0E, 69, 0x01, 0xF0, 0x40, 5, 3), 0, reply, 0, 8);
		System.arraycopy("v_1.2".getBytes(), 0, reply, 8, 5);
		parser.setFirmwareQueryPending(true);
		assertTrue(receive(parser, reply).contains("Running Firmware: v_1.2"));
		assertEquals(1, parser.getFirmwareResult());
		parser.setFirmwareQueryPending(true);
		receive(parser, bytes(0x04, 0x0E, 0x04, 0x01, 0xF0, 0x40, 0x00));
		assertEquals(-1, parser.getFirmwareResult());
	}

	// ---- Registers Access view ----

	/** A register file in the SVD format: a 32-bit field, a 31-bit and a 1-bit field, a name written over lines, and a register with no fields. */
	private static final String REGISTERS = "<device><peripherals><peripheral><name>TIMER</name><baseAddress>0x50010000</baseAddress><registers>"
			+ "<register><name>CAPTURE_REG</name><description>Capture value</description><addressOffset>0x0</addressOffset><size>32</size>"
			+ "<resetValue>0x0</resetValue><fields><field><name>VALUE</name><description>Captured count</description>"
			+ "<bitRange>[31:0]</bitRange><access>read-write</access></field></fields></register>"
			+ "<register><name>RELOAD_REG</name><description>Reload value</description><addressOffset>0x4</addressOffset><size>32</size>"
			+ "<resetValue>0x0</resetValue><fields><field><name>RELOAD</name><description>Reload count</description>"
			+ "<bitRange>[30:0]</bitRange><access>read-write</access></field><field><name>EN</name><description>Enable</description>"
			+ "<bitRange>[31:31]</bitRange><access>read-write</access></field></fields></register>"
			+ "<register><name>\n\t\tPRESCALER_REG\n\t</name><description>Prescaler</description><addressOffset>0x8</addressOffset><size>32</size>"
			+ "<resetValue>0x0</resetValue><fields><field><name>DIV</name><description>Divider</description>"
			+ "<bitRange>[15:0]</bitRange><access>read-write</access></field></fields></register>"
			+ "<register><name>STATUS_REG</name><description>Status</description><addressOffset>0xC</addressOffset><size>32</size>"
			+ "<resetValue>0x0</resetValue></register>"
			+ "</registers></peripheral></peripherals></device>";

	private interface ViewCheck
	{
		void check(RegisterView view, JTree tree) throws Exception;
	}

	/** Runs the check on the DA1469x Registers Access view of the register file, its tree opened. */
	private static void onRegisterView(Path dir, ViewCheck check) throws Exception
	{
		BundledPack.select("DA14699-AA");
		Field path = field(AbstractMain.class, "registersXmlPath");
		Object bundled = path.get(null);
		try
		{
			Path svd = dir.resolve("registers.xml");
			Files.writeString(svd, REGISTERS);
			path.set(null, svd.toString());
			RegisterView view = RegisterView.createForMode(ChipFamily.DA1469x);
			JTree tree = (JTree) view.getControls().getTreeView().getViewport().getView();
			tree.expandRow(0);
			check.check(view, tree);
		}
		finally
		{
			path.set(null, bundled);
			BundledPack.restore();
		}
	}

	private static MemoryTable bitTable(RegisterView view) throws Exception
	{
		return (MemoryTable) field(RegisterView.class, "bitTable").get(view);
	}

	@Test
	void registerViewTakesTheTopValueOf31And32BitFields(@TempDir Path dir) throws Exception
	{
		onRegisterView(dir, (view, tree) -> {
			// CAPTURE_REG [31:0], then RELOAD_REG [30:0]: typed in the Write cell
			for (int row = 1; row <= 2; row++)
			{
				tree.setSelectionRow(row);
				MemoryTable table = bitTable(view);
				JTextComponent write = (JTextComponent) table.getCellEditor(0, 6).getTableCellEditorComponent(table, "", false, 0, 6);
				write.setText("7FFFFFFF");
				assertTrue(write.getInputVerifier().verify(write), "row " + row);
			}
		});
	}

	@Test
	void registerViewShowsTheReadValueOfA32BitField(@TempDir Path dir) throws Exception
	{
		onRegisterView(dir, (view, tree) -> {
			tree.setSelectionRow(1);
			view.setBytes(bytes(0x12, 0x34, 0x56, 0x78));
			assertEquals("0x12345678", bitTable(view).getValueAt(0, 5));
			tree.setSelectionRow(2);
			view.setBytes(bytes(0xFF, 0xFF, 0xFF, 0xFF));
			assertEquals("0x7FFFFFFF", bitTable(view).getValueAt(0, 5));
			assertEquals("0x01", bitTable(view).getValueAt(1, 5));
		});
	}

	@Test
	void registerViewDropsTheOldFieldsForARegisterWithNone(@TempDir Path dir) throws Exception
	{
		onRegisterView(dir, (view, tree) -> {
			tree.setSelectionRow(1);
			tree.setSelectionRow(4);
			assertEquals(0, bitTable(view).getRowCount());
		});
	}

	@Test
	void registerViewKeepsItsRegisterWhenANodeNamesNone(@TempDir Path dir) throws Exception
	{
		onRegisterView(dir, (view, tree) -> {
			tree.setSelectionRow(1);
			// the read reply turns Dump on
			view.setBytes(bytes(0x12, 0x34, 0x56, 0x78));
			// the name written over lines matches no register
			tree.setSelectionRow(3);
			assertTrue(view.getControls().getDumpButton().isEnabled());
			int from = LogBuffer.getInstance().size();
			view.getControls().getDumpButton().doClick();
			String text = "";
			for (int i = from; i < LogBuffer.getInstance().size(); i++)
			{
				text += LogBuffer.getInstance().getEntry(i).getMessage();
			}
			assertTrue(text.contains("CAPTURE_REG"), text);
		});
	}
}
