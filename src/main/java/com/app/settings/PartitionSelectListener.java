/*
 * Reacts to a new choice in the flash dialog's device box by looking the name up in the flash
 * configurations. It shows the partition table start as six hex digits, or an address mask when no
 * configuration matches. Only a matching configuration also replaces the size field, formatted as
 * eight hex digits.
 */
package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.Main.ToolboxMain;
import com.selratix.SelraTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

class PartitionSelectListener implements ActionListener
{
	final FlashMemoryDialog dialog;

	PartitionSelectListener(FlashMemoryDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		HashMap<String, SelraTix> families = ToolboxMain.getFlashConfigLoader().getConfigurations();

		String addr;
		SelraTix selectedFlash = families.get(this.dialog.deviceBox.getSelectedItem());

		if(selectedFlash != null)
		{
			addr = String.format("0x%06X", selectedFlash.getNvmsPartitionTableStart());
		}
		else
		{
			addr = ByteUtils.getAddressMask(true);
		}

		this.dialog.addressLabel.setText("<html>Partition table address: <b><addr></b></html>".replaceAll("<addr>", addr));

		if(selectedFlash != null)
		{
			int size = selectedFlash.getFlashSize();
			this.dialog.sizeField.setText(String.format("0x%08X", size));
		}
	}
}
