// Vertical list of DevicePanels (ports, probes or pins) in a fixed key order, each behind a selection box.
package com.i.devices;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * singleSelection makes the boxes act as radio buttons: a click picks that entry and drops the
 * others. A list that is not selectable shows its entries without boxes. A list that is not
 * unlimited keeps the selection it was given: the user cannot change it.
 */
public class CheckList extends JPanel {
	private static final long serialVersionUID = 1L;

	private final HashMap<String, DevicePanel> panels;
	private final ArrayList<String> keys;
	private final LinkedHashMap<String, SelectableItem> items = new LinkedHashMap<String, SelectableItem>();
	private final boolean singleSelection;
	private final boolean unlimited;

	public CheckList(String title, HashMap panels, ArrayList keys, boolean singleSelection) {
		this(title, panels, keys, singleSelection, true, true);
	}

	public CheckList(String title, HashMap panels, ArrayList keys, boolean singleSelection, boolean selectable) {
		this(title, panels, keys, singleSelection, selectable, true);
	}

	public CheckList(String title, HashMap panels, ArrayList keys, boolean singleSelection, boolean selectable, boolean unlimited) {
		this.panels = panels;
		this.keys = new ArrayList<String>(keys);
		this.singleSelection = singleSelection;
		this.unlimited = unlimited;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		if (title != null) {
			setBorder(BorderFactory.createTitledBorder(title));
		}
		for (String key : this.keys) {
			SelectableItem item = new SelectableItem(this, key, this.panels.get(key), selectable);
			items.put(key, item);
			add(item);
		}
	}

	/**
	 * Called by an item before its callback runs, so the callback sees the new selection.
	 */
	final void itemClicked(String key, boolean selected) {
		if (!unlimited) {
			// A fixed list undoes the click.
			items.get(key).setSelected(!selected);
			return;
		}
		if (singleSelection) {
			// Radio behaviour: the clicked entry stays picked, every other one is dropped.
			for (String k : keys) {
				items.get(k).setSelected(k.equals(key));
			}
		}
	}

	/**
	 * Each key maps to its SelectableItem, in list order.
	 */
	public LinkedHashMap<String, SelectableItem> getItems() {
		return items;
	}

	/**
	 * Each key maps to the DevicePanel the list was built with.
	 */
	public HashMap<String, DevicePanel> getPanels() {
		return panels;
	}

	public ArrayList<String> getKeys() {
		return keys;
	}

	public boolean containsKey(String key) {
		return items.containsKey(key);
	}

	/**
	 * The selected keys in list order.
	 */
	public ArrayList<String> getSelectedKeys() {
		ArrayList<String> selected = new ArrayList<String>();
		for (String key : keys) {
			if (items.get(key).isSelected()) {
				selected.add(key);
			}
		}
		return selected;
	}

	/**
	 * Selects exactly the given keys that are in the list; with single selection only the first
	 * of them.
	 */
	public void setSelectedKeys(ArrayList selectedKeys) {
		boolean picked = false;
		for (String key : keys) {
			boolean select = selectedKeys.contains(key) && !(singleSelection && picked);
			items.get(key).setSelected(select);
			picked |= select;
		}
	}

	/**
	 * Each entry's tooltip names the bus its pin would serve.
	 */
	public void setProtocol(BusType protocol) {
		for (String key : keys) {
			items.get(key).setToolTipText(protocol + " pin " + key);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (SelectableItem item : items.values()) {
			item.setEnabled(enabled);
		}
	}
}
