/*
 * Opens a FlashParamsDialog seeded with the page's current flash size and maximum image size, then
 * copies both values the dialog reports back into the page.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigChangeListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  ConfigChangeListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    FlashParamsDialog cfgDialog = new FlashParamsDialog(this.toolWindow.flashSize, this.toolWindow.maxImageSize);
    this.toolWindow.flashSize = cfgDialog.getFlashSize();
    this.toolWindow.maxImageSize = cfgDialog.getMaxImageSize();
  }
}
