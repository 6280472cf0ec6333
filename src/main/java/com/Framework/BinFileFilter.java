// File chooser filter for binary images (.bin); folders stay visible so the user can browse.
package com.Framework;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class BinFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".bin");
	}

	@Override
	public String getDescription() {
		return "Binary files (.bin)";
	}
}
