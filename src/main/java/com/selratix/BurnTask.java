/*
 * Burns a byte buffer into the memory behind an AbstractMemoryPanel and follows up on the result.
 * It sets a wait cursor and progress state, checks whether the target range is empty on
 * beta-family flash panels, writes, and reads back to refresh the panel's table. It can then
 * compare a second read with the buffer, and after a burn at address zero whose header matches it
 * resets the chip or prompts the user to start the application. The cursor, the progress state and
 * the owner's onReadComplete are reset at the end whether or not the write ran.
 */
package com.selratix;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.ixtarex.FlashProgrammerPanel;
import com.ralrifen.EepromLayoutPanel;
import com.norvetra.memory.FlashMemoryView;
import com.norvetra.ui.FlashSectionsPanel;
import com.m.d.memory.MemoryMapBase;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.memory.OtpMemoryBase;
import com.bradevel.BradeVelPanel;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;

class BurnTask implements Runnable {
  final AbstractMemoryPanel owner;
  private final int address;
  private final byte[] data;
  /**
   * Bytes read back to refresh the table; the write and the verify both use data.length instead,
   * so the two counts can differ.
   */
  private final int length;
  private final boolean verify;


  BurnTask(AbstractMemoryPanel panel, int addr, byte[] bytes, int len, boolean verifyFlag) {
    owner = panel;
    address = addr;
    data = bytes;
    length = len;
    verify = verifyFlag;
  }


  @Override
  public void run() {
    // Stays true unless the empty check returns 2, so panels outside that check always write.
    boolean performWrite = true;
    AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Paired with the call near the end of run that passes true; both run whether the write
    // happens or not.
    FlashUtils.setProgressWithFlag(false, 1);

    //verify the burn address(es)
    if (DeviceUtils.isFamilyBeta() && (owner.getPanel() instanceof FlashSectionsPanel ||
                           owner.getPanel() instanceof FlashMemoryView ||
                           owner.getPanel() instanceof FlashProgrammerPanel && ((FlashProgrammerPanel)owner.getPanel()).getBradeVelButton().isSelected())) {
      // Upper address of the range: with 16 bytes at 0x100 it is 0x10F for FlashProgrammerPanel
      // and 0x110 for the other panels.
      int addrUB;

      if (owner.getPanel() instanceof FlashProgrammerPanel) {
        addrUB = address + data.length - 1;
      } else {
        addrUB = address + data.length;
      }

      // Of the result codes, only 2 cancels the write. Code 0 also erases the range before
      // writing, given as End - Start with End its last byte; addrUB is inclusive only for
      // FlashProgrammerPanel.
      int result = owner.checkMemoryEmpty(address, data.length);

      if (result == -1) {
        performWrite = true;
      } else if (result == 0) {
        // Both branches give data.length - 1 as the first element: with 16 bytes at 0x100 the list
        // is [15, 0x100].
        owner.readToTable(new ArrayList(Arrays.asList(addrUB - address - (owner.getPanel() instanceof FlashProgrammerPanel ? 0 : 1), address)), false, false);
        performWrite = true;
      } else if (result == 1) {
        performWrite = true;
      } else if (result == 2) {
        performWrite = false;
      }
    }

    if (performWrite) {
      // The log shows the panel's base address plus the burn offset, in hex with at least two
      // digits.
      LogBuffer.log(owner.type, Severity.Info, "Started burning memory with " + data.length + " bytes of data at address 0x" + String.format("%02X", owner.getBaseAddress() + address) + ".");
      boolean succeeded = owner.writeMemory(data, address);
      if (succeeded) {
        LogBuffer.log(owner.type, Severity.Info, "Memory burning completed successfully.");

        LogBuffer.log(owner.type, Severity.Info, "Reading memory to refresh table contents....");
        byte[] dataRead = owner.readMemory(address, length);
        if (dataRead != null && dataRead.length > 0) {
          // For memory maps the table row comes from the key of translateAddress's result, not
          // from the raw burn address.
          if (owner.memoryAccessor.getTarget() instanceof MemoryMapBase) {
            MemoryMapBase memoryMap = (MemoryMapBase)owner.memoryAccessor.getTarget();
            int panelAddress = (Integer)memoryMap.translateAddress(address).getKey();
            owner.setTableData(dataRead, panelAddress, true, true);
          } else {
            owner.setTableData(dataRead, address, true, true);
          }
          LogBuffer.log(owner.type, Severity.Info, "Reading has finished. Read " + dataRead.length + " bytes.");
          if (verify) {
            LogBuffer.log(owner.type, Severity.Info, "Reading memory to verify contents....");
            // A fresh read of exactly the written length, separate from the table refresh read.
            byte[] verifyData = owner.readMemory(address, data.length);
            if (verifyData != null && verifyData.length > 0) {
              LogBuffer.log(owner.type, Severity.Info, "Reading memory to verify " + owner.memoryName + " memory contents after burn...");
              //try and compare what was read with what was supposed to be written ("data" buffer)
              int diffIndex = DeviceUtils.findFirstDifference(data, verifyData, false);
              if (diffIndex == -1) {
                LogBuffer.log(owner.type, Severity.Info, owner.memoryName + " memory verification succeeded.");
              } else {
                if (diffIndex >= 0) {
                  LogBuffer.log(owner.type, Severity.Error, owner.memoryName + " memory verification failed. Error at address " + String.format("0x%02X", address + diffIndex));
                } else if (diffIndex == -2) {
                  LogBuffer.log(owner.type, Severity.Error, "Verify error: Bytes read with image bytes differ in size.  ");
                }
              }
            } else {
              LogBuffer.log(owner.type, Severity.Error, "Read error. Verification fail.");
            }
          }

          // The header check runs only when the burn started at address 0 on these panels and at
          // least 4 bytes were read back.
          if ((owner.getPanel() instanceof FlashSectionsPanel ||
               owner.getPanel() instanceof BradeVelPanel ||
               owner.getPanel() instanceof EepromLayoutPanel) &&
              (address == 0) && dataRead.length >= 4) {
            // check the header pattern before asking to start the application
            boolean startApplication = false;
            byte[] headerSignature = new byte[4];
            byte[] expectedSignature;
            // The 4 header bytes are compared against a 2-byte signature taken from the first two
            // bytes of the SPI or on-chip pattern, with the third argument true, unlike in the
            // verify call.
            if (owner.getPanel() instanceof BradeVelPanel) {
              expectedSignature = new byte[]{ToolSettings.bradeVelPattern[0], ToolSettings.bradeVelPattern[1]}; // SPI FLASH
            } else {
              expectedSignature = new byte[]{ToolSettings.ixtaRexPattern[0], ToolSettings.ixtaRexPattern[1]}; // ON CHIP/EMBEDDED FLASH
            }

            // The first 4 bytes of the read-back data are taken as the header.
            System.arraycopy(dataRead, 0, headerSignature, 0, headerSignature.length);
            int headerDiff = DeviceUtils.findFirstDifference(headerSignature, expectedSignature, true);
            if (headerDiff == -1) {
              startApplication = true;
            }

            if (startApplication) {
              // Only the DA1453x and DA14585_586 families are reset from here: over UART through
              // the UART controller, over JTAG through the communicator, and other interfaces do
              // nothing. Other families get a prompt to press RESET.
              if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1453x) ||
                  ProgrammerMain.getChipFamily().equals(ChipFamily.DA14585_586)) {

                if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
                  if (ProgrammerMain.getFramework().getUartController().connectAndSendByte(owner.memoryName)) {
                    LogBuffer.log(owner.type, Severity.Info, "Successfully sent reset command. If application won't start replug the board.");
                  } else {
                    LogBuffer.log(owner.type, Severity.Warning, "Failed to send reset command to the board. Replug the board to start application.");
                  }
                } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
                  LogBuffer.log(owner.type, Severity.Info, "Sent reset command. If application won't start replug the board.");

                  ProgrammerMain.getFramework().getJtagManager().getCommunicator().resetDevice();
                }
              } else {
                LogBuffer.log(owner.type, Severity.UserAction, "To start application on chip, press the RESET button.");
              }
            }
          }
        } else {
          LogBuffer.log(owner.type, Severity.Error, "Failed reading memory.");
        }
      } else {
        // An OTP accessor that reports an abort suppresses the error message; all other failures
        // log it.
        if (owner.memoryAccessor instanceof OtpMemoryBase) {
          if (!((OtpMemoryBase)owner.memoryAccessor).isAborted()) {
            LogBuffer.log(owner.type, Severity.Error, "Failed burning memory.");
          }
        } else {
          LogBuffer.log(owner.type, Severity.Error, "Failed burning memory.");
        }

        // After a failed burn on the beta family over JTAG, the connection status checker is
        // turned back on.
        if (DeviceUtils.isFamilyBeta() && ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
          ProgrammerMain.getFramework().getJtagManager().getCommunicator().enableConnectionStatusChecker();
        }
      }
    }

    // Runs on every path, whether the write was skipped, failed or succeeded.
    owner.onReadComplete();
    FlashUtils.setProgressWithFlag(true, 1);
    AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
  }
}
