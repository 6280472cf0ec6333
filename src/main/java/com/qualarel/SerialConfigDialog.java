/*
 * Shows a modal dialog that wraps a caller-supplied configuration panel in a JOptionPane with
 * Enter and Cancel buttons. On Enter it packs the panel's selections into one hex register value
 * and writes it into a row of a register table. Button presses reach propertyChange through the
 * option pane's value property, and actionPerformed triggers the same Enter path. Selections that
 * map to no register key are reported together in an error dialog, and the dialog stays open.
 */
package com.qualarel;

import com.Framework.ByteUtils;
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

public class SerialConfigDialog extends JDialog implements ActionListener, PropertyChangeListener {
	private JOptionPane optionPane;

	/**
	 * Serves both as the Enter button text and as the value propertyChange compares against, so
	 * the two always match.
	 */
	private String okLabel = "Enter";
	private String cancelLabel = "Cancel";
	private SerialConfigPanel settings;
	private RegisterPopupTable table;
	/**
	 * Row of table whose value column receives the built register value.
	 */
	private int row;

	/** Creates the reusable dialog. */
	public SerialConfigDialog(JScrollPane inputLayoutPanel, SerialConfigPanel settings, RegisterPopupTable table,
			int row) {
		// Application-modal, so the rest of the application is blocked while this dialog is shown.
		super(AbstractMain.getUiHelper(), "Serial Configuration Mapping", Dialog.ModalityType.APPLICATION_MODAL);
		this.settings = settings;
		this.table = table;
		this.row = row;

		// Create an array specifying the number of dialog buttons
		// and their text.
		Object[] options = { okLabel, cancelLabel };

		// Create the JOptionPane.
		optionPane = new JOptionPane(inputLayoutPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				options, options[0]);

		// Make this dialog display it.
		setContentPane(optionPane);

		// Handle window closing correctly.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Register an event handler that reacts to option pane state changes.
		optionPane.addPropertyChangeListener(this);
		this.pack();
	}

	/** This method reacts to state changes in the option pane. */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Only value changes from this dialog's own option pane are handled, and only while the
		// dialog is showing.
		if (isVisible() && (e.getSource() == optionPane)
				&& (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
			Object value = optionPane.getValue();

			// The reset below fires its own value event, and this check stops that event from
			// being handled as a button press.
			if (value == JOptionPane.UNINITIALIZED_VALUE) {
				// ignore reset
				return;
			}

			// Reset the JOptionPane's value.
			// If you don't do this, then if the user presses the same button
			// next time, no property change event will be fired.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

			if (this.okLabel.equals(value)) {
				String registerValue = "";
				ArrayList<String> errorMessages = new ArrayList<String>();
				// Each combo index becomes one hex digit, a single digit only for indexes 0 to 15.
				// Each new digit is prepended, so signal1 bit ends up as the lowest of the eight
				// digits and signal4 port as the highest.
				int data = this.settings.getSignal1Bit().getSelectedIndex();
				String hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				data = this.settings.getSignal1Port().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				// signal2
				data = this.settings.getSignal2Bit().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				data = this.settings.getSignal2Port().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				// signal3
				data = this.settings.getSignal3Bit().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				data = this.settings.getSignal3Port().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				// signal4
				data = this.settings.getSignal4Bit().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				data = this.settings.getSignal4Port().getSelectedIndex();
				hexData = String.format("%01X", data);
				registerValue = hexData + registerValue;

				// boot location
				String bootLocation = (String) this.settings.getBootCombo().getSelectedItem();

				// Finds the map key whose value is the selected text. A null key means the
				// selection has no register encoding, and it is recorded as an error.
				String regaddr = (String) RegisterPopupTable.findKeyByValue((Map) ToolSettings.registerValueMaps.get("B4"),
						bootLocation);
				if (regaddr != null) {
					// Drops the key's first two characters and parses the rest as hex, so a key
					// such as 0x0A gives 10, formatted as 0A.
					int val = Integer.parseInt(regaddr.substring(2), 16);
					String hexValue = String.format("%02X", val);
					registerValue = hexValue + registerValue;
				} else {
					errorMessages.add("Invalid value for boot location.");
				}

				// interface
				String serialInterface = (String) this.settings.getInterfaceCombo().getSelectedItem();

				regaddr = (String) RegisterPopupTable.findKeyByValue((Map) ToolSettings.registerValueMaps.get("B5"),
						serialInterface);
				if (regaddr != null) {
					int val = Integer.parseInt(regaddr.substring(2), 16);
					String hexValue = String.format("%02X", val);
					registerValue = hexValue + registerValue;
				} else {
					errorMessages.add("Invalid value for serial interface.");
				}

				// uart speed

				if (this.settings.getUartBaud().isEnabled()) {
					String uartBaud = (String) this.settings.getUartBaud().getSelectedItem();

					regaddr = (String) RegisterPopupTable
							.findKeyByValue((Map) ToolSettings.registerValueMaps.get("B6_UART"), uartBaud);
					if (regaddr != null) {
						int val = Integer.parseInt(regaddr.substring(2), 16);
						String hexValue = String.format("%02X", val);
						registerValue = hexValue + registerValue;
					} else {
						errorMessages.add("Invalid value for UART serial speed.");
					}
				} else if (this.settings.getI2cBaud().isEnabled()) {
					// i2c speed
					String i2cBaud = (String) this.settings.getI2cBaud().getSelectedItem();

					regaddr = (String) RegisterPopupTable
							.findKeyByValue((Map) ToolSettings.registerValueMaps.get("B6_I2C"), i2cBaud);
					if (regaddr != null) {
						int val = Integer.parseInt(regaddr.substring(2), 16);
						String hexValue = String.format("%02X", val);
						registerValue = hexValue + registerValue;
					} else {
						errorMessages.add("Invalid value for I2C serial speed.");
					}
				}
				// Adds a zero top byte. With all indexes 0 and keys 0x01, 0x02 and 0x03 for boot,
				// interface and UART speed, the result is 0003020100000000.
				registerValue = "00" + registerValue;
				// Any error blocks the table update, and the dialog stays open so the selections
				// can be corrected.
				if (errorMessages.size() > 0) {
					String errorMessage = "<html><ul>";
					for (int i = 0; i < errorMessages.size(); i++) {
						errorMessage += "<li>" + errorMessages.get(i) + "</li>";
					}
					errorMessage += "</ul></html>";
					JOptionPane.showOptionDialog(this, errorMessage, "Wrong value", JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE, null, null, null);

				} else {
					// Round-trips the string through bytes so the cell text takes the format that
					// ByteUtils.bytesToHex produces.
					byte[] hexValuesBytes = FlashUtils.hexStringToBytes(registerValue);
					String hexValues = ByteUtils.bytesToHex(hexValuesBytes);
					this.table.setValueAt(hexValues, this.row, RegisterPopupTable.getValueColumnIndex());
					LogBuffer.log(ToolType.OH, Severity.Info, "Successfully updated Serial Configuration Mapping");
					this.close();

				}

			} else { // user closed dialog or clicked cancel
				this.close();
			}
		}
	}

	/** Treats an action event as pressing the Enter button. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Setting the value fires the property change above, so this runs the same validation and
		// write as pressing Enter.
		optionPane.setValue(okLabel);
	}

	/** Disposes of the dialog. */
	public void close() {
		this.dispose();
	}

}
