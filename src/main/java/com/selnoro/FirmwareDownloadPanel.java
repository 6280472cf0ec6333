/*
 * Base dock panel for the firmware download tools. createForDevice picks a subclass by chip
 * family. The constructor wires in the shared FileSelectPanel, the Browse and Options listeners
 * and the register options dialog. firmwarePath is reloaded from the config cache on refresh and
 * written into project XML by setContent. Subclasses supply startDownload.
 */
package com.selnoro;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.app.dialogs.RegisterOptionsDialog;
import com.m.project.ProjectXml;
import com.dorvaza.unlimited.UnlimitedFirmwareDownloadPanel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public abstract class FirmwareDownloadPanel extends DockPanel
{
	public final FileSelectPanel panel = new FileSelectPanel();
	protected final RegisterOptionsDialog controller = RegisterOptionsDialog.getInstance();
	
	/**
	 * Last chosen path: refresh loads it from the config cache, BrowseListener overwrites it, and
	 * setContent saves it.
	 */
	String firmwarePath;
	
	/**
	 * Returns null for any family not listed, so callers must check the result.
	 */
	public static FirmwareDownloadPanel createForDevice(ChipFamily family)
	{
		switch(family)
		{
			case DA1458x:
			case DA14585_586:
			case DA1453x: return new ChipDownloadPanel();
			
			case DA1459x:
			case DA1470x:
			case DA1469x: return new UnlimitedFirmwareDownloadPanel();

			case DA1468x: return new com.dorvaza.download.FirmwareDownloadPanel();
			
		}
		
		return null;
	}
	
	protected FirmwareDownloadPanel()
	{
		super(ToolType.UB, new ConnectionModeMap());
		initialize();
		
		setScrollContent(panel);
		// Runs after listeners are attached and the content is set, so firmwarePath holds the
		// cached value before the first browse.
		refresh();
	}
	
	private void initialize()
	{
		// As a primary item, the Download button is driven by updateState.
		primaryItems.add(panel.getDownloadButton());
		
		// Options is visible only when DeviceUtils.isFamilyAlpha returns false.
		panel.getOptionsButton().setVisible(!DeviceUtils.isFamilyAlpha());
		
		for(JComponent cmp : secondaryItems)
			cmp.setEnabled(false);
		
		controller.refreshValues();
		addListeners();
	}
	
	private void addListeners()
	{
		panel.getBrowseButton().addActionListener(new BrowseListener(this));
		panel.getOptionsButton().addActionListener(new DownloadOptionListener(this));
	}
	
	protected abstract void startDownload();
	
	public FileSelectPanel getFilePanel()
	{
		return panel;
	}
	
	public RegisterOptionsDialog getController()
	{
		return controller;
	}
	
	@Override
	public void setContent(ProjectXml xml)
	{
		HashMap<SettingKey, Object> targets = new HashMap<>();
		targets.put(SettingKey.UB_PathToFirmware, firmwarePath);
		xml.writeSection(type, targets);
	}
	
	@Override
	protected void refresh()
	{
		firmwarePath = (String) AbstractMain.getConfigCache().getValues().get(SettingKey.UB_PathToFirmware);
	}
	
	@Override
	protected void updateState(boolean isDeviceReady, boolean isFirmwareReady, boolean isScriptRunning)
	{
		// For example, a ready device with no firmware and no script gives false, while a running
		// script alone gives true.
		boolean isEnabled = (isDeviceReady && isFirmwareReady) || isScriptRunning;
		
		for(JComponent cmp : getPrimaryItems())
			cmp.setEnabled(isEnabled);
	}
}
