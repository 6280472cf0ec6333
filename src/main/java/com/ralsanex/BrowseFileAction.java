package com.ralsanex;

import com.Framework.ByteUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

/**
 * Opens a chooser for image files, starting at the current path. A newly chosen path is stored,
 * the updating flag is cleared and the device labels are cleared. The prepare button is enabled
 * only while connected, with a tooltip that matches its state.
 */
class BrowseFileAction implements ActionListener {
	final RalsanexDockPanel outer;

	BrowseFileAction(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String initialPath = outer.panel.getImageField().getText();
		FileFilter imgFilter = (FileFilter)ToolSettings.fileFilters.get("img files");
		String path = ByteUtils.chooseFilePath(initialPath, imgFilter, 0);
		// A cancelled chooser (null) or the same path leaves the panel untouched.
		if ((path != null) && !path.equals(initialPath)) {
			outer.updating = false;
			outer.panel.getImageField().setText(path);
			outer.clearDeviceLabels();
			outer.panel.getPrepareButton().setEnabled(outer.connected);
			if (outer.panel.getPrepareButton().isEnabled()) {
				outer.panel.getPrepareButton().setToolTipText("You need to use the connected chip to act as a proxy device and help you reach Remote Targets.");
			} else {
				outer.panel.getPrepareButton().setToolTipText("Please select UART port under Board > UART menu and the RALSANEX image file to enable the button.");
			}
		}
	}
}
