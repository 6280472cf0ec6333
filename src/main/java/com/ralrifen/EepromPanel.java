/*
 * Memory panel for the EEPROM tool: it builds an EepromLayoutPanel, disables its action buttons,
 * and wires each button to a listener that calls back into this panel. The constructor order
 * matters: setupComponents creates the layout and tables before setScrollContent shows it, and
 * refresh then loads the import and export paths from the cached project config. setContent writes
 * the same two paths back, so the pair round-trips through ProjectXml.
 */
package com.ralrifen;

import com.Framework.HexValidator;
import com.Framework.MemoryType;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableView;
import com.d.image.ImageOwner;
import com.m.project.ProjectXml;
import com.ai.configtable.MemoryTable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EepromPanel extends AbstractMemoryPanel implements ImageOwner {
	
	private String imagePath = null;
	/**
	 * Holds every control. It is created in setupComponents, so it is null before that call.
	 */
	private EepromLayoutPanel eepromPanel;
	
	public EepromPanel() {               
		super(ToolType.EEPROM, MemoryType.EEPROM);
		setupComponents();
		setScrollContent(eepromPanel);
		refresh();
	}
		
	private void setupComponents()
	{
		this.eepromPanel = new EepromLayoutPanel();
		super.primaryItems.add(eepromPanel.getConnectButton());
		super.secondaryItems.add(eepromPanel.getReadButton());
		super.secondaryItems.add(eepromPanel.getBurnButton());
		super.secondaryItems.add(eepromPanel.getErase0Button());
		super.secondaryItems.add(eepromPanel.getErase1Button());
		super.secondaryItems.add(eepromPanel.getBurnVerifyButton());
		super.secondaryItems.add(eepromPanel.getSaveButton());

		// Connect and every secondary button start disabled.
		for (int i=0; i<primaryItems.size(); i++)
		{
			primaryItems.get(i).setEnabled(false);
		}

		for (int i=0; i<secondaryItems.size(); i++)
		{
			secondaryItems.get(i).setEnabled(false);
		}
		refreshView();
		initComponents();
	}

	@Override
	protected final void refreshView()
	{
		// Both tables start with 50 empty rows. setFileTable also registers the file table in
		// ProgrammerMain's table list.
		this.eepromPanel.setMemoryTable(MemoryTable.createTable(new Object[50][], this));
        this.eepromPanel.setFileTable(MemoryTable.createTable(new Object[50][], this));
	}
	
	@Override
	protected final void initComponents()
	{
		ProgrammerMain.getFilterFields().add(this.eepromPanel.getOffsetField());
		// Shows the current length in upper-case hex, so 1024 becomes 400. This runs before
		// SizeChangeListener is added, so writing it does not fire updateSize.
		this.eepromPanel.getSizeField().setText(String.format("%02X", getMemorySize()));
		this.eepromPanel.getSizeField().setInputVerifier(new HexValidator(this.eepromPanel.getSizeField(), new Object[1], -1));
		
		this.eepromPanel.getSizeField().getDocument().addDocumentListener(new SizeChangeListener(this));
		this.eepromPanel.getConnectButton().addActionListener(new ConnectListener(this));
		this.eepromPanel.getReadButton().addActionListener(new ReadListener(this));
		this.eepromPanel.getBurnButton().addActionListener(new BurnListener(this));
		this.eepromPanel.getBurnVerifyButton().addActionListener(new BurnVerifyListener(this));
		this.eepromPanel.getErase1Button().addActionListener(new Erase1Listener(this));
		this.eepromPanel.getErase0Button().addActionListener(new Erase0Listener(this));
		this.eepromPanel.getLoadButton().addActionListener(new LoadListener(this));
		this.eepromPanel.getCheckBox().addActionListener(new InfoListener(this));
		this.eepromPanel.getSaveButton().addActionListener(new SaveListener(this));
	}
			
	public EepromLayoutPanel getControls() 
	{
		return this.eepromPanel;
	}
	
	@Override
	public int getMemorySize()
	{
		return AbstractMain.getEepromMemLength();
	}
	
	public void reset()
	{
		// Clears the loaded image and its path. Replacing the file table through setFileTable also
		// drops the old table from the main window's list.
		this.dataBuffer = null;
		this.imagePath = null;
		this.eepromPanel.getCheckBox().setEnabled(false);
		this.eepromPanel.setFileTable(MemoryTable.createTable(new Object[50][], this));
	}
	
	@Override
	public String getTableAddress()
	{
		return this.imagePath;
	}
	
	@Override
	public void setInfoText(String path)
	{
		imagePath = path;
	}
	
	@Override
	public void setContent(ProjectXml aSetting)
	{
		// Raw map keyed by SettingKey; the section is written under this panel's tool type.
		HashMap m = new HashMap();
		m.put(SettingKey.EEPROM_PathToImportFile, getFilePath());
		m.put(SettingKey.EEPROM_PathToExportFile, getExportPath());
		aSetting.writeSection(type, m);
	}
	
	@Override
	protected void refresh()
	{
		ProjectXml aSetting = AbstractMain.getConfigCache();
		// Both values are cast to String, so a non-String entry would throw ClassCastException.
		setFilePath((String)aSetting.getValues().get(SettingKey.EEPROM_PathToImportFile));
        setExportPath((String)aSetting.getValues().get(SettingKey.EEPROM_PathToExportFile));	
	}

	
	
	@Override
	public TableView getPanel()
	{
		return this.getControls();
	}
	
	
	
}
