/*
 * Handles the export dialog's Ok button: it checks that a path is given, turns the table picked by
 * the radio buttons into bytes and starts the file write through ExportDialog.startSave. The
 * whole-flash choice instead hands off to a WholeFlashSaveTask thread, which reads the flash and
 * then calls startSave itself.
 */
package com.selratix;

import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.d.sections.SectionedPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveActionListener implements ActionListener {
  final ExportDialog dialog;


  SaveActionListener(ExportDialog dialog) {
    this.dialog = dialog;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    // A null, empty or whitespace-only path shows an error and leaves the dialog open.
    if (dialog.fileField.getText() != null && !dialog.fileField.getText().matches("\\s*")) {
      byte[] data = null;

      if (dialog.source.getPanel() instanceof SectionedPanel) {
        if (dialog.contentRadio.isSelected()) {
          data = dialog.source.tableToBytes(((SectionedPanel)dialog.source.getPanel()).getTable(1), 1, true);
        } else if (dialog.burnRadio.isSelected()) {
          data = dialog.source.tableToBytes(((SectionedPanel)dialog.source.getPanel()).getTable(2), 1, true);
        } else if (dialog.wholeFlashRadio.isSelected()) {
          (new Thread(new WholeFlashSaveTask(this))).start();
        }

        // Skipped for whole flash because WholeFlashSaveTask saves once its read finishes; with no
        // radio selected, data stays null here too.
        if (!dialog.wholeFlashRadio.isSelected()) {
          dialog.startSave((int)(new HexNumber(dialog.parseAddress())).getValue(), data);
        }
      } else if (dialog.source.getPanel() instanceof ReadBurnTableHolder) {
        if (dialog.contentRadio.isSelected()) {
          data = dialog.source.tableToBytes(((ReadBurnTableHolder)dialog.source.getPanel()).getReadTable(), 1, true);
        } else if (dialog.burnRadio.isSelected()) {
          data = dialog.source.tableToBytes(((ReadBurnTableHolder)dialog.source.getPanel()).getBurnTable(), 1, true);
        }

        // ReadBurnTableHolder panels have no whole-flash option. With no radio selected, data is null and
        // WriteFileTask reports a failure.
        dialog.startSave((int)(new HexNumber(dialog.parseAddress())).getValue(), data);
      }
    } else {
      DeviceUtils.showMessage(dialog.self, "File missing", "Please select a file to save memory contents by pressing the Browse button.", JOptionPane.ERROR_MESSAGE, dialog.source.getType());
    }
  }
}
