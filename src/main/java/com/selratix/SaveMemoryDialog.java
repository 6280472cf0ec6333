/*
 * Builds a modal dialog for saving a memory panel's contents to a file, as the displayed table,
 * the full memory or a chosen region. The constructor lays out the widgets, wires the small
 * listener classes, then sizes the HTML labels from the packed width. The listeners and save tasks
 * read and change the package-private fields directly, so those fields are their shared state. The
 * save button starts a task on a new thread, which validates the fields and calls back into
 * saveToFile to read in chunks and write each chunk to the file.
 */
package com.selratix;

import com.Framework.ChipFamily;
import com.Framework.HexValidator;
import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.renromex.QspiPanel;
import com.talvivex.WriteMode;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.d.memory.PartitionManager;
import com.zennovan.PartitionBurnPanel;
import com.zensaria.nvparams.NvParamsPanel;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class SaveMemoryDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * The panel whose memory is read and which writes the file; its type decides labels, size
     * limits and which read path is used.
     */
    final AbstractMemoryPanel host;
    private final TableView config;
    /**
     * Refers to this instance, so listeners and tasks can use it as the parent of their error
     * boxes.
     */
    final SaveMemoryDialog dialog;
    /**
     * Starts as the host's export path and is replaced by each path picked with Browse, but the
     * save tasks read the text field instead, which the user may have edited.
     */
    String filePath = null;
    RoundedTextField filePathField;
    private HoverIconButton saveButton;
    private HoverIconButton browseButton;
    private DescriptionLabel infoLabel;
    RoundedTextField offsetField;
    RoundedTextField lengthField;
    private JRadioButton fullMemoryButton;
    JRadioButton regionButton;
    private DescriptionLabel offsetLabel;
    private DescriptionLabel lengthLabel;
    private JPanel regionPanel;
    private DescriptionLabel noteLabel;
    /**
     * Visible only when the host is a table interface; updateLabels hides it otherwise.
     */
    JRadioButton tableButton;

    public SaveMemoryDialog(AbstractMemoryPanel host) {
	super(AbstractMain.getMainFrame(), "Save memory to file", true);
	this.host = host;
	this.config = host.getPanel();
	this.dialog = this;

	filePath = host.getExportPath();

	ByteUtils.setDialogIcon(dialog, host.getMemoryAccessor().memoryType);

	buildPanel();
	// The listeners need the widgets that buildPanel creates, so buildPanel must run first.
	bindListeners();

	// The first pack gives the dialog a real width, which updateLabels uses to wrap its HTML
	// labels, and the second pack refits the dialog to the wrapped text.
	pack();
	updateLabels();
	pack();

	setLocationRelativeTo(null);
	setResizable(false);
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Lays out a four-column grid: the note, three export choices, a nested region panel with
     * info, offset and length, then the file label, the path field with Browse, and Save across
     * the bottom.
     */
    private void buildPanel() {
	getContentPane().setLayout(new BorderLayout(0, 0));

	JPanel panel = new JPanel();
	panel.setBorder(new EmptyBorder(10, 10, 10, 10));
	GridBagLayout gbl_panel = new GridBagLayout();
	gbl_panel.columnWidths = new int[] { 10, 10, 350, 0 };
	gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
	gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
	panel.setLayout(gbl_panel);

	noteLabel = new DescriptionLabel("<note>");

	GridBagConstraints gbc_noteLabel = new GridBagConstraints();
	gbc_noteLabel.insets = new Insets(0, 0, 5, 0);
	gbc_noteLabel.anchor = GridBagConstraints.WEST;
	gbc_noteLabel.gridwidth = 4;
	gbc_noteLabel.gridx = 0;
	gbc_noteLabel.gridy = 0;
	panel.add(noteLabel, gbc_noteLabel);

	tableButton = new JRadioButton("Export table contents");
	GridBagConstraints gbc_tableButton = new GridBagConstraints();
	gbc_tableButton.anchor = GridBagConstraints.WEST;
	gbc_tableButton.insets = new Insets(0, 0, 5, 5);
	gbc_tableButton.gridwidth = 2;
	gbc_tableButton.gridx = 1;
	gbc_tableButton.gridy = 1;
	panel.add(tableButton, gbc_tableButton);

	fullMemoryButton = new JRadioButton("Export full memory contents");

	GridBagConstraints gbc_fullMemoryButton = new GridBagConstraints();
	gbc_fullMemoryButton.anchor = GridBagConstraints.WEST;
	gbc_fullMemoryButton.insets = new Insets(0, 0, 5, 5);
	gbc_fullMemoryButton.gridwidth = 2;
	gbc_fullMemoryButton.gridx = 1;
	gbc_fullMemoryButton.gridy = 2;
	panel.add(fullMemoryButton, gbc_fullMemoryButton);

	regionButton = new JRadioButton("Select a specific memory region");

	GridBagConstraints gbc_regionButton = new GridBagConstraints();
	gbc_regionButton.anchor = GridBagConstraints.WEST;
	gbc_regionButton.insets = new Insets(0, 0, 5, 5);
	gbc_regionButton.gridwidth = 2;
	gbc_regionButton.gridx = 1;
	gbc_regionButton.gridy = 3;
	panel.add(regionButton, gbc_regionButton);
	// Region mode is the default, and updateLabels switches table interfaces to full mode.
	regionButton.setSelected(true);

	regionPanel = new JPanel();
	GridBagConstraints gbc_regionPanel = new GridBagConstraints();
	gbc_regionPanel.fill = GridBagConstraints.BOTH;
	gbc_regionPanel.insets = new Insets(0, 0, 5, 5);
	gbc_regionPanel.gridx = 2;
	gbc_regionPanel.gridy = 4;
	panel.add(regionPanel, gbc_regionPanel);
	GridBagLayout gbl_regionPanel = new GridBagLayout();
	gbl_regionPanel.columnWidths = new int[] { 0, 0, 0, 0 };
	gbl_regionPanel.rowHeights = new int[] { 0, 14, 0, 0 };
	gbl_regionPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
	gbl_regionPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
	regionPanel.setLayout(gbl_regionPanel);

	infoLabel = new DescriptionLabel("<memoryLength>");

	GridBagConstraints gbc_infoLabel = new GridBagConstraints();
	gbc_infoLabel.anchor = GridBagConstraints.WEST;
	gbc_infoLabel.insets = new Insets(0, 0, 5, 5);
	gbc_infoLabel.gridwidth = 3;
	gbc_infoLabel.gridx = 0;
	gbc_infoLabel.gridy = 0;
	regionPanel.add(infoLabel, gbc_infoLabel);

	offsetLabel = new DescriptionLabel("Offset (Hex):");
	GridBagConstraints gbc_offsetLabel = new GridBagConstraints();
	gbc_offsetLabel.anchor = GridBagConstraints.WEST;
	gbc_offsetLabel.insets = new Insets(0, 0, 5, 5);
	gbc_offsetLabel.gridx = 0;
	gbc_offsetLabel.gridy = 1;
	regionPanel.add(offsetLabel, gbc_offsetLabel);

	offsetField = new RoundedTextField();

	GridBagConstraints gbc_offsetField = new GridBagConstraints();
	gbc_offsetField.insets = new Insets(0, 0, 5, 5);
	gbc_offsetField.gridx = 1;
	gbc_offsetField.gridy = 1;
	regionPanel.add(offsetField, gbc_offsetField);
	offsetField.setColumns(10);

	lengthLabel = new DescriptionLabel("Length (Hex):");
	GridBagConstraints gbc_lengthLabel = new GridBagConstraints();
	gbc_lengthLabel.anchor = GridBagConstraints.WEST;
	gbc_lengthLabel.insets = new Insets(0, 0, 0, 5);
	gbc_lengthLabel.gridx = 0;
	gbc_lengthLabel.gridy = 2;
	regionPanel.add(lengthLabel, gbc_lengthLabel);

	lengthField = new RoundedTextField();

	GridBagConstraints gbc_lengthField = new GridBagConstraints();
	gbc_lengthField.insets = new Insets(0, 0, 0, 5);
	gbc_lengthField.gridx = 1;
	gbc_lengthField.gridy = 2;
	regionPanel.add(lengthField, gbc_lengthField);
	lengthField.setColumns(10);

	DescriptionLabel fileLabel = new DescriptionLabel("Please select the file for saving the memory:");

	GridBagConstraints gbc_fileLabel = new GridBagConstraints();
	gbc_fileLabel.anchor = GridBagConstraints.WEST;
	gbc_fileLabel.insets = new Insets(0, 0, 5, 5);
	gbc_fileLabel.gridwidth = 3;
	gbc_fileLabel.gridx = 0;
	gbc_fileLabel.gridy = 5;
	panel.add(fileLabel, gbc_fileLabel);

	filePathField = new RoundedTextField();

	GridBagConstraints gbc_filePathField = new GridBagConstraints();
	gbc_filePathField.fill = GridBagConstraints.BOTH;
	gbc_filePathField.insets = new Insets(0, 0, 5, 5);
	gbc_filePathField.gridwidth = 3;
	gbc_filePathField.gridx = 0;
	gbc_filePathField.gridy = 6;
	panel.add(filePathField, gbc_filePathField);
	filePathField.setColumns(10);

	browseButton = new HoverIconButton("Browse");

	GridBagConstraints gbc_browseButton = new GridBagConstraints();
	gbc_browseButton.insets = new Insets(0, 0, 5, 0);
	gbc_browseButton.gridx = 3;
	gbc_browseButton.gridy = 6;
	panel.add(browseButton, gbc_browseButton);

	saveButton = new HoverIconButton("Save");

	GridBagConstraints gbc_saveButton = new GridBagConstraints();
	gbc_saveButton.gridwidth = 4;
	gbc_saveButton.gridx = 0;
	gbc_saveButton.gridy = 7;
	panel.add(saveButton, gbc_saveButton);
	getContentPane().add(panel);
    }

    private void bindListeners() {
	// The group lets only one of the three export choices be selected at a time.
	final ButtonGroup group = new ButtonGroup();
	group.add(tableButton);
	group.add(fullMemoryButton);
	group.add(regionButton);

	// For QSPI hosts on the DA1470x family, the full-memory choice is hidden.
	if (host instanceof QspiPanel && AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
	    fullMemoryButton.setVisible(false);
	}

	HexValidator offsetValidator = new HexValidator(offsetField, null, 16);
	offsetField.setInputVerifier(offsetValidator);
	HexValidator lengthValidator = new HexValidator(lengthField, null, 16);
	lengthField.setInputVerifier(lengthValidator);

	tableButton.addActionListener(new TableModeListener(this));
	fullMemoryButton.addActionListener(new FullModeListener(this));
	regionButton.addActionListener(new RegionModeListener(this));

	browseButton.addActionListener(new BrowseListener(this));

	saveButton.addActionListener(new SaveListener(this));
    }

    /**
     * Enables or disables the whole region input group together, info label included; the three
     * mode listeners call this.
     */
    final void setOffsetLengthEnabled(boolean enabled) {
	offsetLabel.setEnabled(enabled);
	lengthLabel.setEnabled(enabled);
	offsetField.setEnabled(enabled);
	lengthField.setEnabled(enabled);
	infoLabel.setEnabled(enabled);
    }

    /**
     * Sets the note and info texts, relabels for partition, QSPI and NV-params hosts, fills the
     * offset from the table address, and picks the starting mode.
     */
    private void updateLabels() {
	String infoText = "";

	// The note wraps at the dialog width less 20 pixels, and the info text further down wraps at
	// the width less 100.
	noteLabel.setText(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", dialog.getSize().width - 20,
		"<html>" + "Note that this operation, depending on the number of bytes selected to export, may take several minutes." + "</html>"));

	infoText = "Please select the offset and the length to save. Note that the offset plus the length cannot exceed the memory size: (" + String.format("0x%02X", host.getMemorySize())
		+ ").";

	// Each later match overwrites infoText, so the last matching host check decides the text.
	if (host instanceof PartitionBurnPanel) {
	    infoText = "Please select the offset and the length to save. Note that the offset plus the length cannot exceed the partition size: (" + String.format("0x%02X", ((PartitionBurnPanel) host).getPartitionSize()) + ").";
	}

	if (host instanceof QspiPanel || host instanceof NvParamsPanel) {
	    infoText = "Please select the address and the length to save. Note that the address plus the length should be within the memory size limits: (" + String.format("0x%02X", host.getMemorySize()) + ").";
	}

	infoLabel.setText(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", dialog.getSize().width - 100, "<html>" + infoText + "</html>"));

	if (host instanceof PartitionBurnPanel) {
	    fullMemoryButton.setText("Export selected partition contents");
	    regionButton.setText("Export part of the selected partition");
	}

	if (host instanceof QspiPanel || host instanceof NvParamsPanel) {
	    offsetLabel.setText("Address (Hex):");
	}

	// The offset field starts at the table view's address, or 0 if that text is not hex, printed
	// with at least two hex digits.
	offsetField.setText(String.format("%02X", getOffset()));

	// doClick fires FullModeListener, which disables the region inputs, so table interfaces open
	// in full mode with the region choice unavailable.
	if (host.isTableInterface) {
	    fullMemoryButton.doClick();
	    regionButton.setEnabled(false);
	} else {
	    tableButton.setVisible(false);
	}

    }

    public String getFilePath() {
	return filePath;
    }

    /**
     * Validation and saving run on a new thread rather than the calling event thread, so a long
     * read does not hold that thread.
     */
    final void exportMemory() {
	new Thread(new RegionSaveTask(this)).start();
    }

    final void exportTable() {
	new Thread(new TableSaveTask(this)).start();
    }

    // reads from the partition selected in the panel, relative to the partition start
    private byte[] readPartitionBytes(int address, int length) {
	// Finds the partition named in the combo box, using the partition table and sector size, and
	// gets back its start address, sector size and pointer at indexes 0, 1 and 2.
	PartitionBurnPanel panel = (PartitionBurnPanel) host;

	ArrayList<Integer> selection = ((PartitionManager) panel.getMemoryAccessor()).findPartition(panel.getControlPanel().getPartitionTable().getData(), panel.getSectorSize(),
		(String) panel.getControlPanel().getPartitionComboBox().getSelectedItem());
	int partitionAddress = selection.get(0);
	int sectorSize = selection.get(1);
	short pointer = selection.get(2).shortValue();
	// The address arrives absolute, as RegionSaveTask converts it with absoluteAddress, so
	// subtracting the partition start gives the position inside it; e.g. 0x21000 in a partition at
	// 0x20000 reads from 0x1000.
	byte[] bytes = ((PartitionManager) panel.getMemoryAccessor()).readPartition(pointer, partitionAddress, address - partitionAddress, sectorSize, "", length);
	return bytes;
    }

    // reads the region in chunks and writes each chunk to the selected file
    final void saveToFile(int offset, int memSize) {
	// Despite its name, memSize is the number of bytes to save, and zero or less writes nothing;
	// each pass reads at most ToolSettings.maxReadChunk bytes.
	byte[] data;
	int length = 0;

	while (length < memSize) {
	    int nextRead = memSize - length;

	    if (nextRead > ToolSettings.maxReadChunk) {
		nextRead = ToolSettings.maxReadChunk;
	    }

	    LogBuffer.log(host.getType(), Severity.Info, "Reading " + nextRead + " bytes from offset " + String.format("0x%02X", offset) + ".");

	    // Partition hosts read through the partition reader, and other hosts read plain memory at
	    // the same offset.
	    if (host instanceof PartitionBurnPanel) {
		data = readPartitionBytes(offset, nextRead);
	    } else {
		data = host.readMemory(offset, nextRead);
	    }

	    // A null or empty read stops the loop and leaves any chunks already written in the file.
	    if (data != null && data.length > 0) {
		LogBuffer.log(host.getType(), Severity.Info, "Successfully read " + nextRead + " bytes " + " from offset " + String.format("0x%02X", offset) + ".");

		WriteMode writeMode = WriteMode.APPEND;

		// The first chunk opens the file, or opens and ends it if it covers the whole range; the
		// chunk that reaches memSize gets EOF, and chunks between them APPEND. E.g. with a 0x1000
		// chunk limit and 0x2500 bytes, the modes are OPEN, APPEND, EOF.
		if (length == 0) {
		    writeMode = WriteMode.OPEN;
		    if (data.length == memSize) {
			writeMode = WriteMode.OPEN_AND_EOF;
		    }
		} else if (length + data.length == memSize) {
		    writeMode = WriteMode.EOF;
		}

		// The host writes the chunk to the field's path at this chunk's offset with its type name,
		// and a false result ends the loop.
		if (!host.saveToFile(filePathField.getText(), data, offset, host.getType().name(), writeMode)) {
		    LogBuffer.log(host.getType(), Severity.Error, "Failed saving data to file.");
		    break;
		}

		LogBuffer.log(host.getType(), Severity.Info, "Successfully saved " + data.length + " bytes to file " + filePathField.getText() + ".");
		// Both counters advance by data.length, so after a short read the next read starts where
		// it stopped.
		length += data.length;
		offset += data.length;

	    } else {
		LogBuffer.log(host.getType(), Severity.Error, "Failed reading " + nextRead + " bytes  from offset " + String.format("0x%02X", offset) + ".");
		break;
	    }
	}
    }

    /**
     * Parses the table view's address field as hex after removing its hex prefix, and any text
     * that fails to parse yields 0.
     */
    final int getOffset() {
	int offset = 0;
	try {
	    offset = Integer.parseInt(ByteUtils.stripHexPrefix(config.getAddressField().getText()), 16);
	} catch (NumberFormatException e) {
	    // invalid offset
	}
	return offset;
    }
}
