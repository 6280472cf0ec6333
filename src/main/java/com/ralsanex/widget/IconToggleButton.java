/*
 * Toggle button that sets its icon and colors on every paint from the model state and the icons
 * given to setStateIcons. The first non-null icon passed to setIcon becomes the default icon that
 * the other states fall back to. paintComponent first applies pressed, rollover or normal styling,
 * then lets the disabled or selected state override the icon. A selected button under the mouse
 * therefore shows the selected icon with the hover colors.
 */
package com.ralsanex.widget;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class IconToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;
	private boolean toggled = false;

	private ImageIcon defaultIcon = null;
	private ImageIcon selectedIcon = null;
	private ImageIcon disabledIcon = null;
	private ImageIcon rolloverIcon = null;

	protected final IconToggleButton toggleButton = this;
	
	public IconToggleButton() {
		super();
		init();
	}

	public IconToggleButton(String text) {
		super(text);
		init();
	}

	public IconToggleButton(String text, boolean selected) {
		super(text, selected);
		init();
	}

	private void init() {
	}

	@Override
	public void setIcon(Icon icon) {
		// Only the first non-null icon is kept as the default, so the setIcon calls made while
		// painting don't replace it; an icon that is not an ImageIcon throws on the cast.
		if (defaultIcon == null)
			defaultIcon = (ImageIcon) icon;
		// Null icons are ignored, so the current icon stays.
		if (icon != null) super.setIcon(icon);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (getModel().isPressed()) {
			// pressed state
			if (selectedIcon != null)
				setIcon(selectedIcon);
			// The pressed state changes only the foreground and leaves the background as last set.
			toggleButton.setForeground(Color.white);
		} else if (getModel().isRollover()) {
			// rollover effect
			if (rolloverIcon != null)
				setIcon(rolloverIcon);
			toggleButton.setForeground(UIManager.getColor("ToggleButton.hoverForeground"));
			toggleButton.setBackground(UIManager.getColor("ToggleButton.hoverBackground"));
		} else {
			// default state
			if (defaultIcon != null)
				setIcon(defaultIcon);
			toggleButton.setForeground(UIManager.getColor("ToggleButton.foreground"));
			toggleButton.setBackground(UIManager.getColor("ToggleButton.background"));
		} 
		if (!isEnabled()) {
			// switch to disabled state
			if (disabledIcon != null) {
				setIcon(disabledIcon);
			} else if (defaultIcon != null) {
				setIcon(defaultIcon);
			}
		} else if (isSelected()) {
			// switch to selected state
			if (selectedIcon != null) {
				setIcon(selectedIcon);
			} else if (defaultIcon != null) {
				setIcon(defaultIcon);
			}
		} 
		// render the component
		super.paintComponent(g);
	}

	/**
	 * Sets the button image representation for the
	 * selected, disabled and rollover states.
	 * A state whose icon is <code>null</code> falls
	 * back to the default icon.
	 * 
	 * @param selectedIcon
	 * @param disabledIcon
	 * @param rolloverIcon
	 */
	public void setStateIcons(ImageIcon selectedIcon, ImageIcon disabledIcon, ImageIcon rolloverIcon) {
		toggleButton.selectedIcon = selectedIcon;
		toggleButton.disabledIcon = disabledIcon;
		toggleButton.rolloverIcon = rolloverIcon;
	}
	
	@Override
	protected void paintBorder(Graphics g) {
	     // No border is drawn while the button is held down.
	     if (!getModel().isPressed()) {
	    	 super.paintBorder(g);
	     }
	}
}
