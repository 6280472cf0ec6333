/*
 * A menu whose icon shows a checkbox matching its checked field. setChecked changes only the field
 * and icon, while toggle also starts a thread running PersistToggleTask, so only toggle, which
 * every mouse click calls, stores the change.
 */
package com.board.ui.menu;

import com.ralsanex.widget.ImageResource;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class SelectionMenu extends JMenu
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Both icons are scaled to 20 by 20 pixels once for each menu.
	 */
	private final ImageIcon		uncheckedIcon		= ImageResource.UncheckedCheckbox.getScaledIcon(20, 20);
	private final ImageIcon		checkedIcon			= ImageResource.CheckedCheckbox.getScaledIcon(20, 20);
	private boolean				checked;

	public SelectionMenu(String title, boolean checked)
	{
		super(title);
		setChecked(checked);
		this.setFocusable(false);

		if (checked)
			setIcon(checkedIcon);
		else
			setIcon(uncheckedIcon);

		this.addMouseListener(new SelectionClickListener(this));
	}

	public void toggle()
	{
		if (isChecked())
			setIcon(uncheckedIcon);
		else
			setIcon(checkedIcon);
		setChecked(!isChecked());
		(new Thread(new PersistToggleTask(this))).start();
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
		if (checked)
			setIcon(checkedIcon);
		else
			setIcon(uncheckedIcon);
	}

	public boolean isChecked()
	{
		return checked;
	}
}
