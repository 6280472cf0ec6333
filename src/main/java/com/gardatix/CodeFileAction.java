/*
 * Lets the user pick a code image file, with the chooser starting from the last code path, then
 * reads that file through the downloader and shows its path.
 */
package com.gardatix;

import com.Framework.Constants;
import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class CodeFileAction implements ActionListener {

	final RamTool owner;
	
	CodeFileAction( RamTool owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		String path = DeviceUtils.chooseFilePath( owner.codePath, ( FileFilter ) Constants.fileFilters.get( "Hex/ihex/bin files" ), 0 );
		// The path and path field update even when reading returns null; only the range label
		// waits for real bytes. For example, a 256-byte image shows 0x00000000 - 0x000000FF.
		if ( path != null ) {
			owner.codePath = path;
			owner.codeImage = owner.downloader.readFile( owner.codePath );
			owner.view.getCodeImagePathField( ).setText( path );
			if ( owner.codeImage != null )
				owner.setRangeText( owner.view.getCodeImageRangeLabel( ), 0, owner.codeImage.length - 1 );
		}
	}
	
}
