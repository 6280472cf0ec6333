// Takes a battery size typed into the advisor's editable combo: adds it as "N mAh" in size order, or refuses text without a leading number.
package com.lormenix;

import com.ralsanex.widget.CustomComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

class BatterySizeEditor implements ActionListener {
	final SleepModeAdvisor owner;
	private final CustomComboBox combo;
	private String lastValid;

	BatterySizeEditor(SleepModeAdvisor owner, CustomComboBox combo) {
		this.owner = owner;
		this.combo = combo;
		this.lastValid = (String) combo.getSelectedItem();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object selected = combo.getSelectedItem();
		String text = selected == null ? "" : selected.toString().trim();
		int size;
		try {
			size = Integer.parseInt(text.split(" ")[0]);
		} catch (NumberFormatException ex) {
			size = -1;
		}
		if (size <= 0) {
			owner.getView().getWarningLabel().setText("Battery size must start with a whole number of mAh.");
			combo.setSelectedItem(lastValid);
			return;
		}
		String value = size + " mAh";
		if (((DefaultComboBoxModel) combo.getModel()).getIndexOf(value) < 0) {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < combo.getItemCount(); i++) {
				items.add(combo.getItemAt(i).toString());
			}
			items.add(value);
			Collections.sort(items, new LeadingNumberComparator(this));
			combo.setModel(new DefaultComboBoxModel(items.toArray()));
		}
		lastValid = value;
		// a new model selects its first item; the combo fires no action event while this listener runs
		combo.setSelectedItem(value);
		owner.update();
	}
}
