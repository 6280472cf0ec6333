/*
 * Rebuilds the offset combo each time the address combo's action fires, trimming the list when the
 * first address choice is selected.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

class TypeSelectionListener implements ActionListener {
	
	final MakeImageConfigDialog owner;

	TypeSelectionListener(MakeImageConfigDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedAddressIndex = owner.addressCombo.getSelectedIndex();
		if(selectedAddressIndex == 0){
			ArrayList<String> offsets = owner.buildOffsetAddresses();
			// The list from buildOffsetAddresses is trimmed in place, so [a, b, c, d] becomes [c,
			// d]; it needs at least three entries, or remove or setSelectedIndex(0) throws.
			offsets.remove(0);
			offsets.remove(0);//the first address type leaves out the two lowest offsets
			owner.offsetCombo.setModel(new DefaultComboBoxModel<String>(offsets.toArray(new String[0])));
			owner.offsetCombo.setSelectedIndex(0);
		}else{
			owner.offsetCombo.setModel(new DefaultComboBoxModel<String>(owner.buildOffsetAddresses().toArray(new String[0])));
			owner.offsetCombo.setSelectedIndex(0);
		}
		
	}
}
