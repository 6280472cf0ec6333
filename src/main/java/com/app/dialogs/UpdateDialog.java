/*
 * Modal dialog listing available application updates as exclusive radio buttons, with an "Ignore
 * forever" checkbox per row when not opened at startup, plus a changes area, status label,
 * progress bar and Download, Install and Cancel buttons. The constructor builds the grid, fills
 * the list from the update checker, wires listeners, preselects the top update and shows itself.
 * Package-private members form the contract with the listener classes: Download calls
 * startDownload, which stores a FirmwareDownloadWorker in worker. Cancel and window closing both
 * check whether that worker is STARTED, which decides between stopping the download and saving
 * ignored updates before disposing.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;
import com.velverex.SettingKey;
import com.dorvitra.download.FileDownloader;
import com.m.update.UpdateChecker;
import com.m.update.UpdateEntry;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

public class UpdateDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw LinkedHashMap from radio button to UpdateEntry; insertion order keeps the top button
	 * first, which addListeners relies on to preselect it.
	 */
	LinkedHashMap radioUpdates = new LinkedHashMap();
	/**
	 * Maps each "Ignore forever" checkbox to its entry; it stays empty when the dialog is opened
	 * at startup, so nothing is saved then.
	 */
	private HashMap checkboxUpdates = new HashMap();
	/**
	 * Its STARTED state is the only test cancelOrClose and CloseWindowListener use to tell a
	 * running download from an idle dialog.
	 */
	SwingWorker worker;//running download, kept for cancellation
	/**
	 * Must be assigned by the time worker is STARTED, because cancelOrClose then reads its file
	 * path and cancels it.
	 */
	FileDownloader updater;
	private boolean fromStartup;
	/**
	 * Volatile, so a write on one thread is seen by reads on another.
	 */
	volatile boolean cancelled = false;

	private JPanel updateListPanel;
	JTextArea changesArea;
	JProgressBar progressBar;
	HoverIconButton downloadButton;
	HoverIconButton installButton;
	HoverIconButton cancelButton;
	DescriptionLabel statusLabel;

	/**
	 * Because the dialog is modal and display shows it, this constructor returns only after the
	 * dialog is hidden or disposed.
	 */
	public UpdateDialog(boolean fromStartup) {
		super(AbstractMain.getMainFrame(), "Application Updates", true);
		this.fromStartup = fromStartup;
		buildLayout();
		populateUpdates();
		addListeners();
		display();
	}

	private void display() {
		pack();
		// Width comes from the packed preferred size and height is fixed at 600 pixels; centring
		// follows setSize so it uses the final bounds.
		setSize(new Dimension(this.getPreferredSize().width, 600));
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void buildLayout() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{10, 414, 10, 0};
		// Row 6, the changes area, is the only weighted row, so it absorbs extra height, while the
		// update list in row 4 keeps its 100-pixel minimum; column 1 is the only stretching
		// column.
		gridBagLayout.rowHeights = new int[]{10, 14, 14, 10, 100, 0, 150, 10, 19, 25, 10, 33, 10, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		GridBagConstraints gbc_lblAvailableUpdates = new GridBagConstraints();
		gbc_lblAvailableUpdates.insets = new Insets(0, 0, 5, 5);
		gbc_lblAvailableUpdates.gridx = 0;
		gbc_lblAvailableUpdates.gridy = 0;
		
		DescriptionLabel lblAvailableUpdates = new DescriptionLabel("Available Updates");
		lblAvailableUpdates.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 1;
		getContentPane().add(lblAvailableUpdates, gbc_lblNewLabel);
		
		DescriptionLabel lblPleaseSelectThe = new DescriptionLabel("Please select the update that you wish to install:");
		
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 1;
		gbc_lblNewLabel_1.gridy = 2;
		getContentPane().add(lblPleaseSelectThe, gbc_lblNewLabel_1);
		
		BorderedScrollPane borderedScrollPane = new BorderedScrollPane();
		
		GridBagConstraints gbc_borderedScrollPane = new GridBagConstraints();
		gbc_borderedScrollPane.fill = GridBagConstraints.BOTH;
		gbc_borderedScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_borderedScrollPane.gridx = 1;
		gbc_borderedScrollPane.gridy = 4;
		getContentPane().add(borderedScrollPane, gbc_borderedScrollPane);
		
		updateListPanel = new JPanel();
		borderedScrollPane.setViewportView(updateListPanel);
		GridBagLayout gbl_updateListPanel = new GridBagLayout();
		gbl_updateListPanel.columnWidths = new int[]{0, 0, 0};
		gbl_updateListPanel.rowHeights = new int[]{0, 0, 0};
		gbl_updateListPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_updateListPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		updateListPanel.setLayout(gbl_updateListPanel);
		borderedScrollPane.setBorder(
			    BorderFactory.createEmptyBorder());
		
		JLabel lblListOfChanges = new JLabel("<html><b>List of changes</b></html>");
		GridBagConstraints gbc_lblListOfChanges = new GridBagConstraints();
		gbc_lblListOfChanges.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblListOfChanges.anchor = GridBagConstraints.SOUTH;
		gbc_lblListOfChanges.insets = new Insets(0, 0, 5, 5);
		gbc_lblListOfChanges.gridx = 1;
		gbc_lblListOfChanges.gridy = 5;
		getContentPane().add(lblListOfChanges, gbc_lblListOfChanges);
		
		BorderedScrollPane borderedScrollPane_1 = new BorderedScrollPane();
		
		GridBagConstraints gbc_borderedScrollPane_1 = new GridBagConstraints();
		gbc_borderedScrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_borderedScrollPane_1.insets = new Insets(0, 0, 5, 5);
		gbc_borderedScrollPane_1.gridx = 1;
		gbc_borderedScrollPane_1.gridy = 6;
		getContentPane().add(borderedScrollPane_1, gbc_borderedScrollPane_1);
		
		changesArea = new JTextArea();
		changesArea.setBackground(Color.WHITE);
		changesArea.setBorder(
			    BorderFactory.createEmptyBorder());
		changesArea.setEditable(false);
		changesArea.setLineWrap(true);
		changesArea.setWrapStyleWord(true);
		borderedScrollPane_1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		borderedScrollPane_1.setViewportView(changesArea);
		
		statusLabel = new DescriptionLabel("");
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_2.fill = GridBagConstraints.VERTICAL;
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 1;
		gbc_lblNewLabel_2.gridy = 8;
		getContentPane().add(statusLabel, gbc_lblNewLabel_2);
		
		progressBar = new JProgressBar();
		// Hidden at first; cancelOrClose hides it again after a cancelled download.
		progressBar.setVisible(false);
		GridBagConstraints gbc_progressBar = new GridBagConstraints();
		gbc_progressBar.fill = GridBagConstraints.BOTH;
		gbc_progressBar.insets = new Insets(0, 0, 5, 5);
		gbc_progressBar.gridx = 1;
		gbc_progressBar.gridy = 9;
		getContentPane().add(progressBar, gbc_progressBar);
		
		JPanel panel = new JPanel();
		downloadButton = new HoverIconButton("Download");
		// Download and Install start disabled; after a cancellation, cancelOrClose re-enables
		// Download.
		downloadButton.setEnabled(false);
		panel.add(downloadButton);
		
		installButton = new HoverIconButton("Install");
		installButton.setEnabled(false);
		panel.add(installButton);
		
		cancelButton = new HoverIconButton("Cancel");
		panel.add(cancelButton);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.anchor = GridBagConstraints.NORTH;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 11;
		getContentPane().add(panel, gbc_panel);
	}

	private void populateUpdates() {
		ArrayList<UpdateEntry> entries = UpdateChecker.getInstance().getUpdates();
		ButtonGroup radioGroup = new ButtonGroup();
		int row = 0;
		for (UpdateEntry updateEntry : entries) {
			String product = updateEntry.getProduct();
			String version = updateEntry.getVersion();
			// The ignore key joins the setting prefix, product, "_" and version, so product P with
			// version 2.1 gives prefix+"P_2.1"; any case of "true" counts.
			if(!fromStartup){
				Object ignoredUpdate = AbstractMain.getProperties().getProperty(SettingKey.IgnoreAppUpdate.getKey()+product+"_"+version);
			    if(ignoredUpdate!=null && ((String)ignoredUpdate).equalsIgnoreCase("true"))
			    	continue;//skip this entry if it's already flagged as ignored
			}
			// Only entries for which valueOf gives a non-null tool are listed, and row grows only
			// for them, so the grid has no empty rows.
			SmartSnippetsTool tool = SmartSnippetsTool.valueOf(product);
			if(tool != null){
				String description = tool.getTitle();
				JRadioButton radioButton = new JRadioButton(description+" v. "+version);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.insets = new Insets(0, 0, 5, 0);
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = row;
				updateListPanel.add(radioButton, gridBagConstraints);
				radioUpdates.put(radioButton, updateEntry);
				radioGroup.add(radioButton);//make them all exclusive
				if(!fromStartup){//checkbox to ignore this update forever
					JCheckBox checkBox = new JCheckBox("Ignore forever");
					GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
					gridBagConstraints1.insets = new Insets(0, 20, 5, 0);
					gridBagConstraints1.gridx = 1;
					gridBagConstraints1.gridy = row;
					updateListPanel.add(checkBox, gridBagConstraints1);
					checkboxUpdates.put(checkBox, updateEntry);
				}

				row++;
			}
		}
	}

	private void addListeners() {
		// Selection listeners must be attached before the doClick below, or the simulated click
		// would trigger nothing.
		Set<JRadioButton> radKeys = radioUpdates.keySet();
		for(JRadioButton key : radKeys)
			key.addActionListener(new UpdateSelectionListener(this, key));
		//now, select the top radio button
		JRadioButton[] radButtons = (JRadioButton[]) radioUpdates.keySet().toArray(new JRadioButton[radioUpdates.size()]);
		if(radButtons.length > 0){
			radButtons[0].setSelected(true);
			radButtons[0].doClick();//simulate user interaction to cause the consequences of it
		}
		downloadButton.addActionListener(new DownloadClickListener(this));
		cancelButton.addActionListener(new CancelClickListener(this));
		installButton.addActionListener(new InstallClickListener(this));
		// With the default close operation, the close control would hide the dialog even during a
		// download; here CloseWindowListener decides and closes only when no download is STARTED.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseWindowListener(this));
	}

	/**
	 * Writes "true" under the same key format that populateUpdates checks, for checked boxes;
	 * unchecked boxes leave any existing key untouched, so ignoring is never undone here.
	 */
	final void saveIgnoredUpdates(){
		Set<JCheckBox> checkBoxes = checkboxUpdates.keySet();
		for (JCheckBox checkBox : checkBoxes) {
			if(checkBox.isSelected()){
				//only checked boxes are stored
				UpdateEntry entry = (UpdateEntry) checkboxUpdates.get(checkBox);
				String product = entry.getProduct();
				String version = entry.getVersion();
				//make this unique string for setting key
				AbstractMain.getProperties().setProperty(SettingKey.IgnoreAppUpdate.getKey()+product+"_"+version, "true");
			}
		}
	}

	/**
	 * A worker that is PENDING or DONE counts as idle and falls to the close branch; only STARTED
	 * triggers cancellation.
	 */
	final void cancelOrClose() {
		if(worker != null && worker.getState() == SwingWorker.StateValue.STARTED){
			//stop the downloader and remove the file that has been downloaded
			statusLabel.setText("Cancelling...");
			statusLabel.setVisible(true);
			// The file path is read first; then the downloader is cancelled and the SwingWorker is
			// cancelled with interruption allowed.
			String path = updater.getFilePath();
			updater.cancel();
			worker.cancel(true);
			statusLabel.setText("");
			statusLabel.setVisible(false);
			progressBar.setVisible(false);
			downloadButton.setEnabled(true);
			//set to null so that we can repeat entire routine on a new download
	        worker = null;
			//delete the downloaded file in the background
	        if(path != null)
				new Thread(new DeleteFileTask(this, path)).start();
		}else{
			//just a simple quit when no worker thread is running
			saveIgnoredUpdates();
			// Same save-then-dispose sequence that CloseWindowListener runs when no download is
			// STARTED.
			dispose();
		}
	}

	/**
	 * Unlike a download, the installer worker isn't kept in worker, so cancelOrClose and window
	 * closing treat an install as idle; ExitWatcher runs on its own plain thread alongside it.
	 */
	final void startInstall(UpdateEntry updateEntry) {
		InstallerWorker installerWorker = new InstallerWorker(this, updateEntry);
		installerWorker.execute();
		new Thread(new ExitWatcher(this)).start();
	}

	/**
	 * Each call overwrites worker, so cancelOrClose only ever acts on the latest download.
	 */
	final void startDownload(UpdateEntry updateEntry) {
		FirmwareDownloadWorker firmwareUpdateWorker = new FirmwareDownloadWorker(this, updateEntry);
		worker = firmwareUpdateWorker;//save it as a member for cancellation
		firmwareUpdateWorker.execute();
	}

	/**
	 * Reads the file as UTF-8 and appends the platform line separator after every line, the last
	 * included, so lines "a" and "b" give "a"+sep+"b"+sep. On an IOException the stack trace is
	 * printed and whatever was read so far is returned, which is empty if opening failed.
	 */
	final String readFile(String fileLocation) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileLocation), StandardCharsets.UTF_8));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Close failures are swallowed, so they never replace the text that is returned.
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e2) {
			}
		}
		return sb.toString();
	}
}
