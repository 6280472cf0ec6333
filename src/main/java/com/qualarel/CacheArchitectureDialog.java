/*
 * Shows a modal dialog that wraps a caller-supplied scroll pane in a JOptionPane with Enter and
 * Cancel buttons, and turns the three cache selections of a CacheArchitecturePanel into one hex
 * value for a register table row. Button presses reach propertyChange through the option pane's
 * value property. On Enter, each selected combo value is looked up in ToolSettings.packageMap to
 * find its hex key, the key digits are joined, and the result is written into the table's value
 * column before the dialog is disposed. If any lookup fails, an error list is shown and the dialog
 * stays open; Cancel disposes without touching the table.
 */
package com.qualarel;

import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.ai.grid.register.RegisterPopupTable;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class CacheArchitectureDialog extends JDialog
		implements ActionListener, PropertyChangeListener
{
	/**
	 * The option pane is also the content pane, and its value property carries which button was
	 * pressed.
	 */
	private JOptionPane optionPane;
	private String okLabel = "Enter";
	private String cancelLabel = "Cancel";
	private CacheArchitecturePanel panel;
	private RegisterPopupTable table;
	/**
	 * Table row that receives the encoded value on Enter.
	 */
	private int row;

	public CacheArchitectureDialog(JScrollPane p, CacheArchitecturePanel panel,
			RegisterPopupTable table, int row)
	{
		// Application-modal, so the rest of the application is blocked while the dialog is shown.
		super(AbstractMain.getUiHelper(), "Cache Architecture Settings",
				Dialog.ModalityType.APPLICATION_MODAL);
		this.panel = panel;
		this.table = table;
		this.row = row;

		Object[] options = {okLabel, cancelLabel};

		optionPane = new JOptionPane(p, JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, options, options[0]);
		setContentPane(optionPane);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		optionPane.addPropertyChangeListener(this);

		pack();
	}

	/** Handles the option pane's button selections. */
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();

		// Only events from this dialog's own option pane, and only while the dialog is shown, are
		// handled; any other property the pane fires is ignored.
		if (isVisible() && e.getSource() == optionPane
				&& ("value".equals(prop) || "inputValue".equals(prop)))
		{
			Object value = optionPane.getValue();

			// Resetting the value below fires another change carrying UNINITIALIZED_VALUE, and
			// this check drops it so the handler does not run twice.
			if (value == JOptionPane.UNINITIALIZED_VALUE)
			{
				// ignore reset
				return;
			}
			// Reset the JOptionPane's value.
			// If you don't do this, then if the user
			// presses the same button next time, no
			// property change event will be fired.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

			if (okLabel.equals(value))
			{
				String hexValue = "";
				ArrayList<String> errors = new ArrayList<String>();

				// Add cache line size's hex value
				String lineSizeValue = (String) panel.getLineSizeCombo()
						.getSelectedItem();
				// findKeyByValue maps the displayed label back to its map key; a null key means
				// the selection has no entry and is reported as an error.
				String hexCacheLineSizeKey = (String) RegisterPopupTable.findKeyByValue(
						(Map) ToolSettings.packageMap.get("cache_line_size"),
						lineSizeValue);
				if (hexCacheLineSizeKey != null)
				{
					// The first two characters of the key are dropped and the rest is prepended,
					// so later fields land in front. For example, keys 0x3, 0x1 and 0x2 for line
					// size, associativity and size build "3", then "13", then "213".
					hexValue = hexCacheLineSizeKey.substring(2) + hexValue;
				}
				else
				{
					errors.add("Invalid value for cache line size.");
				}

				// Add associativity's hex value
				String associativityValue = (String) panel
						.getAssociativityCombo().getSelectedItem();
				String hexAssociativityKey = (String) RegisterPopupTable.findKeyByValue(
						(Map) ToolSettings.packageMap.get("associativity"),
						associativityValue);
				if (hexAssociativityKey != null)
				{
					hexValue = hexAssociativityKey.substring(2) + hexValue;
				}
				else
				{
					errors.add("Invalid value for associativity.");
				}

				// Add cache size's hex value
				String cacheSizeValue = (String) panel.getSizeCombo()
						.getSelectedItem();
				String hexCacheSizeKey = (String) RegisterPopupTable.findKeyByValue(
						(Map) ToolSettings.packageMap.get("cache_size"),
						cacheSizeValue);
				if (hexCacheSizeKey != null)
				{
					hexValue = hexCacheSizeKey.substring(2) + hexValue;
				}
				else
				{
					errors.add("Invalid value for cache size.");
				}

				// Pad with leading zeros
				hexValue = "0000000000000" + hexValue;

				// With the thirteen-zero pad, the example "213" becomes "0000000000000213". Any
				// collected error aborts before conversion: the messages are shown as an HTML
				// bullet list, and the return keeps the dialog open.
				if (errors.size() > 0)
				{
					String mergedString = "<html><ul>";
					for (int i = 0; i < errors.size(); i++)
					{
						mergedString += "<li>" + errors.get(i) + "</li>";
					}
					mergedString += "</ul></html>";
					// Show error window
					JOptionPane.showOptionDialog(this, mergedString,
							"Wrong value", JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE, null, null, null);
					return;
				}

				// The padded string is converted to bytes and back to hex text, and it is that
				// text, not hexValue itself, that the table receives.
				byte[] bwBytes = FlashUtils.hexStringToBytes(hexValue);
				String cacheArchWrValue = DeviceUtils.bytesToHex(bwBytes);

				table.setValueAt(cacheArchWrValue, row,
						RegisterPopupTable.getValueColumnIndex());
				LogBuffer.log(ToolType.OH, Severity.Info,
						"Successfully updated Cache Architecture settings");
				close();
			}
			else
			{
				close();
			}
		}
	}

	/** Treats any action as pressing the Enter button. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Setting the value fires a "value" property change, so this runs the same Enter path in
		// propertyChange, including validation.
		optionPane.setValue(okLabel);
	}

	public void close()
	{
		dispose();
	}
}
