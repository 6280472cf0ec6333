/*
 * Keeps the toolbar's toggle checkboxes in step with dockable visibility. When a dockable is
 * shown, each unchecked toggle whose text or name equals its title is checked. When one is hidden,
 * each matching checked toggle is unchecked. After a hide, every GraphDockable in the owner's
 * frontend also has its focus menu refreshed.
 */
package com.brivelio.ui;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.event.DockFrontendAdapter;

import com.Framework.Main.ToolboxMain;
import com.app.settings.DockableToggleComponent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class DockVisibilityListener extends DockFrontendAdapter {
	final PlotModel owner;

	DockVisibilityListener(PlotModel owner){
		this.owner = owner;
	}

	public void shown(DockFrontend frontend, Dockable dockable){
		for (Object component : ToolboxMain.getNorthPanel().getCommandButtons().values()) {
			if (component instanceof DockableToggleComponent) {
				JCheckBox checkbox = ((DockableToggleComponent) component).getToggleBox();

				// Only boxes in the opposite state are touched, so a box that already matches the
				// dockable is left alone.
				if(checkbox != null && !checkbox.isSelected()){
					// A box matches by non-empty text or by non-null name; for example, a box with
					// empty text but a name equal to the title still matches.
					if ((checkbox.getText().length() > 0 && checkbox.getText().equals(dockable.getTitleText()))							
							|| (checkbox.getName() != null && checkbox.getName().equals(dockable.getTitleText()))){
						checkbox.setSelected(true);
					}
				}

			}
		}

	}
	/**
	 * A dockable was hidden or replaced.
	 * @param frontend the frontend which sent the event
	 * @param dockable the dockable which is affected
	 */
	public void hidden(DockFrontend frontend, Dockable dockable){
		for (Object component : ToolboxMain.getNorthPanel().getCommandButtons().values()) {
			if (component instanceof DockableToggleComponent) {
				JCheckBox checkbox = ((DockableToggleComponent) component).getToggleBox();

				// Mirror of the shown case: only currently checked boxes that match the title are
				// cleared.
				if(checkbox != null && checkbox.isSelected()){
					if ((checkbox.getText().length() > 0 && checkbox.getText().equals(dockable.getTitleText()))							
							|| (checkbox.getName() != null && checkbox.getName().equals(dockable.getTitleText()))){
						checkbox.setSelected(false);
					}
				}

			}
		}

		// Each GraphDockable's own owner refreshes its focus menu and is passed that dockable.
		for (Dockable dock : owner.getFrontend().listDockables()){
			if (dock instanceof GraphDockable)
				((GraphDockable)dock).getOwner().updateFocusMenu(dock);
		}

	}
}
