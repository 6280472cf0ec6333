package com.ixreno;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.text.DefaultCaret;

class InterfaceSelectListener implements ActionListener{
	final SpotaController window;
	
	InterfaceSelectListener(SpotaController w){this.window = w;}
	
	/**
	 * Specifies action to take after a new communication interface is selected
	 */
	public void actionPerformed(ActionEvent arg0) {
		window.reconnecting = true;
		//Stop the log box caret from following new text.
		DefaultCaret caret = (DefaultCaret)AbstractMain.getConsolePanel().getEditorPane().getCaret();
		caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		String chipType = (String) window.ui.getMemoryTypeCombo().getSelectedItem();
		if (chipType.equals("I2C"))
			window.loadPinConfig();
		else if (chipType.equals("SPI"))
			window.loadSpiPinConfig();
		else
			window.hideAllPins();
		//reset busy flag after 5 s
		ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    	executor.schedule(new InterfaceResetTask(this), 5, TimeUnit.SECONDS);
    	executor.shutdown();
	}
}
