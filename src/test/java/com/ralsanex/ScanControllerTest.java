// RALSANEX replies over the serial line: the lines of each state move the panel on and fill its labels and device lists.
package com.ralsanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.Main.PackTestEnv;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScanControllerTest
{
	private RalsanexDockPanel panel;

	@BeforeEach
	void panelOfAChipWithRalsanex() throws Exception
	{
		// The bundled pack of the family lists the RALSANEX client image the panel names.
		PackTestEnv.start("DA1469x-00");
		panel = new RalsanexDockPanel();
	}

	/** Hands the text to the panel the way its port listener does, in the chunks given. */
	private void receive(String... chunks)
	{
		for (String chunk : chunks)
			panel.appendText(chunk);
	}

	private static void await(BooleanSupplier done) throws Exception
	{
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	void imageInfoLinesFillTheLabelsAndMoveOffToInitialize() throws Exception
	{
		panel.setState(RalsanexState.OFF);
		receive("START TIMER\r\nFW Image si", "ze: 1234 bytes\r\nnoise\r\nFW Image information:\r\n", "Code Size: 1200 bytes\r\n",
				"Version: 1.2.3\r\nTimestamp: 2020-01-02 03:04:05 UTC\r\nCRC: 0xABCD\r\n");
		await(() -> "0xABCD".equals(panel.panel.getCrcLabel().getText()));
		assertEquals(RalsanexState.INITIALIZE, panel.getState());
		assertEquals(1234, panel.progress);
		assertEquals("1.2.3", panel.firmwareVersion);
		assertEquals("1234 bytes", panel.panel.getFirmwareSizeLabel().getText());
		assertEquals("1200 bytes", panel.panel.getCodeSizeLabel().getText());
		assertEquals("1.2.3", panel.panel.getVersionLabel().getText());
		assertEquals("2020-01-02 03:04:05 UTC", panel.panel.getTimestampLabel().getText());
		assertEquals("0xABCD", panel.panel.getCrcLabel().getText());
	}

	@Test
	void foundDevicesAreListedAddMovesOneToSelectedAndScanStopClearsFound() throws Exception
	{
		panel.setState(RalsanexState.SCANNING);
		receive("[01] Device found: public 80:EA:CA:00:00:01 Alpha\r\n[02] Device found: 80:EA:CA:00:00:02 Beta\r\n",
				"ADD 80:EA:CA:00:00:01 Alpha\r\n");
		await(() -> panel.panel.getSelectedDevicesModel().size() == 1 && panel.panel.getFoundDevicesModel().size() == 1);
		assertEquals(Arrays.asList("80:EA:CA:00:00:02 Beta"), Arrays.asList(panel.panel.getFoundDevicesModel().toArray()));
		assertEquals(Arrays.asList("80:EA:CA:00:00:01 Alpha"), Arrays.asList(panel.panel.getSelectedDevicesModel().toArray()));
		assertTrue(panel.panel.getUpdateButton().isEnabled());
		receive("Scan stopped\r\n");
		await(() -> panel.panel.getFoundDevicesModel().isEmpty());
		assertTrue(panel.panel.getFoundDevicesModel().isEmpty());
		assertEquals(1, panel.panel.getSelectedDevicesModel().size());
	}

	@Test
	void connectLinesReachReadyAfterAFailedTryAndUpdateLinesReachFinished() throws Exception
	{
		panel.setState(RalsanexState.CONNECTING);
		receive("Connecting to 80:EA:CA:00:00:01 ...\r\n", "Connection failed\r\n", "Connecting to 80:EA:CA:00:00:01...\r\n",
				"Device connected\r\nExchanging MTU...\r\nMTU set to 247 bytes\r\nBrowsing...\r\nBrowse completed\r\n",
				"RALSANEX service found\r\nDevice Information Service found\r\nQuerying device...\r\n",
				"Manufacturer: Maker\r\nSoftware version: 1.0.2\r\nL2CAP PSM: 0x0081\r\nReady.\r\n");
		await(() -> panel.getState() == RalsanexState.READY);
		assertEquals(RalsanexState.READY, panel.getState());
		panel.setState(RalsanexState.UPDATING);
		receive("Updating...\r\nData channel connected\r\nSent 240 bytes\r\nSent 480 bytes\r\n",
				"Transfer completed\r\nRebooting remote...\r\nDevice disconnected\r\n");
		await(() -> panel.getState() == RalsanexState.FINISHED);
		assertEquals(RalsanexState.FINISHED, panel.getState());
	}
}
