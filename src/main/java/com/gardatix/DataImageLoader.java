/*
 * Downloads the data image bytes to startAddress while a wait cursor shows. On success it records
 * the placement as a new section and rebuilds the region list, then closes the session if asked.
 * The cursor is restored whether or not the download worked.
 */
package com.gardatix;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

class DataImageLoader implements Runnable {

	final RamTool owner;
	private final int startAddress;
	private final int length;
	private final boolean closeAfter;
	
	DataImageLoader(RamTool owner, int startAddress, int length, boolean closeAfter) {
		this.owner = owner;
		this.startAddress = startAddress;
		this.length = length;
		this.closeAfter = closeAfter;
	}

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		if ( owner.downloader.downloadData( startAddress, owner.dataImage ) ) {
			// Names follow the section count, so numbering restarts at 1 after clearMap. length is
			// the last-byte offset, so start 0x100 with 16 bytes records 0x100 to 0x10F.
			owner.sections.add( new MemoryRangePanel( "Data Image " + ( owner.sections.size( ) + 1 ), startAddress, startAddress + length ) );
			owner.view.setRegionListView( new RegionListPanel( owner.sections ) );

			if ( closeAfter ) owner.closeSession( );
		}

		AbstractMain.getMainFrame().setCursor( Cursor.getDefaultCursor( ) );
	}

}
