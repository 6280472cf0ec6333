// Keeps a scroll pane at the end of its content while it grows, unless the user has scrolled away from the end.
package com.ixreno;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ScrollHandler implements AdjustmentListener {
	private final JScrollPane pane;
	/**
	 * Maximum of the vertical bar when last handled; -1 before the first event, so the view
	 * starts at the end.
	 */
	private int lastMaximum = -1;

	public ScrollHandler(JScrollPane pane) {
		this.pane = pane;
		pane.getVerticalScrollBar().addAdjustmentListener(this);
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Handled after the pending layout, when the bar holds the new content size.
		SwingUtilities.invokeLater(new AdjustmentRunnable(this, e));
	}

	void handleScroll(AdjustmentEvent e) {
		BoundedRangeModel m = pane.getVerticalScrollBar().getModel();
		if (m.getMaximum() != lastMaximum && m.getValue() + m.getExtent() >= lastMaximum) {
			m.setValue(m.getMaximum() - m.getExtent());
		}
		lastMaximum = m.getMaximum();
	}
}
