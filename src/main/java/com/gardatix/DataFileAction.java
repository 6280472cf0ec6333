/*
 * Lets the user pick a data image file, reads it through the downloader into dataImage, and shows
 * its path.
 */
package com.gardatix;

import com.Framework.Constants;
import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class DataFileAction implements ActionListener {

	final RamTool owner;
	
	DataFileAction( RamTool owner ) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e ) {
		String path = DeviceUtils.chooseFilePath( owner.dataPath, ( FileFilter ) Constants.fileFilters.get( "Hex/ihex/bin files" ), 0 );
		if ( path != null ) {
			owner.dataPath = path;
			owner.dataImage = owner.downloader.readFile( owner.dataPath );
			owner.view.getDataImagePathField( ).setText( path );

			// The range label is redrawn only when the current base address passes its verifier;
			// otherwise it keeps its old text, even though a new image was loaded.
			if ( owner.view.getDataBaseAddressField( ).getInputVerifier( ).verify( owner.view.getDataBaseAddressField( ) ) )
				owner.updateRangeLabel( );
		}
	}
	
}
