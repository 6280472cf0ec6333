// Test set-up for the D2 tests: the program's start state on the bundled packs (PackTestEnv), command-line mode, and a UART framework whose port is scripted.
package com.Framework;

import com.Framework.Main.PackTestEnv;
import com.Framework.Main.ProgrammerMain;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.zip.CRC32;

public final class D2Setup
{
	private D2Setup()
	{
	}

	/** The chip selected from the bundled packs, in command-line mode (messages go to the log, no dialogs). */
	public static void chip(String chipName) throws Exception
	{
		PackTestEnv.start(chipName);
		ProgrammerMain.setChipDetectEnabled(false);
	}

	/** Back to the start state other tests expect: window mode, no framework, native serial path. */
	public static void restore() throws Exception
	{
		ProgrammerMain.setChipDetectEnabled(true);
		set(ProgrammerMain.class, "framework", null);
		set(ProgrammerMain.class, "useJavaForSerial", false);
	}

	/** A framework whose UART controller reaches the board through port (named as the selected UART port). */
	public static SerialConnection uart(ScriptedPort port) throws Exception
	{
		PortConnectionManager framework = new PortConnectionManager();
		set(ProgrammerMain.class, "framework", framework);
		set(ProgrammerMain.class, "useJavaForSerial", true);
		set(ProgrammerMain.class, "stxValue", ToolSettings.DEFAULT_STX);
		SerialConnection connection = new SerialConnection();
		connection.getPorts().put(port.getPortName(), port);
		connection.setPortName(port.getPortName());
		framework.setUartController(connection);
		framework.getMap().put(ProgrammingInterface.UART, new AbstractMap.SimpleEntry<Boolean, String>(true, port.getPortName()));
		framework.setActiveMode(ProgrammingInterface.UART);
		return connection;
	}

	/** A reply frame as the programmer firmware sends it: 16-bit length, CRC32 of the payload (plus crcDelta), payload; MSB first. */
	public static byte[] frame(int crcDelta, byte... payload)
	{
		CRC32 crc = new CRC32();
		crc.update(payload);
		return ByteBuffer.allocate(6 + payload.length).putShort((short) payload.length)
				.putInt((int) crc.getValue() + crcDelta).put(payload).array();
	}

	/** XOR of all bytes, as the board computes it. */
	public static byte xor(byte[] bytes)
	{
		byte x = 0;
		for (byte b : bytes)
		{
			x ^= b;
		}
		return x;
	}

	/** Start-up state kept in private statics of the program (no setter exists for it). */
	public static void set(Class<?> owner, String name, Object value) throws Exception
	{
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
