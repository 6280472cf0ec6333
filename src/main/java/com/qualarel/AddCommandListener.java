// Add button of the script editor: gets the words of the selected command (from its dialog where it has one) and inserts them after the chosen command number.
package com.qualarel;

import com.Framework.Main.AbstractMain;
import com.m.config.ConfigEntry;
import com.m.config.ConfigKey;
import com.m.config.ScriptInterpreter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.table.DefaultTableModel;

class AddCommandListener implements ActionListener {

	final ScriptEditorDialog owner;

	AddCommandListener(ScriptEditorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ScriptInterpreter script = owner.getCurrentScript();
		ConfigEntry command = script.lookupTitle((String) owner.addTypeCombo.getSelectedItem());
		ArrayList words = readWords(command, script.getConfigKey(command.getTitle()));
		// A cancelled dialog gives no words and leaves the script as it was.
		if (words == null || words.isEmpty() || owner.validateSize(words.size())) {
			return;
		}
		// The words go after the last row of the chosen command; with no such row (empty script)
		// they start the script.
		int position = owner.findRowIndex((String) owner.addAfterCombo.getSelectedItem()) + 1;
		DefaultTableModel model = (DefaultTableModel) owner.table.getModel();
		for (int i = 0; i < words.size(); i++) {
			model.insertRow(position + i, new Object[] { "", "", words.get(i), "", "" });
		}
		owner.rebuildScriptText();
	}

	/**
	 * Commands with parameters ask for them in their dialog; any other command is its fixed value.
	 */
	private ArrayList readWords(ConfigEntry command, ConfigKey key) {
		ArrayList words = new ArrayList();
		LinkedHashMap registers = owner.getSettingsModel().getRegistry().getRegistersByPeripheral();
		if (ConfigKey.REGS.equals(key)) {
			RegisterSelectDialog dialog = new RegisterSelectDialog(owner, registers);
			if (dialog.getAddress() == null) {
				return null;
			}
			words.add(dialog.getAddress());
			words.add(dialog.getValue());
		} else if (ConfigKey.TRIM_CALIB.equals(key)) {
			HashMap groupMap = owner.getSettingsModel().getGroupMap();
			// Address-data pair groups need the pair dialog; plain value groups use the values
			// dialog.
			boolean pairs = false;
			for (Object settings : groupMap.values()) {
				pairs |= ((String) ((ArrayList) settings).get(2)).equalsIgnoreCase("AddressDataPair");
			}
			words = pairs ? new PairConfigDialog(owner, groupMap, registers).getResult()
					: new CalibrationValuesDialog(owner, groupMap).getResult();
		} else if (ConfigKey.BOOTER.equals(key)) {
			words = new ManageConfigScriptDialog(owner).getEntries();
		} else if (ConfigKey.MIN_FW_VERSION.equals(key)) {
			words = new MinFirmwareDialog(owner, command).getResult();
		} else if (ConfigKey.UART_STX.equals(key)) {
			words.add(new UartTimeoutDialog(owner, AbstractMain.getChipFamily(), command).getResult());
		} else if (ConfigKey.SPI_FLASH_WAKEUP_AND_TIMEOUT.equals(key)) {
			words.add(new SpiTimeoutDialog(owner).getResult());
		} else if (ConfigKey.XTAL_SETTLE.equals(key)) {
			words.add(new XtalSettleDialog(owner, command).getResult());
		} else if (ConfigKey.STICKY_BITS_CONFIG.equals(key)) {
			words.add(new StickyBitsDialog(owner, command).getResult());
		} else {
			words.add(command.getValue());
		}
		// The single-word dialogs give null after Cancel.
		return words.contains(null) ? null : words;
	}
}
