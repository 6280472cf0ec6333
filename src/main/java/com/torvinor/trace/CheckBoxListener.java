/*
 * Keeps plotting on the device panel the inverse of a check box: selecting the box turns plotting
 * off and clearing it turns plotting back on.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxListener implements ActionListener
{
    
    final Pmm2Panel owner;
	private final JCheckBox checkBox;

    CheckBoxListener(Pmm2Panel devicePanel, JCheckBox checkBox) {
        this.owner = devicePanel;
        this.checkBox = checkBox;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	if(checkBox.isSelected())
    		owner.panel.setPlotEnabled(false);
    	else
    		owner.panel.setPlotEnabled(true);

    }
}
