/*
 * Shows a modal Enter/Cancel dialog around a boot-mapping form. On Enter, it packs the form's
 * choices into one hex string and writes that string into a register table row. The constructor
 * makes a listened-to JOptionPane the content pane, propertyChange handles each button press, and
 * actionPerformed lets other components trigger Enter. All validation errors are shown together
 * and keep the dialog open; success logs an info message and disposes the dialog.
 */
package com.qualarel;

import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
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

public class BootMappingDialog extends JDialog implements ActionListener, PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private JOptionPane optionPane;
	/**
	 * Button labels; propertyChange matches the pane's value against these with equals, so
	 * renaming one changes both the button and the match.
	 */
	private String enterOption = "Enter";
	private String cancelOption = "Cancel";
	private BootMappingPanel mappingPanel;
	private RegisterPopupTable table;

	public BootMappingDialog(final JScrollPane comp,  final BootMappingPanel mappingPanel, 
			final RegisterPopupTable table) {
		// APPLICATION_MODAL makes setVisible(true) block the caller until the dialog is disposed.
		super(AbstractMain.getUiHelper(), "Boot Specific Mapping", Dialog.ModalityType.APPLICATION_MODAL);
		this.mappingPanel = mappingPanel;
		this.table = table;
		
		Object[] options = {enterOption, cancelOption};
		optionPane = new JOptionPane(
				comp,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION,
				null, 
				options,
				options[0]);	

		setContentPane(optionPane);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		optionPane.addPropertyChangeListener(this);

		pack();
	}

	/** This method reacts to state changes in the option pane. */
	@Override
	public void propertyChange(final PropertyChangeEvent e) {
		final String prop = e.getPropertyName();

		// Handles only value changes from this dialog's own pane, and only while the dialog is
		// showing.
		if (isVisible()
				&& (e.getSource() == optionPane)
				&& (JOptionPane.VALUE_PROPERTY.equals(prop) ||
						JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {

			final Object value = optionPane.getValue();

			// The reset below fires a further value event carrying UNINITIALIZED_VALUE; returning
			// here keeps that event from counting as a button press.
			if (value == JOptionPane.UNINITIALIZED_VALUE) {
				return;
			}

			// Reset the JOptionPane's value.
			// If you don't do this, then if the user
			// presses the same button next time, no
			// property change event will be fired.
			optionPane.setValue(
					JOptionPane.UNINITIALIZED_VALUE);

			if (enterOption.equals(value)) {
					String bootString = "";
					ArrayList<String> errors = new ArrayList<String>();
					// Each field is prepended, so the last one added ends up leftmost: 00, serial
					// speed, wake-up opcode, boot sequence, then MISO, MOSI, CS and CLK port/pin
					// pairs, sixteen hex digits in all. Each selected index becomes one digit, so
					// indices 0 to 15 fit; e.g. CLK pin 3 then CLK port 1 give "13".
					bootString = String.format("%01X", mappingPanel.getSpiClkPin().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiClkPort().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiCsPin().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiCsPort().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiMosiPin().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiMosiPort().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiMisoPin().getSelectedIndex()) + bootString;
					bootString = String.format("%01X", mappingPanel.getSpiMisoPort().getSelectedIndex()) + bootString;

					// the combo shows the map's values, the key holds the hex code
					String bootSequenceValue = (String) RegisterPopupTable.findKeyByValue((Map) ToolSettings.productMap.get("B4"), (String) mappingPanel.getBootSequence().getSelectedItem());
					if (bootSequenceValue != null) {
						// Drops the key's first two characters and re-formats the rest as two hex
						// digits, e.g. a key 0x5 gives 05; a remainder that is not hex makes
						// parseInt throw.
						final String value1 = String.format("%02X", Integer.parseInt(bootSequenceValue.substring(2), 16));
						bootString = value1 + bootString;
					} else {
						errors.add("Invalid value for spi boot sequence.");
					}
					
					String wakeUpOpcode = mappingPanel.getWakeUpOpcode().getText();
					// A length other than two is an error, but the character test below still runs
					// on the first two characters of a longer entry, so both errors can be listed.
					if (wakeUpOpcode.length() != 2) {
						errors.add("Add exactly two characters on wake up opcode.");
					}
					String hexString = "";
					
					
					for (int k = 0; k < ToolSettings.hexLabels.length; k++) {
						hexString = hexString + ToolSettings.hexLabels[k];
					}
					
					if (wakeUpOpcode.length() >= 2) {
						// Each of the first two characters must occur somewhere in the
						// concatenated hexLabels, compared in upper case.
						if ((hexString).toUpperCase().indexOf(wakeUpOpcode.toUpperCase().charAt(0)) >= 0 && 
								(hexString).toUpperCase().indexOf(wakeUpOpcode.toUpperCase().charAt(1)) >= 0) {
							bootString = wakeUpOpcode.toUpperCase() + bootString;
						} else {
							errors.add("Wake up opcode contains non hex characters.");
						}
					}
					
					
					String serialSpeedValue = (String) RegisterPopupTable.findKeyByValue((Map) ToolSettings.productMap.get("B6"), (String) mappingPanel.getSerialSpeed().getSelectedItem());
					if (serialSpeedValue != null) {
						final String value1 = String.format("%02X", Integer.parseInt(serialSpeedValue.substring(2), 16));
						bootString = value1 + bootString;
					} else {
						errors.add("Invalid value for serial speed.");
					}
					
					
					
					// The leading byte is always zero.
					bootString = "00" + bootString;
								
					// Returning keeps the dialog open with the pane value already reset, so Enter
					// can be pressed again after corrections.
					if (errors.size() > 0) {
						String message = "<html><ul>";
						for (int z = 0; z < errors.size(); z++) {
							message = message + "<li>" + errors.get(z) + "</li>";
						}
						message = message + "</ul></html>";
						
						JOptionPane.showOptionDialog(this, message, "Wrong value", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
						return;
					}
					
					String outputBootString = DeviceUtils.bytesToHex(FlashUtils.hexStringToBytes(bootString));
					// The target cell is the value column of the row that viewRow gives for the
					// SPI row index.
					this.table.setValueAt(outputBootString, this.table.viewRow(RegisterPopupTable.getSpiRow()), RegisterPopupTable.getValueColumnIndex());
					LogBuffer.log(ToolType.OH, Severity.Info, "Successfully updated Boot Specific Mapping");
					closeDialog();
			} else { // user closed dialog or clicked cancel
				closeDialog();
			}
		}

	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Setting the value fires propertyChange exactly as a click on Enter does.
		optionPane.setValue(enterOption);
	}

	public void closeDialog() {
		this.dispose();
	}
}
