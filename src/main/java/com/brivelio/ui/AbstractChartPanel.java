package com.brivelio.ui;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.v.settings.PlotItem;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * Chart panel base that adds a domain-axis toggle and a plot-color item to the JFreeChart popup
 * menu. Subclasses supply the view bounds, offsets and base scale.
 */
public abstract class AbstractChartPanel extends ChartPanel {
	
	PlotModel model;
	
	SeriesType seriesType;

	PlotItem series;
	
	boolean colorChosen;
	
	public AbstractChartPanel(JFreeChart chart) {
		// Only the save and tooltip features are enabled, so the popup holds no properties, print
		// or zoom entries.
		super(
				chart, 
				false, /* properties */
				true, /* save */
				false, /* print */
				false, /* zoom */
				true  /* tooltips */ );
		
		initPopupMenu();
	}
	
	private void initPopupMenu() {
		final JPopupMenu popupMenu = getPopupMenu();
		
		// The separator keeps the items added here apart from ChartPanel's own entries.
		popupMenu.add(new JSeparator());
		
		JCheckBoxMenuItem showDomainAxisItem = new JCheckBoxMenuItem("Show Domain Axis");
		popupMenu.add(showDomainAxisItem);
		showDomainAxisItem.addActionListener(new DomainAxisToggleListener(this,showDomainAxisItem));
		
		JMenuItem colorSelectionItem = new JMenuItem("Change plot color...");
		popupMenu.add(colorSelectionItem);
		colorSelectionItem.addActionListener(new PlotColorListener(this));
		
		this.setPopupMenu(popupMenu);
		
	}
    
    /**
     * Refreshes the focus menu with a list of detached panels that can receive focus from the current panel.
     * @param focusedPanel the panel whose popup menu is refreshed
     */
    public void updateFocusMenu(Dockable focusedPanel) {
    	final JPopupMenu popupMenu = getPopupMenu();
    	// The components are copied to an array first, so removing items does not disturb the
    	// loop.
    	Component[] oldItems = popupMenu.getComponents();
		for(Component item : oldItems) {
			// Old focus submenus are found by their text, so the submenu label built below must
			// keep containing "Focus".
			if (item instanceof JMenu && ((JMenuItem)item).getText().contains("Focus")) {
				popupMenu.remove(item);
			}
		}
		
		// Only a panel docked in a ScreenDockStation gets a focus submenu. Any other panel ends up
		// with its old focus submenu removed and none added.
		if (!(focusedPanel.getDockParent() instanceof ScreenDockStation)) {
			return;
		}
		
		if (ProgrammerMain.isPmm2() && model != null) {
			
			List<Dockable> dockables = model.getFrontend().listDockables();
			List<Dockable> detachedDockables = new ArrayList<Dockable>();
			for(Dockable dockable : dockables) {
				if (dockable.getDockParent() instanceof ScreenDockStation) {
					detachedDockables.add(dockable);
				}
			}
			
			if (detachedDockables.size() > 0) {
				final JMenu focusMenu = new JMenu("Focus on detached graph");
				JCheckBoxMenuItem focusPanelItem = null;
				// The ButtonGroup lets at most one detached panel be checked at a time.
				final ButtonGroup group = new ButtonGroup();
				for (Dockable dockable : detachedDockables) {
					// Add a check box menu item for each detached panel.
					focusPanelItem = new JCheckBoxMenuItem(dockable.getTitleText());
					// Pre-select the menu item if its corresponding panel is currently focused.
					if (focusedPanel.getTitleText().equals(focusPanelItem.getText())) {
						focusPanelItem.setSelected(true);
					}
					focusPanelItem.addActionListener(new FocusDetachedGraphListener(this,focusPanelItem));
					focusMenu.add(focusPanelItem);
					group.add(focusPanelItem);
				}
				popupMenu.add(focusMenu);
			}
		}
		this.setPopupMenu(popupMenu);
    }
	
	/**
	 * Displays the color chooser menu and updates the plot color to match the
	 * color selected.
	 * 
	 * @param plotColor
	 *            the original plot color
	 * @return the newly selected plot color
	 */
	Color chooseColor(Color plotColor) {
		JColorChooser colorChooser = new JColorChooser(plotColor);
		// The flag is set before the modal dialog opens, and only ColorCancelListener clears it.
		// The value read after setVisible is therefore the outcome of this dialog.
		colorChosen = true;

		// cancel button click handler to see if it has been clicked
		ColorCancelListener cl = new ColorCancelListener(this);

		for (AbstractColorChooserPanel ccp : colorChooser.getChooserPanels()) {
			// Only the chooser panel whose display name is "Swatches" is kept.
			if (!ccp.getDisplayName().equalsIgnoreCase("Swatches")) {
				// keep only the swatches panel
				colorChooser.removeChooserPanel(ccp);
			}
		}
		
		JColorChooser.createDialog(AbstractMain.getMainFrame(), "Change plot color", true, colorChooser, null, cl).setVisible(true);

		if (colorChosen) {
			// Alpha is fixed at 153 of 255 (60% opacity). It is applied even on Cancel, where the
			// original RGB is kept.
			plotColor = new Color(colorChooser.getColor().getRed(), colorChooser.getColor().getGreen(), colorChooser.getColor().getBlue(), 153);
		} else {
			plotColor = new Color(plotColor.getRed(), plotColor.getGreen(), plotColor.getBlue(), 153);
		}
		XYPlot plot = (XYPlot) this.getChart().getPlot();
		XYItemRenderer renderer = plot.getRenderer();
		// Only series 0 of the plot's renderer is recolored.
		renderer.setSeriesPaint(0, plotColor);
		return plotColor;
	}
	
	public abstract double getMinOffset();
	
	public abstract double getMaxOffset();
	
	public abstract double getViewLower();
	
	public abstract double getViewUpper();
	
	public abstract double getBaseScale();
	
	public void setDomainAxisVisible(boolean visible) {
		Component[] menuItems =  getPopupMenu().getComponents();
		for(Component menuItem : menuItems) {
			if (menuItem instanceof JCheckBoxMenuItem) {
				// The match is on the exact label set in initPopupMenu. Only the check mark
				// changes, not the axis itself.
				if (((JCheckBoxMenuItem)menuItem).getText().equals("Show Domain Axis")) {
					((JCheckBoxMenuItem)menuItem).setSelected(visible);
					break;
				}
			}
		}
	}
}
