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
		// In the no-chip layout the Target Selection panel is docked back if hidden, brought to
		// front and focused, all before the detection dialog opens. Family layouts have none.
		if (ToolboxMain.getPanelContext().getTshPanel() != null) {
			DockablePanel panel = (DockablePanel) ToolboxMain.getPanelContext().getTshPanel().getDockable();
			if (!panel.isDockableShowing()) {
				panel.dockBack();
			}
			ToolboxMain.getCenterStation().setFrontDockable(panel);
			ToolboxMain.getDockFrontend().getController().setFocusedDockable(panel, true);
		}
		new DetectionDialog().setVisible(true);
	}
}
