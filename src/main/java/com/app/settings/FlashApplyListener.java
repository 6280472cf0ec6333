/*
 * Applies the flash size typed into the dialog: the field text, with all whitespace removed, is
 * parsed as hexadecimal and stored as the memory length the current chip family uses. A parse
 * failure shows an error and returns, leaving the dialog open and nothing else updated. On success
 * the dependent views are updated in order: programmer setting, device address range, erase range,
 * the complete-flash partition sections and the flash end address field. Only then is the dialog
 * disposed.
 */
package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.d.sections.SectionEntry;
import com.norvetra.memory.MemoryRegion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

class FlashApplyListener implements ActionListener
{
	final FlashMemoryDialog	dialog;

	FlashApplyListener(FlashMemoryDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Inner spaces are removed as well, so "10 00" is read as "1000", which parses to 4096;
		// lengthHex keeps this text for the HexNumber values set further down.
		String lengthHex = dialog.sizeField.getText().replaceAll("\\s+", "");

		try
		{
			// DA1469x and DA1468x store the value as the QSPI length, DA1470x and DA1459x depend
			// on the memory type box, and every other family stores it as the SPI length.
			if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x))
				AbstractMain.setQspiMemLength(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
			else if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
			{
				// Without a memory type selection, these two families fall back to the QSPI length.
				if(dialog.memoryTypeBox != null && dialog.memoryTypeBox.getSelectedItem() != null)
				{
					String selectedMemory = dialog.memoryTypeBox.getSelectedItem().toString();
					ArrayList<MemoryRegion> memoryRegions = dialog.settings.getSession().getCurrentMemories();
					
					// A length is stored only when a region in the session's current memories has
					// exactly the selected name; if none matches, nothing is stored and no error
					// is shown.
					for(MemoryRegion region : memoryRegions)
					{
						if(region.getName().equals(selectedMemory))
						{
							// QSPI goes to a per-family length for DA1470x or DA1459x, while OQSPI
							// and EFLASH both go to the shared QSPI length; a matching region with
							// any other name stores nothing.
							if(selectedMemory.equalsIgnoreCase("QSPI"))
							{
								if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
									AbstractMain.setQspiMemLengthDa1470x(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
								else if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
									AbstractMain.setQspiMemLengthDa1459x(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
							}
							else if(selectedMemory.equalsIgnoreCase("OQSPI"))
								AbstractMain.setQspiMemLength(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
							else if(selectedMemory.equalsIgnoreCase("EFLASH"))
								AbstractMain.setQspiMemLength(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
						}
					}
				}
				else
				{
					AbstractMain.setQspiMemLength(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
				}
			}
			else
				AbstractMain.setSpiMemLength(Integer.parseInt(ByteUtils.stripHexPrefix(lengthHex), 16));
		}
		catch (NumberFormatException ex)
		{
			// Reached for non-hex text or a value above 0x7FFFFFFF, which does not fit an int;
			// returning here keeps the dialog open so the value can be corrected.
			ByteUtils.showMessage(AbstractMain.getMainFrame(), "Invalid value", "Invalid value", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		// Only for DA1469x is the device box choice stored as the programmer setting.
		if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x))
			AbstractMain.setProgrammerSetting((String) dialog.deviceBox.getSelectedItem());
		// These refreshes come after the length has been stored, so anything they read from it
		// sees the new value.
		if(dialog.device != null)
			dialog.device.updateAddressRange();
		if(dialog.settings != null)
			dialog.settings.updateEraseRange();
		
		if (dialog.partitionInfo != null)
		{
			for (SectionEntry sectionEntry : dialog.partitionInfo.getSections())
			{
				// Only sections that are enabled and cover the complete flash region take the new
				// size as their secondary order.
				if (sectionEntry.getButton().isEnabled() && sectionEntry.getRegion() == com.d.sections.MemoryRegion.FlashXip_CompleteFlash)
				{
					// With a memory type selected, OQSPI always updates the section, and any
					// selection also updates it when it equals the partition widget's flash
					// choice; with no selection the section is always updated.
					if (dialog.memoryTypeBox != null && dialog.memoryTypeBox.getSelectedItem() != null)
					{
						String selectedMemory = dialog.memoryTypeBox.getSelectedItem().toString();
						
						if(selectedMemory.equals("OQSPI"))
							sectionEntry.setSecondaryOrder(new HexNumber(lengthHex));
						
						if(dialog.partitionInfo.getFlashWidget() != null)
						{
							String memorySelectedInPartition = dialog.partitionInfo.getFlashWidget().getSelectedItem().toString();
							
							if(memorySelectedInPartition.equals(selectedMemory))
								sectionEntry.setSecondaryOrder(new HexNumber(lengthHex));
						}
					}
					else
						sectionEntry.setSecondaryOrder(new HexNumber(lengthHex));
					
					// A section whose button is selected is clicked programmatically, so its
					// action runs again after the size change; unselected sections are not
					// clicked.
					if (sectionEntry.getButton().isSelected())
						sectionEntry.getButton().doClick();
				}
			}
		}
		
		if (dialog.flashInfo != null)
		{
			// The end address is the selected region's start plus the length stored for that
			// memory and family, for example a start of 0x16000000 and a length of 0x00100000 give
			// "0x16100000".
			String selectedMemory = dialog.flashInfo.getFlashSelector().getSelectedItem().toString();
			// Requires dialog.settings whenever flashInfo is set.
			ArrayList<MemoryRegion> memoryRegions = dialog.settings.getSession().getCurrentMemories();
			
			for(MemoryRegion region : memoryRegions)
			{
				if(region.getName().equals(selectedMemory))
				{
					// FLASH uses the QSPI length for DA1469x and DA1468x and the SPI length for
					// any other family; QSPI, OQSPI and EFLASH set the field only for the families
					// tested in their own branches.
					if(selectedMemory.equalsIgnoreCase("FLASH"))
					{
						if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x))
							dialog.flashInfo.getEndAddressField().setText(String.format("0x%08X", region.getStart() + AbstractMain.getQspiMemLength()));
						else
							dialog.flashInfo.getEndAddressField().setText(String.format("0x%08X", region.getStart() + AbstractMain.getSpiMemLength()));
					}
					else if(selectedMemory.equalsIgnoreCase("QSPI"))
					{
						if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
							dialog.flashInfo.getEndAddressField().setText(String.format("0x%08X", region.getStart() + AbstractMain.getQspiMemLengthDa1470x()));
						else if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
							dialog.flashInfo.getEndAddressField().setText(String.format("0x%08X", region.getStart() + AbstractMain.getQspiMemLengthDa1459x()));
					}
					else if(selectedMemory.equalsIgnoreCase("OQSPI"))
					{
						if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
							dialog.flashInfo.getEndAddressField().setText(String.format("0x%08X", region.getStart() + AbstractMain.getQspiMemLength()));
					}
					else if(selectedMemory.equalsIgnoreCase("EFLASH"))
					{
						if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
							dialog.flashInfo.getEndAddressField().setText(String.format("0x%08X", region.getStart() + AbstractMain.getQspiMemLength()));
					}
				}
			}		
		}
		dialog.dispose();
	}
}
