/*
 * Static helpers for firmware programming: converting between bytes and hex text, loading a
 * firmware file into bytes with optional padding to a multiple of 8, appending padding and footer
 * bytes to an image, four CRC-16 routines that compute the same value, reading OTP memory and
 * deciding which blocks can still be written, verifying an erase over the bootloader or JTAG, and
 * padding and parsing layout fields. Logging and prompts branch on
 * AbstractMain.isChipDetectEnabled(). When it is false they go to AlertHandler and a
 * Command_Line_Logs directory; when true they go to LogBuffer, Swing dialogs and the workspace.
 * Two static members carry state between calls: padding, which readFileBytes writes and getPadding
 * reads, and crcTable, which initCrc16Table must fill before crc16Table is used.
 * eraseUnwritableBlocks returns its unwritable addresses as a TreeMap of the kind
 * writeUnwritableAddressLog consumes, and that method drains the map as it writes.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.programmer.BootloaderProgrammer;
import com.TorriNor.JTAG_Communicator;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FlashUtils {

	/**
	 * Holds the number of fill bytes readFileBytes last appended to reach a multiple of 8. It is
	 * reset only when that method runs with imagePadding true, so getPadding reports the last
	 * padded read. Being static, the value is shared by every caller.
	 */
	private static int padding;
	
	public static int getPadding() {
		return padding;
	}
    
    
    /* CONVERTIONS */
    
    public static String toHexString(byte[] array) {
        // Each byte becomes two uppercase hex digits, high nibble first; masking with 0xFF keeps
        // negative bytes from indexing past the digit table. Example: {0x0A, (byte)0xFF} gives
        // "0AFF", and an empty array gives an empty string.
        char[] hexChars = "0123456789ABCDEF".toCharArray();
        char[] hexes = new char[array.length * 2];
        for( int i = 0; i < array.length; i++ ) {
            int v = array[i] & 0xFF;
            hexes[i * 2] = hexChars[v >>> 4];
            hexes[i * 2 + 1] = hexChars[v & 0x0F];
        }
        return new String( hexes );
    }
    
    /**
     * Formats each Byte as two uppercase hex digits. At the first null element it stops and
     * returns the digits so far followed by "null found", so {0x01, null, 0x02} yields "01null
     * found".
     */
    public static String toHexStringBoxed(Byte[] array) {
        String retval = new String();
        for( int i = 0; i < array.length; i++ ) {
	        if ( array[i] == null ) {
			return new StringBuilder(String.valueOf(retval)).append("null found").toString();
		}
		retval = new StringBuilder(String.valueOf(retval)).append(String.format("%02X", array[i])).toString();
        }
        return retval;
    }

    /**
     * On windows the key is split at " - ", and the text after ": " in the first piece is taken,
     * so "A: x - B: y" gives "x". On linux and mac the first piece is returned whole. Any other
     * platform gives null, and a key without the expected separators throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFirstField( String key ) {
	if ( AbstractMain.getPlatform().equals( "windows" ) ) {
		return key.split(" - ")[0].split(": ")[1];
	}
	else if ( AbstractMain.getPlatform().equals( "linux" ) || AbstractMain.getPlatform().equals("mac") ) {
		return key.split(" - ")[0];
	}
	return null;
    }
    
    /**
     * Counterpart of getFirstField for the part after " - ": "A: x - B: y" gives "y" on windows,
     * and "x - y" gives "y" on linux or mac.
     */
    public static String getSecondField( String key ) {
	if ( AbstractMain.getPlatform().equals( "windows" ) ) {
		return key.split(" - ")[1].split(": ")[1];
	}
	else if ( AbstractMain.getPlatform().equals( "linux" ) || AbstractMain.getPlatform().equals("mac") ) {
		return key.split(" - ")[1];
	}
	return null;
    }
    
    public static void setProgress( final int progress )
    {
    		// Progress calls are dropped while ProgrammerMain has no logger, so these helpers can
    		// be called before one exists.
    		if ( ProgrammerMain.getLogger() != null ) {
	        ProgrammerMain.getLogger().setProgress( progress );
    		}
    }
    
    public static void setProgressWithFlag( final boolean increase, final int progress )
    {
    		if ( ProgrammerMain.getLogger() != null ) {
      		ProgrammerMain.getLogger().updateProgress( increase, progress  );
    		}
    }
    
    public static void setDataType( final String strDataType )
    {
    		if ( ProgrammerMain.getLogger() != null ) {
		    // Unrecognised names, for which fromName returns null, fall back to ToolType.GENERAL
		    // so the logger never receives null.
		    ToolType type = ToolType.fromName(strDataType);
		    if ( type == null ) {
		    		type = ToolType.GENERAL;
		    }
	        ProgrammerMain.getLogger().setToolType( type );
   		}
    }

	/**
	 * Builds the image from the original bytes, then binaryData.length % segmentSize bytes of
	 * paddingValue, then a three-byte footer: the low byte of the CRC polynomial, the low byte of
	 * the CRC initial value, and the low byte of the program timer. The crc text loses its first
	 * character and is split at "_" into two decimal numbers, so "x7_255" gives polynomial 7 and
	 * init 255. Non-numeric parts throw NumberFormatException.
	 */
	public static byte[] padWithHeaderFooter(byte[] binaryData, String crc, String program_timer, int segmentSize, int paddingValue) {
		
		int positions = 0;
		
		if (binaryData.length % segmentSize != 0){
			positions = binaryData.length % segmentSize;
		}
		
		crc = crc.substring(1);
		String polynomial = crc.split("_")[0];
		String init = crc.split("_")[1];
		
		int crcPolyh = Integer.parseInt(polynomial);
		int crcInitv = Integer.parseInt(init);
		
		// Only the low 8 bits of each value survive, so a polynomial of 4129 (0x1021) would be
		// stored as 0x21.
		byte crcPolyHex = (byte) (crcPolyh & 0xFF);
		byte crcInitHex = (byte) (crcInitv & 0xFF);
		
		// The timer is the text between the first "_" and the first ",", so "t_20,x" gives 20.
		int programTimer = Integer.parseInt(program_timer.split(",")[0].split("_")[1]);
		byte programTimerHex = (byte) (programTimer & 0xFF);		
		
		// The capacity covers data, padding and footer exactly, so counter ends at the array
		// length.
		byte [] paddedImage = new byte [binaryData.length + positions + 3];
		int counter = 0;
		
		for (int i = 0; i < binaryData.length; i++){
			paddedImage[counter++] = binaryData [i];
		}
		
		for (int i = 0; i < positions; i++){
			paddedImage[counter++] = (byte) paddingValue;
		}
		
		byte [] footer = new byte [3];
		footer[0] = crcPolyHex;
		footer[1] = crcInitHex;
		footer[2] = programTimerHex;
		
		for (int i = 0; i < footer.length; i++){
			paddedImage[counter++] = footer [i];
		}

		return paddedImage;
	}

	/**
	 * Same layout as padWithHeaderFooter without the CRC bytes: the data, then binaryData.length %
	 * segmentSize bytes of paddingValue, then one trailer byte holding the low 8 bits of the
	 * program timer, parsed the same way.
	 */
	public static byte[] padWithTrailerByte(byte[] binaryData, String program_timer, int segmentSize, int paddingValue) {

		int programTimer = Integer.parseInt(program_timer.split(",")[0].split("_")[1]);
		
		int positions = 0;
		
		if (binaryData.length % segmentSize != 0){
			positions = binaryData.length % segmentSize;
		}
		
		byte [] paddedImage = new byte [binaryData.length + positions + 1];
		int counter = 0;
		for (int i = 0; i < binaryData.length; i++){
			paddedImage[counter++] = binaryData [i];
		}

		for (int i = 0; i < positions; i++){
			paddedImage[counter++] = (byte) paddingValue;
		}

		// counter now points at the last slot, which the +1 in the allocation reserved for the
		// trailer.
		paddedImage[counter] = (byte) (programTimer & 0xFF);
		
		return paddedImage;
	}

	/**
	 * Reads the whole file one byte at a time into a list, closes it, and returns the bytes,
	 * optionally extended with paddingValue to a multiple of 8. Returns null when the file cannot
	 * be opened, when reading fails, or when the file is empty. Errors are logged only when
	 * outputType is non-null, through logMessage with programMode as the parallel-programmer
	 * prefix.
	 */
	public static byte[] readFileBytes( final String fileName, boolean displayMessage, String outputType,
										boolean imagePadding, final String programMode, int paddingValue )
	{
		String errorMessage = null;
		
		InputStream inputStream = null;
        File file = new File( fileName );
        
        ArrayList<Byte> temp = null;
        
        try {
            inputStream = new FileInputStream( file );
        } catch ( FileNotFoundException e2 ) {
            inputStream = null;  

            errorMessage = "File " + fileName + " could not be found.";
            if ( outputType != null ) {
	        logMessage( Severity.Error, errorMessage, outputType, programMode );
            }
            return null;
        }
        
        // The selection notice is logged only when the caller asks for it and has an output
        // target.
        if ( displayMessage == true && inputStream != null && outputType != null) {
	        logMessage( Severity.Info, "Firmware File " + fileName + " has been selected for downloading.", outputType, programMode );
        }
        
        if ( inputStream != null ) {

            temp = new ArrayList<Byte>();
            
            byte[] data;

	        try {
	            // read() returns -1 at end of stream. Every other value is 0-255, and the byte
	            // cast keeps its bit pattern as a signed byte.
	            int datain = inputStream.read();
	            
	            while ( datain != -1 ) {
	                temp.add( (byte) datain);
	                
	                datain = inputStream.read();
	            }
	        } catch ( FileNotFoundException e ) {
	            errorMessage = "File " + fileName + " could not be found.";
                temp = null;
                if ( outputType != null ) {
		        logMessage( Severity.Error, errorMessage, outputType, programMode );
                }
        	} catch ( IOException e1 ) {
    	            errorMessage = "IO Exception while reading file: " + fileName;
    	            temp = null;
                    if ( outputType != null ) {
		            logMessage( Severity.Error, errorMessage, outputType, programMode );
                    }
        	} 
	            
	  	// Closing happens after both success and read failure. A close error is logged but does
	  	// not discard bytes already read.
	  	try {
	      	inputStream.close();
	  	} catch ( IOException e ) {
            errorMessage = "IO Exception while closing file: " + fileName;
            if ( outputType != null ) {
	            logMessage( Severity.Error, errorMessage, outputType, programMode );
            }
      	}
	            
      	// An empty file skips this block and falls through to return null, the same result as a
      	// failed read.
      	if ( temp != null && temp.size() > 0 ) {
                
      	    data = new byte[ temp.size() ];
      	    
      	    if ( imagePadding == true ) {

      	    	padding = 0;
      	    	
      	    	// Grows the buffer one byte at a time until its length is a multiple of 8, and
      	    	// records the count in padding. Example: 13 bytes gives padding 3 and a 16-byte
      	    	// buffer; 16 bytes gives padding 0.
      	    	while ( data.length % 8 != 0 ) {
      	    		padding++;
      	    		
      	    		data = new byte[ temp.size() + padding ];
      	    	}
      	    }
      	    
      	    // Positions beyond the file contents are the padding slots and receive paddingValue.
      	    for ( int i = 0; i < data.length; i++ ) {
                  
      	    	if ( i < temp.size() ) { 
      	    		data[i] = temp.get( i );
      	    	} 
      	    	else {
      	    		data[i] = (byte) paddingValue;
      	    	}
      	    }

      	    return data;
      	}
        }
                
		return null;
	}
    
    /**
     * Dumps a two-dimensional table for debugging: one "tableData[i][j] = value" line per cell and
     * a dashed line after each row.
     */
    public static String tableDataToString(String [][] tableData) {
	    	String str = "---=== streetable_to_array ===---\n";
	    	for ( int i = 0; i < tableData.length; i++ ) {
	    		for ( int j = 0; j < tableData[i].length; j++ ) {
	    			str += "tableData[" + i + "][" + j + "] = " + tableData[i][j] + "\n";
	    		}
	    		str += "---------------\n";
	    	}
	    	return str;
    }
    
    /**
     * Dumps comboOptionsAll for debugging. A cell that is a String[] is expanded to one
     * tab-indented line per element with a third index; any other cell is printed through its
     * toString.
     */
    public static String comboOptionsToString(ArrayList<Object[]> comboOptionsAll, ArrayList<Object[]> fieldData) {
    	
	    	String str = "---=== comboOptionsAll ===---\n";
	    	str += "---=== ArrayList<Object[]> to Array ===---\n";
	    	for ( int i = 0; i < comboOptionsAll.size(); i++ ) {
	    		for ( int j = 0; j < comboOptionsAll.get(i).length; j++ ) {
	    			if ( comboOptionsAll.get(i)[j] instanceof String [] ) {
		    			for ( int k = 0; k < ((String [])comboOptionsAll.get(i)[j]).length; k++ ) {
		    				str += "\t fieldData[" + i + "][" + j + "][" + k + "] = " + ((String [])comboOptionsAll.get(i)[j])[k] + "\t\t \n";
		    			}
	    			}
	    			else {
		    			str += "fieldData[" + i + "][" + j + "] = " + comboOptionsAll.get(i)[j] + "\n";
	    			}
	    		}
	    		str += "---------------------\n";
	    	} 
	    	str += "---------------------\n";
	    	return str;
    }  
    
    /**
     * Concatenates string the given number of times; zero or a negative count gives an empty
     * string.
     */
    public static String repeatString( int times, String string )
    {
	    String retval = "";
	    for ( int i = 0; i < times; i++ ) 
	    {
		    retval += string;
	    }
	    return new String( retval );
    }
	    
    
    /**
     * Writes the hex values held in a table's value column as raw bytes to fileName, replacing any
     * existing content. Returns false if any step fails, but still goes on after a creation error
     * and attempts the write. Errors are logged under the ToolType that matches memoryTarget.
     * tableData needs at least one row, because the column count is taken from row 0.
     */
    public static boolean exportTableToFile(String fileName, MemoryTarget memoryTarget, Object[][] tableData ) {

    	byte [] resultByteStream = null;
    	boolean result = true;
    	int tableColumns = tableData[0].length;
    	ToolType toolType = null;
    	
    	// Only these four targets get a ToolType; for any other target toolType stays null when
    	// logging.
    	if ( memoryTarget.equals(MemoryTarget.OTP_HEADER) ) {
    		toolType = ToolType.OH;
    	}
    	else if ( memoryTarget.equals(MemoryTarget.OTP_IMAGE) ) {
    		toolType = ToolType.OI;
    	}
    	else if ( memoryTarget.equals(MemoryTarget.SPI) ) {
    		toolType = ToolType.SPI;
    	}
    	else if ( memoryTarget.equals(MemoryTarget.QSPI_NVPARAMS) ) {
    		toolType = ToolType.QSPIN;
    	}

    	File file = null;
    	file = new File( fileName );
    	
    	if ( !file.exists() ) {
    		try {
    			file.createNewFile();
    		} catch (IOException e) {
    			LogBuffer.log( toolType, Severity.Error, " File " + fileName + " could not be created." );
    			result = false;
    		}
    	}
    	
    	BufferedOutputStream out = null;
    	
    	try {
			// FileOutputStream without append mode truncates an existing file, so the export
			// replaces it.
			out = new BufferedOutputStream( new FileOutputStream(file) );
		} catch (FileNotFoundException e) {
			out = null;
			LogBuffer.log( toolType, Severity.Error, "File " + fileName + " could not be found." );
			result = false;
		}
    	
    	if ( out != null ) {
    		
    		int bytesLength = 0;
    		// Sizes the output before decoding. For OTP_HEADER and QSPI_NVPARAMS, column 1 holds a
    		// decimal byte count; for OTP_IMAGE and SPI, column 1 holds space-separated hex bytes,
    		// which are counted. Example: "0A 0B 0C" counts as 3.
    		for ( int i = 0; i < tableData.length; i++ ){
    			
    			if ( memoryTarget.equals( MemoryTarget.OTP_HEADER ) == true || memoryTarget.equals( MemoryTarget.QSPI_NVPARAMS ) == true ){
    				bytesLength += Integer.parseInt((String) tableData[i][1]);
    			}
    			else if ( memoryTarget.equals( MemoryTarget.OTP_IMAGE ) == true || memoryTarget.equals( MemoryTarget.SPI ) == true  ){
    				bytesLength += ((String) tableData[i][1]).split(" ").length;
    			}
    		}
    		
        	ArrayList<Byte> byteStream = new ArrayList<Byte>();
    		
    		for ( int i = 0; i < tableData.length; i++ ) {
        		
        		String valueAsString = null;
        		
        		// The value column differs per target: the last column for OTP_HEADER, column 1
        		// for OTP_IMAGE and SPI, and the second-to-last for QSPI_NVPARAMS.
        		if ( memoryTarget.equals( MemoryTarget.OTP_HEADER ) == true ){
        			valueAsString = (String) tableData[i][tableColumns - 1];
        		}
        		else if ( memoryTarget.equals( MemoryTarget.OTP_IMAGE ) == true || memoryTarget.equals( MemoryTarget.SPI ) == true ){
        			valueAsString = (String) tableData[i][1];
        		}
        		
        		if ( memoryTarget.equals( MemoryTarget.QSPI_NVPARAMS ) == true ){
        			valueAsString = (String) tableData[i][tableColumns - 2];
        		}


	    		// Line breaks and spaces are stripped first, so "0A 0B\n0C" decodes as "0A0B0C"
	    		// into three bytes; "--" pairs become 0 through hexStringToBytes.
	    		byte[] byteArray = hexStringToBytes ( ( valueAsString.replaceAll("[\n\r]", "").replaceAll(" ", ""))) ;
	    		for ( int j = 0; j < byteArray.length; j++ ) {
	    			byteStream.add( byteArray[j] );
	    		}

    		}
    		
        	// The array length comes from the size pass, not from the decoded stream. If the
        	// decoded bytes outnumber bytesLength, the copy below throws
        	// ArrayIndexOutOfBoundsException; if they are fewer, the trailing bytes stay zero.
        	resultByteStream = new byte[bytesLength];
    		
    		for ( int i = 0; i < byteStream.size(); i++ ) {
    			resultByteStream [i] = byteStream.get(i);
    		}
    		
    		try {
    			out.write( resultByteStream );
    		} catch (IOException e) {
    			LogBuffer.log( toolType, Severity.Error, "Error while exporting table data to file " + fileName + "." );
    			result = false;
    		}
    		// Flush and close are tried independently, so a failed write still leads to a close. A
    		// flush error only clears result, without logging.
    		try {
				out.flush();
			} catch (IOException e) {
				result = false;
			}
    		
    		try {
				out.close();
			} catch (IOException e) {
    			LogBuffer.log( toolType, Severity.Error, "Error while closing file " + fileName + "." );
				result = false;
			}
    	}
    	
    	return result;
    }
    
    /**
     * In parallel-programmer mode, the AlertHandler text is prefixed with programMode and a colon
     * when programMode is non-null. The LogBuffer branch receives the unprefixed message, routed
     * by the outputType name.
     */
    public static void logMessage( Severity severity, String message, String outputType, String programMode  ) {
    	String messageToDisplay = message;
    	if ( AbstractMain.isParallelProgrammer() == true ) {
	    	messageToDisplay = ( programMode != null ? programMode + ":" + message : message );
    	}
        if ( !AbstractMain.isChipDetectEnabled() ) {
            AlertHandler.printLine( new LogMessage( LogMessage.levelOf(severity), messageToDisplay ) );
        }
        else {
        LogBuffer.logByTypeName( severity, message, outputType );
        }
    }
    
    /**
     * Maps severities to the values of JOptionPane's ERROR_MESSAGE (0), INFORMATION_MESSAGE (1),
     * WARNING_MESSAGE (2) and PLAIN_MESSAGE (-1). NotificationTask passes the result to
     * ByteUtils.showMessage.
     */
    private static int toLogLevelCode(Severity severity) {
        if (severity == Severity.Info)  return 1;
        if (severity == Severity.Warning)  return 2;
        if (severity == Severity.Error)  return 0;
        return -1;
    }
    
    /**
     * When chip detection is enabled, the dialog is queued on the Swing event thread with
     * invokeLater, so this call returns at once and may be made from a worker thread. Otherwise
     * the message is printed through AlertHandler immediately.
     */
    public static void logNotification(Severity severity, String message, String notificationType  ) {
        if ( !AbstractMain.isChipDetectEnabled() ) {
            AlertHandler.printLine( new LogMessage( LogMessage.levelOf(severity), message ) );
        }
        else {
			SwingUtilities.invokeLater( new NotificationTask(message, notificationType, severity) );
        }
    }
    
    /**
     * Returns true only on an explicit yes. In the Swing branch the dialog offers Yes and No with
     * No preselected, and only index 0 counts, so closing the window (which JOptionPane reports as
     * -1) is a refusal. In the other branch the answer comes from AlertHandler.showDialog. Every
     * refusal is logged under outputType as a cancellation.
     */
    public static boolean askUserConfirmation( String title, String message, String outputType ) {
    	boolean result = false;
    	if ( !AbstractMain.isChipDetectEnabled() ) {
    		result = AlertHandler.showDialog("showOptionDialog", message, null, 0, 0, null, null, null);
    	}
    	else {
    		Object[] options = {"Yes", "No"};
    		int n = JOptionPane.showOptionDialog( AbstractMain.getMainFrame(),
    				message,
    				title,
    				JOptionPane.YES_NO_OPTION,
    				JOptionPane.WARNING_MESSAGE,
    				null,
    				options,
    				options[ /* index for "No" */ 1 ]);

    		result = n == 0 ? true : false; 
    	}
    	
    	if ( result == false ) {
        	LogBuffer.logMessage( outputType, Severity.Info, "Operation canceled by user." );
    	}
    	return result; 
    }
    
    /**
     * Returns the XOR of all bytes; an empty array gives 0. Example: {0x01, 0x03, 0x04} gives
     * 0x06.
     */
    public static byte xorChecksum( byte[] buff ) {
    	byte cs = 0x00;
    	for ( int i = 0; i < buff.length; i++ ) {
    		cs ^= buff[i];
    	}
    	return cs;
    }
    
    /**
     * Lookup table for crc16Table. initCrc16Table must fill it before any crc16Table call. It is
     * public, static and mutable, so every caller shares one copy.
     */
    public static short[] crcTable = new short[256];
    
    /**
     * Entry i is the remainder of byte i placed in the top of a 16-bit register and processed
     * MSB-first with polynomial 0x1021 from a zero start. Sign extension of the short values does
     * not matter, because only bit 15 is tested and each result is cast back to 16 bits.
     */
    public static void initCrc16Table(){
    	short REVERSED_POLY = 0x1021;
    	
		for (int i = 0; i < crcTable.length; i++) {
    		
    		short remainder = 0;
    		short crc = (short) (i << 8);
            
            for (int bit = 0; bit < 8; bit++ ) {

		    // Bit 15 of crc ^ remainder decides whether the polynomial is applied on this shift;
		    // after int promotion, the mask still isolates exactly that bit.
		    if ((((crc ^ remainder) & 0x8000)) > 0) {
		        remainder = (short) ((remainder << 1)^REVERSED_POLY);
		    }
		    else {
		        remainder =(short) (remainder << 1);
		    }
		    
		    crc  <<= 1;
		    
            }
    		
    		crcTable[i] = remainder;
    	}
    }
    
    /**
     * Table-driven form of the same CRC as crc16Ccitt, crc16Direct and crc16BitSerial: initial
     * value 0xFFFF, polynomial 0x1021, MSB-first, no final XOR. Once the table is filled, all four
     * give 0x29B1 for the ASCII bytes "123456789". The register's top byte XOR the next data byte
     * selects the entry, and masking with 0xff removes sign extension from both the short and the
     * byte.
     */
    public static short crc16Table( byte [] data ){
    	
    	  short crc = (short) 0xFFFF;
    	    for (int i = 0; i < data.length; i++)
    	      crc = (short) ((crc << 8) ^ crcTable[((crc >> 8) ^ data[i]) & 0xff]);
    	    return crc;
    }
    
    public static short crc16Ccitt(byte [] data) {
    	
        int crc = 0xFFFF;          // initial value

        for (int b = 0; b < data.length; b++) {
            byte currentByte = data[b];
            crc = crc16Update(crc, currentByte);
        } 
        // Results above 0x7FFF come back as negative shorts, for example 0xFFFF as -1.
        return (short) (crc & 0xFFFF);
    }

    /**
     * Feeds one byte into crc bit by bit, MSB first. Each step compares the incoming data bit with
     * bit 15 and XORs in 0x1021 after the shift when they differ. Bits above 15 pile up in the int
     * but never reach the low 16, which callers mask off.
     */
    private static int crc16Update(int crc, byte currentByte) {
        int polynomial = 0x1021;
	    for (byte i = 0; i < 8; i++) {
	        byte bit = (byte) ((currentByte   >> (7-i) & 1) == 1 ? 1 : 0);
	        byte c15 = (byte) ((crc >> 15    & 1) == 1 ? 1 : 0);    // bit 15 of crc
	        crc <<= 1;
	        if ((c15 ^ bit) != 0) crc ^= polynomial;
	    }   
	    return crc;
    }
    
    public static short crc16Direct(byte [] data) {
    	
    	int crc = 0xFFFF;          // initial value
        int polynomial = 0x1021;   // 0001 0000 0010 0001  (0, 5, 12) 
    	
        for (int i = 0; i < data.length; i++) {
        	
        	byte currentByte = data[i];
        	// The byte is sign-extended before the shift, which can set bits above 16. Those bits
        	// only move further up and are removed by the final mask.
        	crc ^= (currentByte << 8);
        	          	
        	for (int j = 0 ; j < 8 ; j++ ) {
              if ((crc & 0x8000) > 0) {
	            crc = (crc << 1) ^ polynomial;
	          }
	          else {
	            crc = crc << 1;
	          }
	        }
        } 	

        return (short) (crc & 0xFFFF);
    	
    }
    
    /**
     * Same bit-serial algorithm as crc16Ccitt, with crc16Update inlined.
     */
    public static short crc16BitSerial(byte [] data) {
    	
        int crc = 0xFFFF;          // initial value
        int polynomial = 0x1021;   // 0001 0000 0010 0001  (0, 5, 12) 

        for (byte b : data) {
            for (byte i = 0; i < 8; i++) {
                byte bit = (byte) ((b   >> (7-i) & 1) == 1 ? 1 : 0);
                byte c15 = (byte) ((crc >> 15    & 1) == 1 ? 1 : 0);
                crc <<= 1;
                if ((c15 ^ bit) != 0) crc ^= polynomial;
            }
        } 

        return (short) (crc & 0xFFFF);
    }
    
    /**
     * Reads OTP contents through whichever interface ProgrammerMain's framework has active, and
     * returns null when that interface is neither UART nor a connected JTAG. For romType "OH" the
     * header region is read. For other types the offset comes from startAddr, or in chip-detect
     * mode from the logger's start address text. The absolute address is used only in the log
     * message; the offset itself goes to the reader.
     */
    public static byte[] readOtpMemory( int partSize, boolean enableProgressBar, boolean isDongleICDetect, String romType, int startAddr, String outputType ) {
    	
    	final int otpStartAddress = AbstractMain.getFamilyResources().getDefaultValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily() );
    	final int otpHeaderStartAddress = AbstractMain.getFamilyResources().getDefaultValue("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily() );
    	final int otpHeaderSize = AbstractMain.getFamilyResources().getDefaultValue("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily() );
    	
    	byte [] buff = null;
    	int readSize = 0;
    	int startAddress = 0;
    	String rType = romType;

	    if ( rType.equals("OH") ) {
	        if ( AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) )     
	        { readSize = 8; }
	        else { readSize = 4; }
	    }
	    else if ( rType.equals("ON") ) {
	        readSize = 1;
	    }
	    
	    if ( rType.equals("OH") ) {
	    	startAddress = otpHeaderStartAddress;
	    	// The reader calls take an offset from the OTP start, not an absolute address, so the
	    	// header address is converted. Example: if the OTP starts at 0x1000 and its header at
	    	// 0x1F00, the offset is 0xF00.
	    	startAddr = (startAddress - otpStartAddress);
		}
	    
	    else {
	    	
	    	if ( AbstractMain.isChipDetectEnabled() == true ) {
	    	
    	        // The text is parsed as hex with an optional 0x or 0X prefix. "0x40" gives 64, and
    	        // anything unparsable falls back to offset 0.
    	        String addr = ProgrammerMain.getLogger().getStartAddressText();
    	        
    	        if ( addr.startsWith( "0x" ) || addr.startsWith( "0X" ) ) {
    	        	addr = addr.substring( 2 );
    	        }
    	        	
    	        try {
                	startAddr = Integer.parseInt( addr, 16 );
                } catch (NumberFormatException e) {
                        startAddr = 0;
                }
            }
                
            startAddress = (startAddr + otpStartAddress);
        } 
        
        int size = 0;
        // Only "OH" and "ON" get a size. ON takes the OTP size of the configured ROM, and any
        // other type or ROM leaves size at 0.
        if ( rType.equals("OH") ) {
            size = otpHeaderSize;
        }
        else if ( rType.equals("ON") ) {
            if ( getRomType().equals("ROM_A") ) {
        		size = ToolSettings.OTP_SIZE_ROM_A;
        	}
    	    else if ( getRomType().equals("ROM_B") ) {
    	    	size = ToolSettings.OTP_SIZE_ROM_B;
    	    }
        }

	    if ( enableProgressBar == true ) {
            LogBuffer.logMessage( rType, Severity.Info, 
            		"Started reading " + size + " bytes from address " + 
                    String.format( "0x%08X", startAddress ) + ".");
        }

        if ( ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART ) {
            buff = ProgrammerMain.getFramework().getUartController().readBlock( startAddr, size, partSize, rType, isDongleICDetect, outputType );
	    }
	    else if ( ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG ) {
            if ( ProgrammerMain.getFramework().getJtagManager().isConnected() ) {
            	buff = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read( startAddr, size, MemoryType.OTP , rType, true );
            }
        }

        // A null or empty result is reported as a failure only when progress logging is enabled;
        // the caller must still check for null.
        if ( enableProgressBar == true ) {
            if ( buff != null && buff.length > 0 ) {
            	LogBuffer.logMessage( rType, Severity.Info, "Reading is complete. Read  " + buff.length + " bytes.");
            }
            else {
            	LogBuffer.logMessage( rType, Severity.Error, "Failed reading memory. Please try again.");
            }
        }
        
        return buff;
    }
    
    /**
     * Appends a timestamped list of unwritable addresses to the not-written-words file. The file
     * is in the workspace when chip detection is enabled, otherwise in a Command_Line_Logs
     * directory under the user directory. Entries are written in the map's key order, and each is
     * removed from the caller's map once written, so after a write failure the map holds only the
     * entries not yet written.
     */
    public static void writeUnwritableAddressLog(TreeMap<String,String> unwritableAddresses ) {
    	
    	String filename = null;
    	if ( AbstractMain.isChipDetectEnabled() ) {
    		filename = AbstractMain.getWorkspaceDir() + ToolSettings.fileSeparator + ToolSettings.NOT_WRITTEN_WORDS_FILE;
    	}
    	else {
        	String dirName = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Command_Line_Logs";
        	File theDir = new File(dirName);
        	if ( !theDir.exists() ) {
        		// mkdir creates only this last directory level, and its result is not checked; a
        		// failure shows up when the FileWriter below cannot open the file.
        		theDir.mkdir();
        	}
        	filename = dirName + System.getProperty("file.separator") + ToolSettings.NOT_WRITTEN_WORDS_FILE;
    	}
    	
        LogBuffer.logMessage( "OI", Severity.Warning, "See " + filename + " for the full list of addresses that cannnot be written." );
        
        FileWriter fw = null;
		try {
			// Append mode keeps lists from earlier runs. If the file cannot be opened, the method
			// returns and the map is left unchanged.
			fw = new FileWriter( filename, true );
		} catch (IOException e2) {
			e2.printStackTrace();
			return;
		}
        BufferedWriter bw = new BufferedWriter( fw );
        
        Iterator<Map.Entry<String, String>> iterator = unwritableAddresses.entrySet().iterator();
        String writeData = new String();
        String separator = new String("\n-------------------\n");
        // Each list starts with a dashed separator, a yyyy-MM-dd HH:mm:ss timestamp in local time,
        // and a heading line.
        writeData += separator;
    	String timestamp = null;
		Calendar cal = Calendar.getInstance(); 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timestamp = sdf.format(cal.getTime());
		writeData += timestamp;
        String line_separator = "\n";
        writeData += line_separator + "Cannot write the following addresses:" + "\n";
		try {
			bw.write(writeData);
		} catch (IOException e) {
			e.printStackTrace();
		}
        while (iterator.hasNext()) {
            writeData = null;
            Map.Entry<String, String> entry = iterator.next();
            writeData = entry.getKey() + "\t" + entry.getValue() + "\n";

			try {
				bw.write(writeData);
			} catch (IOException e) {
                LogBuffer.log( ToolType.OI, Severity.Warning, "Cannot write to " + filename );
				e.printStackTrace();
				break;
			}
            
            // Removal goes through the iterator, which lets entries leave the TreeMap during the
            // walk without a ConcurrentModificationException.
            iterator.remove();
        }
        
        try {
			bw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    }
    
     
    /**
     * Compares the new image buff with buff_read, the bytes read back from the same range, in
     * blocks of size bytes. Each block that compareWriteStatus reports as unwritable is
     * overwritten with alignValue, unless either side equals the OTP fill pattern. buff is changed
     * in place; its length must be a multiple of size, and buff_read must be at least as long.
     * Returns a list of two elements: the same buff array, then a TreeMap from 8-digit hex address
     * to the block's intended data as hex, holding only blocks whose new and read contents differ.
     */
    public static ArrayList eraseUnwritableBlocks(byte[] buff,
    		byte [] buff_read,
			int partAddress, 
			int size,
			byte alignValue) {
    	
        TreeMap<String,String> unwritableAddresses = null;
        unwritableAddresses = new TreeMap<String,String>();
    	
    	for ( int i = 0; i < buff.length; i += size ) {

    		byte [] data = new byte[size];
    		byte [] expectedData = new byte[size];
    		byte [] fillBuffer = new byte[size];
    		// The fill pattern is rebuilt per block from the OTP fill byte. It serves only to
    		// recognise a block made entirely of that byte on either side, which is then left as
    		// it is.
    		byte fillByte = DeviceUtils.getFillByte( MemoryType.OTP );
    		
    		for ( int k = 0; k < size; k++ ) {
    			fillBuffer[k] = fillByte;
    		}
    		
    		int x = 0;
    		
    		for ( int t = i; t < i + size; t++ ) {
    			data [x] = buff [t];
    			expectedData [x] = buff_read[t];
    			x++;
    		}
    		
    		WriteStatus ws = compareWriteStatus( data, expectedData, alignValue );
    		if ( ws == WriteStatus.CANNOT_WRITE || ws == WriteStatus.CANNOT_WRITE_WARN ) {  
                // The key is the block's absolute address in 8 uppercase hex digits. Example: size
                // 8, partAddress 0x100 and i 16 give "00000110". Zero padding makes string order
                // match numeric order in the TreeMap.
                String lineAddress = String.format ( "%08X", ( i + partAddress ) );
                
    			if ( DeviceUtils.bytesToHex(data).equals( DeviceUtils.bytesToHex(fillBuffer) ) == true || DeviceUtils.bytesToHex(expectedData).equals( DeviceUtils.bytesToHex(fillBuffer) ) == true ) {
    				// do nothing - leave the data as there is
    			}
    			else {
    		    	for ( int k = i; k < i + size; k++ ) {
    		    		// After this the block consists only of alignValue, the value
    		    		// compareWriteStatus treats as holding no content.
    		    		buff[k] = alignValue;
    		    	}
    				
    				if ( ws == WriteStatus.CANNOT_WRITE_WARN ) {
    					unwritableAddresses.put( lineAddress, DeviceUtils.bytesToHex(data) ) ;
    				}
    				
    			}
    		}
    	}
    	
    	ArrayList result = new ArrayList();
    	result.add(buff);
    	result.add(unwritableAddresses);
  			
    	return result;
    }
    
    /**
     * Walks buff and buff_read in fixed 8-byte blocks and keeps, per block address, each new block
     * for which hasDataInBlock is true. buff's length must be a multiple of 8, and buff_read must
     * be at least as long.
     */
    public static TreeMap collectWrittenBlocks(byte[] buff, boolean isAlign, byte [] buff_read, int partAddress) {
    	
    	TreeMap<String,byte []> writtenBlocks = new TreeMap<String,byte[]>();
    	
    	for ( int i = 0; i < buff.length; i += 8 ) {
    	    
    		byte [] data = new byte[8];
    		byte [] expectedData = new byte[8];
    		
    		int x = 0;
    		
    		for ( int t = i; t < i + 8; t++ ) {
    			data [x] = buff [t];
    			expectedData [x] = buff_read[t];
    			x++;
    		}
    		
    		if ( hasDataInBlock(data, expectedData) ) {
    			// The key is the block address in uppercase hex with at least two digits, so an
    			// address of 0x108 gives "108".
    			String key = String.format("%02X", (i + partAddress));
    			if ( !writtenBlocks.containsKey(key) ) {
    				writtenBlocks.put( key, data);
    			}
    		}
    	}
    	
    	return writtenBlocks;
    }
    
    /**
     * True only when the read-back block has some non-zero byte, as reported by findFirstNonZero
     * returning a non-negative index, and the new block also has a non-zero byte.
     */
    private static boolean hasDataInBlock(byte[] data, byte[] expecteddata ) {
    	
    	if ( DeviceUtils.findFirstNonZero( expecteddata) < 0 ) {
    		return false;
    	}
    	for ( int i = 0; i < data.length; i++ ) {
    		if ( data[i] != 0 ) {
    			return true;
    		}
    	}
    	return false;
    }
     
    /**
     * The flags named ...IsEmpty become true when a block holds any byte other than alignValue. A
     * block is unwritable when both blocks hold such bytes: CANNOT_WRITE_WARN if they differ
     * anywhere, CANNOT_WRITE if they are identical. If either block is entirely alignValue the
     * result is OK. Both arrays must have data's length.
     */
    private static WriteStatus compareWriteStatus( byte[] data, byte[] expectedData, byte alignValue ) {
    	
    	byte [] alignBuff = new byte[1];
    	alignBuff[0] = alignValue;
    	
    	boolean expectedDataIsEmpty = false;
    	boolean dataIsEmpty = false;
    	boolean dataEqualsToExpectedData = true;
    	    	
    	for ( int i = 0; i < expectedData.length; i++ ) {
    		if ( expectedData[i] != alignValue ) {
    			expectedDataIsEmpty = true;
    			break;
    		}
    	}
    	
    	for ( int i = 0; i < data.length; i++ ) {
    		if ( data[i] != alignValue ) {
    			dataIsEmpty = true;
    			break;
    		}
    	}
    	
    	for ( int i = 0, len = data.length; i < len; i++ ) {
    		if ( data[i] != expectedData[i] ) {
    			dataEqualsToExpectedData = false;
    			break;
    		}
    	}
    	
    	if ( expectedDataIsEmpty == true && dataIsEmpty == true ) {
    		if ( dataEqualsToExpectedData == false ) {
    			return WriteStatus.CANNOT_WRITE_WARN;
    		}
    		return WriteStatus.CANNOT_WRITE;
    	}
    	
    	return WriteStatus.OK;
    }
    
    /**
     * Decodes pairs of hex digits, so the result has length/2 bytes and an odd final character is
     * ignored; a "--" pair becomes 0. Example: "0A--FF" gives {0x0A, 0x00, (byte)0xFF}. Non-hex
     * pairs throw NumberFormatException.
     */
    public static byte[] hexStringToBytes(String string) {
    	
    	byte [] result = new byte [string.length() / 2];
    	int counter = 0;
    	
    	for ( int i = 0; i < string.length() - 1; i += 2 ) {
    		if ( !string.substring(i, i + 2).matches("--") ) {
    			result [counter++] = parseHexByte( string, i );
    		}
    		else {
    			result [counter++] = 0;
    		}
    	}
    	return result;
    }
    
    /**
     * Same as hexStringToBytes, except that "--" pairs become 0xFF, so "0A--" gives {0x0A,
     * (byte)0xFF}.
     */
    public static byte[] hexStringToBytesWithFill(String string) {
    	
    	byte [] result = new byte [string.length() / 2];
    	int counter = 0;
    	
    	final int fill = 0xFF;
    	
    	for ( int i = 0; i < string.length() - 1; i += 2 ) {
    		if ( !string.substring(i, i + 2).matches("--") ) {
    			result [counter++] = parseHexByte( string, i );
    		}
    		else {
    			result [counter++] = (byte) fill;
    		}
    	}
    	return result;
    }

    /**
     * Integer.parseInt gives 0-255 for two hex digits, and the cast keeps the bit pattern, so "FF"
     * becomes -1. A "--" pair would throw NumberFormatException, so callers test for it first.
     */
    private static byte parseHexByte(String string, int i) {
		return (byte) Integer.parseInt(string.substring(i, i + 2), 16);
	}

    /**
     * Reverses the byte order inside each full chunk of chunkSize; bytes after the last full chunk
     * keep their positions from the copy. Example: {1,2,3,4,5} with chunkSize 2 gives {2,1,4,3,5}.
     * When chunkSize exceeds the length, the whole array is reversed; a chunkSize of 0 throws
     * ArithmeticException. The input array is not modified.
     */
    public static byte[] reverseBytesInChunks(byte[] array, int chunkSize) {
    	
        byte[] temp = new byte[ array.length ];
    	byte[] result = Arrays.copyOf( array, array.length);
    	
    	int chunks = array.length / chunkSize;
    	int counter = 0;
    	
    	if ( chunks > 0 ) {
	    	for ( int i = 0; i < chunks; i++ ) {
	    		for ( int j = (i + 1) * chunkSize - 1; j >= i * chunkSize; j-- ) {
	    			result[counter++] = array[j];
	    		}
	    	}
    	}
    	else {
    		for ( int j = array.length - 1; j >= 0; j-- ) {
    			result[counter++] = array[j];
    		}
    	}
    	
        return result;
    }
    
    /**
     * Any output type other than OH, ON and MP is left-padded. A str already at or beyond length
     * comes back unchanged, because the padding loops in padLeft and padRight run zero times.
     */
    public static String padField( String str, int length, int protocol, String outputType, final String fillString ) {
    	if ( str.length() == length ) {
    		return str;
    	}
    	
    	String result = "";
    	
		// For OH, ON and MP, padding goes right when callIsRightPaddedRow returns true for this output
		// type and protocol, otherwise left.
		if ( outputType.equals( "OH" ) || outputType.equals( "ON" ) || outputType.equals( "MP" ) ) {
	        if ( ProgrammerMain.callIsRightPaddedRow( outputType, protocol ) ) {
	            result = padRight(str, length, fillString);
	        }
	        else {
	            result = padLeft(str, length, fillString);
	        }
		}
		else {
			result = padLeft(str, length, fillString);
		}

        return result;
    }
    
    /**
     * INTEGER, FLAG and FLAG_REV pad on the left; STRING, STRING_REV, PROTECTED and BD_ADDRESS pad
     * on the right; ALIGN pads with 'F' characters regardless of fillString. Types not listed,
     * such as SIGNED_INTEGER and EMPTY, return an empty string unless str already has the target
     * length.
     */
    public static String padFieldByType( String str, int length, FieldType type, final String fillString ) {
    	if ( str.length() == length ) {
    		return str;
    	}
    	
    	String result = "";
    	
		if ( type.equals( FieldType.INTEGER ) || type.equals( FieldType.FLAG ) || type.equals( FieldType.FLAG_REV ) ) {
			result = padLeft(str, length, fillString);
		}
		else if ( type.equals( FieldType.STRING ) || type.equals( FieldType.STRING_REV ) || type.equals( FieldType.PROTECTED ) || type.equals( FieldType.BD_ADDRESS ) ) {
			result = padRight(str, length, fillString);
		}
		else if ( type.equals( FieldType.ALIGN ) ) {
			result = padWithF(str, length);
		}

        return result;
    }
    
    /**
     * Appends one 'F' for each character str is short of length; a str already at or past length
     * is returned as is. Large fills are built in runs of 10000, so a fill of 25000 makes two runs
     * of 10000 and a final run of 5000.
     */
    private static String padWithF( String str, int length ) {
    	if ( str.length() >= length ) return str;
    	
    	int size = length - str.length();
    	String fills = "";
    	
    	int maxSize = 10000;
    	if ( size > maxSize ) {
    		int numOfReps = size / maxSize;
    		int lastPadSize = size % maxSize;
    		for ( int i = 0; i < numOfReps; i++ ) {
    			String str1 = "";
    			for ( int j = 0; j < maxSize; j++ ) { 
    				str1 += "F";
    			}
    			fills = new String(fills + str1);
    		}
    		String lastPad = fills;
    		String str1 = "";
			for ( int j = 0; j < lastPadSize; j++ ) { 
				str1 += "F";
			}
    		fills = new String(lastPad + str1);
    	}
    	else {
	    	for ( int i = 0; i < size; i++ ) { 
	    		fills += "F";
	    	}
    	}
    	
        return new String( str + fills );
    }

    /**
     * fillString is repeated once per missing character, so a multi-character fill makes the
     * result longer than length: padLeft("x", 3, "ab") gives "ababx", while padLeft("5", 3, "0")
     * gives "005". A null str is treated as empty.
     */
    public static String padLeft(String str, int length, final String fillString) {
    	if ( str == null ) { str = new String(); }
        int paddingLength = (length - str.length());
        String fills = new String();
        for ( int i = 0; i < paddingLength; i++ ) {
            fills = fills + fillString;
        }
        return fills + str;
    }

    /**
     * Right-hand counterpart of padLeft with the same repeat rule: padRight("ab", 4, " ") gives
     * "ab" followed by two spaces.
     */
    public static String padRight( String str, int length, final String fillString ) {
        int paddingLength = (length - str.length());
        String fills = new String();
        for ( int i = 0; i < paddingLength; i++ ) {
            fills = fills + fillString;
        }
        return str + fills;
    }
    
    /**
     * Reads a just-erased part back through the bootloader and checks every byte with
     * findFirstNotAllOnes, logging the first failing address. readFlash returns a list whose
     * element 0 is an Integer error code and element 1 an ArrayList<Byte>; a non-zero code, or a
     * null or empty buffer, counts as a failed read. Returns true only if every chunk was read and
     * checked clean.
     */
    public static boolean verifyEraseByReading( int partAddress, int partSize, BootloaderProgrammer programmer, 
    		String partName, String outputType, int baudRate, MemoryType memoryType ) {

		LogBuffer.logMessage(outputType, Severity.Info, "Reading " + partName + " to verify its contents after erase...");
		boolean result = true;
		
    	if ( partSize > ToolSettings.MAX_READ_CHUNK_SIZE ) {
    		
    		// read in chunks of at most the maximum chunk size
    		int fullChunks = partSize / ToolSettings.MAX_READ_CHUNK_SIZE;
    		// Example: a part of 2 * MAX_READ_CHUNK_SIZE + 10 bytes gives three chunks, two full
    		// ones and a final one of 10; an exact multiple gives no short last chunk. Because
    		// partSize exceeds the maximum here, there are at least two chunks.
    		int remainder = partSize % ToolSettings.MAX_READ_CHUNK_SIZE;
    		int numOfChunks = remainder > 0 ? fullChunks + 1 : fullChunks; 
    		
    		for ( int i = 0; i < numOfChunks; i++ ) {
    			
    			int num = 0;
    			if ( i < fullChunks ) {
    				num = ToolSettings.MAX_READ_CHUNK_SIZE; 
    			}
    			else {
    				num = remainder;
    			}
    			
    			PortAction portAction = PortAction.NO_ACTION;
    			// The first read opens the port and the last one closes it, and the port stays
    			// open in between, so all chunks share one session.
    			if ( i == 0 ) {
    				portAction = PortAction.OPEN_ONLY;
    			}
    			else if ( i == numOfChunks - 1 ) {
    				portAction = PortAction.CLOSE_ONLY;
    			}
    			else {
    				portAction = PortAction.NO_ACTION;
    			}
    			
    			ArrayList list = null;
    			int programmingMode1 = 0;
    			list = programmer.readFlash( partAddress, num, outputType, portAction, baudRate, memoryType );

		        int errorCode = (Integer) list.get(0);
				ArrayList<Byte> buffer = (ArrayList<Byte>) list.get(1);
				
				if ( errorCode != 0 || buffer == null || buffer.size() <= 0 ) {
					LogBuffer.logMessage(outputType, Severity.Error, "Failed reading " + partName + ".");
					result = false;
					// On an early exit the port is still open from the first read, so when
					// ProgrammerMain.isSerialJava() is true, a zero-length CLOSE_ONLY read closes
					// it. The last chunk needs no extra close, because its own read already used
					// CLOSE_ONLY.
					if ( i < numOfChunks - 1 && ProgrammerMain.isSerialJava() ) {
						programmer.readFlash( partAddress, 0, outputType, PortAction.CLOSE_ONLY, baudRate, memoryType );
					}
					break;
				}
				
				int posOfDiff = -1;
				// The position returned is relative to this chunk and is added to partAddress for
				// the message; a negative value means the chunk passed.
				posOfDiff = DeviceUtils.findFirstNotAllOnes(buffer);
				
				if ( posOfDiff >= 0 ) {
					LogBuffer.logMessage(outputType, Severity.Error, "Verification failed at address " + String.format("0x%02X", partAddress + posOfDiff));
					result = false;
					if ( i < numOfChunks - 1 && ProgrammerMain.isSerialJava() ) {
						programmer.readFlash( partAddress, 0, outputType, PortAction.CLOSE_ONLY, baudRate, memoryType );
					}
					break;
				}

				// partAddress is the method's own copy; it advances by each chunk's size so the
				// next read and any reported address follow on.
				partAddress += num;
    		}
    		
    	}
    	else {
    		// small enough to read in a single chunk
			ArrayList readResultList = null;
			int programmingMode1 = 0;
			// A single OPEN_CLOSE read opens and closes the port itself, so no extra close is
			// needed on failure.
			readResultList = programmer.readFlash( partAddress, partSize, outputType, PortAction.OPEN_CLOSE, baudRate, memoryType );

	        int errorCode = (Integer) readResultList.get(0);
			ArrayList<Byte> buffer = (ArrayList<Byte>) readResultList.get(1);
			
			if ( errorCode != 0 || buffer == null || buffer.size() <= 0 ) {
				LogBuffer.logMessage(outputType, Severity.Error, "Failed reading " + partName + ".");
				return false;
			}
			
			int posOfDiff = -1;
			posOfDiff = DeviceUtils.findFirstNotAllOnes(buffer);
			
			if ( posOfDiff >= 0 ) {
				LogBuffer.logMessage(outputType, Severity.Error, "Verification failed at address " + String.format("0x%02X", partAddress + posOfDiff));
				result = false;
			}
    	}
		
		return result;
	}
    
    /**
     * Does one JTAG read of blocksize bytes from startaddr. It fails when the read returns null or
     * nothing, or when findFirstNotAllOnesInBytes reports a position, which is logged as an offset
     * from startaddr.
     */
    public static boolean verifyEraseViaJtag( int startaddr, int blocksize, JTAG_Communicator communicator, String romtype, String outputType, MemoryType memtype ) {
		byte [] buf = null;
		int val = -1;
		boolean isOK = true;

		LogBuffer.logMessage(outputType, Severity.Info, "Reading " + romtype + " to verify its contents after erase..." );
		buf = communicator.jtag_read( startaddr, blocksize, memtype, outputType, false );
		if ( buf != null && buf.length > 0 ) { 
			val = -1;
			val = DeviceUtils.findFirstNotAllOnesInBytes( buf );
			if ( val >= 0 ) {
				LogBuffer.logMessage(outputType, Severity.Error, "Verification failed at address " + String.format("0x%02X", startaddr + val ) );
				isOK = false;
			}
		}
		else {
			LogBuffer.logMessage(outputType, Severity.Error, "Failed reading " + romtype + "." );
			isOK = false;
		}
		return isOK;
    }

    /**
     * Each character is uppercased and looked up in nibbleInvertMap, and the first
     * character of the mapped text is used. A missing key throws.
     */
    public static char[] translateChars(char[] chars ) {
        char[] retval_chars = new char[chars.length];
        
        for ( int j = 0; j < chars.length; j++ ) {
            retval_chars[ j ] = ( ( String ) ToolSettings.nibbleInvertMap.get( 
            		Character.toString( chars[j] ).toUpperCase() ) ).charAt(0);
        }
        
        return retval_chars;
    }
    
    /**
     * Reverses the order of two-character pairs while keeping each pair intact, so "12345678"
     * becomes "78563412". An odd length returns null, and an empty array returns an empty array.
     */
    public static char[] reverseCharPairs( char[] chars ) {
    	
    	if ( chars.length % 2 != 0 ) return null;
        char[] retval_chars = new char[chars.length];
        
        for ( int j = 0; j < chars.length; j += 2 ) {
            retval_chars[ j ] = chars[chars.length - j - 2];
            retval_chars[ j + 1] = chars[chars.length - j - 1];
        }
        
        return retval_chars;
    }
    
    /**
     * Matches type_text case-insensitively against the known type names; any other text returns
     * null, and null input throws NullPointerException.
     */
    public static FieldType parseFieldType( String type_text )
    {
            FieldType result = null;

	    if       ( type_text.equalsIgnoreCase("Integer") )         result = FieldType.INTEGER;
	    else if  ( type_text.equalsIgnoreCase("Signed_Integer") )  result = FieldType.SIGNED_INTEGER;
	    else if  ( type_text.equalsIgnoreCase("Flag") )            result = FieldType.FLAG;
            else if  ( type_text.equalsIgnoreCase("Protected") )       result = FieldType.PROTECTED;
            else if  ( type_text.equalsIgnoreCase("Flag_rev") )        result = FieldType.FLAG_REV;
            else if  ( type_text.equalsIgnoreCase("String") )          result = FieldType.STRING;
            else if  ( type_text.equalsIgnoreCase("BD_ADDRESS") )      result = FieldType.BD_ADDRESS;
	    else if  ( type_text.equalsIgnoreCase("Align") )           result = FieldType.ALIGN;
            else if  ( type_text.equalsIgnoreCase("Empty") )           result = FieldType.EMPTY;
            else if  ( type_text.equalsIgnoreCase("String_Rev") )      result = FieldType.STRING_REV;
	
            return  result;
    }
    
    public static AccessMode parseAccessMode( String mode_text )
    {
            AccessMode result;

	    // Only "RO", in any case, selects read-only; every other text, including unknown values,
	    // means RW.
	    if ( mode_text.equalsIgnoreCase("RO") )  result = AccessMode.RO;
	    else  result = AccessMode.RW;

            return  result;
    }
    
    /**
     * Uses the ROM_TYPE property only when it names an entry in ToolSettings.romNames. If the
     * property is unset or unrecognised, the chip family's default "ROM" value is used.
     */
    public static String getRomType() {
        Object romType = AbstractMain.getProperties().getValue("ROM_TYPE");
        String str;
    	if ( romType == null ) {
    		str = (String) AbstractMain.getFamilyResources().getDefaults( AbstractMain.getChipName(), AbstractMain.getChipFamily() ).get("ROM"); 
    	}
    	else {
	        str = (String) romType;
	        if ( !ToolSettings.romNames.contains(str) ) {
	    		str = (String) AbstractMain.getFamilyResources().getDefaults( AbstractMain.getChipName(), AbstractMain.getChipFamily() ).get("ROM"); 
	        }
    	}
        
        return str;
    }

    /**
     * The support pack key of the OTP NVDS layout file.
     */
    public static String getNvdsLayoutName() {
        return BundledFile.nvds_layout_txt.getFileName();
    }

    /**
     * Shows a notification dialog titled with the notification type; the severity picks the dialog icon.
     */
    private static class NotificationTask implements Runnable {
        private final String message;
        private final String notificationType;
        private final Severity severity;

        NotificationTask(String message, String notificationType, Severity severity) {
            this.message = message;
            this.notificationType = notificationType;
            this.severity = severity;
        }

        @Override
        public void run() {
            // Runs on the Swing event thread, since logNotification queues it with invokeLater,
            // and uses the main frame as the dialog's parent.
            ByteUtils.showMessage( AbstractMain.getMainFrame(), notificationType, message, toLogLevelCode(severity), null );
        }
    }

}
