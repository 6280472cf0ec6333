/*
 * Static helpers shared by the packet, UI and firmware code. The byte helpers turn signed bytes
 * into unsigned values and ints into one or two wire bytes, and the list helpers move bytes
 * between lists and arrays while frames are built. The file helpers write text and tab-separated
 * table exports. The firmware methods load the board over UART, or over JTAG by running a platform
 * script. The serial helpers list port names and reopen a port in place of the caller's old one.
 */
package com.renbevan;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class ByteUtils {
	
	/**
	 * Masks off sign extension, so byte 0xFF (-1) gives 255.
	 */
	public static int toUnsigned(byte b) {
		return b & 0x00FF; 
	}

	/**
	 * b1 becomes the high byte and b2 the low byte. Callers reading little-endian fields pass the
	 * second wire byte first, so wire bytes 02 C8 give 0xC802.
	 */
	public static int toUnsignedShort(byte b1, byte b2) {
		return (b1 & 0x00FF) << 8 | b2 & 0x00FF;
	}
	
	/**
	 * Returns only the low 16 bits as two bytes. For 0xC801, little-endian writes 01 C8 00 00 and
	 * keeps 01 C8, while big-endian writes 00 00 C8 01 and keeps C8 01.
	 */
	public static byte[] intToBytes(int number, boolean isLE)
	{
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        if (isLE)
        	buffer.order(ByteOrder.LITTLE_ENDIAN);        	
        buffer.putInt(number);
        return isLE ? Arrays.copyOfRange(buffer.array(), 0, 2) : Arrays.copyOfRange(buffer.array(), 2, 4);
	}

	/**
	 * Keeps the last of the four big-endian bytes, which is the lowest byte, so 5 gives {0x05}.
	 */
	public static byte[] intToByte(int number)
	{
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        buffer.putInt(number);
        return Arrays.copyOfRange(buffer.array(), 3, 4);
	}

	public static void bytesToList(byte[] bytes, List<Byte> out) {
		for (int i = 0; i < bytes.length; i++) {
			out.add(bytes[i]);
		}
	}
	
	/**
	 * Copies exactly out.length elements, so in must hold at least that many; any extra elements
	 * are ignored.
	 */
	public static void listToBytes(List<Byte> in, byte[] out) {
		for (int i = 0; i < out.length; i++)
			out[i] = in.get(i);		
	}
	
	public static String currentTimestamp()
	{
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
	}
	
	/**
	 * Replaces any existing file. Open and write errors propagate to the caller, but errors while
	 * closing are ignored.
	 */
	public static void writeTextFile(String fullPath, String data) throws IOException
	{
		BufferedWriter writer = null;
		try {		    
		    writer = new BufferedWriter(new FileWriter(fullPath));
		    writer.write(data);
		} finally {
		    try {
		        if (writer != null) writer.close();
		    } catch (IOException e) {
		    }
		}
	}	
	
	/**
	 * Writes the header joined by tabs and ended by a newline. Each row follows with tab-separated
	 * cells, and rows are separated by newlines with none after the last row. A null cell prints
	 * as "null". Write errors are logged, not thrown.
	 */
	public static void exportTableToFile(JTable table, String fullPath, String[] header)
	{
		File f = new File(fullPath);
		if( !f.exists() ) {
	       try {
			f.createNewFile();
		} catch (IOException e) {
		}
	    }
	    BufferedWriter writer = null;
		try {		    
		    writer = new BufferedWriter(new FileWriter(fullPath));
		    if (writer != null) {
		    		StringBuilder buffer = new StringBuilder();
		    		String str = new String();
			    	for (int i = 0; i < header.length; i++) {
			    		if (i < header.length - 1)
			    			str += header[i] + "\t";
			    		else
			    			str += header[i] + "\n";
			    	}
			    	buffer.append(str);
			    	writer.write(buffer.toString());
			    	for (int row = 0; row < table.getRowCount(); row++) {
			    		buffer = new StringBuilder();
			    		for (int column = 0; column < table.getColumnCount(); column++) {
			    			if (column == table.getColumnCount() - 1) 
			    				buffer.append(table.getValueAt(row, column));
			    			else
			    				buffer.append(table.getValueAt(row, column) + "\t");
			    		}
			    		if (row != table.getRowCount() - 1)
			    			buffer.append("\n");
				    	writer.write(buffer.toString());
			    	}
		    		if (writer != null) writer.close();
		    }
		} catch (IOException e) {
			LogBuffer.log(ToolType.DRM, Severity.Error, "Could not save statistics to " + fullPath + ".");
		} finally {
		    try {
		        if (writer != null) writer.close();
		    } catch (IOException e) {
		    }
		}
	}		
	
	/**
	 * Both download methods are synchronized on ByteUtils, so only one runs at a time. Returns the
	 * UART controller's connectAsync result for the configured port, baud rate and file.
	 */
	public static synchronized boolean downloadFirmware(String firmwarePath)	
	{
		return ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), 
				firmwarePath, 
				PinConfig.getInstance().getBaudRate(), 
				false, 
				"UB", 
				"");
	}
	
	public static synchronized boolean downloadFirmwareJtag(String firmwarePath)	
	{
		// jtag_id stays -1 unless JTAG is enabled, and any value of zero or less stops the
		// download before a script runs.
		int jtag_id = -1;

		if (ProgrammerMain.getFramework().isJtagEnabled()) {
			jtag_id = ProgrammerMain.getFramework().getJtagPortNumber();
		}
		
		// check if JTAG selected for board or JTAG is enabled
		if (jtag_id <= 0) {
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), 
            		"<html>JTAG interface is disabled or has not been configured.<br/>"
            		+ "Please enable JTAG and/or select a JTAG serial number under Board > JTAG menu in order to be able to download FW over JTAG.</html>", 
            		"", 
            		JOptionPane.INFORMATION_MESSAGE);
            return false;
		}
		
	    // prepare default scripts folder
	    String platform = AbstractMain.getPlatform();
	    String pathToScripts = AbstractMain.getAppDir() + System.getProperty("file.separator") + ToolSettings.commonResourcesDir + System.getProperty("file.separator") + "firmware_upload" + System.getProperty("file.separator");
	    String scriptName = "";
	    
	    // prepare platform specific filenames
	    if (platform.equals("windows")) {
	    	scriptName = "loadhex.bat";
	    } else {
	    	scriptName = "loadhex.sh";
	    }
	    
	    // get directory of the hex file
	    String pathToHexDir = new File(firmwarePath).getParent();
	    // get hex filename
	    String hexName = new File(firmwarePath).getName();
	    // binary filename derived from hexName
	    String binName = hexName.replace("hex", "bin");

	    // prepare system process for script use 
		Process process = null;
		boolean verify = false;
	    
		    // The script receives its own folder, the hex folder, the hex and binary names and the
		    // JTAG id. The earlier check guarantees that jtag_id is above zero here.
		    List<String> commands = new ArrayList<String>();
		    
			commands.add(pathToScripts + scriptName);
			commands.add(pathToScripts);
			commands.add(pathToHexDir);
			commands.add(hexName);
			commands.add(binName);
			if (jtag_id > 0) {
				commands.add(String.format("%d", jtag_id));
			}

			ProcessBuilder processBuilder = new ProcessBuilder(commands);
			processBuilder.directory(new File(pathToScripts));
			// Merging stderr into stdout lets one reader drain all output, so the script cannot
			// stall on a full error pipe.
			processBuilder.redirectErrorStream(true);
			try {
				process = processBuilder.start();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				String line = null;
				// Success depends only on the output text: verify is set when any line contains
				// "Verify successful", whatever the exit code.
				while ((line = reader.readLine()) != null) {
						if (line.contains("Verify successful")) {
							verify = true;
						}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			    try {
			    	if (process != null) {
						process.waitFor();

						process.getInputStream().close();
						process.getOutputStream().close();
						process.getErrorStream().close();
			    	}
			    } catch (InterruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return verify;
	}
	
	/**
	 * An UnsatisfiedLinkError means the native serial library failed to load; in that case this
	 * shows an error, disposes the UI and exits.
	 */
	public static String[] listSerialPorts() {
		try {
			return SerialPortList.getPortNames();
		} catch (UnsatisfiedLinkError ule) {
			JOptionPane.showMessageDialog(null,
					"<html>JSSC library could not be loaded. <br>Please verify that your user home folder is writable.<br>Alternatively you can set your user home folder using <i>USER_HOME</i> variable at the properties file. <br>e.g. USER_HOME=C:/Users/username</html>",
					"JSSC library load error",
					JOptionPane.ERROR_MESSAGE);
			AbstractMain.getUiHelper().dispose();
			System.exit(0);
			return null;
		}
	}
	
	/**
	 * Closes and detaches the given port first, ignoring errors. Then opens the named port at
	 * ToolSettings.baudRatesA[1] with 8 data bits, 1 stop bit and no parity. Returns the new port
	 * only if openPort succeeded and null otherwise, so callers must keep the returned value.
	 */
	public static SerialPort openSerialPort(SerialPort port, String name) {
		if (port != null)
			try {
				port.removeEventListener();
				port.closePort();
			} catch (SerialPortException e1) {
			}
		String portName = resolvePortName(name);
		port = new SerialPort(portName);
		boolean opened = false;
		try {
			opened = port.openPort();
		} catch (SerialPortException e1) {
		}
		try {
			port.setParams(ToolSettings.baudRatesA[1],
					8,
					1,
					0);
		} catch (SerialPortException e1) {
		}
		if (opened) {
			return port;
		} else {
			return null;
		}
	}

	static String resolvePortName(String name) {
		return name;
	}

}
