/*
 * Copies loaded bytes into the page's chunkSize config script buffer on a worker thread and writes
 * a trailer built from the remaining free space. It then sets the active address, marks the script
 * valid and reloads the firmware table.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.pridarix.OtpTableIo;

import java.awt.Cursor;
import java.util.Arrays;

class FlashLoadTask
  implements Runnable
{
  final QspiFlashPage toolWindow;
  private final byte[] data;

  FlashLoadTask(QspiFlashPage toolWindow, byte[] data)
  {
    this.toolWindow = toolWindow;
    this.data = data;
  }

  public void run()
  {
    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (this.toolWindow.configScriptBytes != null) {
      // The existing buffer is reused; bytes after data.length are cleared and the trailer rewritten.
      System.arraycopy(this.data, 0, this.toolWindow.configScriptBytes, 0, this.data.length);
      Arrays.fill(this.toolWindow.configScriptBytes, this.data.length, this.toolWindow.configScriptBytes.length, (byte) 0);
      // Free space is chunkSize minus the data length; for example, a chunkSize of 4096 with 1000
      // loaded bytes gives 3096, which is formatted and then converted to bytes.
      int freeMemory = this.toolWindow.chunkSize - this.data.length;
      byte[] finbytes = FlashUtils.hexStringToBytes(this.toolWindow.formatAddressText(freeMemory));
      System.arraycopy(finbytes, 0, this.toolWindow.configScriptBytes, this.data.length, finbytes.length);
    }
    else
    {
      // With no buffer yet, a new one is allocated; data longer than chunkSize, or a trailer that
      // does not fit, makes arraycopy throw.
      this.toolWindow.configScriptBytes = new byte[this.toolWindow.chunkSize];
      System.arraycopy(this.data, 0, this.toolWindow.configScriptBytes, 0, this.data.length);
      // fill the remainder of the buffer after the loaded data
      int freeMemory = this.toolWindow.chunkSize - this.data.length;
      byte[] finbytes = FlashUtils.hexStringToBytes(this.toolWindow.formatAddressText(freeMemory));
      System.arraycopy(finbytes, 0, this.toolWindow.configScriptBytes, this.data.length, finbytes.length);
    }

    // A result of -1 falls back to the address one page past baseAddress.
    this.toolWindow.activeAddress = OtpTableIo.findStartAddress(this.data, QspiFlashPage.logger);
    if (this.toolWindow.activeAddress == -1)
      this.toolWindow.activeAddress = (this.toolWindow.baseAddress + this.toolWindow.pageSize);

    this.toolWindow.configScriptValid = true;
    this.toolWindow.scriptSize = this.data.length;
    this.toolWindow.useSavedLayout = false;
    // loaded stays true only while reloadFirmwareTable runs and is cleared right afterwards.
    this.toolWindow.loaded = true;
    this.toolWindow.reloadFirmwareTable();
    this.toolWindow.loaded = false;

    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
  }
}
