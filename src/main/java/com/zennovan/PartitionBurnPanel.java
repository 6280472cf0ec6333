/*
 * Drives partition-level work on SPI memory: it builds a PartitionControlPanel, attaches one
 * listener per button that calls back into its own methods, and runs read, burn, erase and verify
 * work as tasks on new threads. A partition table parsed by the PartitionManager accessor fills
 * the table view and the partition combo box, and it also sets the sector size. Burn, verify's
 * tasks and the address helpers then look up the selected combo name in that table. Import and
 * export paths go into project settings and come back from the config cache. The five task buttons
 * stay disabled until a table parses.
 */
package com.zennovan;

import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.m.d.memory.PartitionManager;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableView;
import com.selratix.module.ModuleHolder;
import com.ai.configtable.MemoryTable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class PartitionBurnPanel extends AbstractMemoryPanel implements ModuleHolder {
	
	PartitionControlPanel controlPanel;
	/**
	 * Block size reported by PartitionManager after a table parses, and 0 after a failed parse; it
	 * is passed to every findPartition lookup.
	 */
	short sectorSize;
	
	public PartitionBurnPanel() {
		super(ToolType.PART, MemoryType.SPI);
		// controlPanel must exist before setScrollContent uses it, so initControlPanel runs first.
		initControlPanel();
		setScrollContent(this.controlPanel);
	}

	private void initControlPanel() {
		
		// This is created before refreshView and initComponents below, because both of them write
		// into it.
		controlPanel = new PartitionControlPanel();
		// Connect is the only primary item, and every secondary item is disabled by the loop
		// below.
		primaryItems.add(controlPanel.getConnectButton());
		secondaryItems.add(controlPanel.getReadButton());
		secondaryItems.add(controlPanel.getReadImageButton());
		secondaryItems.add(controlPanel.getBurnButton());
		secondaryItems.add(controlPanel.getVerifyButton());
		secondaryItems.add(controlPanel.getEraseButton());
		secondaryItems.add(controlPanel.getSaveButton());
		
		for(int i = 0; i < secondaryItems.size(); i ++) {
			secondaryItems.get(i).setEnabled(false);
		}
		
		setButtonsEnabled(false);
		
		// The order is: install empty tables, attach listeners to the buttons that now exist, then
		// restore the saved paths.
		refreshView();
		
		initComponents();
		refresh();
	}
	
	@Override
	protected void refreshView() {
		// A blank 10-by-4 partition table and two 50-row tables fill the view before anything has
		// been read.
		controlPanel.setPartitionTable(MemoryTable.createTable(new Object[10][4], "PartitionTable"));
	
		controlPanel.setMemoryTable((JTable) MemoryTable.createTable(new Object[50][], this));
		controlPanel.setFileTable(MemoryTable.createTable(new Object[50][], this));
	}
	
	@Override
	protected void initComponents() {		
		
		//general buttons
		controlPanel.getBrowseButton().addActionListener(new ImportFileListener(this));
		controlPanel.getConnectButton().addActionListener(new ConnectListener(this));
		controlPanel.getReadButton().addActionListener(new ReadListener(this));
		
		//partition table buttons
		controlPanel.getReadImageButton().addActionListener(new ReadImageListener(this));
		controlPanel.getBurnButton().addActionListener(new BurnListener(this));
		controlPanel.getEraseButton().addActionListener(new EraseListener(this));
		controlPanel.getVerifyButton().addActionListener(new VerifyListener(this));
		controlPanel.getSaveButton().addActionListener(new SaveListener(this));
	}
	
	boolean loadPartitionTable(byte[] buffer) {
		// A null result means the buffer gave no table, and the else branch then restores the
		// blank starting state.
		Object[][] data = ((PartitionManager)memoryAccessor).parsePartitionTable(buffer);
		
		if(data != null) {
			controlPanel.setPartitionTable(MemoryTable.createTable(data, "PartitionTable"));
			this.sectorSize = ((PartitionManager)memoryAccessor).getBlockSize();
			LogBuffer.log(type, Severity.Info, "Sector size is " + sectorSize + " bytes.");
			
			// The combo lists column 0 of every row, so its names match what findPartition is
			// asked for later.
			String[] items = new String[getControlPanel().getPartitionTable().getRowCount()];
			for(int i = 0; i < items.length; i ++) {
				items[i] = (String)getControlPanel().getPartitionTable().getValueAt(i, 0);
			}
			controlPanel.getPartitionComboBox().setModel(new DefaultComboBoxModel<String>(items));
			setButtonsEnabled(true);
			return true;
		} else {
			// The reset mirrors the start-up state: no sector size, a blank table, one empty combo
			// entry and task buttons off.
			sectorSize = 0;
			controlPanel.setPartitionTable(MemoryTable.createTable(new Object[10][4], "PartitionTable"));
			String[] items = new String[]{""};
			controlPanel.getPartitionComboBox().setModel(new DefaultComboBoxModel<String>(items));
			setButtonsEnabled(false);
			return false;
		}
	}
	
	/**
	 * This covers the five partition task buttons only; Connect, Read and Browse are not touched.
	 */
	private void setButtonsEnabled(boolean flag) {
		
		controlPanel.getReadImageButton().setEnabled(flag);
		controlPanel.getBurnButton().setEnabled(flag);
		controlPanel.getEraseButton().setEnabled(flag);
		controlPanel.getVerifyButton().setEnabled(flag);
		controlPanel.getSaveButton().setEnabled(flag);
		
	}
	
	final void startReadThread() {
		
		// Each call starts a separate thread, and nothing here waits for it to finish.
		new Thread(new ReadTask(this)).start();
		
	}
	
	final void startReadImageThread() {
		new Thread(new ReadImageTask(this)).start();
	}
	
	final void burn() {
		// The burn goes ahead only when a buffer exists and holds at least one byte.
		if (dataBuffer != null && (dataBuffer == null || dataBuffer.length != 0)) {
			// The entry holds the start address, the partition size and a model value at indices
			// 0, 1 and 2.
			ArrayList<?> entry = ((PartitionManager)memoryAccessor).findPartition(
					getControlPanel().getPartitionTable().getData(), 
					this.sectorSize,
					(String)controlPanel.getPartitionComboBox().getSelectedItem());
			int address = (Integer)entry.get(0);
			int partitionSize = (Integer)entry.get(1);
			short model = ((Integer)entry.get(2)).shortValue();
			
			// parseOffset reads the text of the offset field, which is labelled hex, against the
			// partition size.
			int offset = ((PartitionManager)memoryAccessor).parseOffset(
					getControlPanel().getPartitionOffsetField().getText(),
					partitionSize);
			
			// A negative offset ends the burn here, with no dialog from this method.
			if (offset < 0) {
				return;
			}
			
			// Example: an offset of 0x1000 (4096) plus 8192 bytes exactly fills a 12288-byte
			// partition, and one more byte would be rejected.
			if (offset + dataBuffer.length > partitionSize) {
				JOptionPane.showMessageDialog(
						AbstractMain.getMainFrame(),
						"Size of data of selected file plus offset exceeds partition size.", 
						"Exceeded partition size!", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		
			// The start address, offset and size go to BurnTask, which does the writing on its own
			// thread.
			new Thread(new BurnTask(this, model, address, offset, partitionSize)).start();
		} else {
			JOptionPane.showMessageDialog(
					AbstractMain.getMainFrame(), 
					"No file has been selected. Please select an image file to burn.",
        			"",
                    JOptionPane.ERROR_MESSAGE);
		}
	}
	
	final void erase() {
		new Thread(new EraseTask(this)).start();
	}
	
	final void verify() {
		// This is the same non-empty buffer check as in burn; the partition and offset are not
		// checked here.
		if (dataBuffer != null && (dataBuffer == null || dataBuffer.length != 0)) {
			new Thread(new VerifyTask(this)).start();
		} else {
			JOptionPane.showMessageDialog(
					AbstractMain.getMainFrame(), 
					"No file has been selected. Please select an image file to verify against.",
        			"",
                    JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public int absoluteAddress(int addressOffset) {
		// Adds the offset to the start of the selected partition. For example, a start of 0x20000
		// plus 0x100 gives 0x20100. The table is searched again on every call.
		return ((Integer)((PartitionManager)memoryAccessor).findPartition(
				getControlPanel().getPartitionTable().getData(), 
				this.sectorSize,
				(String)controlPanel.getPartitionComboBox().getSelectedItem()).get(0)) + addressOffset;
	}
	
	public int getPartitionSize() {
		// Index 1 of the findPartition entry is the size, as in burn.
		return (Integer)((PartitionManager)memoryAccessor).findPartition(
				getControlPanel().getPartitionTable().getData(), 
				this.sectorSize,
				(String)controlPanel.getPartitionComboBox().getSelectedItem()).get(1);
	}
	public PartitionControlPanel getControlPanel() {
		return this.controlPanel;
	}
	
	@Override
	public int getMemorySize() {		
		// Uses the default implementation from the ModuleHolder interface.
		return ModuleHolder.super.getMemorySize();
	}
	
	/**
	 * Both paths are saved under the same keys that refresh reads back.
	 */
	@Override
	public void setContent(ProjectXml projectXml) {
		
		// A raw map keyed by SettingKey, written as the section for this tool type.
		HashMap section = new HashMap();
		
		section.put(SettingKey.PART_PathToImportFile, getFilePath());
		section.put(SettingKey.PART_PathToExportFile, this.getExportPath());
		
		projectXml.writeSection(type, section);
	}
	
	/**
	 * Restores from the config cache the paths that setContent stores.
	 */
	@Override
	protected void refresh() {
		ProjectXml projectXml = AbstractMain.getConfigCache();
		
		setFilePath((String)projectXml.getValues().get(SettingKey.PART_PathToImportFile));
		setExportPath((String)projectXml.getValues().get(SettingKey.PART_PathToExportFile));
	}

	public short getSectorSize() {
		return this.sectorSize;
	}

	@Override
	public TableView getPanel() {
		// The control panel serves as this module's TableView.
		return getControlPanel();
	}
}
