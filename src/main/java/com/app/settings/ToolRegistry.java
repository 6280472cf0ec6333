/*
 * Holds the shared static tables: roleFeatures, which AdvancedSettingsDialog.setToolsEnabled
 * reads, and toolCatalog, mapping each tool option to its settings key. attachHelpListener
 * registers one RibbonTooltipListener for both mouse and mouse-motion events.
 */
package com.app.settings;

import java.util.HashMap;

import javax.swing.JComponent;

public final class ToolRegistry {
	public static final HashMap roleFeatures = new RoleFeatureMap();

	public static final HashMap toolCatalog = new EnableOptionMap();

	public static final void attachHelpListener(String s, JComponent jcomponent) {
		RibbonTooltipListener ribbontooltiplistener = new RibbonTooltipListener(s);
		jcomponent.addMouseListener(ribbontooltiplistener);
		jcomponent.addMouseMotionListener(ribbontooltiplistener);
	}

}
