package com.Framework;

import bibliothek.gui.dock.event.VetoableDockFrontendEvent;
import bibliothek.gui.dock.event.VetoableDockFrontendListener;

import com.Framework.Main.AbstractMain;

import java.awt.BorderLayout;

/**
 * {@link VetoableDockFrontendListener} that puts the main panel back in the center of the main frame
 * when the last shown dockable is being hidden.
 */
@SuppressWarnings("rawtypes")
class CenterRepaintListener implements VetoableDockFrontendListener{
	
	final DockLayoutManager owner;
	
	CenterRepaintListener(DockLayoutManager manager){
		this.owner = manager;
	}
	
	@Override
	public void showing(VetoableDockFrontendEvent event) {
	}

	@Override
	public void shown(VetoableDockFrontendEvent event) {
	}

	@Override
	public void hiding(VetoableDockFrontendEvent event) {
		// Hiding runs before the dockable is removed, so a count of one means the last shown
		// dockable is going. The main panel is put back in the frame's center so the frame is not
		// left empty.
		if(owner.frontend.listShownDockables().size()==1){
			AbstractMain.getMainPanel().repaint();
			AbstractMain.getMainFrame().add(AbstractMain.getMainPanel(), BorderLayout.CENTER);
			AbstractMain.getMainFrame().repaint();
		}
	}

	@Override
	public void hidden(VetoableDockFrontendEvent event) {
	}

}
