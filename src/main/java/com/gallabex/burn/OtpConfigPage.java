/*
 * Header-editing page that builds its register table from the configuration script and hands chip
 * work to background tasks. The constructor loads the OTP start, header start and header size for
 * the current chip name and family into inherited fields. connect starts a DownloadFirmwareTask
 * and returns its thread so the caller can wait on it, while readFromMemory starts a
 * ReadFirmwareTask without keeping a handle. Both tasks fill this page's table from bytes read off
 * the chip.
 */
package com.gallabex.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.pridarix.OtpTableIo;
import com.pridarix.burn.OtpHeaderEditor;

import java.util.ArrayList;

public class OtpConfigPage extends OtpHeaderEditor 
{
	public OtpConfigPage() 
	{
		// read OTP related info from tool settings into fields
		otpStartAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		headerStartAddress = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		headerSize = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
	}

	// overriding reset() to build the table from the configuration script
	@Override
	public void reset() 
	{
		// Six parallel lists that parseConfigFile fills with one entry per register row;
		// buildModel takes them together with wordLength.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> formats = new ArrayList<String>();
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<ArrayList<String>> options = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<Object>> values = new ArrayList<ArrayList<Object>>();
		ArrayList<String> accessibility = new ArrayList<String>();
		
		OtpTableIo.parseConfigFile(names, formats, accessibility, types, options, values, "OH", false, -1, "Configuration Script");
		
		// create the table using the read data
		PropertyTreeModel propertyTreeModel = RegisterPopupTable.buildModel(names, ToolSettings.memoryColumnNames, formats, accessibility, types, options, values, wordLength);

		table = new RegisterPopupTable(propertyTreeModel, this);
		// The model gets a reference to the table built on it.
		propertyTreeModel.setView(table);
		
		// Widths in pixels are 100, 5, 150, 400 and 150 for columns 0 to 4.
		table.getColumnModel().getColumn(0).setPreferredWidth(0x64);
		table.getColumnModel().getColumn(1).setPreferredWidth(0x05);
		table.getColumnModel().getColumn(2).setPreferredWidth(0x96);
		table.getColumnModel().getColumn(3).setPreferredWidth(0x190);
		table.getColumnModel().getColumn(4).setPreferredWidth(0x96);
		
		buttonPanel.getTable().setViewportView(table);
	}
	
	@Override
	public Thread connect() {
		Thread t = new Thread(new DownloadFirmwareTask(this));
		t.start();
		return t;
	}
	
	@Override
	public void readFromMemory() 
	{
		new Thread(new ReadFirmwareTask(this)).start();
	}
}
