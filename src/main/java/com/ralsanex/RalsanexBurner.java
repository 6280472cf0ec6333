package com.ralsanex;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.d.memory.PartitionManager;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Runs the whole RALSANEX flashing sequence: partition table, RALSANEX image, product header, client
 * service, then a wait for the board reset over UART. It waits on the owner's lock, so it has to
 * run on a worker thread, not the Swing event thread.
 */
class RalsanexBurner implements Runnable {

	final RalsanexDockPanel owner;

	RalsanexBurner(RalsanexDockPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String imagePath = owner.panel.getImageField().getText();

		final boolean scanAnyDevice = owner.panel.getSupportCheckBox().isSelected();
		final String imageName = new File(imagePath).getName();

		if (imagePath == null || imagePath.isEmpty()) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please select RALSANEX image.", "No file selected!", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (imagePath != null && !imagePath.isEmpty()) {
			if (new File(imagePath).exists() && !new File(imagePath).isDirectory()) {
				owner.resetState();

				// These controls stay disabled for the whole run. Every path that passed the file
				// check re-enables them at the end.
				owner.panel.getPrepareButton().setEnabled(false);
				owner.panel.getPrepareButton().setToolTipText("Please select UART port under Board > UART menu and the RALSANEX image file to enable the button.");
				owner.panel.getBrowseButton().setEnabled(false);
				owner.panel.getSupportCheckBox().setEnabled(false);
				owner.panel.getReleaseButton().setEnabled(false);

				boolean success = false;
				// Stays true while burning. At the end it is replaced by the success flag, so a
				// successful run leaves the panel in the updating state.
				owner.updating = true;

				ProgrammingProgressDialog prog = new ProgrammingProgressDialog(owner.self, 8);
				// Shown from a separate thread so this run continues while the dialog is visible.
				new Thread(new ShowProgressTask(this, prog)).start();

				FlashUtils.setProgressWithFlag(false, 1);
				AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				PartitionManager pm = (PartitionManager) AbstractMemoryDevice.createFor(ToolType.PART);

				prog.nextStep("Connecting to Agent...");
				// The reset prompt is scheduled before connecting. Both the success branch and the
				// failure branch of connect close it.
				prog.scheduleResetPrompt();
				if (pm.download(false)) {
					prog.closeResetDialog();

					prog.nextStep("Burning partition table.");

					// The table goes to this address mask. In the range parsed below, element 0
					// must be positive before anything else runs, and element 1 is used as the
					// write address.
					String ptAddress = DeviceUtils.getAddressMask(false);

					// ***************** BURN THE PARTITION TABLE ***************************

					byte[] ptData = pm.importFile(owner.partitionTablePath, false);
					// The length is passed as eight hex digits, e.g. a 256-byte table gives
					// "0x00000100".
					ArrayList<Integer> ptRange = pm.parseRange(ptAddress, String.format("0x%08X", ptData.length), false, AbstractMain.getQspiMemLength());

					// If the range is not positive, nothing is burnt and no message is shown, but
					// the cleanup at the end still runs.
					if (ptRange.get(0) > 0) {
						pm.writeBytes(ptRange.get(1), ptData);

						// If Jtag has been selected, connect to Agent again to read the table
						if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
							pm.download(false);
						}

						byte[] ralsanexImage = pm.importFile(imagePath, false);
						// The table is read back from the device rather than taken from the file,
						// so the checks below see what the device holds.
						byte[] partitionTable = pm.readPartitionTable(false);

						if (partitionTable != null && partitionTable.length > 0) {
							owner.setState(RalsanexState.OFF);

							prog.nextStep("Checking and parsing written partition table.");

							Object[][] partitions = pm.parsePartitionTable(partitionTable);

							if (partitions != null) {
								prog.nextStep("Burning " + imageName + " firmware to Agent.");
								// findPartition returns the address, size and type in elements 0,
								// 1 and 2.
								ArrayList<Integer> binRange = pm.findPartition(partitions, pm.getBlockSize(), "NVMS_BIN_PART");
								int binAddress = binRange.get(0);
								int binPartSize = binRange.get(1);
								short binPartType = binRange.get(2).shortValue();

								// Element 1 of the range parsed from start "0" is used as the
								// offset inside the partition.
								ArrayList<Integer> range = pm.parseRange("0", String.format("0x%08X", binPartSize), false, AbstractMain.getQspiMemLength());
								int offset = range.get(1).intValue();

								boolean written;
								// The image must be strictly smaller than offset plus partition
								// size. An image of exactly that size is rejected as well.
								if (ralsanexImage.length >= (offset + binPartSize)) {
									LogBuffer.log(owner.type, Severity.Error, "RALSANEX Image size (" + ralsanexImage.length + " bytes) exceeds partition size (" + binPartSize + " bytes). Select smaller RALSANEX Image file.");

									written = false;
								} else {
									written = pm.writePartition(ralsanexImage, binPartType, binAddress, offset, binPartSize);
								}

								// ********************************************************************************
								// ********************* Burn product header (all chips but DA1459x) *************
								// ********************************************************************************
								if (written && !AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
									prog.nextStep("Burning necessary header to Agent.");

									ArrayList<Integer> headerRange = pm.findPartition(partitions, pm.getBlockSize(), "NVMS_PRODUCT_HEADER_PART");
									int headerAddress = headerRange.get(0);
									int headerPartSize = headerRange.get(1);
									short headerPartType = headerRange.get(2).shortValue();

									range = pm.parseRange("0", String.format("0x%08X", headerPartSize), false, AbstractMain.getQspiMemLength());
									offset = range.get(1).intValue();

									// The same header file is written twice, at the offsets parsed
									// from "0" and from "1000".
									byte[] headerImage = pm.importFile(owner.ralsanexHeaderPath, false);
									boolean firstHeaderWritten = pm.writePartition(headerImage, headerPartType, headerAddress, offset, headerPartSize);

									range = pm.parseRange("1000", String.format("0x%08X", headerPartSize), false, AbstractMain.getQspiMemLength());
									offset = range.get(1).intValue();

									// The header step counts as written only if both copies were
									// written.
									written = pm.writePartition(headerImage, headerPartType, headerAddress, offset, headerPartSize) && firstHeaderWritten;
								}
								// ********************************************************************************
								// **************************** Burn client's service *****************************
								// ********************************************************************************
								if (written) {
									prog.nextStep("Burning client's service to Agent.");

									byte[] clientImage = pm.importFile(owner.bleClientPath, false);

									// Other families write the client into NVMS_FIRMWARE_PART.
									// DA1459x writes it as raw bytes at address 0 with no
									// partition lookup.
									if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
										// firmware partition
										ArrayList<Integer> clientRange = pm.findPartition(partitions, pm.getBlockSize(), "NVMS_FIRMWARE_PART");
										int clientAddress = clientRange.get(0);
										int partSize = clientRange.get(1);
										short clientPartType = clientRange.get(2).shortValue();

										range = pm.parseRange("0", String.format("0x%08X", partSize), false, AbstractMain.getQspiMemLength());
										offset = range.get(1).intValue();

										written = pm.writePartition(clientImage, clientPartType, clientAddress, offset, partSize);
									} else {
										written = pm.writeBytes(0, clientImage);
									}

								}

								if (written) {
									prog.nextStep("Connecting to UART port.");

									int status = owner.connect(false);
									// Only a positive status continues. Otherwise the run ends
									// without a message.
									if (status > 0) {
										LogBuffer.log(owner.type, Severity.UserAction, "Press reset button on the board, in order to start RALSANEX Client.");
										prog.nextStep("Waiting for reset...");
										prog.startProgramming();

										// To show timer
										owner.appendText("START TIMER\n");

										// Blocks until another thread notifies the owner's lock.
										// The outcome is then read from the owner's state, where
										// INITIALIZE means the reset was seen. An interrupt is
										// treated like a notify.
										synchronized (owner.getLock()) {
											try {
												owner.getLock().wait();
											} catch (InterruptedException e) {
												// Left empty on purpose.
											}
										}

										prog.closeResetDialog();

										if (owner.getState() == RalsanexState.INITIALIZE) {
											prog.nextStep("Ready");
											LogBuffer.log(owner.type, Severity.Info, "RESET detected.");

											owner.setButtonsEnabled(true);
											owner.setState(RalsanexState.SCANNING);

											// A selected filter box sends "scan start". Otherwise
											// "scan start any" is sent.
											if (scanAnyDevice) {
												owner.sendCommand("scan start");
											} else if (!scanAnyDevice) {
												owner.sendCommand("scan start any");
											}

											success = true;
										} else {
											owner.setState(RalsanexState.IDLE);

											// The "No reset" message is skipped when the progress
											// dialog reports it was programmed.
											if (!prog.isProgrammed()) {
												JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Reset button was not detected!", "No reset!", JOptionPane.ERROR_MESSAGE);
											}
										}
									}
								}
							} else {
								JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No valid partition table found.", "Missing partition table!", JOptionPane.ERROR_MESSAGE);
							}
						} else {
							JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Partition table was not found.", "Missing partition table!", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					prog.closeResetDialog();
					JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Could not establish a connection with Agent.", "Unable to connect", JOptionPane.ERROR_MESSAGE);
				}

				prog.finish("");
				prog.dispose();

				owner.updating = success;

				// After success, Burn stays disabled and Stop is enabled, both only while the
				// owner is connected.
				owner.panel.getPrepareButton().setEnabled(!success && owner.connected);
				owner.panel.getReleaseButton().setEnabled(success && owner.connected);
				owner.panel.getBrowseButton().setEnabled(true);
				owner.panel.getSupportCheckBox().setEnabled(true);

				FlashUtils.setProgressWithFlag(true, 1);
				AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			} else {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please select a valid img file to be program.", "Invalid selected!", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please select an img file to be program.", "No file selected!", JOptionPane.ERROR_MESSAGE);
		}
	}
}
