package com.renbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m.config.BundledPack;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Frames from the data rate firmware reach the Data Rate Monitor panel through the packet dispatcher, as the serial
 * port listener hands them over: in pieces, with noise between frames.
 */
class PacketDispatcherTest
{
	private static final byte[] MAC = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66};

	private DataRatePanel panel;
	private PacketDispatcher dispatcher;

	@BeforeAll
	static void start()
	{
		BundledPack.select("DA14580");
	}

	@BeforeEach
	void open()
	{
		panel = new DataRatePanel();
		panel.resetUi();
		dispatcher = new PacketDispatcher();
		dispatcher.setListener(new StatusHandler(panel));
	}

	private static byte[] frame(AppMessageType type, int destination, byte... data)
	{
		return new DataPacket(type.getValue(), destination, CommandSender.DST_ID, data).toBytes();
	}

	/** Hands the bytes over in pieces of three, as serial events deliver them. */
	private void receive(byte[]... frames) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] f : frames)
		{
			out.write(f);
		}
		byte[] all = out.toByteArray();
		for (int i = 0; i < all.length; i += 3)
		{
			dispatcher.receive(Arrays.copyOfRange(all, i, Math.min(i + 3, all.length)));
		}
	}

	private static byte[] concat(byte first, byte[] rest, byte... tail)
	{
		byte[] b = new byte[1 + rest.length + tail.length];
		b[0] = first;
		System.arraycopy(rest, 0, b, 1, rest.length);
		System.arraycopy(tail, 0, b, 1 + rest.length, tail.length);
		return b;
	}

	@Test
	void scanReportsFillTheListOnceAndOnlyFramesForThisToolCount() throws Exception
	{
		panel.listMode = true;
		byte[] tooLong = {5, 0x05, (byte) 0xC8, 0x3F, 0, 0x32, 0, (byte) 0x90, 0x01};
		receive(new byte[] {0x11, 0x22}, frame(AppMessageType.APP_EXT_ADV_REPORT_IND, CommandSender.SRC_ID, concat((byte) 0, MAC)),
				frame(AppMessageType.APP_EXT_ADV_REPORT_IND, CommandSender.SRC_ID, concat((byte) 0, MAC)),
				frame(AppMessageType.APP_EXT_ADV_REPORT_IND, 0x40, concat((byte) 0, new byte[] {1, 2, 3, 4, 5, 6})), tooLong,
				frame(AppMessageType.APP_EXT_TEST_RSP, CommandSender.SRC_ID, (byte) 0));
		assertEquals(1, panel.scanList.getModel().getSize());
		DeviceItem item = (DeviceItem) panel.scanList.getModel().getElementAt(0);
		assertEquals("11:22:33:44:55:66", item.getName());
		assertTrue(panel.scanButton.isEnabled());
		// the connection report gives the device its handle
		receive(frame(AppMessageType.APP_EXT_CONNECT_IND, CommandSender.SRC_ID, concat((byte) 1, new byte[] {0, 7}, MAC)));
		assertEquals(7, item.getHandle());
		assertEquals("Connected", panel.statusLabel.getText());
		assertEquals("11:22:33:44:55:66", panel.deviceLabel.getText());
		assertTrue(panel.stopRateMonitorButton.isEnabled());
		receive(frame(AppMessageType.APP_EXT_DISCONNECT_CMP_IND, CommandSender.SRC_ID, (byte) 0));
		assertEquals("Disconnected", panel.statusLabel.getText());
		assertFalse(panel.disconnectButton.isEnabled());
	}

	@Test
	void statsReportsAddRowsTotalsAndRatesAndExportAsTable(@TempDir Path dir) throws Exception
	{
		// time span 8 intervals (10 ms), 100 packets / 2000 bytes sent, 90 / 1800 received, 2 errors
		byte[] stats = {0, 0, 8, 0, 100, 0, (byte) 0xD0, 0x07, 90, 0, 0x08, 0x07, 2, 0};
		receive(frame(AppMessageType.APP_EXT_STATS_REPORT, CommandSender.SRC_ID, stats),
				frame(AppMessageType.APP_EXT_STATS_REPORT, CommandSender.SRC_ID, stats));
		assertEquals(2, panel.statsTable.getRowCount());
		assertEquals(List.of(10.0, 100, 2000, 90, 1800, 2), List.of(panel.statsTable.getValueAt(1, 1), panel.statsTable.getValueAt(1, 2),
				panel.statsTable.getValueAt(1, 3), panel.statsTable.getValueAt(1, 4), panel.statsTable.getValueAt(1, 5), panel.statsTable.getValueAt(1, 6)));
		assertEquals(200L, ((Number) panel.counterTable.getValueAt(0, 1)).longValue());
		assertEquals(4000L, ((Number) panel.counterTable.getValueAt(1, 1)).longValue());
		assertEquals(3600L, ((Number) panel.counterTable.getValueAt(3, 1)).longValue());
		assertEquals(4L, ((Number) panel.counterTable.getValueAt(4, 1)).longValue());
		// packets per second and kbit per second of the last report
		assertEquals("10000.0000", panel.counterTable.getValueAt(5, 1));
		assertEquals("1600.0000", panel.counterTable.getValueAt(6, 1));
		assertEquals("9000.0000", panel.counterTable.getValueAt(7, 1));
		assertEquals("1440.0000", panel.counterTable.getValueAt(8, 1));
		String path = dir.resolve("stats.csv").toString();
		ByteUtils.exportTableToFile(panel.statsTable, path, DataRatePanel.COLUMN_NAMES);
		List<String> lines = Files.readAllLines(Path.of(path));
		assertEquals("Timestamp\tTime Span\tPackets Tx\tBytes Tx\tPackets Rx\tBytes Rx\tErrors", lines.get(0));
		assertEquals(3, lines.size());
		assertTrue(lines.get(2).endsWith("\t10.0\t100\t2000\t90\t1800\t2"));
		panel.resetUi();
		assertEquals(0, panel.statsTable.getRowCount());
		assertEquals(0L, DataRatePanel.txPackets);
	}
}
