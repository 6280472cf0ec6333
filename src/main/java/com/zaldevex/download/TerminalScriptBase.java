/*
 * Abstract FirmwareConsolePanel subclass that adds nothing beyond the parent constructor.
 */
package com.zaldevex.download;

import com.app.FirmwareConsolePanel;

public abstract class TerminalScriptBase extends FirmwareConsolePanel {

   public TerminalScriptBase() {
      super();
   }
}
