package com.ralsanex.widget;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class TitledPanelBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	/**
	 * Provides a single, minimal border around a
	 * titled panel.
	 * @param title the title name of the border.
	 */
	public TitledPanelBorder(String title) {
		// No line is drawn. The title sits at the top, and a 40-pixel empty inset below the
		// content separates this panel from the next.
		super(new EmptyBorder(0, 0, 40, 0), title, TitledBorder.LEADING, TitledBorder.TOP);
		this.applyThemeDefaults();
	}
	
	public TitledPanelBorder(Border border, String title) {
		super(border, title, TitledBorder.LEADING, TitledBorder.TOP);
		this.applyThemeDefaults();
	}
	
	/**
	 * Read once at construction, so a later theme change does not update existing borders.
	 */
	private void applyThemeDefaults() {
		this.setTitleFont(UIManager.getFont("Panel.titleFont"));
		this.setTitleColor(UIManager.getColor("Panel.titleForeground"));
	}
}
