/*
 * Flips the owning selection menu's check state, icon and stored mode on each mouse click.
 */
package com.board.ui.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionClickListener extends MouseAdapter
{
	final SelectionMenu	menu;

	SelectionClickListener(SelectionMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		menu.toggle();
	}
}
