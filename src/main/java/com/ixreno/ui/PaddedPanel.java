/*
 * Gives the inherited contentPanel an empty border of 20 pixels on top, left and right and 40 at
 * the bottom; both getters return that same panel.
 */
package com.ixreno.ui;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PaddedPanel extends com.ralsanex.widget.PaddedPanel {

	private static final long serialVersionUID = 1L;

	public PaddedPanel() {
		final JPanel panel = contentPanel;
		panel.setBorder(new EmptyBorder(20, 20, 40, 20)); // Top, Left, Bottom, Right
	}
	
	public JPanel getPanel(){
		return contentPanel;
	}
	
	public JPanel getContentPanel(){
		return contentPanel;
	}

}
