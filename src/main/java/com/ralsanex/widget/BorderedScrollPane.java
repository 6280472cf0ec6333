/*
 * Scroll pane whose borders follow the kind of view and a background mode. setViewportView picks
 * the border on each call: none when emptyBorders is set, a resize listener that toggles the outer
 * border for tables, or a themed matte border plus a viewport-border listener for other views. The
 * flags are read only there, so setBackgroundMode must run before setViewportView to change the
 * borders.
 */
package com.ralsanex.widget;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

public class BorderedScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;
	
	private boolean useDefaultBackground = false;
	private boolean emptyBorders = false;

	public BorderedScrollPane() {
		initScrollBars();
	}

	private void initScrollBars() {
		// Each vertical arrow or wheel step scrolls 20 pixels.
		this.getVerticalScrollBar().setUnitIncrement(20);
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	@Override
	public void setViewportView(Component c) {
		super.setViewportView(c);
		
		if (emptyBorders) {
			setBorder(BorderFactory.createEmptyBorder());
			setViewportBorder(BorderFactory.createEmptyBorder());
		} else {
			if (c instanceof JTable) {
				// Tables get a zero preferred size and no fixed border here; ScrollBorderListener
				// adds the border on resize, and only while a scroll bar is visible.
				setPreferredSize(new Dimension(0, 0));
				addHierarchyBoundsListener(new ScrollBorderListener(this));
			} else {
				int borderThickness = UIManager.getInt("ScrollPane.borderThickness");
				setBorder(BorderFactory.createMatteBorder(borderThickness, borderThickness, 
						borderThickness, borderThickness, UIManager.getColor("ScrollPane.borderColor")));
				if (!useDefaultBackground) addHierarchyBoundsListener(new ViewportBorderListener(this));
			}
		}
	}
	
	public void setBackgroundMode(boolean useDefaultBackground, boolean emptyBorders) {
		this.useDefaultBackground = useDefaultBackground;
		this.emptyBorders = emptyBorders;
		if (useDefaultBackground) {
			getVerticalScrollBar().setBackground(getBackground());
			getHorizontalScrollBar().setBackground(getBackground());
		} else {
			getVerticalScrollBar().setBackground(UIManager.getColor("ScrollBar.background"));
			getHorizontalScrollBar().setBackground(UIManager.getColor("ScrollBar.background"));
		}
	}
}
