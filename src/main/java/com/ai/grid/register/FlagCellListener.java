// Action listener of a flag cell's combo editor: after the chosen flag value is stored, the product header is refreshed.
package com.ai.grid.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagCellListener implements ActionListener {
	final RegisterTreeTable table;
	private final PropertyNode node;

	/**
	 * Added to the combo before its cell editor, so it is told after the editor has stored the
	 * value (a combo notifies its listeners last-added first).
	 */
	FlagCellListener(RegisterTreeTable table, PropertyNode node) {
		this.table = table;
		this.node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		table.refreshProductHeader(node);
	}
}
