// Row of a CheckList: a selection box in front of the entry's DevicePanel; a click is handed to the list and then to the row's callback.
package com.i.devices;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SelectableItem extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JCheckBox box = new JCheckBox();
	private SelectionCallback callback;

	SelectableItem(final CheckList owner, final String key, DevicePanel panel, boolean selectable) {
		super(new BorderLayout());
		setOpaque(false);
		box.setOpaque(false);
		// Display-only lists show the entries without a box.
		box.setVisible(selectable);
		add(box, BorderLayout.WEST);
		add(panel, BorderLayout.CENTER);
		box.addActionListener(e -> {
			owner.itemClicked(key, box.isSelected());
			if (callback != null) {
				callback.onAction();
			}
		});
	}

	public void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}

	public boolean isSelected() {
		return box.isSelected();
	}

	void setSelected(boolean selected) {
		box.setSelected(selected);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		box.setEnabled(enabled);
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
	}
}
