/*
 * Disposes the project info dialog on OK; that call goes through its dispose override, so the
 * description is saved.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectInfoCloseListener implements ActionListener {
	
	final ProjectInfoDialog dialog;
	
	ProjectInfoCloseListener(ProjectInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
