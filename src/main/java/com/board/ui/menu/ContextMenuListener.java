/*
 * Builds a new help popup menu on each action and shows it just below the top of the help button.
 * Which stored items appear depends on the current product and on whether a support pack file
 * exists locally.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;
import com.dorvitra.info.SupportPackManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ContextMenuListener implements ActionListener
{
	final HelpButton	owner;
	private final JMenuItem	firstItem;
	private final JMenuItem	secondItem;
	private final JMenuItem	thirdItem;
	private final JMenuItem	fourthItem;
	private final JMenuItem	fileItem;
	private final JMenuItem	fifthItem;
	private final JMenuItem	sixthItem;
	private final JMenuItem	seventhItem;

	ContextMenuListener(HelpButton owner, JMenuItem firstItem, JMenuItem secondItem, JMenuItem thirdItem, JMenuItem fourthItem, JMenuItem fileItem, JMenuItem fifthItem, JMenuItem sixthItem, JMenuItem seventhItem)
	{
		this.owner = owner;
		this.firstItem = firstItem;
		this.secondItem = secondItem;
		this.thirdItem = thirdItem;
		this.fourthItem = fourthItem;
		this.fileItem = fileItem;
		this.fifthItem = fifthItem;
		this.sixthItem = sixthItem;
		this.seventhItem = seventhItem;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A new popup is made on every click, so the file check below runs again each time and the
		// item list always matches the current state.
		JPopupMenu popupMenu = new JPopupMenu();

		// For the WiFi_IoT_Power_Profiler tool, the first item, the file item and the seventh item
		// are all left out.
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			popupMenu.add(firstItem);

		popupMenu.add(secondItem);
		popupMenu.add(thirdItem);
		popupMenu.add(fourthItem);

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
		{
			// The file item is added only when the latest local support pack path for the chip
			// family names an existing regular file; a null path, a missing file or a directory
			// leaves it out.
			String path = SupportPackManager.getInstance().getLatestLocalPath(AbstractMain.getChipFamily());
			if (path != null && new File(path).exists() && !new File(path).isDirectory())
				popupMenu.add(fileItem);
		}

		popupMenu.add(new JPopupMenu.Separator());

		popupMenu.add(fifthItem);
		popupMenu.add(sixthItem);

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			popupMenu.add(seventhItem);

		// The popup opens at the help button, half its height plus one down. For a height of 40,
		// that is y = 21.
		popupMenu.show(owner.self, 0, (owner.getSize()).height / 2 + 1);
	}
}
