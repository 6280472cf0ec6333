package com.board.ui.menu;

import com.app.dialogs.device.DetectionDialog;
import com.Framework.Main.ToolboxMain;
import com.gui.layout.panel.DockablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetectDeviceListener implements ActionListener {
	final DebugMenuBuilder owner;
	DetectDeviceListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The panel is docked back if hidden, brought to front and focused, all before the
		// detection dialog opens.
		DockablePanel panel = (DockablePanel) ToolboxMain.getPanelContext().getTshPanel().getDockable();
		if (!panel.isDockableShowing()) {
			panel.dockBack();
		}
		ToolboxMain.getCenterStation().setFrontDockable(panel);
		ToolboxMain.getDockFrontend().getController().setFocusedDockable(panel, true);
		new DetectionDialog().setVisible(true);
	}
}
