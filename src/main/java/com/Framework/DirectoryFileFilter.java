// File chooser filter that shows folders only; chooseFilePath switches the chooser to folder selection for it.
package com.Framework;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DirectoryFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory();
	}

	@Override
	public String getDescription() {
		return "Folders";
	}
}
