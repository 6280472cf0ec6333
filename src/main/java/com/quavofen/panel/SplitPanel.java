/*
 * Panel with a title label across the top and a CardContainer filling the rest. showPage does not
 * switch pages itself: it queues a PanelUpdater with SwingUtilities.invokeLater, so the page and
 * its title change later on the Swing event thread.
 */
package com.quavofen.panel;

import com.ralsanex.widget.DescriptionLabel;
import com.quavofen.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class SplitPanel extends BasePanel{
	private static final long serialVersionUID = -2282167921679786408L;

	/**
	 * Package-private so PanelUpdater can update both.
	 */
	final DescriptionLabel header = new DescriptionLabel();
	final BasePanel body = new CardContainer();

	public SplitPanel() {
		Border empty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		MatteBorder matte = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black);
		// The empty border is the outer one, so the black bottom line sits inside a 5-pixel
		// margin.
		header.setBorder(BorderFactory.createCompoundBorder(empty, matte));
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(body, BorderLayout.CENTER);
	}

	@Override
	public void showPage(WizardPage page) {
		SwingUtilities.invokeLater(new PanelUpdater(this, page));
	}
}
