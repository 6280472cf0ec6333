/*
 * Forwards a combo box action to the ribbon, passing the item name fixed at construction together
 * with the combo box, so the ribbon reads the chosen value itself.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSelectListener implements ActionListener
{
	final MainRibbon	ribbon;
	private final String	itemName;
	private final JComboBox	comboBox;

	ComboSelectListener(MainRibbon ribbon, String itemName, JComboBox comboBox)
	{
		super();
		this.ribbon = ribbon;
		this.itemName = itemName;
		this.comboBox = comboBox;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ribbon.applyChannelSelection(itemName, comboBox);
	}
}
