/*
 * Handles a pick in the "Focus on detached graph" menu: focuses each dockable whose title equals
 * the item's text, then has every GraphDockable's panel rebuild its focus menu so the check marks
 * follow the new focus.
 */
package com.brivelio.ui;

import bibliothek.gui.Dockable;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

class FocusDetachedGraphListener implements ActionListener {
		final AbstractChartPanel owner;
		private final JCheckBoxMenuItem item;
		FocusDetachedGraphListener(AbstractChartPanel o, JCheckBoxMenuItem item) {
			owner = o;
			this.item  = item;
		}
		
		public void actionPerformed(ActionEvent e) {
			// model is non-null here, since updateFocusMenu builds this listener only when model
			// is set.
			List<Dockable> dockables = owner.model.getFrontend()
					.listDockables();
			for(Dockable dockable : dockables) {
				if (dockable.getTitleText().equals(item.getText())) {
					dockable.getController().setFocusedDockable(dockable, true);
				}
				if (dockable instanceof GraphDockable) {
					((GraphDockable)dockable).getOwner().updateFocusMenu(dockable);
				}
			}
		}
	}
