/*
 * Reacts to the mode combo box. Picking Hibernation enables the low-pass filter toggle and
 * disables the second and third current-graph toggles. Any other choice reverses these toggles,
 * clears hibernation on the panel and disables low-pass. Either way, if plotting is enabled, an
 * offset calibration prompt is queued.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

class HibernationSelectionListener implements ActionListener
{

	final Pmm2Panel owner;

	private final JComboBox comboBox;

	HibernationSelectionListener(Pmm2Panel devicePanel, JComboBox comboBox) {
		this.owner = devicePanel;
		this.comboBox = comboBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object selected = comboBox.getSelectedItem();
		
		// The selected item must be a non-null String, and the comparison ignores case.
		if(((String)selected).equalsIgnoreCase("Hibernation"))
		{
			//Hibernation
			DockableToggleComponent component = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_lowPassFilter);
			if(component!=null)
				component.getToggleBox().setEnabled(true);
			
			Pmm2Panel.disableToggle(MenuAction.PP_Current2Graph);
			Pmm2Panel.disableToggle(MenuAction.PP_Current3Graph);
		}
		else
		{
			Pmm2Panel.enableToggle(MenuAction.PP_Current2Graph);
			
			Pmm2Panel.enableToggle(MenuAction.PP_Current3Graph);
			
			owner.panel.setHibernation(false);
			
			DockableToggleComponent component = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_lowPassFilter);
			if(component!=null)
				component.getToggleBox().setEnabled(false);
		}
		
		if(owner.panel.isPlotEnabled())
		{
			// invokeLater lets this handler return before the modal calibration prompt opens.
			SwingUtilities.invokeLater(new CalibrationPromptRunnable(this));
		}
		
	}
}
