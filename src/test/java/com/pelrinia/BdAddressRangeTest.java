package com.pelrinia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.Constants;
import com.Framework.D2Setup;
import com.Framework.Main.AbstractMain;
import com.Framework.ScriptedPort;
import com.m.PinConfig;

import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Parallel Programmer: each connected port gets the next unused Bluetooth address of the range; it is burned with the header and marked used.
 * The header's option rows (sleep clock source, application flags) are chosen from their lists and burned as their values.
 */
class BdAddressRangeTest
{
	private File list;

	@AfterEach
	void restore() throws Exception
	{
		D2Setup.restore();
	}

	private OtpBurnPanel panel(Object probe, String start, String end, String... ports) throws Exception
	{
		D2Setup.chip("DA14580");
		list = new File(AbstractMain.getUserDir(), "bd_addresses.txt");
		list.delete();
		OtpBurnPanel panel = new OtpBurnPanel();
		assertTrue(list.exists(), "the address list is created with the panel");
		Files.writeString(list.toPath(), "78:56:34:12:C0:FF, 1\n78:56:34:12:C1:00, 0\n");
		for (String port : ports)
		{
			panel.getPorts().put(port, new ArrayList<Object>(List.of(probe, "DA14580", "P0_0, P0_1")));
		}
		panel.refreshAddressTable();
		panel.getView().getStartAddressField().setText(start);
		panel.getView().getEndAddressField().setText(end);
		assertTrue(panel.validateAndAssign());
		return panel;
	}

	@Test
	void portsGetUnusedAddressesOfTheInclusiveRangeAndTheyAreRecorded() throws Exception
	{
		OtpBurnPanel panel = panel("probe", "78:56:34:12:C0:FE", "78:56:34:12:C1:01", "/dev/ttyUSB0", "/dev/ttyUSB2", "/dev/ttyUSB4");
		JTable table = (JTable) panel.getView().getTopScrollPane().getViewport().getView();
		Set<Object> assigned = new TreeSet<Object>();
		for (int row = 0; row < 3; row++)
		{
			assigned.add(table.getValueAt(row, 1));
		}
		// C0:FF is marked used; the count carries into the next byte; the end address is included
		assertEquals(Set.of("78:56:34:12:C0:FE", "78:56:34:12:C1:00", "78:56:34:12:C1:01"), assigned);

		panel.saveAddresses();
		List<String> lines = Files.readAllLines(list.toPath());
		assertEquals(List.of("78:56:34:12:C0:FF, 1", "78:56:34:12:C1:00, 0"), lines.subList(0, 2));
		assertEquals(Set.of("78:56:34:12:C0:FE, 0", "78:56:34:12:C1:01, 0"), new TreeSet<String>(lines.subList(2, lines.size())),
				"only addresses not yet listed are added, as unused until burned");
	}

	@Test
	void assignedAddressIsBurnedAfterTheHeaderFieldsAndMarkedUsed() throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		ScriptedPort port = new ScriptedPort("/dev/ttyUSB0", w -> D2Setup.frame(0, Constants.RESP_OK));
		OtpBurnPanel panel = panel(D2Setup.uart(port), "78:56:34:12:C0:FE", "78:56:34:12:C0:FE", "/dev/ttyUSB0");
		panel.saveAddresses();

		assertTrue(panel.burnHeaderFields("/dev/ttyUSB0"));
		byte[] last = port.lastFrame();
		// BD address word at 0x47FD4, padded to 8 bytes
		assertArrayEquals(new byte[] { Constants.CMD_WRITE_OTP, 0x00, 0x04, 0x7F, (byte) 0xD4, 0x00, 0x08 }, Arrays.copyOf(last, 7));
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12, (byte) 0xC0, (byte) 0xFE, 0, 0 }, Arrays.copyOfRange(last, 7, last.length));
		assertTrue(Files.readAllLines(list.toPath()).contains("78:56:34:12:C0:FE, 1"));
	}

	@Test
	void optionRowsAreCheckedAndBurnedAsTheirValues() throws Exception
	{
		D2Setup.chip("DA14580");
		PinConfig.getInstance().load();
		new File(AbstractMain.getUserDir(), "bd_addresses.txt").delete();
		ScriptedPort port = new ScriptedPort("/dev/ttyUSB0", w -> D2Setup.frame(0, Constants.RESP_OK));
		OtpBurnPanel panel = new OtpBurnPanel();
		panel.getPorts().put("/dev/ttyUSB0", new ArrayList<Object>(List.of(D2Setup.uart(port), "DA14580", "P0_0, P0_1")));
		panel.refreshAddressTable();
		panel.getView().getStartAddressField().setText("80:EA:CA:00:00:01");
		panel.getView().getEndAddressField().setText("80:EA:CA:00:00:01");
		JTable header = (JTable) panel.getView().getHeaderScrollPane().getViewport().getView();
		header.setValueAt("RC32KHz", 3, 1);
		header.setValueAt("Yes", 4, 1);
		header.setValueAt("Yes", 5, 1);
		assertTrue(panel.validateAndAssign());
		assertTrue(panel.burnHeaderFields("/dev/ttyUSB0"));

		// OTP writes: address (bytes 1-4) -> data
		List<String> writes = new ArrayList<String>();
		for (byte[] frame : port.frames())
		{
			writes.add(String.format("%08X", ByteBuffer.wrap(frame, 1, 4).getInt()) + " " + new BigInteger(1, Arrays.copyOfRange(frame, 7, frame.length)).toString(16));
		}
		assertTrue(writes.containsAll(List.of("00047F74 aaaaaaaa", "00047F00 aaaaaaaa", "00047F04 aaaaaaaa")), writes.toString());
	}

	@Test
	void twoWorkersMarkingAtOnceKeepEveryAddressAndEachMark() throws Exception
	{
		OtpBurnPanel panel = panel("probe", "78:56:34:12:C1:00", "78:56:34:12:C1:00", "/dev/ttyUSB0");
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < 1000; i++)
		{
			all.add(String.format("78:56:34:12:%02X:%02X", i >> 8, i & 0xFF));
		}
		Files.write(list.toPath(), all.stream().map(a -> a + ", 0").toList());
		// each worker marks every other one of the first 40, both calls of a pair at once
		CyclicBarrier together = new CyclicBarrier(2);
		List<Callable<Object>> workers = new ArrayList<Callable<Object>>();
		for (int w = 0; w < 2; w++)
		{
			int first = w;
			workers.add(() -> {
				for (int i = first; i < 40; i += 2)
				{
					together.await();
					panel.markAddressUsed(all.get(i), "/dev/ttyUSB" + 2 * first);
				}
				return null;
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(2);
		for (Future<Object> done : pool.invokeAll(workers))
		{
			done.get();
		}
		pool.shutdown();
		List<String> lines = Files.readAllLines(list.toPath());
		assertEquals(all.size(), lines.size(), "every address is kept");
		assertEquals(all.subList(0, 40), lines.stream().filter(l -> l.endsWith(", 1")).map(l -> l.split(",")[0]).toList());
	}
}
