package com.lorrelia;

import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.ai.configtable.MemoryTable;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.gui.layout.panel.ToolPanel;
import com.torradex.OtpProgrammer;
import com.torradex.OtpPanel;
import com.pridarix.burn.OtpHeaderEditor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Panel that controls the OTP operation. Allows the upload of a file to the Board
 * and the download of the board's memory to the PC for backup.
 */
public class OtpMemoryPanel extends OtpProgrammer{

	/**
	 * Absolute address of the first OTP byte. Offsets in this class are relative to it, and
	 * printed addresses are startAddress + offset.
	 */
	public int startAddress;
	/**
	 * Absolute, like startAddress. burn compares absolute end addresses against it.
	 */
	protected int headerStartAddress;
	protected int otpSize;
	protected int headerSize;
	
	/**
	 * Holds the last OTP image read from the device or set through writeData. A successful read in
	 * confirmOverwrite replaces it, and a failed one clears it.
	 */
	protected byte[] memoryContents = null;
	
	/**
	 * All four values are read once, for the chip and family current when the panel is
	 * constructed.
	 */
	public OtpMemoryPanel(){
		super();
		/*
		 * Get OTP start/size from configuration file.
		 */
		startAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		headerStartAddress = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		otpSize = AbstractMain.getFamilyResources().getIntResource("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		headerSize = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
	}

	/**
	 * Create a new light weight thread to upload the selected firmware to the 
	 * connected device. 
	 */
	@Override
	protected void connect() {
		/*
		 * Create a new task to download the firmware in a lightweight thread.
		 */
		Thread bootDownloadHandlerThread= new Thread(new BootloaderDownloadTask(this));
		bootDownloadHandlerThread.start();
	}

	/**
	 * Burn memory to the device, thus program the OTP memory of the device with the selected
	 * firmware file.
	 */
	@Override
	protected void burn() {
		// Work on a copy so the header merge below edits or replaces tmp, not the loaded file
		// buffer.
		byte tmp[] = null;
		if ((data == null) || ((data != null) && (data.length == 0))) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No file has been selected or file contains all zero. Please select a file to download.", "", JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			tmp = new byte[data.length];
			System.arraycopy(data, 0, tmp, 0, data.length);
		}
		/**
		 * Validate the size of data, against the OTP size.
		 */
		if (tmp.length > otpSize) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Size of data of selected file is larger than the maximum "
								+"allowed to be written to OTP memory (" + otpSize + " bytes)."
								, "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		/**
		 * Enable the DA1458x offset checks of parseOffset.
		 */
		if(ProgrammerMain.isDA1458x583(AbstractMain.getChipName())){
			// locked is a static flag shared through OtpProgrammer. parseOffset clears it on its
			// next call, so it must be set right before that call.
			locked = true;
		}
		
		/**
		 * Parse the Offset of the OTP memory.
		 */
		ArrayList<Integer> result = new ArrayList<Integer>();
		// On error the list holds only -1. On success it holds the remaining size, then the
		// offset. For example, otpSize 0x8000 and input "7FC0" give [0x40, 0x7FC0], so index 0 is
		// at least 1 on success.
		result = OtpMemoryPanel.parseOffset(panel.getOffsetField().getText(), false);
		
		/**
		 * Return if error occured.
		 */
		if(result.get(0) <=0){
			return;
		}
		
		// Offset relative to the OTP start, not an absolute address.
		int startBytenum = result.get(1);

		/**
		 * Special page validations in case of DA1458x.
		 */
		if(ProgrammerMain.isDA1458x583(AbstractMain.getChipName())){
			/**
			 * Check that the value and size of data does not exceed the address, defined 
			 * in the configuration file.
			 */
			int maxOtpOffset = AbstractMain.getFamilyResources().getIntResource("MAX_OTP_IMAGE_OFFSET", AbstractMain.getChipName(), AbstractMain.getChipFamily());
			// Uses >=, so the image must end strictly below the configured offset. An end exactly
			// at maxOtpOffset is rejected.
			if (((startBytenum + tmp.length) >= maxOtpOffset)){
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Size of data of selected file "
								+"plus offset should not exceed address " + String.format("0x%X", startAddress + maxOtpOffset) 
								+"." , "", JOptionPane.ERROR_MESSAGE);
				return;
			}	
			
			/**
			 * Check if a custom bootloader has already been configured. 
			 */
			if(checkCustomBootloader(startBytenum)){
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "A Custom Bootloader has already been configured."
						, "", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// burnEnd is exclusive. For example, startAddress 0x40000, offset 0x100 and 0x20 bytes
		// give burnStart 0x40100 and burnEnd 0x40120, with the last byte at 0x4011F.
		int burnStart = startAddress + startBytenum;
		int burnEnd = startAddress + startBytenum + tmp.length;
		
		/**
		 * Validate the start offset, against the OTP memory offset.
		 */
		if ((burnEnd - 1) >= headerStartAddress) {
			// Triggers when any byte reaches the header, even only the last one, although the
			// message names burnStart.
			String[] options = new String[]{"Yes", "No"};
			int response = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), "<html>Burn start address ("
									+ String.format("0x%X", burnStart) + ") is part of OTP memory header. Burning invalid values at OTP header may harm your chip."
									+"<br/>Do you want to procceed?</html>"
									, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

			/**
			 * Abort burning process if the answer is no.
			 */
			if ((response == 1) || (response == -1)) {
				// Option index 1 is No and -1 is a closed dialog. No is also the preselected
				// choice.
				LogBuffer.log(ToolType.OI, Severity.Info, "Burn aborted by user.");
				return;
			}	
		}
		
		/**
		 * If the memory crosses the OTP header offset, then apply the contents of the image file in the existing OTP memory content.
		 */
		if ((burnEnd - 1) >= headerStartAddress) {
			// The header region is rebuilt from the current OTP contents plus the image, so tmp
			// may come back changed. A null from either step stops the burn with no further
			// dialog.
			byte[] currentContents = null;
			/**
			 * Read existing memory contents.
			 */
			currentContents = readExistingOtp();
			if (currentContents == null) {
				return;
			}
			
			tmp = applyEdits(OtpHeaderTab.getTable(), burnStart, burnEnd, headerStartAddress, headerSize, tmp, currentContents, false);	
			if (tmp == null) {
				return;
			}
		}
		
		/**
		 * Initialize and run the burn task thread.
		 */
		Thread burnDataWriterThread = new Thread(new MemoryBurnTask(this, startBytenum, tmp));
		// The burn runs off the calling thread. MemoryBurnTask takes the relative offset and
		// rebuilds the absolute address from startAddress.
		burnDataWriterThread.start();
	}
	
	/**
	 * Reads the existing memory contents of the OTP.
	 * 
	 * @return the existing memory contents of the OTP.
	 */
	private byte[] readExistingOtp() {
		// Cached contents from the header tab or editor are used first. The device is read only
		// when the cache is null or empty. Families other than the three listed return null
		// without logging.
		byte[] currentContents = null;
		/**
		 * Read existing memory contents.
		 */
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)){
			if ((OtpHeaderTab.getOtpContents()== null) || ((OtpHeaderTab.getOtpContents()!= null) && (OtpHeaderTab.getOtpContents().length==0))) {
				currentContents = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");
			}else{
				currentContents = OtpHeaderTab.getOtpContents();
			}
		}else if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)){
			if ((OtpHeaderEditor.getHeaderData() == null) || ((OtpHeaderEditor.getHeaderData() != null) && (OtpHeaderEditor.getHeaderData().length == 0))) {
				currentContents = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");
			}else{
				currentContents = OtpHeaderEditor.getHeaderData();
			}
		}else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
			if ((OtpHeaderEditor.getHeaderData() == null) || ((OtpHeaderEditor.getHeaderData() != null) && (OtpHeaderEditor.getHeaderData().length == 0))) {
				currentContents = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");
			}else{
				currentContents = OtpHeaderEditor.getHeaderData();
			}	
		}else{
			return null;
		}
		
		if ((currentContents == null) || ((currentContents != null) && (currentContents.length == 0))) {
			LogBuffer.log(ToolType.OI, Severity.Error, "Failed " + "reading existing memory contents.");
			return null;
		}
		
		return currentContents;
	}
	
	/**
	 * Import the selected data from the selected file and warn if it does not
	 * fit in the OTP memory.
	 */
	@Override
	protected void importFile() {
		super.importFile();
		
		/**
		 * Validate the size of data, against the OTP size.
		 */
		if ((data != null) && (data.length > otpSize)){
			// Only a warning here; burn refuses oversized data later.
			LogBuffer.log(ToolType.OI, Severity.Warning,"Size of data is larger than the maximum "
								+"allowed to be written to OTP memory (" + otpSize + " bytes).");
		}
	}
	
	/**
	 * Create a new light weight thread to read the device OTP memory contents.
	 * This existing content is then loaded by the table model, to be viewed by
	 * the user.
	 * 
	 * @param wait - wait until the read thread has finished.
	 * @param encrypted - a flag to indicate the memory type as encrypted or not.
	 */
	@Override
	public void read(boolean wait, boolean encrypted) {
		// Without wait this returns at once and the table fills in later.
		Thread bootDownloadHandlerThread= new Thread(new ReadMemoryTask(this, encrypted));
		bootDownloadHandlerThread.start();

		if(wait){
			try {
				// An interrupt ends the wait early and is swallowed, so the read may still be
				// running on return.
				bootDownloadHandlerThread.join();
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Saves the OTP memory as a binary or hex file.
	 * 
	 * @param type - the file type.
	 */
	@Override 
	protected void saveFile(String type){	
		// A blocking read, so the export queued next is posted only after the read thread ends.
		// Called on the event dispatch thread, this stalls the interface for the whole read.
		if (memoryContents == null)
			read(true, false);
	    
		/**
		 * Write the Board memory to file on the event dispatch thread.
		 */
	    javax.swing.SwingUtilities.invokeLater(new ExportMemoryTask(this, type));
	}
	
	/**
	 * Parse the offset of the OTP memory. In case that this offset is for the header area, then
	 * validate that it does not exceed the defined header offset.
	 * 
	 * @param input - the input offset parameter.
	 * @param header - a flag to indicate whether the existing memory is the header area or not.
	 * @return list containing the remaining size and the offset, or -1 on error.
	 */
	public static ArrayList<Integer> parseOffset(String input, boolean header){
		// Configuration is read on every call, so the limits follow the chip selected at call
		// time.
		int otpSize = AbstractMain.getFamilyResources().getIntResource("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		// Header position relative to the OTP start, in the same units as the parsed offset.
		int otpHeaderOffset = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily())
							 - AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
	
		ArrayList<Integer> result = new ArrayList<Integer>(2);	
		/*
		 * Check if offset is empty.
		 */
		if (input.matches("\\s*")) {
			// Blank or whitespace-only input means offset 0.
			input = "0";
		}
		/*
		 * Strip the HEX prefix.
		 */
		if (input.startsWith("0x")||input.startsWith("0X")) {
			// A bare "0x" becomes empty here and then fails parsing as invalid hex.
			input = input.substring(2);
		}
		String memoryType;
		if(header){
			memoryType = "header";
		}else{
			memoryType = "memory";
		}
		int offset = 0;
		/**
		 * Validate the Hex number - exception case.
		 */
		try {
			// Parsed as base 16 without a prefix, so "100" means 256. A leading '-' still parses,
			// hence the sign check. Values above 0x7FFFFFFF throw and take the invalid hex branch.
			offset = Integer.parseInt(input, 16);
			if (offset < 0) {
				// With chip detection the warning is a dialog queued on the event dispatch thread;
				// otherwise it goes to AlertHandler. Every failure returns the one-element list
				// [-1].
				if(AbstractMain.isChipDetectEnabled()){
					SwingUtilities.invokeLater(new PositiveHexWarning(memoryType));
				}else{
					AlertHandler.printLine(new LogMessage(MessageLevel.ERROR, "Please insert a positive hex number in " + memoryType + " offset option."));
				}
				result.add(-1);
				return result;
			}
		}catch (NumberFormatException num) {
			if(AbstractMain.isChipDetectEnabled()){
				SwingUtilities.invokeLater(new InvalidHexWarning(memoryType));
			}else{
				AlertHandler.printLine(new LogMessage(MessageLevel.ERROR, "Please insert a valid hex number in " + memoryType + " offset option."));
			}
			result.add(-1);
			return result;
		}
		/**
		 * Validate that the offset is within the OTP size.
		 */
		if (offset >= otpSize) {
			// Valid offsets run from 0 to otpSize - 1.
			if(AbstractMain.isChipDetectEnabled()){
				SwingUtilities.invokeLater(new OffsetMaxWarning(memoryType, otpSize));
			}else{
				AlertHandler.printLine(new LogMessage(MessageLevel.INFO, memoryType + " offset can not be greater or equal to " + String.format("0x%X", otpSize) + " (" + otpSize + ")"));
			}	
			result.add(-1);
			return result;
		}
		
		/**
		 * Confirm the offset of the header.
		 */
		if (header &&(offset < otpHeaderOffset)) {
			// Header offsets may not start before the header. Memory offsets skip this check.
			if(AbstractMain.isChipDetectEnabled()){
				SwingUtilities.invokeLater(new OffsetMinWarning(memoryType, otpHeaderOffset));
			}else{
				AlertHandler.printLine(new LogMessage(MessageLevel.INFO, memoryType+ " offset can not be smaller than " + String.format("0x%X", otpHeaderOffset) + " (" + otpHeaderOffset + ")"));
			}			
			result.add(-1);
			return result;
		}
		
		/**
		 * Extra checks for DA1458x chips.
		 */
		if((ProgrammerMain.isDA1458x583(AbstractMain.getChipName())) && locked){
			// Cleared before any check, so the extra rules apply to exactly one call, even when
			// that call fails.
			locked = false; //reset value
			
			int otpOffset = AbstractMain.getFamilyResources().getIntResource("OTP_IMAGE_OFFSET", AbstractMain.getChipName(), AbstractMain.getChipFamily());
			if (offset < otpOffset) {
				
				if(AbstractMain.isChipDetectEnabled()){
					SwingUtilities.invokeLater(new OffsetMinWarningWithValue(memoryType, otpOffset, otpHeaderOffset));
				}else{
					AlertHandler.printLine(new LogMessage(MessageLevel.INFO, memoryType + " offset can not be smaller than " + String.format("0x%X", otpOffset) + " (" + otpOffset + ")"));
				}
				result.add(-1);
				return result;
			}
			
			/**
			 * Confirm that offset value contains an aligned word address.
			 */
			boolean multipleOfFour = (offset % 4) == 0;
			// Offsets must be multiples of 4: 0x104 passes, 0x102 is rejected.
			if(multipleOfFour == false){
				
				if(AbstractMain.isChipDetectEnabled()){
					SwingUtilities.invokeLater(new WordAlignmentAlert(memoryType));
				}else{
					AlertHandler.printLine(new LogMessage(MessageLevel.INFO, memoryType + " offset must be word aligned."));
				}
				result.add(-1);
				return result;
			}
		}
		/*
		 * Offset value is valid. Load it into the data array and return it.
		 */
		result.add(otpSize - offset);
		result.add(offset);
		return result;
	}

	/**
	 * Store the data bytes from the loaded file.
	 */
	@Override
	public void setData(byte[] data) {
		this.data = data;
	}
	
	/**
	 * Get the selected data after loading a file.
	 */
	@Override
	public byte[] getData() {
		return data;
	}
	
	/**
	 * Set the data length.
	 */
	@Override
	public void setPageSize(int length){
		// dataLength is the size MemoryBurnTask logs and passes to confirmOverwrite. The bytes
		// actually burned come from the task's own buffer.
		dataLength = length;
	}
	
	/**
	 * Store the given bytes as the current contents of the OTP memory.
	 */
	@Override
	public void writeData(byte[] data) {
		memoryContents = data;
	}
	
	/**
	 * Store the custom bootloader header fields to the OTP header.
	 * 
	 * @param startAddress- the offset in OTP memory.
	 * @param dataSize - the size of data.
	 * @param baudRate - the uart baud rate used.
	 */
	public static void updateBootloaderHeader(final int startAddress, final int dataSize, int baudRate){
		/**
		 * Create a new DA1458x bootloader write-to-header option dialog.
		 */
		if(ProgrammerMain.isDA1458x583(AbstractMain.getChipName())){

			// The field name comes from configuration. It is shown to the user and is also the map
			// key for the header write.
			String fieldName = (String) AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("BOOTLOADER_OFST_LENGTH_ADDR");
			String[] options = new String[]{"Yes", "No"};
			// Only a Yes answer writes the header; the dialog preselects No.
			boolean response =  AlertHandler.showDialog("showOptionDialog", "<html>Please confirm that the image that has just been written contains the custom bootloader."
									+"<br>If yes, should " + AbstractMain.getProductName() + " update header field " + fieldName + " with offset "
									+ String.format("0x%02X", startAddress) + " and length " + String.format("0x%02X", dataSize) + "?</html>"
									, "Write DA14583 header fields?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if(response){
				HashMap<String, byte[]> update = new HashMap<String, byte[]>();
				/**
				 * Pack the bootloader header fields to an array.
				 */
				byte[] destin = OtpMemoryPanel.packHeaderFields(startAddress, dataSize);
				/**
				 * Set the map keys.
				 */
				update.put(fieldName, destin);
				/**
				 * Store the values in the header.
				 */
				OtpHeaderTab.burnHeaderValues(update, baudRate);
				/**
				 * Bring the OTP header dockable to the front and focus it.
				 */
				if(AbstractMain.isChipDetectEnabled()){
					// The header dockable is shown in the station of the OTP image dockable, then
					// focused.
					DockStation dockParent = ((ToolPanel) ToolboxMain.getPanelContext().getPanel(ToolType.OI).getDockable()).getDockParent();
					/**
					 *  If the image dockable has a parent station, show the header one in it. 
					 */
					if(dockParent != null){ 
						dockParent.setFrontDockable((Dockable) ToolboxMain.getPanelContext().getPanel(ToolType.OH).getDockable());
					}
					ToolboxMain.getDockFrontend().getController().setFocusedDockable((Dockable) ToolboxMain.getPanelContext().getPanel(ToolType.OH).getDockable(), false);
				}
			}
		}
	}

	/**
	 * Checks if a custom bootloader has already been configured in the OTP memory.
	 * 
	 * @param startAddress- the offset in OTP memory.
	 * @return true if bootloader already exists, otherwise false.
	 */
	private boolean checkCustomBootloader(int startAddress) {
		// Column 0 holds the field address and column 4 its current value. Only the first row
		// matching the configured address decides the result.
		MemoryTable entries = OtpHeaderTab.getTable(); 		
		// Built from the full loaded data length, which equals tmp.length when called from burn.
		String bootloader = ByteUtils.bytesToHex(packHeaderFields(startAddress, data.length)); 	
		HexNumber lengthFieldAddress = new HexNumber((String)AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("BOOTLOADER_OFST_LENGTH_ADDR"));
		
		for(int i = 0; i < entries.getRowCount(); i++){
			/**
			 * Check the rows which store the bootloader length value.
			 */
			if(((HexNumber)entries.getValueAt(i,0)).compareValue(lengthFieldAddress) == 0){	
				/**
				 * Get the existing value in the Length field.
				 */
				Object existingLengthBytes = entries.getValueAt(i,4);
				// flag stays true only when the existing text is all '0' characters, or empty, and
				// such a field counts as unused.
				boolean flag = true;
				String existingText = existingLengthBytes.toString();	
				for(int j=0; j<existingText.length(); j++){
					if(existingText.charAt(j) != '0'){
						flag = false;
					}
				}
				/**
				 * If the data to be burned is different from the existing value
				 * and the existing field is not empty, then return true.
				 */
				if(!(existingLengthBytes.toString().equals(bootloader)) && (flag == false)){
					// Rewriting the same offset and length is allowed; only a different, nonzero
					// value blocks the burn.
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Pack the OTP bootloader header fields to an array with endianness considered.
	 * 
	 * @param address - the offset in OTP memory.
	 * @param length - the size of data.
	 * @return the packed header fields.
	 */
	public static byte[] packHeaderFields(int address, int length){
		// Layout: bytes 0-1 hold the length and bytes 2-3 the offset, each pair kept in
		// shortToBytes order.
		byte[] offset = ByteUtils.shortToBytes(address);
		byte[] len = ByteUtils.shortToBytes(length);
		byte[] destin = new byte[4];
		destin[3] = offset[1]; 
		destin[2] = offset[0];  
		destin[1] = len[1];
		destin[0] = len[0];
		return destin;
	}
	
	/**
	 * Reset the memory table.
	 */
	@Override
	public void reset(){
		// Fifty empty rows with three columns; the model rejects all cell edits.
		panel.getMemoryTable().setModel(new NonEditableTableModel(this, new Object[50][], new String[]{
				"Address", "Hex", "Text"
			}));
	}
	
	/**
	 * Verifies if an overwriting operation will take place.
	 * 
	 * @param offset - the offset in OTP memory.
	 * @param dataSize - the size of data.
	 * @return true if burning may go on, otherwise false.
	 */
	public boolean confirmOverwrite(int offset, int dataSize){
		
		// Reads the whole OTP on every call and stores a successful read in memoryContents.
		LogBuffer.log(ToolType.OI, Severity.Info, "Reading memory contents...");
		memoryContents = null;
		
		/*
		 * Read the OTP memory contents.
		 */
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)){
			// This family is read as two otpSize/2 halves, the second from
			// ToolSettings.OTP_SECOND_HALF_ADDRESS, and then joined. A missing half leaves
			// memoryContents null.
			byte[] firstHalf = null;
			byte[] secondHalf = null;
			/**
			 * Uart read.
			 */
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART){
				firstHalf = ProgrammerMain.getFramework().getUartController().readBlock(0, (otpSize/2), PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
				secondHalf = ProgrammerMain.getFramework().getUartController().readBlock(ToolSettings.OTP_SECOND_HALF_ADDRESS, (otpSize/2), PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
				/**
				 * JTAG read.
				 */
			}else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG){
				firstHalf = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(0, (otpSize/2), MemoryType.OTP, "OI", true);
				secondHalf = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(ToolSettings.OTP_SECOND_HALF_ADDRESS, (otpSize/2), MemoryType.OTP, "OI", true);
			}
			if((firstHalf != null) && (secondHalf != null)){
				memoryContents = new byte[firstHalf.length + secondHalf.length]; 
				System.arraycopy(firstHalf, 0, memoryContents, 0, firstHalf.length); 
				System.arraycopy(secondHalf, 0, memoryContents, firstHalf.length, secondHalf.length); 
			}
		}else{
			/**
			 * Full memory read.
			 */
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART){
				memoryContents = ProgrammerMain.getFramework().getUartController().readBlock(0, otpSize, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
				/**
				 * JTAG read.
				 */
			}else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG){
				memoryContents = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(0, otpSize, MemoryType.OTP, "OI", false);
			}
		}
		
		if(memoryContents != null && memoryContents.length > 0){
			byte emptyByte = ByteUtils.getFillByte(MemoryType.OTP);
			/*
			 * Search for other byte than the default memory fill byte.
			 */
			for(int i= offset; i<offset + dataSize; i++){
				// offset is relative to the OTP start, and offset + dataSize must not exceed
				// memoryContents.length, or indexing throws. The first byte differing from the
				// fill byte decides.
				if(Byte.compare(memoryContents[i], emptyByte)!=0){
					// Without chip detection and with validations disabled, a non-empty segment
					// only logs a warning and the burn goes ahead.
					if(!AbstractMain.isChipDetectEnabled()){
						if(isValidationEnabled() == false){
							AlertHandler.printLine(new LogMessage(MessageLevel.WARNING, "The memory segment that you are going to burn already contains data."));
							return true;
						}
					}	
					// This dialog preselects No, unlike the plain confirmation below, which
					// preselects Yes.
					String[] options = new String[]{"Yes", "No"};
					String warning = "<html>The memory segment that you attempt to burn already contains data. "
								+"<br>Are you sure you want to burn memory with " + dataSize + " bytes of data at address 0x"
								+ String.format("%05X", startAddress + offset) +"?</html>";
					int response = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), warning, "Memory segment already burned!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
					
					/**
					 * Abort burning process if the answer is no. Otherwise overwrite.
					 */
					if (response == 0) {
						return true;
					}else if ((response == 1) || (response == -1)) {
						LogBuffer.log(ToolType.OI, Severity.Info, "Burn canceled by user.");
						return false;
					}
				}
			}
			/**
			 * Request the user to confirm.
			 */
			if(!AbstractMain.isChipDetectEnabled()){
				// Same bypass as above: an empty segment is burned without asking.
				if(isValidationEnabled() == false){
					return true;
				}
			}
			String[] options = new String[]{"Yes", "No"};
			String warning = "<html>Are you sure you want to burn memory with " + dataSize + " bytes of data at address 0x"
						+ String.format("%05X", startAddress + offset) +"?</html>";
			int response = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), warning, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			
			/**
			 * Abort burning process if the answer is no. Otherwise overwrite.
			 */
			if (response == 0) {
				return true;
			}else if ((response == 1) || (response == -1)) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Burn canceled by user.");
				return false;
			}else{
				return false;
			}
		}
		// A null or empty read aborts the burn.
		LogBuffer.log(ToolType.OI, Severity.Error, "Failed read memory contents.");
		return false;
	}
	
	/**
	 * Get the panel.
	 */
	@Override
	public OtpPanel getPanel(){
		return panel;
	}
	
	/**
	 * Method to check if bootloader will be written to OTP 
	 * header or not.
	 * 
	 * @return true or false.
	 */
	public static boolean isWriteBootloader(){
		// Shared static flag. It also enables the DA1458x checks in parseOffset, which clears it.
		return locked;
	}
	
	/**
	 * Set if bootloader will be written to OTP header or not.
	 * 
	 * @param value - the option value.
	 */
	public static void setWriteBootloader(boolean value){
		OtpProgrammer.locked = value;
	}
	
	/**
	 * Create a text file with a hex dump of the given contents.
	 * 
	 * @param name - the filename of the file.
	 * @param buf - the contents to be written to file.
	 * @param starts - the start address of the memory.
	 */
	private void saveHexFile(String name, byte[] buf, int starts){
		// Output is a leading newline, then lines of eight bytes, each line prefixed by its
		// address. For example, starts 0x100 gives "100 " followed by the bytes, and a byte of -1
		// prints as FF.
		File file = new File(name); 
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		FileWriter fout = null;
		
		try {
			fout = new FileWriter (file);
		} catch (IOException e1) {
		}
		int i=starts;
		for(int x=0; x<buf.length; x++){
			if(x%8 == 0){
				try {
					fout.write("\n");
					fout.write(String.format("%02X ", i+x));
				} catch (IOException e) {
				}
			}
			try {
				fout.write(String.format("%02X ", buf[x]));
			} catch (IOException e) {
			}
		}
		try {
			fout.flush();
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
