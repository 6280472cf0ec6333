// Test stand-in for a jssc serial port: keeps what the tool writes and lets a scripted board answer each write a moment later.
package com.Framework;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

public class ScriptedPort extends SerialPort
{
	/** How long a blocking read waits before the board counts as silent. */
	private static final int BLOCKING_READ_MS = 3000;
	private static final int ANSWER_DELAY_MS = 20;

	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private final ArrayDeque<Byte> input = new ArrayDeque<Byte>();
	private final ScheduledExecutorService board = Executors.newSingleThreadScheduledExecutor();
	private final Function<byte[], byte[]> answers;
	private boolean opened;

	/** answers gives the board's reply to each write (null: no reply); initial bytes are waiting before any write. */
	public ScriptedPort(String name, Function<byte[], byte[]> answers, byte... initial)
	{
		super(name);
		this.answers = answers;
		feed(initial);
	}

	/** Board that answers the i-th write with replies[i]. */
	public static Function<byte[], byte[]> inTurn(byte[]... replies)
	{
		int[] turn = { 0 };
		return w -> turn[0] < replies.length ? replies[turn[0]++] : null;
	}

	public synchronized void feed(byte... bytes)
	{
		for (byte b : bytes)
		{
			input.add(b);
		}
		notifyAll();
	}

	public synchronized byte[] written()
	{
		return written.toByteArray();
	}

	/** The payloads of the programmer frames written (length, CRC32, payload), in order. */
	public List<byte[]> frames()
	{
		ByteBuffer sent = ByteBuffer.wrap(written());
		List<byte[]> frames = new ArrayList<byte[]>();
		while (sent.hasRemaining())
		{
			byte[] frame = new byte[sent.getShort()];
			sent.getInt();
			sent.get(frame);
			frames.add(frame);
		}
		return frames;
	}

	/** The payload of the last programmer frame written, null before any. */
	public byte[] lastFrame()
	{
		List<byte[]> frames = frames();
		return frames.isEmpty() ? null : frames.get(frames.size() - 1);
	}

	@Override
	public synchronized boolean openPort()
	{
		opened = true;
		return true;
	}

	@Override
	public synchronized boolean closePort()
	{
		opened = false;
		return true;
	}

	@Override
	public synchronized boolean isOpened()
	{
		return opened;
	}

	@Override
	public boolean setParams(int baudRate, int dataBits, int stopBits, int parity)
	{
		return true;
	}

	@Override
	public boolean setParams(int baudRate, int dataBits, int stopBits, int parity, boolean setRTS, boolean setDTR)
	{
		return true;
	}

	@Override
	public boolean purgePort(int flags)
	{
		return true;
	}

	@Override
	public synchronized boolean writeBytes(byte[] buffer)
	{
		written.writeBytes(buffer);
		byte[] reply = answers.apply(buffer.clone());
		if (reply != null)
		{
			board.schedule(() -> feed(reply), ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
		}
		return true;
	}

	@Override
	public boolean writeByte(byte b)
	{
		return writeBytes(new byte[] { b });
	}

	@Override
	public boolean writeIntArray(int[] buffer)
	{
		byte[] bytes = new byte[buffer.length];
		for (int i = 0; i < buffer.length; i++)
		{
			bytes[i] = (byte) buffer[i];
		}
		return writeBytes(bytes);
	}

	@Override
	public synchronized byte[] readBytes(int count) throws SerialPortException
	{
		if (!await(count, BLOCKING_READ_MS))
		{
			throw new SerialPortException(getPortName(), "readBytes()", "the board sent nothing more");
		}
		return take(count);
	}

	@Override
	public synchronized byte[] readBytes(int count, int timeout) throws SerialPortTimeoutException
	{
		if (!await(count, timeout))
		{
			throw new SerialPortTimeoutException(getPortName(), "readBytes()", timeout);
		}
		return take(count);
	}

	@Override
	public synchronized byte[] readBytes()
	{
		return input.isEmpty() ? null : take(input.size());
	}

	@Override
	public synchronized int[] readIntArray(int count, int timeout) throws SerialPortTimeoutException
	{
		byte[] bytes = readBytes(count, timeout);
		int[] ints = new int[count];
		for (int i = 0; i < count; i++)
		{
			ints[i] = bytes[i] & 0xFF;
		}
		return ints;
	}

	@Override
	public synchronized int getInputBufferBytesCount()
	{
		return input.size();
	}

	private boolean await(int count, int timeout)
	{
		long end = System.currentTimeMillis() + timeout;
		while (input.size() < count)
		{
			long left = end - System.currentTimeMillis();
			if (left <= 0)
			{
				return false;
			}
			try
			{
				wait(left);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	private byte[] take(int count)
	{
		byte[] bytes = new byte[count];
		for (int i = 0; i < count; i++)
		{
			bytes[i] = input.poll();
		}
		return bytes;
	}
}
