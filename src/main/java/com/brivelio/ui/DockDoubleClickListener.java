/*
 * Handles a double click on a dockable by moving it into a new floating screen station. An already
 * consumed event is ignored. A DockablePanel floats only when its title equals the PP tool's
 * display name, while any other dockable always floats. Returning true reports the click as
 * handled.
 */
package com.brivelio.ui;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DockElement;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.event.DoubleClickListener;

import com.Framework.docking.ToolType;
import com.gui.layout.panel.DockablePanel;

import java.awt.event.MouseEvent;

public class DockDoubleClickListener  implements DoubleClickListener {

	public boolean process(Dockable dockable, MouseEvent event) {
		
		// A consumed event returns false so the click is left unhandled here.
		if(event.isConsumed()){
			return false;
		}
		
		if((dockable instanceof DockablePanel) &&
				(!dockable.getTitleText().equals(ToolType.PP.getDisplayName()))){
			return false;
		}
		
		// detach the dockable into its own floating screen station
		ScreenDockStation screen = new ScreenDockStation(dockable.getController().getRootWindowProvider());
		dockable.getController().add(screen);
		screen.drop( dockable );
		screen.setShowing(true);

		return true;
	}

	/**
	 * Returns null, so this listener is tied to no particular element in the dock tree.
	 */
	public DockElement getTreeLocation() {
		return null;
	}
}
