/*
 * Listener that ConsolePanel attaches to its editor pane; a clicked link in the log is opened in
 * the system browser through DeviceUtils.
 */
package com.log.console;

import com.Framework.DeviceUtils;

import java.awt.Desktop;
import java.net.URISyntaxException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
	final ConsolePanel panel;

	HyperlinkHandler(ConsolePanel consolePanel) {
		this.panel = consolePanel;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Hover enter and exit events also arrive here; only a click acts.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			System.out.println("e.getURL = " + e.getURL());
			if (Desktop.isDesktopSupported()) {
				// The URL is turned into a URI string first; one that is not valid URI syntax is
				// dropped without opening anything.
				try {
					// Open the link in a browser
					DeviceUtils.openUrlInBrowser(e.getURL().toURI().toString());
				} catch (URISyntaxException err) {
				}
			}
		}
	}
}
