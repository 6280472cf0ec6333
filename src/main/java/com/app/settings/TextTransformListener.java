package com.app.settings;

import com.Framework.Main.ToolboxMain;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets the user rename a trigger by clicking its label.
 */
class TextTransformListener extends MouseAdapter
{
	final MainRibbon	ribbon;
	private final DescriptionLabel label;

	TextTransformListener(MainRibbon ribbon, DescriptionLabel label)
	{
		this.ribbon = ribbon;
		this.label = label;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		TriggerNameDialog nameDialog = new TriggerNameDialog(label.getText());
		String nameEntered = nameDialog.getTriggerName();

		// A cancelled dialog (null) or an unchanged name leaves the label and the trigger
		// untouched.
		if (nameEntered == null || nameEntered.equals(label.getText()))
			return;

		// The old name is kept before setText, because renameTrace needs it after the label
		// already shows the new one.
		String oldName = label.getText();
		label.setText(nameEntered);

		ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refresh();
		ToolboxMain.getPanelContext().getPpPanel().renameTrace(oldName, nameEntered);
	}
}
