/*
 * Shows a padded label popup as a tooltip while the mouse is over a component, and hides it on
 * exit or press. Placement is below the enclosing ribbon band, or below the component when there
 * is none. The popup flips above when it would pass the usable screen bottom, and is clamped
 * horizontally. Each show first hides the previous popup, so one listener keeps at most one live.
 */
package com.app.settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.common.popup.PopupPanelManager;
import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;

final class RibbonTooltipListener extends MouseAdapter implements MouseListener {
	private String label;
	private Component source;
	private Popup popup;

	public RibbonTooltipListener(String label) {
		this.label = label;
	}

	public void mouseEntered(MouseEvent e) {
		source = (Component) e.getSource();
		showPopup(e);
	}

	public void mouseExited(MouseEvent e) {
		source = (Component) e.getSource();
		hidePopup();
	}

	/**
	 * After a press the tooltip returns only on the next mouseEntered.
	 */
	public void mousePressed(MouseEvent e) {
		hidePopup();
	}

	void hidePopup() {
		if (this.popup != null) {
			this.popup.hide();
			this.popup = null;
		}
	}

	// Build the tooltip panel
	private JPanel buildPanel() {
		Color bg = Color.decode("#fafbfd");
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(Box.createVerticalStrut(4));
		JPanel panel = new JPanel();
		panel.setBackground(bg);
		p.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createRigidArea(new Dimension(10, 10)));
		panel.add(new JLabel(label));
		panel.add(Box.createRigidArea(new Dimension(10, 10)));
		p.add(Box.createVerticalStrut(4));
		p.setBackground(bg);
		return p;
	}

	private void showPopup(MouseEvent event) {
		// Placement needs the component's screen graphics configuration, so hidden components get
		// nothing.
		if (source == null || !source.isShowing()) return;
		hidePopup();
		// Compute location
		Point originalPointOnScreen = event.getLocationOnScreen();
		Point newLocation = new Point();
		// Check for overflow
		JPanel panelToShow = buildPanel();
		GraphicsConfiguration gc = source.getGraphicsConfiguration();
		Rectangle s = gc.getBounds();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		// Trims the monitor bounds by the screen insets. For example, a height of 1080 with a
		// bottom inset of 40 leaves 1040 usable.
		s.x += screenInsets.left;
		s.y += screenInsets.top;
		s.width -= screenInsets.left + screenInsets.right;
		s.height -= screenInsets.top + screenInsets.bottom;
		Dimension size = panelToShow.getPreferredSize();
		AbstractRibbonBand band = (AbstractRibbonBand) SwingUtilities.getAncestorOfClass(AbstractRibbonBand.class, (Component) event.getSource());
		boolean isInBand = (band != null);
		if (isInBand) {
			newLocation.x = originalPointOnScreen.x;
			Point bandLocation = band.getLocationOnScreen();
			newLocation.y = bandLocation.y + band.getHeight();
			// Example: band top 950, height 50 gives y 1000. With a popup 60 high, 1060 exceeds a
			// usable bottom of 1040, so y becomes 950 - 60 = 890.
			if (newLocation.y + size.height > s.y + s.height) newLocation.y = bandLocation.y - size.height;
		} else {
			newLocation.x = originalPointOnScreen.x;
			newLocation.y = originalPointOnScreen.y + source.getHeight();
			if (newLocation.y + size.height > s.y + s.height) newLocation.y = originalPointOnScreen.y - size.height;
		}
		// Example: s.x 0 and width 1920 with a popup 200 wide at x 1800 gives 2000 > 1920, so x
		// moves to 1720. A popup wider than the screen starts at s.x.
		if (newLocation.x < s.x) newLocation.x = s.x;
		else if (newLocation.x - s.x + size.width > s.width) newLocation.x = s.x + Math.max(0, s.width - size.width);
		this.popup = PopupFactory.getSharedInstance().getPopup(source, panelToShow, newLocation.x, newLocation.y);

		// Show popup if needed
		boolean showIt = true;
		// If a Flamingo popup opened from this same component is showing, the tooltip is created
		// but not shown, so the two do not overlap.
		List<PopupPanelManager.PopupInfo> popups = PopupPanelManager.defaultManager().getShownPath();
		for (PopupPanelManager.PopupInfo info : popups) {
			if (info.getPopupOriginator() == source) {
				showIt = false;
				break;
			}
		}
		if (showIt) popup.show();
	}
}
