/*
 * On each resize, caps the component width at 1280 and turns the cap into a scale factor. It pins
 * the panel's minimum and maximum draw size to the scaled dimensions, then asks the owner to
 * redraw.
 */
package com.brivelio.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.jfree.chart.ChartPanel;

/**
 * Adjust all charts on component resize event
 *
 */
class ChartResizeListener extends ComponentAdapter {
	final PlotModel owner;

	private final ChartPanel panel;

	ChartResizeListener(PlotModel owner, ChartPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		int maxWidth = e.getComponent().getWidth() > 1280 ? 1280 : e
				.getComponent().getWidth();

		int maxHeight = e.getComponent().getHeight() > 800 ? 800 : e
				.getComponent().getHeight();

		// Ratio of capped to real width: for a 1600 px wide component it is 1280 / 1600 = 0.8; at
		// 1280 px or below it is 1.0.
		owner.widthScale = ((double) maxWidth / e.getComponent().getWidth());

		// Height reuses the width ratio, so both axes scale by the same factor.
		owner.heightScale = owner.widthScale;

		// Setting minimum and maximum to the same value fixes the draw width; 1600 × 0.8 gives
		// 1280.
		panel.setMaximumDrawWidth((int) (e.getComponent().getWidth() * owner.widthScale));
		panel.setMinimumDrawWidth((int) (e.getComponent().getWidth() * owner.widthScale));

		panel.setMaximumDrawHeight((int) (e.getComponent().getHeight() * owner.heightScale));
		panel.setMinimumDrawHeight((int) (e.getComponent().getHeight() * owner.heightScale));

		owner.redraw();
	}
}
