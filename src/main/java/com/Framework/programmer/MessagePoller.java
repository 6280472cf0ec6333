/*
 * Reads stdout messages from the owner's programmer in a loop and turns the known ones into user
 * log entries tagged with the given port. It stops when the upload is reported complete or when
 * the owner marks the bootloader as loaded.
 */
package com.Framework.programmer;

import com.TorriNor.SuperFamily6XX.DA1468x_69x_JTAG_Constants;
import com.Framework.Main.ProgrammerMain;
import com.m.log.LogBuffer;
import com.m.log.Severity;

/**
 * Auxiliary class used by the {@link BootloaderProgrammer} to poll the information messages as the execution of an activity progresses.
 */
class MessagePoller implements Runnable
{
  final BootloaderProgrammer owner;

  private final String port;

  MessagePoller(BootloaderProgrammer aOwner, String aPort)
  {
    this.owner = aOwner;
    this.port = aPort;
  }

  public void run()
  {
    boolean stop = false;
    // The owner's bootloaderLoaded flag is checked on every pass, so setting it ends polling even
    // if the upload message never arrives.
    while (!((stop) || (this.owner.bootloaderLoaded)))
    {
      String s = this.owner.programmer.prog_get_err_message(DA1468x_69x_JTAG_Constants.MSG_FROM_STDOUT);
      // Null or empty reads are skipped, and the loop polls again straight away without sleeping.
      if ((s != null) && (s.length() > 0))
      {
        if (s.contains("Press RESET"))
        {
          LogBuffer.logMessage(this.port, Severity.UserAction,
              "Please press the hardware reset button on the board to start the download process.");
          // In auto-reset test mode the JTAG devices are reset here instead of waiting for the
          // user to press the button.
          if (ProgrammerMain.isAutoResetTestMode())
          {
            this.owner.resetJtagDevices();
          }
        }
        else if (s.contains("Uploading boot loader"))
        {
          LogBuffer.logMessage(this.port, Severity.Info, "RESET detected.");
          LogBuffer.logMessage(this.port, Severity.Info, "Uploading boot loader/application executable...");
        }
        else if (s.contains("Executable uploaded."))
        {
          LogBuffer.logMessage(this.port, Severity.Info, "Executable uploaded.");
          stop = true;
        }
        else if (s.startsWith("Writing to address"))
        {
          LogBuffer.logMessage(this.port, Severity.Info, s);
        }
      }
    }
  }
}
