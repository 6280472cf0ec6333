/*
 * Reads flash back on a worker thread: the config script, the product header and
 * readFirmwareImages(0) go into the page's fields. It then logs completion, clears useSavedLayout
 * and calls onStop.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class MemoryReadTask
  implements Runnable
{
  final QspiFlashPage toolWindow;

  MemoryReadTask(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void run()
  {
    // setProgressWithFlag brackets the work: false before the reads and true after them, both with
    // 1.
    FlashUtils.setProgressWithFlag(false, 1);

    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    this.toolWindow.configScriptBytes = this.toolWindow.readConfigScript();
    this.toolWindow.firmwareBytes = this.toolWindow.readProductHeader();
    this.toolWindow.customImages = this.toolWindow.readFirmwareImages(0);
    LogBuffer.log(this.toolWindow.type, Severity.Info, "Memory reading completed.");
    this.toolWindow.useSavedLayout = false;
    this.toolWindow.onStop();
    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());

    FlashUtils.setProgressWithFlag(true, 1);
  }
}
