/*
 * Shows the OTP header as an editable register table and moves its bytes between the device, files
 * and that table. readFromMemory starts a background task that calls readHeader, which reads over
 * JTAG or the bootloader; both paths pass the bytes to fillTableFromBytes, which decodes each
 * row's slice and stores the raw bytes in the static headerData. burn rebuilds an image from the
 * table and reconciles it against headerData, reading the device first if headerData is empty,
 * then starts a burn task on its own thread. The table and headerData are static, so every
 * instance shares them, and reset must build the table before any method that reads it.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.Framework.MemoryType;
import com.Framework.AccessMode;
import com.Framework.MemoryTarget;
import com.Framework.FlashUtils;
import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.ai.grid.register.RegisterPopupTable;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.PropertyNode;
import com.m.PinConfig;
import com.talvivex.HexFile;
import com.talvivex.SegmentedHexWriter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.torradex.BurnHeaderPanel;
import com.torradex.HeaderControlPanel;
import com.r.config.OtpConfig;
import com.pridarix.download.FirmwareController;
import com.pridarix.OtpTableIo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Panel for reading, editing, importing, exporting and burning the OTP header.
 */
@SuppressWarnings("serial")
public class OtpHeaderEditor extends BurnHeaderPanel {

	/**
	 * Raw header bytes last read from the device, shared by all instances. burn compares new data
	 * against them, and imports leave them unchanged.
	 */
	public static byte[] headerData = null;
	/**
	 * Directory used by loadFileData's chooser. setContent saves it to the project settings and
	 * refresh restores it.
	 */
	private String browsePath = "";
	/**
	 * Shared table that reset builds. Most methods use it without a null check, so reset must run
	 * before any read, import, export or burn.
	 */
	protected static RegisterPopupTable table;
	protected int headerSize;
	protected int headerStartAddress;
	protected int otpStartAddress;
	/**
	 * Set true after a successful device read and by buildDefaultHeader.
	 */
	public boolean loaded = false;
	

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public OtpHeaderEditor() {
		createComponents();
		
	}

	private void createComponents() {
		
		// The three values come from family resources keyed by chip name and family. readHeader
		// turns them into a word count and a cell offset.
		otpStartAddress= AbstractMain.getFamilyResources().getIntValue("OTP_START_ADDRESS",AbstractMain.getChipName(),AbstractMain.getChipFamily());
		headerStartAddress= AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_START_ADDRESS",AbstractMain.getChipName(),AbstractMain.getChipFamily());
		headerSize= AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_SIZE",AbstractMain.getChipName(),AbstractMain.getChipFamily());
			
	}
	
	@Override
	public Thread connect() {
	  
		// The connect work runs on a new thread. The started thread is returned so the caller can
		// join or watch it.
		Thread connect= new Thread(new OtpConnectTask(this));
		connect.start();
		
		return connect;
	}

	
	/**
	 * Copies one value-column cell into the subclass. OtpConfig receives it as a label and
	 * FirmwareController as a file path; any other type gets nothing.
	 */
	public void addButtonListeners() {

		String label;
		int rows = 0;
		if (this instanceof OtpConfig) {
			
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {

				int columns = table.getModel().getColumnCount();

				// For this chip family the label comes from row 1 instead of the last row.
				label = (String) table.getModel().getValueAt(1, columns - 1);

				((OtpConfig) this).setLabel(label);
			} else {

				rows = table.getModel().getRowCount();
				int columns = table.getModel().getColumnCount();

				// Other families take the label from the last row's value column.
				label = (String) table.getModel().getValueAt(rows - 1, columns - 1);

				((OtpConfig) this).setLabel(label);
			}
		} else if (this instanceof FirmwareController) {

			int columns = table.getModel().getColumnCount();

			label = (String) table.getModel().getValueAt(1, columns - 1);

			((FirmwareController) this).setFilePath(label);
		} 
		
		
	}
	
    /**
     * Reads wordLength words from the OTP cell offset through the JTAG communicator. A null or
     * empty result is logged as a failure and leaves the table as it was.
     */
    private void readFromJtag(int wordLength, int otpCellAddress){
        headerData = ProgrammerMain.getFramework()
				.getJtagManager().getCommunicator().jtag_read(otpCellAddress,
						wordLength, MemoryType.OTP, "OH", true);
		
		if (headerData == null || headerData.length <= 0) {
		
			
			LogBuffer.log(ToolType.OH, Severity.Error,
							"Failed reading OTP memory.");
		}
	
		else{
		
			
			// fillTableFromBytes stores headerData again and checks its size. Only when it
			// succeeds is the panel marked loaded and the value pushed to the subclass.
			if(fillTableFromBytes(headerData,false))
            {	
            	loaded=			true;
            	addButtonListeners();
	            		
            	LogBuffer.log(ToolType.OH, Severity.Info,
	                            "Successfully read " + headerData.length
	                                    + " bytes from OTP memory.");
            }
           
		}
	
		
		
    }
    
    /**
     * Does the same as the JTAG read, but through the bootloader at the default baud rate. Element
     * 0 of the response is a status where 0 means success, and element 1 holds the bytes.
     */
    final void readFromDevice(int wordLength,int otpCellAddress){
    	
    	int	baud = ByteUtils.getDefaultBaudRate(); 
    
    	ArrayList<?> deviceResponse=	ProgrammerMain.getFramework()
				.getBootloaderProgrammer().readOtp(otpCellAddress,wordLength, "OH", baud);
		
		if (((Integer) deviceResponse.get(0)).intValue() == 0) {
			headerData = (byte[]) deviceResponse.get(1);
			
			if(fillTableFromBytes(headerData,false))
            {
            	loaded=	true;
            	addButtonListeners();
                LogBuffer.log(ToolType.OH, Severity.Info, "Successfully read " + headerData.length +" bytes from OTP memory.");
            }
		}
		else {
			
			LogBuffer.log(ToolType.OH, Severity.Error,"Failed reading OTP memory.");
		}
    
    }
    
	
	public boolean isLoaded() {
		return loaded;
	}
	
	@Override
	public void readFromMemory(){
		
		   // Runs the read off the calling thread. OtpReadTask shows a wait cursor and sets the
		   // progress state around it.
		   Thread t = new Thread(new OtpReadTask(this));
		    t.start();
	}
	
	public void readHeader(){
	
		// Assumes 4-byte words: for example, a 64-byte header gives 16 words.
		int wordLength = headerSize / 4;
		
		// Converts the header's byte offset inside OTP into cells. For example, a header 64 bytes
		// past the OTP start with a word size of 8 gives cell 8.
		int otpCellAddress = (headerStartAddress-otpStartAddress) / ByteUtils.getWordSize();

	
		if (ProgrammerMain.getFramework().getActiveMode()==ProgrammingInterface.JTAG) {
		
			readFromJtag(wordLength,otpCellAddress);
		} else {
			
			readFromDevice(wordLength,otpCellAddress);
		}		
	
	}
	
	
	@Override
	public void burn(){
		
		   // Builds the image from the table, passing the first hex digit of the OTP fill byte as
		   // the fill nibble. For example, a fill byte of 0xFF passes "F".
		   byte[] dataBytes = OtpTableIo.buildImageBytes(table, 0,
				String.format("%02X", ByteUtils.getFillByte(MemoryType.OTP))
						.substring(0, 1));
		   
		   
		   // Records whether the image holds nothing but fill; the burn task receives this flag.
		   boolean fillData =ByteUtils.isAllOtpFill(dataBytes);

		 	    // Reconciling needs the current device contents, so with none cached it reads them
		 	    // synchronously. Alpha-family chips use readHeader and two named families use
		 	    // readOtpMemory; any other family reads nothing and reaches the error below.
		 	    if(headerData==null || headerData.length==0){
		 	    	
		 	  
		 	    	if(ByteUtils.isFamilyAlpha())
		 	    		readHeader();
		 	    	else
		 	    		if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x))
		 	    			headerData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");	
		 	    
		 	    	// If there is still no data, the user is told to read first and the burn
		 	    	// stops.
		 	    	if(headerData==null || headerData.length==0){
		 	    	       
		 	    		String headerNullMsg = "Cannot read Header from memory. Please press the read button.";
		 			       LogBuffer.log(ToolType.OH, Severity.Error, headerNullMsg);
		 			      JOptionPane.showMessageDialog(null, headerNullMsg);
		 	    		
		 		 			return;
		 	    	}
		 	    	
		 	    
		 	    }
           
        // Merges the new image with the bytes already on the device. A null result means the user
        // cancelled.
        dataBytes = resolveOverwrites(table, 0, 0, dataBytes, headerData, false, "OH",headerStartAddress);

        if (dataBytes == null) {
            LogBuffer.log(ToolType.OH, Severity.Info, "Operation canceled by user.");
            return;
        }

		// A second check against the device bytes. A null result ends the burn here with no
		// message from this method.
		byte[] verifiedData = verifyWriteData(dataBytes,  headerData, headerStartAddress, wordLength, "OH");
        if (verifiedData == null) return;
 	    		
 	    		    // The burn runs on its own thread using the verified bytes and the all-fill
 	    		    // flag.
 	    		    new Thread(new OtpBurnTask(this, verifiedData,fillData)).start();      
 	    		 
	
	
	
	}

	
	/**
	 * Lets the user pick a file and returns exactly sizeInBytes bytes, padding with the fill byte
	 * or truncating as needed. Returns null if the dialog is cancelled or the file cannot be read.
	 */
	public byte[] loadFileData(int sizeInBytes)
  {
    		String selectedFilePath = ByteUtils.chooseFilePath(browsePath,
					(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"),JFileChooser.OPEN_DIALOG);
    		
    		if(selectedFilePath!=null)
			{
    			// The chosen path is remembered even if reading it fails later.
    			browsePath = selectedFilePath;
         
    			byte[] fileImageData=null;
			if (selectedFilePath.toLowerCase().endsWith("hex")
					|| selectedFilePath.toLowerCase().endsWith("ihex")) {
                // Hex files are parsed with the OTP device type when the parser is a segmented
                // writer; the log reports that header records were removed.
                HexFile hf = HexFile.create(selectedFilePath, false, "OH");
                if (hf instanceof SegmentedHexWriter)
                    ((SegmentedHexWriter) hf).setDeviceType(MemoryType.OTP);
                if (hf != null && hf.parse() != null) {
                    fileImageData = hf.getBytes();
                    LogBuffer.log(ToolType.OH, Severity.Info,
                            "Header records have been removed "
                                    + "from hex file "
                                    + selectedFilePath
                                    + ".");
                }
			}
			else{
				// Any other extension is read as raw binary, using the OTP fill byte.
				fileImageData = FlashUtils.readFileBytes(selectedFilePath, false, "OH",false,null,ByteUtils.getFillByte(MemoryType.OTP));
			}
			
			//failed reading file
			if(fileImageData==null ||fileImageData.length==0)
			{
			LogBuffer.log(ToolType.OH, Severity.Error,
					"Failed importing data from file "+selectedFilePath+".");
			
			return null;
			}
    		//pad or truncate the file data to the required length
				if (fileImageData.length < sizeInBytes) {

					// For example, a 10-byte file with a size of 16 copies 10 bytes, adds 6 fill
					// bytes and logs 6.
					byte fillByte = ByteUtils.getFillByte(MemoryType.OTP);
					String fillHex = String.format("0x%02X", fillByte);
					byte[] dataBytes = new byte[sizeInBytes];

					int x = 0;
					for (int i = 0; i < sizeInBytes; i++) {

						if (i < fileImageData.length) {

							dataBytes[i] = fileImageData[x++];

						} else {

							dataBytes[i] = fillByte;
						}
					}

					LogBuffer.log(
							ToolType.OH,
							Severity.Info,
							"File bytes have been patched with "
									+ (sizeInBytes - fileImageData.length)
									+ " trailing " + fillHex
									+ " in order to match the field's size.");

					return dataBytes;
				} else if (fileImageData.length > sizeInBytes) {

					// For example, 20 bytes read into a size of 16 keeps the first 16 and logs
					// that 4 were ignored.
					byte[] dataBytes = new byte[sizeInBytes];
					
					for (int i = 0; i < sizeInBytes; i++) {

						dataBytes[i] = fileImageData[i];

					}

					LogBuffer.log(
							ToolType.OH,
							Severity.Info,
							String.valueOf(fileImageData.length - sizeInBytes)
									+ " bytes from the end of the file have "
									+ "been ignored in order to match the field's size.");
					return dataBytes;
				} else {

					 return fileImageData;
				}
				
		
		  

	}
    
    // Reached only when the file dialog is cancelled.
    return null;

    }

	
	@Override
	public void exportHeader(){

		   // canExport always returns true here.
		   if(canExport())
	  {  
		            Object[][] tableSnapshot;
					String chosen = ByteUtils.chooseFilePath(fileSuffix,
							(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"),JFileChooser.SAVE_DIALOG);
							
	
					if (chosen == null)
						return;
					
					// The parent directory of the chosen file becomes the start directory for the
					// next export.
					fileSuffix= new File(chosen).getParent();
					
					boolean success = false;

					// Takes a snapshot of the table rows, filled with the OTP fill nibble, for
					// both writers.
					tableSnapshot=OtpTableIo.loadTable(table, String.format(
							"%02X",ByteUtils.getFillByte(MemoryType.OTP)).substring(0, 1));
					
					
					// The check for "bin" uses no dot, so any name ending in those letters takes
					// the binary route.
					if (chosen.endsWith("bin")){

						success = FlashUtils.exportTableToFile(
								chosen, MemoryTarget.OTP_HEADER, tableSnapshot);
					} 
					else {
									
						SegmentedHexWriter writer = new SegmentedHexWriter(chosen,
								this,false, "OH",false);

						// A name that ends in neither hex nor ihex gets ".hex" added before the
						// records are written.
						if(!(chosen.endsWith(".hex") || chosen.endsWith("ihex")))
							chosen+=".hex";
						
						success = writer.writeRecords(chosen,MemoryTarget.OTP_HEADER, tableSnapshot);
					}
					
					int numberOfBytesSaved = 0;
					// Column 1 of each snapshot row holds a decimal byte count. The counts are
					// summed for the log, and any row that is not numeric would throw.
					for(int i = 0 ; i < tableSnapshot.length ; i++ ) {
				         numberOfBytesSaved += Integer.parseInt(tableSnapshot[i][1].toString());
				     
					}
				   
					if (success){
						
						LogBuffer.log(ToolType.OH, Severity.Info,
								"Successfully saved " + numberOfBytesSaved + " bytes to file "
										+ chosen + ".");
					}
					else{
							
						LogBuffer.log(ToolType.OH, Severity.Error,
								"Failed saving data to file.");
					}	
		    }	
		
	}

	@Override
	public void importHeader(){

			// Imports only replace table values. fillTableFromBytes is called with importOpt true,
			// so headerData keeps the device contents that burn compares against.
			String chosen = ByteUtils.chooseFilePath(filePrefix,(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files") , JFileChooser.OPEN_DIALOG);
			
			if (chosen == null)
				return;

			// The parent directory is kept as the start directory for the next import.
			filePrefix= new File(chosen).getParent();
			
			byte[] importedData = null;

			if (chosen.toLowerCase().endsWith("hex") || chosen.toLowerCase().endsWith("ihex")) {
				
			    	HexFile hf = HexFile.create(chosen,true,"OH");

					if (hf instanceof SegmentedHexWriter)
						((SegmentedHexWriter) hf).setDeviceType(MemoryType.OTP);

					if (hf == null || hf.parse() == null) {
						
						LogBuffer.log(ToolType.OH, Severity.Error,	"Failed importing data from file "+chosen+".");
						
						return;
					}
					importedData = hf.getBytes();
				
			} else {
				
				importedData = FlashUtils.readFileBytes(chosen,	false, "OH",false,null,ByteUtils.getFillByte(MemoryType.OTP));
				
				if(importedData==null){
					
					LogBuffer.log(ToolType.OH, Severity.Error,	"Failed importing data from file "+chosen+".");
							
					return;
				}
			}
			LogBuffer.log(ToolType.OH, Severity.Info,
					"Read " + importedData.length + " bytes from file " + chosen);
		 	// Data of any other size is resized to headerSize with OTP fill, so the size check in
		 	// fillTableFromBytes passes.
		 	if (importedData.length != headerSize){
				
		 		importedData = ByteUtils.resizeWithFill(importedData, headerSize, "OH", MemoryType.OTP);

			}
			
			
			   if(fillTableFromBytes(importedData,true))
			   {
			         LogBuffer.log(ToolType.OH, Severity.Info,"Imported "+importedData.length+" bytes.");
			   }
			   else
			   {  
				
				   LogBuffer.log(ToolType.OH, Severity.Info,"Failed importing file "+chosen); 
				
			   }

			
			      
		
		
	}

	
	@Override
	public void reset(){
        // The configuration script is parsed into parallel lists, one per kind of column data.
        // These build the tree model and a new shared table that replaces the old one.
        ArrayList<String> view = new ArrayList<String>();
        ArrayList<HexNumber[]> addresses = new ArrayList<HexNumber[]>();
        ArrayList<String[]> options = new ArrayList<String[]>();
        ArrayList<String[]> values = new ArrayList<String[]>();
        ArrayList<String[][]> flagOptions = new ArrayList<String[][]>();
        ArrayList<String[][]> flagValues = new ArrayList<String[][]>();
        OtpTableIo.parseConfigFile(view, addresses, options, values, flagOptions, flagValues, "OH",
				false, -1, "Configuration Script");
		
		PropertyTreeModel model = RegisterPopupTable.buildModel(view, 
				ToolSettings.columnNames, addresses, options, values, flagOptions,
				flagValues, wordLength);
		table = new RegisterPopupTable(model,this);
			
		// The model keeps a reference back to the table that displays it.
		model.setView(table);
		
		
		// Setting these widths needs at least five columns.
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(5);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(3).setPreferredWidth(400);
		table.getColumnModel().getColumn(4).setPreferredWidth(150);
		
		buttonPanel.getTable().setViewportView(table);
		
	}
	
	public void onHeaderChanged(){
		
		
		
	}

	protected boolean canExport() {
		
			return true;

	}
	
	public boolean isImportAllowed(SegmentedHexWriter segHex) {
        return true;
    }
	
	/**
	 * Returns false for every cell type.
	 */
	public static boolean isPatchAllowed(int cellType) {
        return false;
    
    }


	protected boolean canImport() {
	
	return true;

	}
	
	/**
	 * Decodes the bytes into the table's last column, row by row. Only rows whose column 0 holds a
	 * HexNumber address are fields; column 1 gives the field's byte length. If a later row fails,
	 * earlier rows keep their new values and false is returned.
	 */
	public boolean fillTableFromBytes(byte[] data, boolean importOpt) {

		// Any length other than headerSize is rejected before anything changes.
		if (data.length != headerSize) {
			LogBuffer
					.log(ToolType.OH,
							Severity.Error,
							"Data size read from memory differs from header size. Table not updated.");
			return false;
		}

		// Device reads store the bytes as headerData; imports do not.
		if (!importOpt) {
			OtpHeaderEditor.headerData = data;
		}

		String otpValue = new String();

		PropertyNode node;

		int rows = table.getModel().getRowCount();
		int columns = table.getColumnCount();
		
		for (int row=0;row<rows;row++) {

			
			if (table.getValueAt(row,0) instanceof HexNumber) {
				
				node = (PropertyNode) table.findLeafByValue(
						table.getPropertyTreeModel().getRoot(), (HexNumber) table
								.getValueAt(row, 0));

				
				Object value = table.getValueAt(row, 1);
				
				HexNumber addressCell = (HexNumber) table.getValueAt(row, 0);
				
				// Column 1 must hold a decimal string: "8", for example, gives an 8-byte buffer.
				byte[] optFile = new byte[Integer.parseInt((String) value)];
				otpValue = new String();
				int startAddr=(int)addressCell.getValue();
				
				int k = 0;
				
				if(AbstractMain.getHeaderPath()==null){
					
					LogBuffer.log(ToolType.OH, Severity.Error,"Cannot find Header format file.");
					
					return false;
				}
				
					
				// The field's bytes start at its address minus the header start. For example, a
				// field 16 bytes in copies from index 16, and a slice past the end of the data
				// throws and is caught below.
				int fileIndex = startAddr-headerStartAddress;
				
				try{
					
					for (int i=0;i<optFile.length;i++){
						
						optFile[i]= data[fileIndex++];
						}
					
				}catch(Exception e){
					
					LogBuffer.log(ToolType.OH, Severity.Error,"Error while parsing header file.");
					
					return false;
				}
				
				FieldType type = node.getType();
				// For device reads, integer and reversed fields are byte-reversed in chunks of
				// wordLength. Imported data is used as it stands.
				if (!importOpt
						&& (type.equals(FieldType.INTEGER)
								|| type.equals(FieldType.STRING_REV) || type
									.equals(FieldType.FLAG_REV))) {
					 optFile = FlashUtils.reverseBytesInChunks(
							optFile, wordLength);
				}
				
				
				
				// Protected fields are 8-byte groups: 4 value bytes followed by 4 bytes that
				// should be their bitwise complement. Only the second half is shown. For example,
				// 12345678 followed by EDCBA987 passes.
				if(type.equals(FieldType.PROTECTED)){
					
					int readSize=8;
					// Holds true until a warning is logged, so each field warns at most once.
					boolean logged=true;
					int c=0;
					for(int j=0;j<optFile.length;j+=readSize){
						//compare the first 4 bytes with the inverted next 4 bytes

						byte[] temp = new byte[readSize/2];
						String temp2="";
						for(int i=0;i<(readSize/2);i++){
							temp[i]= optFile[c++];
							temp2+=String.format("%02X", temp[i]);
						}
						byte[] rev = new byte[readSize/2];
						String rev2="";
						for(int i=0;i<(readSize/2);i++){
							rev[i]= optFile[c++];
							otpValue+=String.format("%02X", rev[i]);
							rev2+=String.format("%02X", rev[i]);
						}
						//all-zero words are not validated
						if(!temp2.equals("00000000") || !rev2.equals("00000000")) {
						
							boolean validated=true;
							for(int i=0;i<readSize/2;i++)
							{
								if((byte)(~temp[i])!=rev[i]){
									
									validated=false;
									
									break;
								}
							
								
							
							}
							
							if(!validated)
							if(logged){
								String regName = (String) table.getValueAt(row, 2);
								
								LogBuffer.log(ToolType.OH, Severity.Warning, "Inverted value validation failed for field \""+regName+"\" (start address: 0x"+String.format("%02X",startAddr)+")");
								logged=false;
							}
						}
						
						// Moves to the next group's address, so a warning names the start of the
						// group that failed.
						startAddr+=readSize;
						
					}
					
				}
				else{
					for(int i=0;i<optFile.length;i++){
						 
						otpValue += String.format("%02X",optFile[i]);
					}
					
					
				}
				
				// Flag fields match the hex string against the node's options and display the flag
				// value paired with the match.
				if (type.equals(FieldType.FLAG)
						|| type.equals(FieldType.FLAG_REV)) {

					boolean found=false;
					
					for (int i = 0; i < node.getOptions().length; i++) {

						if (node.getOptions()[i]
								.equals(otpValue)) {
							String newValue = node.getFlagValues()[i];
							table.setValueAt(newValue, row,columns - 1);
							
							if(!importOpt) {
							
								String zeros="";
						  		
						  		for(int l=0;l<otpValue.length();l++)
						  			zeros+="0";
						  		
						  		  // For device reads, a nonzero match disables the cell's renderer
						  		  // and editor components, while an all-zero match keeps them
						  		  // enabled. Imports always keep them enabled.
						  		  if(!otpValue.equals(zeros)){
						  		
									table.getCellRenderer(
											row, columns - 1)
											.getTableCellRendererComponent(
													table, newValue,
													false, false, row, table
															.getColumnCount() - 1)
											.setEnabled(false);
									table.getCellEditor(
											row, columns - 1)
											.getTableCellEditorComponent(
													table, newValue,
													false, row, table
															.getColumnCount() - 1)
											.setEnabled(false);
								
						  		}
						  		else{
						  			table.getCellRenderer(
											row, columns - 1)
											.getTableCellRendererComponent(
													table, newValue,
													false, false, row, table
															.getColumnCount() - 1)
										.setEnabled(true);

									table.getCellEditor(
											row, columns - 1)
											.getTableCellEditorComponent(
													table, newValue,
													false, row, table
															.getColumnCount() - 1)
										.setEnabled(true);
						  			
						  			
						  		}
							}
									else{
									table.getCellRenderer(
											row, columns - 1)
											.getTableCellRendererComponent(
													table, newValue,
													false, false, row, table
															.getColumnCount() - 1)
											.setEnabled(true);

									table.getCellEditor(
											row, columns - 1)
											.getTableCellEditorComponent(
													table, newValue,
													false, row, table
															.getColumnCount() - 1)
											.setEnabled(true);
									
									
								}
							
							found=true;
							break;

						}

					}
					
					// With no match, the first flag value is shown and a warning gives the bad hex
					// and its replacement.
					if(!found){
						
						table.setValueAt(node.getFlagValues()[0], row,columns - 1);
						
						String newValue=node.getFlagValues()[0];
						
						table.getCellRenderer(
								row, columns - 1)
								.getTableCellRendererComponent(
										table, newValue,
										false, false, row, table
												.getColumnCount() - 1)
								.setEnabled(true);
						

						table.getCellEditor(
								row, columns-1)
								.getTableCellEditorComponent(
										table, newValue,
										false, row, table
												.getColumnCount() - 1)
								.setEnabled(true);
						
						String msg="Invalid value for address "+table.getModel().getValueAt(row, 0)+": "+ otpValue+" Replace with:"+ node.getOptions()[0]+" ("+node.getFlagValues()[0]+")";
						LogBuffer.log(ToolType.OH, Severity.Warning,msg);
					}
					
					
				} else {
					
					//read-only fields are also written to the model
					if(node.getAccess().equals(AccessMode.RO)){
						
						table.getModel().setValueAt(otpValue, row,	columns - 1);
						
					}
					
					// Every field that is not a flag shows its concatenated hex string.
					table.setValueAt(otpValue, row, columns - 1);
				}
				
			}

		}
		
		return true;
	}
	
	@Override
	public HeaderControlPanel getButtonPanel() {

		return buttonPanel;

	}
	
	@Override
	public void setContent(ProjectXml pxml)
	{
		// Saves the three remembered directories under the header's setting keys.
		HashMap<SettingKey,String> content = new HashMap<SettingKey, String>();
		
		content.put(SettingKey.OH_Browse, browsePath);
	    content.put(SettingKey.OH_PathToImportFile, filePrefix);
	    content.put(SettingKey.OH_PathToExportFile, fileSuffix);
	       
		pxml.writeSection(type, content);
	}

	@Override
	protected void refresh() {
		
		// Restores the three directories from the cached configuration; a missing key gives null.
		ProjectXml config = AbstractMain.getConfigCache();
		browsePath = (String) config.getValues().get(SettingKey.OH_Browse);
		filePrefix = (String) config.getValues().get(SettingKey.OH_PathToImportFile);
		fileSuffix = (String) config.getValues().get(SettingKey.OH_PathToExportFile);
		
	}

	public static RegisterPopupTable getTable() {
		return table;
	}

	public static void setTable(RegisterPopupTable table) {
		OtpHeaderEditor.table = table;
	}

	public static byte[] getHeaderData() {
		return headerData;
	}

	public static void setHeaderData(byte[] headerData) {
		OtpHeaderEditor.headerData = headerData;
	}

	/**
	 * Builds a 4096-byte image. The pattern bytes go first, then fill or 0xFF up to byte 1984,
	 * then 32 bytes of 0xAA, 32 of 0xBB, 1024 of 0xCC and 1024 of 0xDD. 1984+32+32+1024+1024 =
	 * 4096, so every byte is set. When fill is true, every region uses the fill byte instead.
	 */
	private byte[] buildDefaultHeader(boolean fill) {
	
		int otpByteSize = 4 * 1024;
		byte[] fullImage = new byte[otpByteSize];
		int headerSizeBytes=1984;
		
		int index = 0;
		
		byte fillByte = ByteUtils.getFillByte(MemoryType.OTP);
		String pattern = "A5A5A5A590000404E000EDD000000001E000EDD4000000021A0C000811111111900008035005020000000011500502040000002250050208000000335005020C00000044900002160000555500006666600000BB7000000080000050FFFFFFFFFFFFFFFF";
	
		if(fill){
			
			//same length as the pattern, but made of the fill nibble only
			pattern = String.format("%02X",fillByte).substring(0,1).repeat(pattern.length());
		}

		// The hex text becomes bytes that are reversed within each 4-byte chunk.
		byte[] pat = FlashUtils.reverseBytesInChunks(FlashUtils.hexStringToBytes(pattern),4);
		
		for(int i=0;i<pat.length;i++)
			fullImage[index++] = pat[i];
		
		for(int i=index;i<headerSizeBytes	;i++)
			fullImage[i] = fill? fillByte:(byte)0xFF;
		
		index= headerSizeBytes;
		
		for(int i=index;i < index+32;i++)
			fullImage[i] = fill? fillByte:(byte)0xAA;
		
		index+=32;
		for(int i=index;i< index+32;i++)
			fullImage[i] = fill? fillByte:(byte)0xBB;
		
		index+=32;
		for(int i=index;i< index+1024;i++)
			fullImage[i] = fill? fillByte:(byte)0xCC;
		
		index+=1024;
		for(int i=index;i< index+1024;i++)
			fullImage[i] = fill? fillByte:(byte)0xDD;
		
	
		index+=1024;
		
		loaded=true;
	return fullImage;
	}
	
	
}
