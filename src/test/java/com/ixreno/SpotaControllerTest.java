// OTA download from the command line: the characteristic writes and reads the controller issues through hci_lib, step by step.
package com.ixreno;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.PortConnectionManager;
import com.Framework.RalsanexStep;
import com.Framework.ToolSettings;
import com.Framework.UpdateProtocol;
import com.Framework.Main.PackTestEnv;
import com.Framework.Main.ProgrammerMain;
import com.sun.jna.ptr.IntByReference;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpotaControllerTest
{
	/** Calls made into hci_lib, each as {name, arguments}. */
	private final ArrayList<Object[]> calls = new ArrayList<>();

	@BeforeEach
	void commandLineSession() throws Exception
	{
		// The program's start on the bundled packs, a chip that updates over the air, command-line mode.
		PackTestEnv.start("DA1469x-00");
		set(ProgrammerMain.class, "framework", new PortConnectionManager());
		ProgrammerMain.setChipDetectEnabled(false);
		// hci_lib as the controller holds it once loaded; every call succeeds and is kept.
		SpotaController.hciLibrary = (HciLibrary) Proxy.newProxyInstance(HciLibrary.class.getClassLoader(), new Class[] { HciLibrary.class }, (proxy, method, args) ->
		{
			calls.add(new Object[] { method.getName(), args });
			return Boolean.TRUE;
		});
		// Discovery records each characteristic's handle under its UUID.
		SpotaController.getUuidMap().clear();
		for (RalsanexStep step : RalsanexStep.values())
		{
			String uuid = (String) ToolSettings.CHARACTERISTIC_UUIDS.get(step.name());
			if (!SpotaController.getUuidMap().containsKey(uuid))
				SpotaController.getUuidMap().put(uuid, String.format("%04X", 0x20 + SpotaController.getUuidMap().size()));
		}
	}

	@AfterEach
	void backToWindowMode() throws Exception
	{
		ProgrammerMain.setChipDetectEnabled(true);
		set(ProgrammerMain.class, "framework", null);
		// A SPOTA download over SPI leaves the next UART download a board reset to do.
		ProgrammerMain.setFlagS(false);
	}

	private static void set(Class owner, String name, Object value) throws Exception
	{
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static short handle(RalsanexStep step)
	{
		return (short) Integer.parseInt((String) SpotaController.getUuidMap().get(ToolSettings.CHARACTERISTIC_UUIDS.get(step.name())), 16);
	}

	private static byte[] bytes(int... values)
	{
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	/** Calls checked so far. */
	private int written = 0;

	/** Checks the next call writes to the step's characteristic in the given mode, answers it with success and returns the data. */
	private byte[] expectWrite(RalsanexStep step, byte mode)
	{
		Object[] call = calls.get(written++);
		Object[] args = (Object[]) call[1];
		assertEquals("ble_c_char_write_req", call[0], "call " + written);
		assertEquals(handle(step), args[0], step.name());
		assertEquals(mode, args[4], step.name());
		((StatusCallback) args[3]).onStatus((byte) 0);
		return (byte[]) args[1];
	}

	/** Checks the next call reads the step's characteristic and answers with four info bytes. */
	private void expectRead(RalsanexStep step, int info)
	{
		Object[] call = calls.get(written++);
		Object[] args = (Object[]) call[1];
		assertEquals("ble_c_char_read_req", call[0], "call " + written);
		assertEquals(handle(step), args[0], step.name());
		((NotificationCallback) args[1]).onNotify((byte) 0, new IntByReference(info), 4);
	}

	/** The service notifies a status value as hci_lib reports it. */
	private static void notifyStatus(SpotaController controller, int status)
	{
		SpotaUtils.handleNotification(ToolSettings.statusValueEvent + "\nValue: 0" + status + "\n", controller);
	}

	@Test
	void spotaPatchOverSpiWritesEachStepAndEndsAfterTheSecondMemoryRead()
	{
		SpotaController controller = new SpotaController(null, UpdateProtocol.SPOTA);
		byte[] patch = new byte[45];
		for (int i = 0; i < patch.length; i++)
			patch[i] = (byte) i;
		controller.setData(patch);
		controller.setInterfaceConfig("SPI", 0, 0, 0x50, 0x012345, "P0_0", "P0_1", "P0_3", "P0_4", "P0_5", "P0_6");
		controller.startDownload();

		assertArrayEquals(bytes(0x01, 0x00), expectWrite(RalsanexStep.ENABLE_NOTIFICATIONS, (byte) 0));
		// 24-bit address low byte first, then the SPI memory code; the step waits for the service to start.
		assertArrayEquals(bytes(0x45, 0x23, 0x01, 0x03), expectWrite(RalsanexStep.WRITE_BASE_ADDRESS, (byte) 0));
		assertEquals(written, calls.size());
		notifyStatus(controller, 1);
		// Pins CLK, CS, MOSI, MISO in bytes 0 to 3.
		assertArrayEquals(bytes(0x06, 0x05, 0x04, 0x03), expectWrite(RalsanexStep.WRITE_GPIOS, (byte) 0));
		expectRead(RalsanexStep.READ_PATCH_INFO_BEFORE, 0x00020010);
		assertArrayEquals(bytes(45, 0x00), expectWrite(RalsanexStep.WRITE_PATCH_LENGTH, (byte) 0));
		assertEquals(20, expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 0).length);
		assertEquals(20, expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 0).length);
		assertArrayEquals(bytes(40, 41, 42, 43, 44), expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 0));
		assertEquals(written, calls.size());
		notifyStatus(controller, 2);
		assertArrayEquals(bytes(0, 0, 0, 0xFE), expectWrite(RalsanexStep.WRITE_END_OF_RALSANEX, (byte) 0));
		notifyStatus(controller, 2);
		expectRead(RalsanexStep.READ_PATCH_INFO_AFTER, 0x00020010);
		// The command line waits for this flag; SPOTA ends without the reboot write.
		assertTrue(SpotaController.isDownloadAborted());
		assertEquals(written, calls.size());
	}

	@Test
	void spotaPatchLengthAbove255IsWrittenAsBothBytes()
	{
		SpotaController controller = new SpotaController(null, UpdateProtocol.SPOTA);
		controller.setData(new byte[300]);
		controller.setInterfaceConfig("SPI", 0, 0, 0x50, 0x012345, "P0_0", "P0_1", "P0_3", "P0_4", "P0_5", "P0_6");
		controller.startDownload();

		expectWrite(RalsanexStep.ENABLE_NOTIFICATIONS, (byte) 0);
		expectWrite(RalsanexStep.WRITE_BASE_ADDRESS, (byte) 0);
		notifyStatus(controller, 1);
		expectWrite(RalsanexStep.WRITE_GPIOS, (byte) 0);
		expectRead(RalsanexStep.READ_PATCH_INFO_BEFORE, 0x00020010);
		// 300 is 0x012C, low byte first.
		assertArrayEquals(bytes(0x2C, 0x01), expectWrite(RalsanexStep.WRITE_PATCH_LENGTH, (byte) 0));
		for (int chunk = 0; chunk < 15; chunk++)
			expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 0);
		notifyStatus(controller, 2);
		expectWrite(RalsanexStep.WRITE_END_OF_RALSANEX, (byte) 0);
		notifyStatus(controller, 2);
		expectRead(RalsanexStep.READ_PATCH_INFO_AFTER, 0x00020010);
		assertEquals(written, calls.size());
	}

	@Test
	void ralsanexFirmwareGoesInPacketsAndRewritesTheLengthBeforeAShorterLastPacket()
	{
		SpotaController controller = new SpotaController(null, UpdateProtocol.RALSANEX);
		byte[] image = new byte[99];
		byte xor = 0;
		for (int i = 0; i < image.length; i++)
		{
			image[i] = (byte) (i * 7);
			xor ^= image[i];
		}
		// 99 bytes and their checksum make five chunks; a block size of 50 holds two chunks per packet.
		controller.setFirmwareData(image);
		controller.setInterfaceConfig("SPI", 0x1000, 50, 0x50, 0, "P0_0", "P0_1", "P0_3", "P0_4", "P0_5", "P0_6");
		controller.startDownload();

		expectWrite(RalsanexStep.ENABLE_NOTIFICATIONS, (byte) 0);
		assertArrayEquals(bytes(0x00, 0x10, 0x00, 0x13), expectWrite(RalsanexStep.WRITE_BASE_ADDRESS, (byte) 0));
		notifyStatus(controller, 3);
		expectWrite(RalsanexStep.WRITE_GPIOS, (byte) 0);
		expectRead(RalsanexStep.READ_PATCH_INFO_BEFORE, 0x00010000);
		assertArrayEquals(bytes(40, 0x00), expectWrite(RalsanexStep.WRITE_PATCH_LENGTH, (byte) 0));
		for (int packet = 0; packet < 2; packet++)
		{
			// Data chunks go out without waiting for each write; the packet completes on the status.
			expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 1);
			expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 1);
			assertEquals(written, calls.size());
			notifyStatus(controller, 2);
		}
		assertArrayEquals(bytes(20, 0x00), expectWrite(RalsanexStep.WRITE_PATCH_LENGTH, (byte) 0));
		assertEquals(xor, expectWrite(RalsanexStep.WRITE_PATCH_DATA, (byte) 1)[19]);
		notifyStatus(controller, 2);
		assertArrayEquals(bytes(0, 0, 0, 0xFE), expectWrite(RalsanexStep.WRITE_END_OF_RALSANEX, (byte) 0));
		notifyStatus(controller, 2);
		expectRead(RalsanexStep.READ_PATCH_INFO_AFTER, 0x00010000);
		assertArrayEquals(bytes(0, 0, 0, 0xFD), expectWrite(RalsanexStep.WRITE_SPOTAR_REBOOT, (byte) 0));
		assertTrue(controller.isRebootDone());
		assertTrue(SpotaController.isDownloadAborted());
		assertEquals(written, calls.size());
	}
}
