// Erases one section of the QSPI layout (its start address and the sum of its field sizes) on a worker thread.
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class SectionEraseTask
  implements Runnable
{
  final QspiFlashPage toolWindow;
  private final int length;
  private final int address;
  private final String section;

  SectionEraseTask(QspiFlashPage toolWindow, int length, int address, String section)
  {
    this.toolWindow = toolWindow;
    this.length = length;
    this.address = address;
    this.section = section;
  }

  public void run()
  {
    FlashUtils.setProgressWithFlag(false, 1);
    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    LogBuffer.log(this.toolWindow.type, Severity.Info, "Started erasing " + this.section + ": " + this.length + " bytes from address " +
      String.format("0x%08X", new Object[] { Integer.valueOf(this.address) }) + ".");
    // eraseFlash logs the result itself.
    this.toolWindow.eraseFlash(this.address, this.length);

    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    FlashUtils.setProgressWithFlag(true, 1);
  }
}
