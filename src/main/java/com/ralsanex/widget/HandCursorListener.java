package com.ralsanex.widget;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*
 * Listener that shows a hand cursor while the mouse is over the label.
 *
 */
class HandCursorListener extends MouseAdapter {
	/**
	 * The label whose cursor changes.
	 */
	private final DescriptionLabel label;

	HandCursorListener(DescriptionLabel label) {
		this.label = label;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Hand cursor while the pointer is over the label.
		label.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Always restores the default cursor, not whatever cursor was set before.
		label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
