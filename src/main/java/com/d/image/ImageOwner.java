/*
 * Lets a memory panel import an image file through the image wizard dialog and load the resulting
 * bytes into its table. getImportedData picks the dialog's memory label and size text from the
 * host's memory type and shows it. Afterwards it reads the dialog's paths and flags, imports the
 * result file, copies it to the chosen output path and optionally transforms the bytes. It then
 * fills the table, passes the dialog's info to setInfoText and logs size warnings. Implementers
 * supply getTableAddress, whose HTML showInfoDialog displays, and setInfoText; asHost limits
 * importing to implementers that are also memory panels.
 */
package com.d.image;

import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
import com.d.image.dialog.ImageDialog;
import com.selratix.AbstractMemoryPanel;
import com.selratix.CheckBoxHolder;
import com.selratix.TableView;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

public interface ImageOwner {

	/**
	 * Returns the implementer itself when it is a memory panel, otherwise null, which makes
	 * getImportedData return null.
	 */
	public default AbstractMemoryPanel asHost() {

		if (this instanceof AbstractMemoryPanel)
			return (AbstractMemoryPanel) this;
		return null;
	}

	/**
	 * Returns the imported bytes, or null when there is no host or settings, the dialog is not
	 * completed, or importFile yields null.
	 */
	public default byte[] getImportedData() {

		final AbstractMemoryPanel host = asHost();

		if (host == null || host.getSettings() == null)
			return null;
		final TableView dataTable = host.getPanel();

		ImageDialog dialog = null;
		// SPI passes the SPI memory length as uppercase hex, so 131072 becomes "20000"; EEPROM
		// passes the table's length field text unchanged.
		if (host.getSettings().equals(MemoryType.SPI)) {

			dialog = new ImageDialog(AbstractMain.getMainFrame(), host.getFilePath(), "Flash",
					String.format("%02X", AbstractMain.getSpiMemLength()));
		} else
			if (host.getSettings().equals(MemoryType.EEPROM)) {

				dialog = new ImageDialog(AbstractMain.getMainFrame(), host.getFilePath(), "EEPROM",
						dataTable.getLengthField().getText());
			}

		dialog.setVisible(true);
		// The input path is stored on the host even when the dialog is not completed.
		if (!dialog.getInputPath().isEmpty()) {
			host.setFilePath(dialog.getInputPath());
		}
		if (!dialog.isCompleted()) {
			return null;
		}

		String copyFromPath = dialog.getResultPath();

		byte[] data = host.getMemoryAccessor().importFile(copyFromPath, false);
		if (data == null) {
			return null;
		}

		// copies the result file to the output path
		if (dialog.getOutputPath() != null) {
			try {
				// A bare file name has no parent, so no directory is created for it.
				File copyDestinationPath = new File(dialog.getOutputPath()).getParentFile();
				if (copyDestinationPath != null && !copyDestinationPath.exists()) {
					copyDestinationPath.mkdirs();
				}
				// An existing destination is overwritten; a failed copy only logs a warning and
				// the import continues.
				Files.copy(new File(dialog.getResultPath()).toPath(), new File(dialog.getOutputPath()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e1) {
				LogBuffer.log(host.getType(), Severity.Warning, "Could not copy file " + dialog.getResultPath()
						+ " to " + dialog.getOutputPath() + ": " + e1.getMessage());
			}
		}
		// if the bootable button is enabled, encrypt
		if (dialog.isEncrypted()) {
			// The copy has already been made from the result file, so the transform affects only
			// the returned and displayed bytes.
			data = host.getMemoryAccessor().transformData(data);
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		host.setTableData(data, 0, false, false);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		// Retrieve info text
		setInfoText(dialog.getInfo());
		if (dataTable instanceof CheckBoxHolder) {
			((CheckBoxHolder) dataTable).getCheckBox().setEnabled(true);
		}
		LogBuffer.log(host.getType(), Severity.Info,
				"Read " + data.length + " bytes from file " + copyFromPath + ".");

		// Warn if a bootable image larger than 64K is written to 585 EEPROM
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) && host.getSettings().equals(MemoryType.EEPROM)
				&& dialog.isEncrypted() && data.length >= ToolSettings.I2C_BOOTABLE_LIMIT) {
			LogBuffer.log(host.getType(), Severity.Warning,
					"You have created a bootable image larger than 64K in I2C-based memory.");
		}

		// Warn if the data is larger than the memory
		int memLength = host.getSettings().equals(MemoryType.SPI) ? AbstractMain.getSpiMemLength()
				: AbstractMain.getEepromMemLength();

		if (data.length > memLength) {
			LogBuffer.log(
					host.getType(), Severity.Warning, "Size of data of file " + copyFromPath
							+ " is larger than the maximum allowed to be written to memory (" + memLength + " bytes)."
			);
		}

		return data;

	}

	/**
	 * Does nothing when getTableAddress returns null; otherwise renders its text as HTML in a
	 * read-only 600x200 pane.
	 */
	public default void showInfoDialog() {

		if (this.getTableAddress() != null) {

			JScrollPane editorScrollPane = new JScrollPane();
			editorScrollPane.setEnabled(false);
			JTextPane editorPane = new JTextPane();
			editorPane.setEditable(false);
			editorPane.setPreferredSize(new Dimension(600, 200));
			editorPane.setEditorKit(new HTMLEditorKit());

			editorPane.setText(this.getTableAddress());
			editorScrollPane.setViewportView(editorPane);
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), editorScrollPane, "Image Information",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	String getTableAddress();

	void setInfoText(String infoText);

}
