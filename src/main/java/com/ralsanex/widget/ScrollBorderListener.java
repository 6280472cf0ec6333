/*
 * Resize listener for a BorderedScrollPane with a table view. Each time an ancestor is resized, it
 * removes the outer border when neither scroll bar is visible and otherwise restores the themed
 * matte border of ScrollPane.borderThickness on every side.
 */
package com.ralsanex.widget;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

class ScrollBorderListener extends HierarchyBoundsAdapter {
	final BorderedScrollPane scrollPane;

	ScrollBorderListener(BorderedScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
	
	@Override
	public void ancestorResized(HierarchyEvent e) {
		int borderThickness = UIManager.getInt("ScrollPane.borderThickness");
		if (!scrollPane.getVerticalScrollBar().isVisible() && !scrollPane.getHorizontalScrollBar().isVisible()) {
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
		} else {
			scrollPane.setBorder(BorderFactory.createMatteBorder(borderThickness, borderThickness, 
					borderThickness, borderThickness, UIManager.getColor("ScrollPane.borderColor")));
		}
	}
}
