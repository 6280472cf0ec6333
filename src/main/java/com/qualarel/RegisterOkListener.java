package com.qualarel;

import com.ralsanex.widget.ImageResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterOkListener implements ActionListener
{
	final RegisterSelectDialog dialog;

	RegisterOkListener(RegisterSelectDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		if(dialog.valueField.getInputVerifier().verify(dialog.valueField))
		{
			String selected = dialog.selectedLabel.getText();
			// Text that is empty or only whitespace means no register is chosen.
			if(selected.matches("\\s*"))
			{
				dialog.messageLabel.setText("<html>No register has been selected.</html>");
				dialog.messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20,20));
				return;
			}
			// The selected text must hold the address between its first "(" and first ")".
			int start = selected.indexOf('(');
			int end = selected.indexOf(')');

			String addressStr = selected.substring(start + 1, end);

			if (dialog.checkAddress(addressStr))
			{
				// drop the two-character prefix
				long add = -1;
				// The prefix is stripped only after checkAddress, which matches the prefixed form.
				// For example, "0x50000012" becomes "50000012".
				addressStr = addressStr.substring(2);
				try
				{
					add = Long.parseLong(addressStr, 16);
				}
				catch (NumberFormatException nfe)
				{
				}

				dialog.address = String.format("%08X", add);
			}
			else
			{
				// The dialog stays open with the warning that checkAddress set.
				return;
			}

			String val = dialog.valueField.getText();

			long valNum = -1;

			// strip "0x" or "0X" from start - if present
			if (val.toLowerCase().startsWith("0x"))
			{
				val = val.substring(2);
			}
			try
			{
				valNum = Long.parseLong(val, 16);
			}
			catch (NumberFormatException nfe)
			{
				dialog.messageLabel.setText("<html>The value is not a valid hex number.</html>");
				dialog.messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20,20));
				return;
			}

			// The long is cast to int so the result is always 8 digits. For example, "0x1F"
			// becomes "0000001F"; text that does not parse keeps the dialog open with a warning.
			dialog.value = String.format("%08X", (int)valNum);

			dialog.dispose();

		}
	}
}
