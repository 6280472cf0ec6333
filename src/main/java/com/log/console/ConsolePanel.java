package com.log.console;

import com.Framework.Main.AbstractMain;
import com.i.d.filter.FilterRule;
import com.m.log.LogEntry;
import com.m.log.Poller;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.PaddedPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTMLDocument;

/**
 * Console view that the poller feeds with log entries. It colors them by severity, copies every
 * recorded entry to a log file, and can replay them under a filter.
 */
public class ConsolePanel extends PaddedPanel implements Poller {
	private static final long serialVersionUID = 1L;

	/********************************************* Members ********************************************************/

	/** Lock used to synchronize refreshes of the panel **/
	private final Object lock = new Object();

	/** Objects related to text formatting and display **/
	/** The document (a text representation) **/
	HTMLDocument document;

	/** The kit that handles styles and the like **/
	ConsoleEditorKit editorKit;

	/** The text panel containing the text **/
	JEditorPane editorPane;

	/** The scroll pane to scroll through text **/
	private BorderedScrollPane scrollPane;

	/** The styles loaded within the document **/
	private LogStyles styles;

	/** Whenever items are changed, they are stored here as to be able to redraw the panel **/
	ArrayList entries = new ArrayList();

	/** Toggles state of output to log file **/
	boolean logToFile = true;

	/** The filter rule **/
	FilterRule filter = null;

	/** The panel refresh interval **/
	private final int interval = 100;

	/** The index of this panel, as used by the poller **/
	private int level = 0;

	/** The pause flag, set while refreshing is suspended **/
	private boolean paused = false;

	/****************************************** Constructors *****************************************************/
	/** Default constructor **/
	public ConsolePanel() {
		initialize();
	}

	public ConsolePanel(int level) {
		this.level = level;
		initialize();
	}

	/****************************************** Helper Methods *****************************************************/

	protected void initialize() {
		buildUi();
		startPolling();
	}

	/** Build the whole UI **/
	private void buildUi() {
		contentPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
		// Define and set the styles in the style context
		StyleContext styleContext = new StyleContext();
		styles = new LogStyles(styleContext);
		editorKit = new ConsoleEditorKit();
		editorPane = new JEditorPane();
		editorPane.setEditorKit(editorKit);
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(new HyperlinkHandler(this));
		document = (HTMLDocument) editorPane.getDocument();
		SimpleAttributeSet attr = new SimpleAttributeSet();
		// A first-line indent of -62 against a left indent of 62 gives a hanging indent: the first
		// line starts at 0 and wrapped lines start at 62.
		StyleConstants.setFirstLineIndent(attr, -62f);
		StyleConstants.setLeftIndent(attr, 62f);
		// The document is still empty here, so this sets the attributes of its single initial
		// paragraph.
		document.setParagraphAttributes(0, document.getLength(), attr, false);
		scrollPane = new BorderedScrollPane();
		scrollPane.setBackgroundMode(true, true);
		scrollPane.setViewportView(editorPane);
		scrollPane.setMinimumSize(new Dimension(10, 10));
		contentPanel.add(scrollPane);
	}

	// NOTE: the scroll pane and the editor pane follow the size of this panel
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		scrollPane.setSize(width, height);
		editorPane.setSize(width, height);
	}

	@Override
	public void setItems(ArrayList entries) {
		// Each item is an Object[] of the formatted text and its severity style, the shape
		// LogAppender reads.
		ArrayList formattedMessages = new ArrayList();
		for (Object object : entries) {
			LogEntry entry = (LogEntry) object;
			if (entry != null) {
				// Default is to show all.
				boolean showLogEntry = true;
				if (filter != null) {
					showLogEntry = filter.matches(entry);
				}
				// Entries without a source get an empty name, giving "[label @time] message".
				String src = "";
				if (entry.getSource() != null) {
					src = entry.getSource().getDisplayName();
				}
				String formattedMessage = "[" + entry.getSeverity().getLabel() + " " + src + "@"
						+ entry.getFormattedTimestamp() + "] " + entry.getMessage() + "\n";
				if (showLogEntry) {
					Style curStyle = styles.getStyle(entry.getSeverity());
					formattedMessages.add(new Object[] { formattedMessage, curStyle });
				}
				// Filtering only affects display. While logToFile is true, every non-null entry
				// goes to the file and to this.entries. SetFilterTask replays this.entries with
				// logToFile false, so the list does not grow while it is iterated and the file
				// gets no duplicates.
				if (logToFile) {
					// Copy to file log.
					appendToLogFile(formattedMessage);
					this.entries.add(entry);
				}
			}
		}
		// Append all formatted messages.
		SwingUtilities.invokeLater(new LogAppender(this, formattedMessages));
	}

	final void clearDocument() {
		try {
			// Removing 0..length spans the whole text, so this range raises no
			// BadLocationException.
			document.remove(0, document.getLength());
		} catch (BadLocationException e) {
		}
	}

	public void clearLog() {
		// Runs on its own thread because the task waits for the panel lock.
		new Thread(new ClearLogTask(this)).start();
	}

	/**
	 * Replays the stored entries under the new filter on a separate thread that holds the panel
	 * lock.
	 */
	public void applyFilter(FilterRule filter) {
		// Reapply filter.
		new Thread(new SetFilterTask(this, filter)).start();
	}

	/** Write formatted message to log file. **/
	private void appendToLogFile(String formattedMessage) {
		// Null or empty messages write nothing.
		if ((formattedMessage == null) || formattedMessage.isEmpty()) {
			return;
		}
		// The target is workspace/ConsoleLogs/consoleLogFile. The folder is created if missing,
		// and the file is reopened in append mode for every message.
		String dirPath = AbstractMain.getWorkspaceDir() + com.Framework.ToolSettings.fileSeparator + "ConsoleLogs";
		File dirLocation = new File(dirPath);
		// If it doesn't exist, create it.
		if (!dirLocation.exists() || !dirLocation.isDirectory()) {
			dirLocation.mkdir();
		}
		String filePath = dirPath + com.Framework.ToolSettings.fileSeparator + com.Framework.ToolSettings.consoleLogFile;
		BufferedWriter output = null;
		// File errors are swallowed, so a failed write never stops the message from being
		// displayed.
		try {
			File file = new File(filePath);
			file.createNewFile();
		} catch (IOException e) {
		}
		try {
			output = new BufferedWriter(new FileWriter(filePath, true));
		} catch (IOException ioe) {
		}
		if (output != null) {
			try {
				output.write(formattedMessage);
			} catch (IOException ioe) {
			}
			try {
				output.close();
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * Save the in-screen log to a text file.
	 */
	public void saveLog() {
		JFileChooser fc = new SaveLogFileChooser(this);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Text files", new String[] { "txt", "log" });
		fc.setFileFilter(filter);
		fc.showSaveDialog(AbstractMain.getMainFrame());
	}

	/**
	 * Write the given text to a file.
	 *
	 * @return true if the file was written
	 */
	final boolean writeFile(File file, String data) {
		BufferedWriter output = null;
		// try a new FileWriter object and save the handle to it.
		try {
			// Overwrites the whole file rather than appending. Returns false if opening or writing
			// fails.
			output = new BufferedWriter(new FileWriter(file));
		} catch (IOException ioe) {
			return false;
		}
		try {
			output.write(data);
			output.close();
		} catch (IOException ioe) {
			try {
				output.close();
			} catch (IOException closeIoe) {
			}
			return false;
		}
		return true;
	}

	/******************************************* Getter Methods ******************************************************/

	/**
	 *
	 * @return The filter rule.
	 */
	public FilterRule getFilter() {
		return filter;
	}

	/**
	 *
	 * @return The scroll pane.
	 */
	public BorderedScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 *
	 * @return The editor pane.
	 */
	public JEditorPane getEditorPane() {
		return editorPane;
	}

	/******************************************* Implement Interface ****************************************************/
	@Override
	public int getInterval() {
		return interval;
	}

	@Override
	public boolean isStopped() {
		// True while refreshes are suspended.
		return paused;
	}

	@Override
	public int getIndex() {
		return level;
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// The argument is stored as the pause flag: true stops refreshes and false resumes them.
		this.paused = refreshing;
	}

	@Override
	public void setIndex(int index) {
		// Replaces the level given to the constructor.
		this.level = index;
	}

	@Override
	public Object getLock() {
		// Shared with the poller. The clear and filter tasks hold it and call notifyAll when done.
		return lock;
	}
}
