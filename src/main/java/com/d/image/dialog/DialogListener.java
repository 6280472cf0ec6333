/*
 * Maps wizard events onto the image dialog: cancel disposes it, program runs build under a wait
 * cursor on the main frame and then disposes it, and selecting a page retitles the dialog with its
 * memory type and highlights that page in the side list.
 */
package com.d.image.dialog;

import com.Framework.Main.AbstractMain;
import com.quavofen.SettingsMap;
import com.quavofen.WizardListener;
import com.quavofen.WizardPage;

import java.awt.Cursor;
import java.util.List;

class DialogListener implements WizardListener {

	final ImageDialog dialog;

	DialogListener(ImageDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onCancel(List pages, SettingsMap settings) { 		
		dialog.dispose();
	}

	@Override
	public void onProgram(List pages, SettingsMap settings) {

		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.build();
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());	

		dialog.dispose();
	}

	@Override
	public void onSelect(WizardPage page, List pages) {
		// marks the selected page in the list

		dialog.setTitle("Program a hex/bin file into "+ dialog.memoryType);

		// Matches by page name, the same strings ComponentListModel lists; true scrolls the list
		// to the entry.
		dialog.fileList.setSelectedValue(page.getPageName(), true);
	}

	@Override
	public void onDeselect(WizardPage page, List pages) { 
		// do nothing

	}
}
