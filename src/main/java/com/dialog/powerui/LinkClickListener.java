/*
 * Opens the same reference page shown in the advertising interval label in the system browser
 * whenever that label is clicked.
 */
package com.dialog.powerui;

import com.Framework.ByteUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkClickListener extends MouseAdapter {
    final EstimatorPanel panel;

    LinkClickListener(EstimatorPanel panel) {
        this.panel = panel;
    }

    @Override
	public void mouseClicked(MouseEvent e) {
		String url = "https://developer.apple.com/library/archive/qa/qa1931/_index.html";
		ByteUtils.openUrlInBrowser(url);
	}
}
