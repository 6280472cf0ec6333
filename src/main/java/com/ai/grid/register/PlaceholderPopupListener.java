// Popup listener of the mapping dialogs' combos: once a real value is picked, the blank placeholder added for an unreadable value is removed.
package com.ai.grid.register;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PlaceholderPopupListener implements PopupMenuListener {

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	/**
	 * The blank item is appended after the valid items, so removing it leaves the indexes of the
	 * valid items, which the dialogs write as register digits, unchanged.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		JComboBox combo = (JComboBox) e.getSource();
		if (combo.getSelectedItem() != null && !"".equals(combo.getSelectedItem())) {
			combo.removeItem("");
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
