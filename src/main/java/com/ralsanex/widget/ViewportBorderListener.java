/*
 * Resize listener that draws the viewport border of a BorderedScrollPane with a non-table view on
 * its bottom and right edges only.
 */
package com.ralsanex.widget;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

class ViewportBorderListener extends HierarchyBoundsAdapter {
	final BorderedScrollPane scrollPane;
	
	ViewportBorderListener(BorderedScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
	
	@Override
	public void ancestorResized(HierarchyEvent e) {
		int rightBottom = UIManager.getInt("ScrollPane.viewportBorderThickness");
		int leftTop = UIManager.getInt("ScrollPane.viewportBorderThickness");
		// Each edge drops to zero when its scroll bar is hidden: with a thickness of 1 and only
		// the vertical bar shown, the bottom is 0 and the right is 1.
		if (!scrollPane.getVerticalScrollBar().isVisible())
			rightBottom = 0;
		if (!scrollPane.getHorizontalScrollBar().isVisible())
			leftTop = 0;
		scrollPane.setViewportBorder(BorderFactory.createMatteBorder(0, 0, 
				leftTop, rightBottom, UIManager.getColor("ScrollPane.viewportBorderColor")));
	}
}
