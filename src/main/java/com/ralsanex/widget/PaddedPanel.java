/*
 * Panel whose inner contentPanel sits in the center with a 5-pixel empty inset on each side and a
 * GridBagLayout; the field is protected so that subclasses can fill it.
 */
package com.ralsanex.widget;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PaddedPanel extends JPanel {	
	private static final long serialVersionUID = 1L;
	protected JPanel contentPanel;

	/**
	 * Create the padded panel.
	 */
	public PaddedPanel() {
		setLayout(new BorderLayout(0, 0));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0};
		gbl_contentPanel.rowHeights = new int[]{0};
		gbl_contentPanel.columnWeights = new double[]{Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
	}

}
