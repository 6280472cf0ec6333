package com.norvetra.memory;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

class CursorWaitTask implements Runnable
{
	final FlashPanelAsync owner;
	
	CursorWaitTask(FlashPanelAsync gui)	{this.owner = gui;}

	
    @Override
    public void run()
    {
        // The wait cursor is shown only while download(false) runs on this thread, then the default
        // cursor is restored.
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        owner.memoryAccessor.download(false);
        
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }
}
