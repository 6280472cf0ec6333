/*
 * Dock wrapper for a chart panel that can leave its station and later return to where it was.
 * detach records the root station and the property chain of the current position before handing
 * the dockable to its parent's drag; reattach drops it back at that position on the root station.
 * setLayout supplies the root station and the placeholder.
 */
package com.brivelio.ui;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.layout.DockableProperty;
import bibliothek.gui.dock.util.DockUtilities;
import bibliothek.util.Path;

import com.Framework.DockLayoutManager;
import com.gui.layout.panel.DockablePanel;

import javax.swing.ImageIcon;

public class GraphDockable extends DefaultDockable {
	
	private Path placeholder;
	
	private DockableProperty property;
	
	private DockStation rootStation;
	
	private String group;
	
	private DockLayoutManager layout;
	
	private AbstractChartPanel owner;
	
	public GraphDockable(AbstractChartPanel component, String title, ImageIcon icon) {
		super(component);
		if (title != null) {
			this.setTitleText(title);
		}
		if (icon != null) {
			this.setTitleIcon(icon);
		}
		owner = component;
		DockablePanel.addStateListener(this, false,  DockablePanel.createDockAction(this, false));
	}
	
	public void detach() {
		DockStation station = this.getDockParent();
		if( station != null ){
			rootStation = DockUtilities.getRoot( this );
            property = DockUtilities.getPropertyChain( this );
            station.drag( this );
        }
	}
	
	public void reattach() {
		// Acts only while the dockable has no parent; rootStation must already be set by detach or
		// setLayout.
		if (this.getDockParent() == null) {
			boolean result = rootStation.drop(this, this.property);
			// If the saved position can't be restored, falls back to the root station's default
			// drop.
			if (!result) {
				rootStation.drop( this );
			}
		}
	}
	
	public Path getPlaceholder() {
		return placeholder;
	}
	
	public void setLayout(DockLayoutManager layout, SplitDockStation rootStation) {
		this.layout = layout;
		placeholder = this.layout.getPlaceholders().getPlaceholderFor(this);
		this.rootStation = rootStation;
	}
	
	public String getGroup() {
		return this.group;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	public void setProperty(DockableProperty property) {
		this.property = property;
	}
	
	public AbstractChartPanel getOwner() {
		return this.owner;
	}
}
