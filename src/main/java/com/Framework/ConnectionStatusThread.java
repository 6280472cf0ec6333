package com.Framework;

import com.Framework.Main.ProgrammerMain;

/**
 * Scheduled as a Runnable by ConnectionCheckerBase; checker is the checker that owns it.
 */
abstract public class ConnectionStatusThread extends Thread {
	
	final ConnectionCheckerBase checker;
	
	public ConnectionStatusThread(ConnectionCheckerBase checker){
		
		this.checker = checker;
		
	}
	
	public abstract void run();


	
	public void manageConnectionButtons(boolean isbuttonsEnabled)
	{
		// Does nothing when no logger exists.
		if (ProgrammerMain.getLogger() != null)
			
			ProgrammerMain.getLogger().setConnectionButtonsEnabled(isbuttonsEnabled);
	}

}
