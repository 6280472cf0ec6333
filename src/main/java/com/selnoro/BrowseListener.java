/*
 * Opens a file chooser filtered to hex, ihex and bin files, starting from the panel's last
 * firmware path. When a path comes back it is stored on the panel, the two register option fields
 * are cleared and the path is shown in the file field. A null result changes nothing.
 */
package com.selnoro;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class BrowseListener implements ActionListener
{
	final FirmwareDownloadPanel owner;
	
	BrowseListener(FirmwareDownloadPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		String path = DeviceUtils.chooseFilePath(owner.firmwarePath, (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), JFileChooser.FILES_ONLY);
		if(path != null)
		{
			owner.firmwarePath = path;
			owner.controller.getSysCtrlField().setText(null);
			owner.controller.getGpCtrlField().setText(null);
			owner.panel.getFilePathField().setText(path);
		}
	}
}
