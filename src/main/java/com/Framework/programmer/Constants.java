package com.Framework.programmer;

import com.Framework.ChipFamily;
import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.HashMap;

/**
 * The class {@link Constants} contains various constants and methods used by the {@link BootloaderProgrammer} class.
 */
public class Constants {


		public static int ERROR_CODE_NEG100 = -100;
		
		public static int ERROR_CODE_NEG101 = -101;
		
		public static int ERROR_CODE_NEG102 = -102;
		
		public static int ERROR_CODE_NEG103 = -103;
		
		public static int ERROR_CODE_NEG104 = -104;
		
		public static int ERROR_CODE_NEG105 = -105;
		
		public static int ERROR_CODE_NEG106 = -106;
		
		public static int ERROR_CODE_NEG107 = -107;
		
		public static int ERROR_CODE_NEG108 = -108;

		public static int ERROR_CODE_NEG110 = -110;
	
		/**
		 * Go by the values, not the names: TIMEOUT_SHORT (4000) is larger than TIMEOUT_MEDIUM
		 * (3000).
		 */
		public static int TIMEOUT_SHORT = 4000;

		public static int TIMEOUT_MEDIUM = 3000;

		/**
		 * These static fields read configuration when the class loads. The chip name, chip family
		 * and family resources in AbstractMain must therefore be set before Constants is first
		 * used. Each field uses the BAUDRATE property for its own family. If that property is
		 * missing or unreadable, DA1468x falls back to 57600 and the others to 115200.
		 */
		public static int baudRateDA1468x = readBaudRate(ChipFamily.DA1468x, 57600);
		public static int baudRateDA1459x = readBaudRate(ChipFamily.DA1459x, 115200);
		public static int baudRateDA1469x = readBaudRate(ChipFamily.DA1469x, 115200);
		public static int baudRateDA1470x = readBaudRate(ChipFamily.DA1470x, 115200);

		/**
		 * Uses a different key, SERIAL_PORT_BAUDRATE, for the current chip family. It falls back
		 * to 57600.
		 */
		public static int defaultBaudRate = detectBaudRate();

	    public static int timeout = 15000;
		
	    /**
	     * pageSize and pageMask are computed from bufferSize when the class loads. 4096 gives a
	     * mask of 0xFFF, and 0x1234 & ~0xFFF is 0x1000. The mask only aligns correctly while
	     * bufferSize is a power of two.
	     */
	    public static int bufferSize = 4096;
		
		/** Page size, equal to the buffer size. */
		public static int pageSize = bufferSize;
		
		/** Mask used to align the address to the first byte of a page. */
		public static int pageMask = pageSize - 1;
		
	    public static int blockSize = 64;
		
	    /**
	     * The constant <code>INVALID_VALUE = -1</code>
	     */
	    public static int INVALID_VALUE = -1;

		/**
		 * The constant <code>CMD_1 = (byte) 0x1</code>
		 */
		public static byte CMD_1 = (byte) 0x1;
		
		/**
		 * The constant <code>CMD_2 = (byte) 0x2</code>
		 */
		public static byte CMD_2 = (byte) 0x2;
		
		/**
		 * The constant <code>CMD_6 = (byte) 0x6</code>
		 */
		public static byte CMD_6 = (byte) 0x6;
		
		/**
		 * The constant <code>CMD_21 = (byte) 0x15</code>
		 */
		public static byte CMD_21 = (byte) 0x15;
		
		/**
		 * The constant <code>CMD_22 = (byte) 0x16</code>
		 */
		public static byte CMD_22 = (byte) 0x16;
	       
		/**
		 * The constant <code>FRAME_TYPE_1 = (byte) 0x1</code>
		 */
		public static byte FRAME_TYPE_1 = (byte) 0x1;
		
		/**
		 * The constant <code>FRAME_TYPE_2 = (byte) 0x2</code>
		 */
		public static byte FRAME_TYPE_2 = (byte) 0x2;
		
		/**
		 * The constant <code>FRAME_TYPE_3 = (byte) 0x3</code>
		 */
		public static byte FRAME_TYPE_3 = (byte) 0x3;
		
		/**
		 * The constant <code>FRAME_TYPE_4 = (byte) 0x4</code>
		 */
		public static byte FRAME_TYPE_4 = (byte) 0x4;
		
		/**
		 * The constant <code>FRAME_TYPE_5 = (byte) 0x5</code>
		 */
		public static byte FRAME_TYPE_5 = (byte) 0x5;
		
		/**
		 * The constant <code>FRAME_TYPE_6 = (byte) 0x6</code>
		 */
		public static byte FRAME_TYPE_6 = (byte) 0x6;
		
		/**
		 * The constant <code>FRAME_TYPE_7 = (byte) 0x7</code>
		 */
		public static byte FRAME_TYPE_7 = (byte) 0x7;
		
		/**
		 * The constant <code>FRAME_TYPE_8 = (byte) 0x8</code>
		 */
		public static byte FRAME_TYPE_8 = (byte) 0x8;
		
		/**
		 * The constant <code>FRAME_TYPE_10 = (byte) 10</code>
		 */
		public static byte FRAME_TYPE_10 = (byte) 10;

		public static int maxPayloadSize = 4096;
		
	    /**
	     * Reads the baud rate of the serial interface from its corresponding configuration property inside the XML file.
	     *
	     * @return the baud rate
	     */
	    private static int detectBaudRate() {
	    	// Keeps 57600 when the properties are missing, the key is absent or the value is not a
	    	// number. Parse failures also print a stack trace.
	    	int baudRate = 57600;
			boolean error = false;
			String baudRateStr = null;
	  		HashMap personality = AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily());
	  		if (personality != null) {
	  			baudRateStr = (String) personality.get("SERIAL_PORT_BAUDRATE");
	  			if (baudRateStr != null) {
	  				try {
	  					baudRate = Integer.parseInt(baudRateStr);
	  				} catch (Exception e) {
	  					error = true;
	  					e.printStackTrace();
	  				}
	  			} else {
	  				error = true;
	  			}
	  		} else {
	  			error = true;
	  		}
			
	  		// Logging happens only for these four families, and never for the
	  		// WiFi_IoT_Power_Profiler product. For others, the value is returned silently.
	  		// getChipFamily() must not be null here.
	  		if((AbstractMain.getChipFamily().equals(ChipFamily.DA1468x) || 
	  			 AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || 
	  			 AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ||
	  			 AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) && 
	  			 !AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
	  		
	  			if (error) {
	  				LogBuffer.log(ToolType.GENERAL, Severity.Warning, 
	  						"Cannot read SERIAL_PORT_BAUDRATE from configuration xml file . Default value " 
	  						+ baudRate + " will be used");
	  			} else {
	  				LogBuffer.log(ToolType.GENERAL, Severity.Info, 
	  						"Read SERIAL_PORT_BAUDRATE from configuration xml file with value " + baudRate);
	  			}
	  		} 
	  		return baudRate;
	    }

	    /**
	     * Reads the properties of the given family together with the current chip name. It keeps
	     * the given default when the properties are missing or unreadable.
	     */
	    private static int readBaudRate(ChipFamily chipFamily, int defaultBaudRate) {
	    	int baudRate = defaultBaudRate;
			boolean error = false;
			String baudRateStr = null;
	  		HashMap personality = AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), chipFamily);
	  		if (personality != null) {
	  			baudRateStr = (String) personality.get("BAUDRATE");
	  			if (baudRateStr != null) {
	  				try {
	  					baudRate = Integer.parseInt(baudRateStr);
	  				} catch (Exception e) {
	  					error = true;
	  					e.printStackTrace();
	  				}
	  			} else {
	  				error = true;
	  			}
	  		} else {
	  			error = true;
	  		}
			
	  		if((AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) == false)
	  		{
	  			// Logs only for the current family, so the four static fields produce at most one
	  			// log line between them.
	  			if (error && chipFamily.equals(AbstractMain.getChipFamily())) {
	  				LogBuffer.log(ToolType.GENERAL, Severity.Warning, 
	  						"Cannot read BAUDRATE from configuration xml file for device " + AbstractMain.getChipName() + ". "
	  						+ "Default value " + baudRate + " will be used");
	  			} else if (chipFamily.equals(AbstractMain.getChipFamily())) {
	  				LogBuffer.log(ToolType.GENERAL, Severity.Info, 
	  						"Read BAUDRATE from configuration xml file for device " + AbstractMain.getChipName() + " with value " + baudRate);
	  			}
	  		}
	  		return baudRate;
	    }
	    
}
