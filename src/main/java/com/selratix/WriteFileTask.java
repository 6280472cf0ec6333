/*
 * Writes exported bytes to the path typed in the export dialog, closing the dialog first and
 * showing a wait cursor until done.
 */
package com.selratix;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.talvivex.WriteMode;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class WriteFileTask implements Runnable {
  final ExportDialog dialog;
  private final byte[] data;
  private final int address;

  WriteFileTask(ExportDialog dialog, byte[] data, int address) {
    this.dialog = dialog;
    this.data = data;
    this.address = address;
  }


  @Override
  public void run() {
    dialog.dispose();
    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      boolean saved = false;
      String path = dialog.fileField.getText();

      // Paths without one of the four accepted extensions get .bin appended, so dump becomes
      // dump.bin and dump.txt becomes dump.txt.bin; the check is case-sensitive, so dump.HEX also
      // gets .bin.
      if (DeviceUtils.getFileExtension(path) == null ||
           !(path.endsWith(".hex") ||
             path.endsWith(".ihex") ||
             path.endsWith(".bin") ||
             path.endsWith(".img"))) {
        path = path + ".bin";
      }

      // Null or empty data skips the write, so the failure message is logged.
      if (data != null && data.length > 0) {
        LogBuffer.log(dialog.source.getType(), Severity.Info, "Start saving data to file. Please wait until operation is finished.");
        saved = dialog.source.saveToFile(path, data, address, path, WriteMode.OPEN_AND_EOF);
      }

      if (saved) {
        LogBuffer.log(dialog.source.getType(), Severity.Info, "Successfully saved " + data.length + " bytes to file " + path + ".");
      } else {
        LogBuffer.log(dialog.source.getType(), Severity.Error, "Failed saving data to file.");
      }
    } finally {
      // Runs even if saving throws, so the cursor is always restored.
      AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }
  }
}
