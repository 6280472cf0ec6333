/*
 * Closes the export dialog, reads the source FlashPanel2's whole flash synchronously and saves
 * those bytes at the parsed address through ExportDialog.startSave, which writes on a further
 * thread.
 */
package com.selratix;

import com.Framework.HexNumber;
import com.norvetra.ui.FlashPanel2;

class WholeFlashSaveTask implements Runnable {
  final SaveActionListener action;

  WholeFlashSaveTask(SaveActionListener action) {
    this.action = action;
  }


  @Override
  public void run() {
    action.dialog.dispose();
    byte[] buffer = ((FlashPanel2)action.dialog.source).readBytesSync();
    action.dialog.startSave((int)(new HexNumber(action.dialog.parseAddress())).getValue(), buffer);
  }
}
