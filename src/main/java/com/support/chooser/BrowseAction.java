package com.support.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

///////////////////////////////////////////////////////////////////////////////

class BrowseAction implements ActionListener {

  final SupportPackChooser owner;

  /**
   * Opens a directory chooser and loads the chosen folder as a custom pack.
   */
  BrowseAction(SupportPackChooser owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    JFileChooser chooser = new JFileChooser();

    // Initialize dialog: start in the current path if it is an existing folder
    String currentPath = owner.pathField.getText();
    File currentFile = new File(currentPath);
    // The isEmpty check comes first, so an empty field never yields a start directory.
    if (!currentPath.isEmpty() && currentFile.exists() && currentFile.isDirectory()) {
      chooser.setCurrentDirectory(currentFile);
    }

    // Display file chooser selection dialog
    chooser.setDialogTitle("Select SDK");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
    if (chooser.showOpenDialog(owner.dialog) ==  JFileChooser.APPROVE_OPTION) {

      // Get selected SDK path
      String folder = chooser.getSelectedFile().getAbsolutePath();

      // Reset labels
      owner.detailLabelOne.setText("");
      // Cleared before loadPack, which writes the new validation text.
      owner.detailLabelTwo.setText("");

      // Set path and load it
      owner.pathField.setText(folder);
      // Set even if the same folder is picked again, so OK still reloads.
      owner.changed = true;
      owner.loadPack(folder);
      // Re-lays out only; the size was fixed in the constructor.
      owner.pack();
    }
  }

}
