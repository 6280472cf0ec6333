package com.Framework;

import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.station.support.PlaceholderStrategy;
import bibliothek.gui.dock.station.support.PlaceholderStrategyListener;
import bibliothek.util.Path;

import java.util.HashMap;
import java.util.Random;

/**
 * This {@link PlaceholderStrategy} generates random {@link Path}s for {@link DefaultDockable}s
 * and remembers the placeholder given to each of them.
 */
public class RandomPlaceholderStrategy implements PlaceholderStrategy {
	
	/**
	 * Maps each DefaultDockable to its placeholder string, so a dockable keeps the same path for
	 * as long as this strategy lives.
	 */
	private HashMap placeholders;
	
	public RandomPlaceholderStrategy(){
		placeholders=new HashMap();
		// Registers this instance as the shared strategy. The most recently built instance
		// replaces any earlier one.
		DockLayoutManager.placeholders=this;
	}
	
	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.station.support.PlaceholderStrategy#addListener(bibliothek.gui.dock.station.support.PlaceholderStrategyListener)
	 */
	@Override
	public void addListener(PlaceholderStrategyListener listener) {
		//Do nothing

	}

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.station.support.PlaceholderStrategy#getPlaceholderFor(bibliothek.gui.Dockable)
	 */
	@Override
	public Path getPlaceholderFor(Dockable dockable) {
		if(dockable instanceof DefaultDockable){
			if(!placeholders.containsKey(dockable)){
				// The name is "a" followed by a number from 0 to 999999. For example, a draw of
				// 48213 gives "a48213".
				Random rnd=new Random();
				String str = "a";
				Integer i = new Integer(rnd.nextInt(1000000));
				str = str + i.toString();
				placeholders.put((DefaultDockable)dockable, str);
			}
			return new Path((String) placeholders.get(dockable));
		}
		// Other kinds of dockable get no placeholder.
		return null;
	}

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.station.support.PlaceholderStrategy#install(bibliothek.gui.DockStation)
	 */
	@Override
	public void install(DockStation station) {
		//Do nothing

	}

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.station.support.PlaceholderStrategy#isValidPlaceholder(bibliothek.util.Path)
	 */
	@Override
	public boolean isValidPlaceholder(Path path) {
		// Every path is accepted, including ones not made here.
		return true;
	}

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.station.support.PlaceholderStrategy#removeListener(bibliothek.gui.dock.station.support.PlaceholderStrategyListener)
	 */
	@Override
	public void removeListener(PlaceholderStrategyListener listener) {
		// Do nothing

	}

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.station.support.PlaceholderStrategy#uninstall(bibliothek.gui.DockStation)
	 */
	@Override
	public void uninstall(DockStation station) {
		//Do nothing

	}

}
