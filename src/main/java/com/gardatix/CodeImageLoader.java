/*
 * Downloads the code file named in the path field, not the bytes held in codeImage, while the main
 * frame shows a wait cursor. On success it sets the code region's end to the given address, which
 * is the image's last-byte offset from burnAt, and closes the session if asked. On failure neither
 * happens, but the cursor is still restored.
 */
package com.gardatix;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

class CodeImageLoader implements Runnable {

	final RamTool owner;
	private final int address;
	private final boolean closeAfter;
	
	CodeImageLoader(RamTool owner, int address, boolean closeAfter) {
		this.owner = owner;
		this.address = address;
		this.closeAfter = closeAfter;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		if ( owner.downloader.downloadFile( owner.view.getCodeImagePathField( ).getText( ) ) ) {
			owner.view.getCodeImageRegion( ).setEndAddress( address );

			if ( closeAfter ) owner.closeSession( );
		}

		AbstractMain.getMainFrame().setCursor( Cursor.getDefaultCursor( ) );
	}
	
}
