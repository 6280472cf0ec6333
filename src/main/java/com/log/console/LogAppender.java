package com.log.console;

import com.ralsanex.widget.Theme;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Runs on the event thread. Appends formatted messages to the console document, then scrolls to
 * the end.
 */
class LogAppender implements Runnable {
	final ConsolePanel panel;

	private final ArrayList entries;

	LogAppender(ConsolePanel consolePanel, ArrayList formattedMessages) {
		this.panel = consolePanel;
		this.entries = formattedMessages;
	}

	@Override
	public void run() {
		// A bad insert position abandons the rest of the batch, but scrolling and resuming still
		// run.
		try {
			for (int i = 0; i < entries.size(); i++) {
				AttributeSet as = (AttributeSet) ((Object[]) entries.get(i))[1];
				String message = (String) ((Object[]) entries.get(i))[0];
				// Any <a ...>...</a> pair marks the message as HTML. Matching ignores case and
				// stops at the first closing tag.
				String hyperlinkRegex = "(?i)<a([^>]+)>(.+?)</a>";
				Pattern p = Pattern.compile(hyperlinkRegex);
				Matcher m = p.matcher(message);

				List<String> links = new ArrayList(); // pick up all links from message

				while (m.find()) {
					links.add(m.group());
				}

				if (links.isEmpty()) {
					panel.document.insertString(panel.document.getLength(), message, as);
				} else { // message contains hyperlink
					try {

						// Linked messages become a dark blue monospace HTML paragraph and lose
						// their severity style. Spaces become &nbsp; so runs of them are not
						// collapsed.
						String messageWithBlanks = message.replace(" ", "&nbsp;");

						panel.editorKit.insertHTML(panel.document, panel.document.getLength(),
								"<p style=\"color:" + Theme.darkBlueHex + "; font-family:monospace;" + "\">"
										+ messageWithBlanks + "</p>",
								0, 0, null);
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		} catch (BadLocationException error) {
		}
		// Scroll to end.
		panel.editorPane.select(panel.document.getLength(), panel.document.getLength());
		// Resumes polling after the batch.
		panel.setRefreshing(false);
	}
}
