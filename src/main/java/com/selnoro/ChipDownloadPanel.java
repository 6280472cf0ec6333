package com.selnoro;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.ixreno.txrx.TxRxTestPanel;

import javax.swing.JOptionPane;

class ChipDownloadPanel extends FirmwareDownloadPanel
{
	public ChipDownloadPanel() 
	{
		super();
		// initialize is private in both classes, so this one does not replace the parent's. Each
		// runs once, the parent's inside super().
		initialize();
	}
	
	private void initialize()
	{
		panel.getDownloadButton().addActionListener(new DownloadButtonListener(this));
	}
	
	@Override
	protected void startDownload()
	{
		// Command listeners are attached only for DA1453x and DA14585_586.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)
			||
			AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586))
			TxRxTestPanel.attachCommandListeners();
		
		// The HCI link is closed before the file check, so it is also closed when no file is
		// selected.
		ProgrammerHelper.getStateListener().releasePort();
        
        //check that a file is selected
        if (panel.getFilePathField().getText().equals(""))
        {
        	JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please select the bin/hex/ihex file to be downloaded.", "No file selected!", JOptionPane.ERROR_MESSAGE);
            return;
        }
    	
        // Downloads run on their own thread. DownloadTask re-enables the controls when it
        // finishes.
        new Thread(new DownloadTask(this)).start();
	}
}
