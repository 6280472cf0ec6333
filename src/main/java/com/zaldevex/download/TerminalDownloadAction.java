/*
 * Starts a firmware download from the panel's file field on a separate thread, so the caller is
 * not blocked.
 */
package com.zaldevex.download;

import com.app.TerminalPanel;

public abstract class TerminalDownloadAction extends TerminalPanel {

   public TerminalDownloadAction() {
      super();
   }

   @Override
   public void startDownload() {
	   final String firmwareFile = ui.getFirmwareFileField().getText();
	   
	   // Re-enabled by FirmwareDownloadTask when it finishes, which blocks further clicks until
	   // then.
	   ui.getSysRamDownloadButton().setEnabled(false);
	   
	   new Thread(new FirmwareDownloadTask(this, firmwareFile)).start();
   }
}
