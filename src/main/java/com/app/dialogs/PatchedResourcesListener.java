/*
 * Shows an HTML bullet list of alternative sources for the dialog's chip family. The active pack
 * source is taken from element 0 of the family's active-map entry. Each returned String array is
 * rendered with its first item in bold, its second in parentheses and its third on an indented
 * line, in a plain message parented to the dialog.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;
import com.Framework.DeviceUtils;
import com.velraria.packs.PackSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

class PatchedResourcesListener implements ActionListener {
	
	final SupportPackInfoDialog dialog;
	
	PatchedResourcesListener(SupportPackInfoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		PackSource source = (PackSource) ((Object[]) AbstractMain.getDeviceDb().getActiveMap().get(dialog.chipFamily))[0];
		ArrayList<String[]> patchedResources = AbstractMain.getDeviceDb().listAlternativeSources(dialog.chipFamily, source);
		String html = "<html><ul style=\"padding: 0; margin: 0; margin-left: 10;\">";
		for(String[] item : patchedResources) {
			html += "<li><b>" + item[0] + "</b> (" + item[1] + ")<br>&emsp;" + item[2];
		}
		html += "</ul></html>";
		DeviceUtils.showMessage(dialog.thisDialog, "Patched Resources", html, JOptionPane.PLAIN_MESSAGE, null);
	}	
}
