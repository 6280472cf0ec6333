/*
 * RAM tool variant that keeps both code and data controls. It hides the options button and makes
 * the data download button a primary control. Closing a session disconnects and stops the server
 * through the device's JTAG communicator.
 */
package com.gardatix;

import com.Framework.Main.ProgrammerMain;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class DebugRamTool extends RamTool {

	public DebugRamTool( ) {
		view.getOptionsButton( ).setVisible( false );
	}

	@Override
	protected final void lockControls( ) {
		primaryItems.add( view.getDownloadDataButton( ) );
		super.lockControls( );
	}

	@Override
	protected void closeSession() {
		// The cast throws ClassCastException if the framework's communicator is not the 68x/69x
		// JTAG type.
		LogBuffer.log( type, Severity.Info, "Closing debug session." );
		( ( JTAG_Communicator_68x_69x ) ProgrammerMain.getFramework( ).getJtagManager( ).getCommunicator( ) ).disconnect_stop_JlinkGdbServerCL( );
	}

}
