// Burns the bytes of one section of the QSPI layout table at its start address on a worker thread.
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class SectionBurnTask
  implements Runnable
{
  final QspiFlashPage toolWindow;
  /**
   * When set, the caller keeps its own copy of the data. A burn leaves the page's laid-out table as
   * it is either way: the memory is read back into it only by Read, not after a section burn.
   */
  private final boolean useLastFile;
  private final byte[] bytes;
  private final int address;
  private final String section;

  SectionBurnTask(QspiFlashPage toolWindow, boolean useLastFile, byte[] bytes, int address, String section)
  {
    this.toolWindow = toolWindow;
    this.useLastFile = useLastFile;
    this.bytes = bytes;
    this.address = address;
    this.section = section;
  }

  public void run()
  {
    // A section missing from the table gives no bytes, and nothing is written.
    if (this.bytes == null) {
      return;
    }
    FlashUtils.setProgressWithFlag(false, 1);
    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    LogBuffer.log(this.toolWindow.type, Severity.Info, "Started burning " + this.section + " with " + this.bytes.length + " bytes of data at address " +
      String.format("0x%08X", new Object[] { Integer.valueOf(this.address) }) + ".");
    // burnBytes logs the result itself; the table keeps the other sections laid out.
    this.toolWindow.burnBytes(this.bytes, this.address);

    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    FlashUtils.setProgressWithFlag(true, 1);
  }
}
