/*
 * Provides a modal Swing dialog for viewing and editing a configuration script as a table of
 * commands, with controls to add a command after a chosen one, delete a command, and accept or
 * cancel. The script text is parsed by a CsSpecParser into rows, which become a fresh MemoryTable;
 * edits to the table are turned back into text by rebuildScriptText, which reparses it and
 * refreshes the combo boxes. There are two modes: new-script mode, and edit mode, where rows whose
 * values match the start of the initial script are treated as fixed and left out of the delete and
 * add-after choices. The constructors run a fixed sequence and end by showing the dialog modally,
 * so they return only after it closes; the caller then reads getScriptText, which CancelAction
 * sets to null.
 */
package com.qualarel;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.ToolSettings;
import com.ai.configtable.MemoryTable;
import com.m.config.ConfigKey;
import com.m.config.CsSpecParser;
import com.m.config.ConfigEntry;
import com.m.config.ScriptInterpreter;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

/**
 * The dialog instance is shared with the button listeners, which read and change its
 * package-private fields directly.
 */
public class ScriptEditorDialog extends JDialog {

	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Table column names
	 */
	private String[] columnNames = { "CMD Number","Start address", "Value", "Description", "CMD_ID" };
	/**
	 * Replaced by a new MemoryTable on every rebuildTable call, so references to an earlier table
	 * go stale after a rebuild.
	 */
	MemoryTable table;
	/**
	 * Built from configPath in initSettings and used to parse scripts, report parse errors and
	 * supply the interpreter's command entries.
	 */
	CsSpecParser settingsModel;
	/**
	 * Error message to be shown in the bottom of the dialog
	 */
	private String errorMessage = "";
	/**
	 * Script resulted by choosing add/remove options
	 */
	String scriptText;
	/**
	 * Script that was displayed when the dialog was opened
	 */
	private String initialScript;
	/**
	 * Determines if the script/table contains a STOP command
	 */
	private boolean hasStopCommand = false;
	/**
	 * True if the dialog opens the script then edits it, false if the dialog is in new script creating mode
	 */
	private boolean editMode;
	/**
	 * Holds the current table as its viewport view; rebuildTable swaps in each new table here.
	 */
	private BorderedScrollPane tableScroll;
	/**
	 * Shows either the parser error from rebuildTable or the size error from validateSize,
	 * whichever ran last.
	 */
	private DescriptionLabel messageLabel;
	/**
	 * Lists the command types that may be added; refreshComboBoxes rebuilds its model after every
	 * table change.
	 */
	CustomComboBox addTypeCombo;
	/**
	 * Lists the command numbers a new command can be placed after.
	 */
	CustomComboBox addAfterCombo;
	/**
	 * Lists the command numbers that may be deleted; in edit mode the burned rows are left out.
	 */
	CustomComboBox deleteCombo;
	private HoverIconButton addButton;
	private HoverIconButton deleteButton;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	/**
	 * Read by OkAction, which closes the dialog when this box is ticked even if canClose returns
	 * false.
	 */
	JCheckBox ignoreErrorsCheckBox;
	private JPanel deletePanel;
	JPanel addPanel;
	/**
	 * Kept so refreshComboBoxes can remove the previous listener before adding a new one;
	 * otherwise each refresh would stack another listener on the same combo.
	 */
	private ItemListener commandTypeListener;
	/**
	 * Self-reference passed to the listeners and to each new MemoryTable.
	 */
	ScriptEditorDialog dialog;
	private DescriptionLabel noteLabel;
	private String configPath;
	private DescriptionLabel headerSpacer;
	private DescriptionLabel messageSpacer;

	
	/**
	 * Opens in new-script mode, where initialScript stays null, no rows are highlighted and every
	 * row can be deleted.
	 */
	public ScriptEditorDialog(String scriptText, String configPath) {
		// The main application frame becomes the owner of this dialog.
		super(AbstractMain.getMainFrame());
		this.scriptText = scriptText;
		this.editMode = false;
		dialog = this;
		this.configPath = configPath;
		// Order matters: settingsModel must exist before detectStopCommand and rebuildTable,
		// buildUi must create tableScroll and messageLabel before rebuildTable uses them, and the
		// buttons must exist before addListeners.
		initSettings();
		detectStopCommand();
		buildUi();
		addListeners();
		rebuildTable();
		refreshComboBoxes();
		// Must stay last: the dialog is modal, so setVisible inside blocks here until the dialog
		// is disposed.
		configureWindow();
	}

	/**
	 * Shows the highlight note
	 */
	private void showHighlightNote() {
		// The note is only set when at least one leading row matches the initial script, so it
		// stays blank for a new or fully rewritten script.
		if(countHighlightedRows() > 0) {
		    noteLabel.setText("<html><span style=\"background-color:#fffcdd\">Highlighted</span>"+
			        " rows represent commands that are already burned in OTP memory and cannot be altered.</html>");
			noteLabel.setIcon(ImageResource.TableInformation.getScaledIcon(20, 20));
		}
	}
	
	/**
	 * Opens in edit mode; a null initial script is stored as an empty string, so later prefix
	 * checks never see null in this mode.
	 */
	public ScriptEditorDialog(String scriptText, String initialScript, String configPath) {
		super(AbstractMain.getMainFrame());
		this.scriptText = scriptText;
		this.initialScript = (initialScript != null) ? initialScript : "";
		this.configPath = configPath;
		this.editMode = true;
		dialog = this;
		initSettings();
		detectStopCommand();
		buildUi();
		addListeners();
		rebuildTable();
		// Called after rebuildTable because the highlighted row count is measured on the freshly
		// built table.
		showHighlightNote();
		refreshComboBoxes();
		configureWindow();
	}

	private void initSettings() {
		// Every later parse and interpreter lookup goes through this one parser instance.
		settingsModel = new CsSpecParser(configPath);
	}

	/**
	 * Finds the last row whose command number (first column) matches the given value
	 * 
	 * @param startAddress Command number to look for in the table
	 * @return Row index, or -1 if not found
	 */
	int findRowIndex(String startAddress) {
		// The loop does not stop at a match, so with duplicate command numbers the last row wins;
		// -1 is returned when the table is null or nothing matches.
		int foundRow = -1;
		if(table != null) {
			for(int i = 0; i < table.getModel().getRowCount(); i++) {
				// Column 0 holds the command number; a command spread over several rows repeats
				// that number on each row.
				if(((String)table.getModel().getValueAt(i, 0)).equals(startAddress)) {
					foundRow = i;
				}
			}
			return foundRow;
		}
		return foundRow;
	}

	/**
	 * Always true, so OkAction always disposes the dialog and the ignore-errors check box never
	 * decides the outcome.
	 */
	final boolean canClose() {
		return true;
	}

	/**
	 * Adds listeners to UI elements
	 */
	private void addListeners() {
		// All four listeners get the same dialog reference and act on its shared fields.
		okButton.addActionListener(new OkAction(dialog));
		cancelButton.addActionListener(new CancelAction(dialog));
		deleteButton.addActionListener(new RowRemoveListener(dialog));
		addButton.addActionListener(new AddCommandListener(dialog));
	}

	/**
	 * Checks if the configuration script with some changes is still valid
	 * 
	 * @param cmds Number of commands that needs to be added
	 * @return True if script exceeds available memory
	 */
	boolean validateSize(int cmds) {
		// Returns true when adding cmds more rows would go past the limit, and always rewrites
		// messageLabel, replacing any parser error shown there.
		boolean exceedMem = false;
		int maxSize;
		// The byte limit depends on the chip family reported by the main application.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
			maxSize = ToolSettings.maxScriptSizeDA1453x;
		} else {
			maxSize = ToolSettings.maxScriptSize;
		}
		int rows = 0;
		if(table != null) {
			rows = table.getModel().getRowCount();
		}
		// Each row counts as 4 bytes; for example 10 rows plus 2 new commands need 48 bytes, which
		// fails against any limit under 48.
		if((rows + cmds) * 4 > maxSize) {
			exceedMem = true;
			errorMessage = "Command cannot be added: Configuration Script size cannot exceed " + maxSize + " bytes";
		} else {
			errorMessage = "";
		}
		messageLabel.setText(errorMessage);
		if(errorMessage.length() == 0) {
			messageLabel.setIcon(null);
		} else {
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
		}
		return exceedMem;
	}

	/**
	 * Rebuilds script text from table values
	 */
	final void rebuildScriptText() {
		// The script is rebuilt from the Value column of every row, in table order, with no
		// separators between values.
		scriptText = "";
		for(int i = 0; i < table.getModel().getRowCount(); i++) {
			String value = (String)table.getModel().getValueAt(i, 2);
			scriptText += value;
		}
		// Reparsing the rebuilt text replaces the table with a new one, so row data are renumbered
		// and re-described by the parser rather than kept as edited.
		rebuildTable();
		// After rebuildTable, the new table is the viewport's view, so its parent is the viewport
		// that gets repainted.
		table.getParent().repaint();
		refreshComboBoxes();
	}

	/**
	 * Removes commands from the list that should not be present on the CS
	 * 
	 * @param commands Existing command list
	 * @return Filtered command list
	 */
	private String[] filterAvailableCommands(String[] commands) {
		// A mutable copy, so titles can be removed without touching the caller's array.
		ArrayList<String> cmdL = new ArrayList<String>(Arrays.asList(commands));
		int rowCount = table.getModel().getRowCount();
		int colCount = table.getModel().getColumnCount();
		for(int r = 0; r < rowCount; r++) {
			// The last model column is CMD_ID, which rebuildTable hides from the view but keeps in
			// the model, so it can still be read here.
			String command = (String)table.getModel().getValueAt(r, colCount - 1);
			if(command.equals(ConfigKey.STOP.toString()) || command.equals(ConfigKey.START.toString())
					|| command.equals(ConfigKey.DEVEL_MODE.toString())) {
				// These entries are looked up only when a STOP, START or DEVEL_MODE row appears,
				// and any of them may be null, which skips its removal.
				ConfigEntry stopCryptoCmd = settingsModel.getInterpreter().getStopEntry();
				ConfigEntry startCryptoCmd = settingsModel.getInterpreter().getStartEntry();
				ConfigEntry developerModeCmd = settingsModel.getInterpreter().getDevelModeCommand();
				// A STOP, START or DEVEL_MODE row already in the script removes that command's
				// title from the choices, so each can be added at most once.
				if(command.equals(ConfigKey.STOP.toString()) && stopCryptoCmd != null) {
					if(cmdL.contains(stopCryptoCmd.getTitle())) {
						cmdL.remove(stopCryptoCmd.getTitle());
					}
				}
				if(command.equals(ConfigKey.START.toString()) && startCryptoCmd != null) {
					if(cmdL.contains(startCryptoCmd.getTitle())) {
						cmdL.remove(startCryptoCmd.getTitle());
					}
				}
				if(command.equals(ConfigKey.DEVEL_MODE.toString()) && developerModeCmd != null) {
					if(cmdL.contains(developerModeCmd.getTitle())) {
						cmdL.remove(developerModeCmd.getTitle());
					}
				}
			}
		}
		return cmdL.toArray(new String[cmdL.size()]);
	}
	
	/**
	 * Collects the unique command numbers of the rows that are not part of the initial script
	 * @param omitStartScript If true, also includes the last row that belongs to the initial script
	 * @return Command numbers
	 */
	private ArrayList<String> collectCommandNames(boolean omitStartScript){
		// Uses the same prefix scan as countHighlightedRows: values are joined row by row until
		// the text no longer starts the initial script, compared without regard to case.
		ArrayList<String> customCommands = new ArrayList<String>();
		// If command belongs to original file
		int length = table.getModel().getRowCount();
		String scriptChunk = "";
		// Stays at the row count when every row matches the initial script, which sends control to
		// the else branch below.
		int pos = length;
		String command = "";
		for(int rowIndex = 0; rowIndex < length; rowIndex++) {
			scriptChunk += table.getModel().getValueAt(rowIndex, 2);
			if(initialScript != null && initialScript.toUpperCase().startsWith(scriptChunk.toUpperCase())) {
				continue;
			} else {
				if(omitStartScript && rowIndex > 0) {
					// Stepping back one row keeps the last burned command as an anchor, so new
					// commands can be added directly after the fixed part. For example, with an
					// initial script AABB and row values AA, BB, CC, the scan stops at row 2, and
					// pos becomes 1, so rows 1 and 2 are returned.
					pos = rowIndex - 1;
				} else {
					pos = rowIndex;
				}
				break;
			}
		}
		// Command numbers are collected from pos to the end, each number once, in table order.
		if(pos < table.getModel().getRowCount()) {
			for(int i = pos; i < table.getModel().getRowCount(); i++) {
				command = (String)table.getModel().getValueAt(i, 0);
				if(!customCommands.contains(command)) {
					customCommands.add(command);
				}
			}
		} else {
			if(omitStartScript) {
				// When every row matches the initial script, only the last row's number is offered
				// as the add-after anchor; without omitStartScript, the list stays empty and
				// nothing can be deleted.
				customCommands.add((String)table.getModel().getValueAt(length - 1, 0));
			}
		}
		return customCommands;
		
	}

	/**
	 * Finds part of the script that was already burned in OTP memory and returns the number of highlighted rows
	 * 
	 * @return Number of highlighted rows
	 */
	public int countHighlightedRows() {
		// Returns the count of leading rows whose joined values, ignoring case, form a prefix of
		// the initial script. For example, with an initial script AABB and rows AA, BB, CC, the
		// result is 2; if all rows match, it is the row count, and outside edit mode it is 0.
		if(editMode) {
			int length = table.getModel().getRowCount();
			String scriptChunk = "";
			int pos = length;
			for(int rowIndex = 0; rowIndex < length; rowIndex++) {
				scriptChunk += table.getModel().getValueAt(rowIndex, 2);
				if(initialScript != null && initialScript.toUpperCase().startsWith(scriptChunk.toUpperCase())) {
					continue;
				} else {
					pos = rowIndex;
					break;
				}
			}
			return pos;
		} else {
			return 0;
		}
	}

	/**
	 * Removes the command numbers from the STOP command onwards
	 * 
	 * @param commands Existing commands
	 * @return Filtered command list
	 */
	final String[] removeStoppedCommands(String[] commands) {
		// Scans rows in order and turns on removal at the first STOP row, so that row and every
		// later row's command number are dropped; remove deletes one occurrence of a number per
		// row visited.
		ArrayList<String> cmdL = new ArrayList<String>(Arrays.asList(commands));
		int rowCount = table.getModel().getRowCount();
		int colCount = table.getModel().getColumnCount();
		boolean containsStop = false;
		for(int r = 0; r < rowCount; r++) {
			String command = (String)table.getModel().getValueAt(r, colCount - 1);
			if(command.equals(ConfigKey.STOP.toString())) { containsStop = true; }
			if(containsStop) {
				cmdL.remove((String)table.getModel().getValueAt(r, 0));
			}
		}
		return cmdL.toArray(new String[cmdL.size()]);
	}

	/**
	 * Refreshes all combo boxes with values dependent on the displayed table
	 */
	private void refreshComboBoxes() {
		// Returns quietly if called before buildUi has created the combo boxes.
		if((addTypeCombo == null) || (deleteCombo == null) || (addAfterCombo == null)) { return; }
		String[] commands = null;
		commands = settingsModel.getInterpreter().getCommandTitles();
		// When creating a new script that's empty it will accept any type, including start/stop crypto
		if(table != null && table.getModel().getRowCount() > 0) {
			commands = filterAvailableCommands(commands);
		}
		addTypeCombo.setModel(new DefaultComboBoxModel<String>(commands));
		// If script is not empty
		if(table != null && table.getModel().getRowCount() > 0) {
			/*
			 * Delete panel
			 */
			// Collect unique command numbers from the script
			int rowCount = table.getModel().getRowCount();
			ArrayList<String> deleteItems = new ArrayList<String>();
			String command = "";
			for(int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				command = (String)table.getModel().getValueAt(rowIndex, 0);
				if(!deleteItems.contains(command)) {
					deleteItems.add(command);
				}
			}
			if(editMode) {
				// In edit mode, the full unique list is replaced so that burned rows cannot be
				// chosen for deletion.
				deleteItems = collectCommandNames(false);
			}
			String[] deleteItemArray = deleteItems.toArray(new String[deleteItems.size()]);
			// Add combobox model and hide the delete panel if there is nothing to be deleted
			deleteCombo.setModel(new DefaultComboBoxModel<String>(deleteItemArray));
			if(deleteItemArray.length > 0) {
				deletePanel.setVisible(true);
				// Preselects the last command number, the one nearest the end of the script.
				deleteCombo.setSelectedIndex(deleteItems.size() - 1);
			} else {
				deletePanel.setVisible(false);
			}
			/*
			 * Add panel
			 */
			// Collect custom command numbers from the script to be added after specified command
			if(editMode) {
				// Reuses deleteItems: outside edit mode, the add-after list is the same full
				// unique list as the delete list.
				deleteItems = collectCommandNames(true);
			}
			deleteItemArray = deleteItems.toArray(new String[deleteItems.size()]);
			// Add combobox model and, in edit mode, hide the add panel if there is nothing to add after
			if((AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))) {
				// For these two chip families, an initial script containing STOP limits the add
				// choice to the interpreter's single getMinFw entry.
				if(hasStopCommand) {
					ConfigEntry stop = settingsModel.getInterpreter().getMinFw();
					commands = new String[]{stop.getTitle()};
					addTypeCombo.setModel(new DefaultComboBoxModel<String>(commands));
				}
				if(commandTypeListener != null) {
					addTypeCombo.removeItemListener(commandTypeListener);
				}
				// ModelUpdateListener receives the add-after candidates and reacts to changes of
				// the chosen command type, instead of the add-after combo being filled here.
				commandTypeListener = new ModelUpdateListener(this, deleteItemArray);
				addTypeCombo.addItemListener(commandTypeListener);
			} else {
				// Command numbers from the STOP row onward are not offered as places to add after.
				String[] deleteItemsMinusCrypto = removeStoppedCommands(deleteItemArray);
				addAfterCombo.setModel(new DefaultComboBoxModel<String>(deleteItemsMinusCrypto));
				if(deleteItemsMinusCrypto.length > 0) {
					addPanel.setVisible(true);
					addAfterCombo.setSelectedIndex(deleteItemsMinusCrypto.length - 1);
				} else {
					// The add panel is only hidden in edit mode; in new-script mode it stays
					// visible even with nothing to add after.
					if(editMode) {
						addPanel.setVisible(false);
					}
				}
			}
			int previouslySelectedIndex = addTypeCombo.getSelectedIndex();
			// Clearing and then restoring the selection changes the selected item, so item
			// listeners on addTypeCombo are notified again for the current type.
			addTypeCombo.setSelectedIndex(-1);
			if(previouslySelectedIndex >= 0) {
				addTypeCombo.setSelectedIndex(previouslySelectedIndex);
			} else {
				addTypeCombo.setSelectedIndex(0);
			}
		} else {
			// An empty table leaves a single blank entry in each of the two combos, while
			// addTypeCombo keeps the unfiltered command list.
			String[] emptyArray = new String[1];
			emptyArray[0] = "";
			addAfterCombo.setModel(new DefaultComboBoxModel<String>(emptyArray));
			deleteCombo.setModel(new DefaultComboBoxModel<String>(emptyArray));
		}
	}

	/**
	 * Configures main window properties
	 */
	private void configureWindow() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Manage Configuration Script");
		setSize(new Dimension(790, 662));
		// Because the dialog is modal, the setVisible call below blocks the constructor until
		// dispose is called.
		setModal(true);
		// A null argument centers the dialog on the screen.
		setLocationRelativeTo(null);
		pack();
		setVisible(true);
	}

	/**
	 *  Parses initial script and checks if it contains a stop command
	 */
	private void detectStopCommand() {
		// Only edit mode checks for STOP; the flag reflects the initial script, not later edits,
		// and is read by refreshComboBoxes.
		if(editMode && initialScript != null) {
			Object[][] rowData = settingsModel.buildRows(initialScript, false);
			if(rowData != null) {
				String command;
				for(Object[] elem : rowData) {
					// The command key is the last element of each parsed row, matching the hidden
					// CMD_ID column.
					command = (String)elem[elem.length-1];
					if(command.equals(ConfigKey.STOP.toString())) { hasStopCommand = true; }
				}
			} else {
				return;
		    }
		} else {
			return;
		}
	}

	/**
	 * Rebuilds the table and keeps comboboxes updated
	 */
	private void rebuildTable() {
		// Parsing is run again from scriptText each time; a null result gives an empty table with
		// the same five columns.
		Object[][] rowData = settingsModel.buildRows(scriptText, false);
		if(rowData != null) {
			table = new MemoryTable(rowData, columnNames, dialog);
			TableColumnModel cm = table.getColumnModel();
			// Removes CMD_ID from the view only; the model keeps all five columns, which other
			// methods rely on when reading column count minus one.
			cm.removeColumn(cm.getColumn(table.getModel().getColumnCount() - 1));
			table.getColumnModel().getColumn(0).setPreferredWidth(30);
			table.getColumnModel().getColumn(1).setPreferredWidth(30);
			table.getColumnModel().getColumn(2).setPreferredWidth(20);
			table.getColumnModel().getColumn(3).setPreferredWidth(300);
			tableScroll.setViewportView(table);
		} else {
			table = new MemoryTable(new Object[0][5], columnNames, dialog);
			TableColumnModel cm = table.getColumnModel();
			cm.removeColumn(cm.getColumn(table.getModel().getColumnCount() - 1));
			tableScroll.setViewportView(table);
		}
		// Shows the error from the latest parse, replacing any size error that validateSize showed
		// earlier.
		messageLabel.setText("<html>" + settingsModel.getErrorMessage() + "<html>");
		if(settingsModel.getErrorMessage().length() == 0) {
			messageLabel.setIcon(null);
		} else {
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
		}
	}

	/**
	 * Builds the dialog layout
	 */
	private void buildUi() {
		/*
		 * Margins
		 */
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel);
		/*
		 * Main layout
		 */
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// Column 0 takes all extra width, and in rowWeights only row 2, the table, grows
		// vertically; row 3 is an empty 10-pixel gap.
		gbl_mainPanel.columnWidths = new int[]{1011, 0, 0};
		gbl_mainPanel.rowHeights = new int[]{0, 0, 400, 10, 0, 0, 0, 0, 0};
		gbl_mainPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		mainPanel.setLayout(gbl_mainPanel);
		/*
		 * Highlight note
		 */
		noteLabel = new DescriptionLabel("");
		GridBagConstraints gbc_noteLabel = new GridBagConstraints();
		gbc_noteLabel.fill = GridBagConstraints.BOTH;
		gbc_noteLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteLabel.gridx = 0;
		gbc_noteLabel.gridy = 0;
		mainPanel.add(noteLabel, gbc_noteLabel);
		headerSpacer = new DescriptionLabel(" ");
		GridBagConstraints gbc_headerSpacer = new GridBagConstraints();
		gbc_headerSpacer.insets = new Insets(0, 0, 5, 0);
		gbc_headerSpacer.gridx = 1;
		gbc_headerSpacer.gridy = 0;
		mainPanel.add(headerSpacer, gbc_headerSpacer);
		/*
		 * Error message
		 */
		messageLabel = new DescriptionLabel("");
		GridBagConstraints gbc_messageLabel = new GridBagConstraints();
		gbc_messageLabel.fill = GridBagConstraints.BOTH;
		gbc_messageLabel.insets = new Insets(0, 0, 5, 5);
		gbc_messageLabel.gridx = 0;
		gbc_messageLabel.gridy = 1;
		mainPanel.add(messageLabel, gbc_messageLabel);
		messageSpacer = new DescriptionLabel(" ");
		GridBagConstraints gbc_messageSpacer = new GridBagConstraints();
		gbc_messageSpacer.insets = new Insets(0, 0, 5, 0);
		gbc_messageSpacer.gridx = 1;
		gbc_messageSpacer.gridy = 1;
		mainPanel.add(messageSpacer, gbc_messageSpacer);
		/*
		 * Table scroll pane
		 */
		tableScroll = new BorderedScrollPane();
		GridBagConstraints gbc_tableScroll = new GridBagConstraints();
		gbc_tableScroll.fill = GridBagConstraints.BOTH;
		gbc_tableScroll.insets = new Insets(0, 0, 5, 0);
		gbc_tableScroll.gridwidth = 2;
		gbc_tableScroll.gridx = 0;
		gbc_tableScroll.gridy = 2;
		mainPanel.add(tableScroll, gbc_tableScroll);
		/*
		 * Add panel
		 */
		addPanel = new JPanel();
		addPanel.setBorder(null);
		GridBagConstraints gbc_addPanel = new GridBagConstraints();
		gbc_addPanel.anchor = GridBagConstraints.SOUTH;
		gbc_addPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_addPanel.insets = new Insets(0, 0, 5, 0);
		gbc_addPanel.gridwidth = 2;
		gbc_addPanel.gridx = 0;
		gbc_addPanel.gridy = 4;
		mainPanel.add(addPanel, gbc_addPanel);
		GridBagLayout gbl_addPanel = new GridBagLayout();
		gbl_addPanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
		gbl_addPanel.rowHeights = new int[]{23, 0};
		gbl_addPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_addPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		addPanel.setLayout(gbl_addPanel);
		DescriptionLabel addCommandWithLabel = new DescriptionLabel("Add command of type");
		GridBagConstraints gbc_addCommandWithLabel = new GridBagConstraints();
		gbc_addCommandWithLabel.fill = GridBagConstraints.BOTH;
		gbc_addCommandWithLabel.insets = new Insets(0, 0, 0, 5);
		gbc_addCommandWithLabel.gridx = 0;
		gbc_addCommandWithLabel.gridy = 0;
		addPanel.add(addCommandWithLabel, gbc_addCommandWithLabel);
		addTypeCombo = new CustomComboBox();
		GridBagConstraints gbc_addTypeCombo = new GridBagConstraints();
		gbc_addTypeCombo.fill = GridBagConstraints.BOTH;
		gbc_addTypeCombo.insets = new Insets(0, 0, 0, 5);
		gbc_addTypeCombo.gridx = 1;
		gbc_addTypeCombo.gridy = 0;
		addPanel.add(addTypeCombo, gbc_addTypeCombo);
		DescriptionLabel lblAfterCommandWith = new DescriptionLabel("after command with number");
		GridBagConstraints gbc_lblAfterCommandWith = new GridBagConstraints();
		gbc_lblAfterCommandWith.fill = GridBagConstraints.BOTH;
		gbc_lblAfterCommandWith.insets = new Insets(0, 0, 0, 5);
		gbc_lblAfterCommandWith.gridx = 2;
		gbc_lblAfterCommandWith.gridy = 0;
		addPanel.add(lblAfterCommandWith, gbc_lblAfterCommandWith);
		addAfterCombo = new CustomComboBox();
		GridBagConstraints gbc_addAfterCombo = new GridBagConstraints();
		gbc_addAfterCombo.fill = GridBagConstraints.BOTH;
		gbc_addAfterCombo.insets = new Insets(0, 0, 0, 5);
		gbc_addAfterCombo.gridx = 3;
		gbc_addAfterCombo.gridy = 0;
		addPanel.add(addAfterCombo, gbc_addAfterCombo);
		addButton = new HoverIconButton("Add");
		GridBagConstraints gbc_addButton = new GridBagConstraints();
		gbc_addButton.anchor = GridBagConstraints.WEST;
		gbc_addButton.fill = GridBagConstraints.VERTICAL;
		gbc_addButton.gridx = 4;
		gbc_addButton.gridy = 0;
		addPanel.add(addButton, gbc_addButton);
		/*
		 * Delete panel
		 */
		deletePanel = new JPanel();
		deletePanel.setBorder(null);
		GridBagConstraints gbc_deletePanel = new GridBagConstraints();
		gbc_deletePanel.anchor = GridBagConstraints.SOUTH;
		gbc_deletePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_deletePanel.insets = new Insets(0, 0, 5, 0);
		gbc_deletePanel.gridwidth = 2;
		gbc_deletePanel.gridx = 0;
		gbc_deletePanel.gridy = 5;
		mainPanel.add(deletePanel, gbc_deletePanel);
		GridBagLayout gbl_deletePanel = new GridBagLayout();
		gbl_deletePanel.columnWidths = new int[]{0, 100, 0, 0};
		gbl_deletePanel.rowHeights = new int[]{23, 0};
		gbl_deletePanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_deletePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		deletePanel.setLayout(gbl_deletePanel);
		DescriptionLabel deleteCommandWithLabel = new DescriptionLabel("Delete command with number");
		GridBagConstraints gbc_deleteCommandWithLabel = new GridBagConstraints();
		gbc_deleteCommandWithLabel.fill = GridBagConstraints.BOTH;
		gbc_deleteCommandWithLabel.anchor = GridBagConstraints.WEST;
		gbc_deleteCommandWithLabel.insets = new Insets(0, 0, 0, 5);
		gbc_deleteCommandWithLabel.gridx = 0;
		gbc_deleteCommandWithLabel.gridy = 0;
		deletePanel.add(deleteCommandWithLabel, gbc_deleteCommandWithLabel);
		deleteCombo = new CustomComboBox();
		GridBagConstraints gbc_deleteCombo = new GridBagConstraints();
		gbc_deleteCombo.fill = GridBagConstraints.BOTH;
		gbc_deleteCombo.insets = new Insets(0, 0, 0, 5);
		gbc_deleteCombo.gridx = 1;
		gbc_deleteCombo.gridy = 0;
		deletePanel.add(deleteCombo, gbc_deleteCombo);
		deleteButton = new HoverIconButton("Delete");
		GridBagConstraints gbc_btnRemoveCmd = new GridBagConstraints();
		gbc_btnRemoveCmd.fill = GridBagConstraints.BOTH;
		gbc_btnRemoveCmd.anchor = GridBagConstraints.WEST;
		gbc_btnRemoveCmd.gridx = 2;
		gbc_btnRemoveCmd.gridy = 0;
		deletePanel.add(deleteButton, gbc_btnRemoveCmd);
		/*
		 * Ignore verification errors checkbox
		 */
		ignoreErrorsCheckBox = new JCheckBox("Ignore Configuration Script validation errors");
		GridBagConstraints gbc_ignoreErrCheckBox = new GridBagConstraints();
		gbc_ignoreErrCheckBox.anchor = GridBagConstraints.SOUTHWEST;
		gbc_ignoreErrCheckBox.insets = new Insets(0, 0, 5, 0);
		gbc_ignoreErrCheckBox.gridwidth = 2;
		gbc_ignoreErrCheckBox.gridx = 0;
		gbc_ignoreErrCheckBox.gridy = 6;
		mainPanel.add(ignoreErrorsCheckBox, gbc_ignoreErrCheckBox);
		/*
		 * Ok/Cancel buttons panel
		 */
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setBorder(null);
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		// Glue on both sides of the OK and Cancel buttons centers them, with a 20-pixel strut
		// between them.
		Component horizontalGlue = Box.createGlue();
		horizontalGlue.setSize(horizontalGlue.getWidth(),30);
		buttonsPanel.add(horizontalGlue);
		okButton = new HoverIconButton("OK");
		buttonsPanel.add(okButton);
		buttonsPanel.add(Box.createHorizontalStrut(20));
		cancelButton = new HoverIconButton("Cancel");
		buttonsPanel.add(cancelButton);
		Component horizontalGlue2 = Box.createGlue();
		horizontalGlue2.setSize(horizontalGlue2.getWidth(),30);
		buttonsPanel.add(horizontalGlue2);
		GridBagConstraints gbc_buttonsPanel = new GridBagConstraints();
		gbc_buttonsPanel.anchor = GridBagConstraints.SOUTH;
		gbc_buttonsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonsPanel.gridwidth = 2;
		gbc_buttonsPanel.gridx = 0;
		gbc_buttonsPanel.gridy = 7;
		mainPanel.add(buttonsPanel, gbc_buttonsPanel);
	}

	/**
	 * Holds the accepted script after the modal dialog closes; CancelAction sets it to null.
	 */
	public String getScriptText() {
		return scriptText;
	}

	/**
	 * Returns the table from the last rebuild.
	 */
	public MemoryTable getTable() {
		return table;
	}

	/**
	 * Returns the interpreter from settingsModel.
	 */
	public ScriptInterpreter getCurrentScript() {
		return settingsModel.getInterpreter();
	}

	public CsSpecParser getSettingsModel() {
		return settingsModel;
	}
}
