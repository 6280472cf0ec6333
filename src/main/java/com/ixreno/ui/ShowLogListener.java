/*
 * Opens the panel's download dialog for any north-panel download button, first setting the panel's
 * tool type as the dialog's target.
 */
package com.ixreno.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLogListener implements ActionListener
{
	final RfTestPanel panel;

    ShowLogListener(RfTestPanel panel)
    {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.connection.getPanel().setTarget(panel.type);
		panel.connection.setVisible(true);
	}
}
