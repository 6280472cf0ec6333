/*
 * Lets the user pick the export file for ExportDialog through a save-file chooser and writes the
 * choice back into the dialog's path field.
 */
package com.selratix;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.norvetra.ui.FlashPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class BrowseActionListener implements ActionListener {
  final ExportDialog dialog;


  BrowseActionListener(ExportDialog dialog) {
    this.dialog = dialog;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    // FlashPanel sources also accept img files; all other sources get the hex, ihex and bin
    // filter.
    FileNameExtensionFilter fileFilter = (FileNameExtensionFilter)ToolSettings.fileFilters.get("Hex/ihex/bin files");
    if (dialog.source instanceof FlashPanel) {
      fileFilter = (FileNameExtensionFilter)ToolSettings.fileFilters.get("Hex/ihex/bin/img files");
    }

    // The chooser opens at the current path text; a null result leaves the field unchanged.
    String selectedPath = DeviceUtils.chooseFilePath(dialog.fileField.getText(), fileFilter, JFileChooser.SAVE_DIALOG);
    if (selectedPath != null) {
      dialog.fileField.setText(selectedPath);
    }
  }
}
