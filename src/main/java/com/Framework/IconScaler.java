// Icon image list for a dialog: the given icon scaled to one square size.
package com.Framework;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;

class IconScaler extends ArrayList {
	private static final long serialVersionUID = 1L;

	IconScaler(ImageIcon base, int size) {
		super();
		add(base.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}
