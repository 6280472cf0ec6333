package com.ralsanex.widget;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class HoverIconButton extends JButton {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Same object as this.
	 */
	protected final HoverIconButton self = this;
	
	/**If the button text should be displayed next to the button icon. */
	private boolean showTextWithIcon = false;
	
	/** The button's default icon. */
	private ImageIcon defaultIcon;
	
	/** The button's pressed icon. */
	private ImageIcon pressedIcon = null;
	
	/** The button's disabled icon. */
	private ImageIcon disabledIcon = null;
	
	/** The button's roll over Icon. */
	private ImageIcon rolloverIcon = null;

	/**
	 * Instantiates a new hover icon button.
	 */
	public HoverIconButton() {
		super();
		init();
	}

	/**
	 * Instantiates a new hover icon button.
	 * @param text the text
	 */
	public HoverIconButton(String text) {
		super(text);
		init();
	}

	/**
	 * Instantiates a new hover icon button.
	 *
	 * @param text the text
	 * @param icon the icon
	 */
	public HoverIconButton(String text, Icon icon) {
		super(text, icon);
		defaultIcon = (ImageIcon) icon;
		init();
	}

	/**
	 * Instantiates a new hover icon button.
	 *
	 * @param action the action
	 */
	public HoverIconButton(Action action) {
		super(action);
		init();
	}

	/**
	 * Initialise this object
	 */
	private void init() {
	}

	/** @see javax.swing.AbstractButton#setIcon(javax.swing.Icon) */
	@Override
	public void setIcon(Icon icon) {
		// The first non-null icon set becomes the default icon. Icons must be ImageIcons or the
		// cast throws ClassCastException.
		if (defaultIcon == null) {
			defaultIcon = (ImageIcon) icon;
		}
		// A null icon leaves the current icon in place. So setting a state icon that was never
		// given keeps the icon already shown.
		if (icon != null) {
			super.setIcon(icon);
		}
		if (showTextWithIcon) {
			JLabel buttonText = new JLabel(this.getText());
			buttonText.setFont(this.getFont());
			int iconTextGap = (this.getSize().width - buttonText.getMinimumSize().width) / 2
					- (UIManager.getInt("Button.iconTextGap") + icon.getIconWidth());
			if (iconTextGap > UIManager.getInt("Button.iconTextGap")) {
				this.setHorizontalAlignment(SwingConstants.LEADING);
				this.setIconTextGap(iconTextGap);
			}
		} else {
			// With an icon the content is aligned to the leading edge; without one it is centred.
			if (defaultIcon != null) {
				this.setHorizontalAlignment(SwingConstants.LEADING);
			} else {
				setHorizontalAlignment(SwingConstants.CENTER);
			}
		}
	}

	/** @see javax.swing.JComponent#paintComponent(Graphics g) */
	@Override
	protected void paintComponent(Graphics g) {
		// The icon and colours are chosen anew on every paint from the model state. Order of
		// precedence: pressed, then rollover, then disabled, unfocused or focused.
		if (this.getModel().isPressed()) {
			if (pressedIcon != null) {
				setIcon(pressedIcon);
			}
			self.setForeground(UIManager.getColor("Button.default.hoverBackground"));
		} else if (this.getModel().isRollover()) {
			if (rolloverIcon != null) {
				setIcon(rolloverIcon);
			}
			self.setForeground(UIManager.getColor("Button.default.startBackground"));
			self.setBackground(UIManager.getColor("Button.hoverBackground"));
		} else {
			self.setForeground(UIManager.getColor("Button.foreground"));
			if (self.isDefaultButton()) {
				self.setBackground(UIManager.getColor("Button.default.startBackground"));
			} else {
				self.setBackground(Color.WHITE);

			}

			if (defaultIcon != null) {
			  if(!isEnabled()) {
					if (disabledIcon != null) {
				    	setIcon(disabledIcon);
					}
					else if (defaultIcon != null) {
				    	setIcon(defaultIcon);
				    }
					
			   } else if(!hasFocus()) {
					setIcon(defaultIcon);
	
			   } else { // focused: show the pressed icon
					// If pressedIcon is null, setIcon keeps the current icon.
					setIcon(pressedIcon);
			   }
			}
		}
		super.paintComponent(g);
	}

	/** @see javax.swing.JComponent#paintBorder(Graphics g) */
	@Override
	protected void paintBorder(Graphics g) {
		// No border is drawn while the button is held down.
		if (!getModel().isPressed()) {
			super.paintBorder(g);
		}
	}

	/**
	 * Sets the different icons.
	 * @param pressedIcon the pressed icon
	 * @param disabledIcon the disabled Icon
	 * @param rolloverIcon the roll over Icon
	 */
	public void setIcons(ImageIcon pressedIcon, ImageIcon disabledIcon, ImageIcon rolloverIcon) {
		// Any of these may be null. The matching state then keeps the icon currently shown.
		self.pressedIcon = pressedIcon;
		self.disabledIcon = disabledIcon;
		self.rolloverIcon = rolloverIcon;
	}
}
