/*
 * Expands every JXTaskPane that is a direct child of the panel's task-pane container and skips any
 * other component. It then records its own button as the drop-down's selection.
 */
package com.ixreno.ui;

import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleDropDownAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jdesktop.swingx.JXTaskPane;

class ExpandAllListener implements ActionListener {
	
	final RfTestPanel panel;
	
	/**
	 * These are the docking drop-down action and the button action within it that this listener
	 * belongs to.
	 */
	private final SimpleDropDownAction dropDown;
	private final SimpleButtonAction button;
	
	ExpandAllListener(RfTestPanel panel,SimpleDropDownAction dropDown,SimpleButtonAction button){
		this.panel=panel;
		this.dropDown = dropDown;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Component[] comp = panel.model.getTaskPanes().getComponents();
		// Only direct children are checked; task panes nested deeper are left as they are.
		for(int i =0;i<comp.length;i++){
			if(comp[i] instanceof JXTaskPane){
				JXTaskPane taskPane = (JXTaskPane) comp[i];
				taskPane.setCollapsed(false);
			}
		}
		dropDown.setSelection(button);
	}
}
