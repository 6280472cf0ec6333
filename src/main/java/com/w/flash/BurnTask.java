/*
 * Does the burn work on a worker thread: it shows a wait cursor, prepares or generates the image
 * depending on the host panel's type, logs the burn address for one chip family, and then restores
 * the default cursor.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.norvetra.ui.FlashPanel2;

import java.awt.Cursor;

class BurnTask
  implements Runnable
{
  final BurnListener listener;

  BurnTask(BurnListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    this.listener.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // A FlashPanel2 host gets prepareImage; every other host type gets generateImage.
    if (this.listener.mainFrame.host instanceof FlashPanel2)
      this.listener.mainFrame.prepareImage();
    else {
      this.listener.mainFrame.generateImage();
    }
    if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
      // The logged address is always zero, printed as eight hex digits.
      LogBuffer.log(this.listener.mainFrame.host.getType(), Severity.Info, String.format("Address to burn the flash image is: 0x%08X", new Object[] { Integer.valueOf(0) }));
    }
    this.listener.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
