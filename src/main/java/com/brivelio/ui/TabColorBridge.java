/*
 * Colors dock tabs. set passes each color to applyTabColor, which may replace it before storing it
 * on the target. The focused, selected tab text takes the theme's primary color. The listed tab
 * border, top and bottom identifiers take white. Any other identifier keeps the color it came
 * with. add and remove call methods with empty bodies.
 */
package com.brivelio.ui;

import bibliothek.gui.dock.themes.color.TabColor;
import bibliothek.gui.dock.util.UIValue;
import bibliothek.gui.dock.util.color.ColorBridge;
import bibliothek.gui.dock.util.color.DockColor;

import com.ralsanex.widget.Theme;

import java.awt.Color;

class TabColorBridge implements ColorBridge {	
	
	final PlotModel owner;

	TabColorBridge(PlotModel owner){
		this.owner = owner;
	}

	
	/**
	 * The target must be a TabColor, because the cast on the next line throws otherwise, before
	 * any color is set.
	 */
	public void applyTabColor(String identifier, Color color, DockColor target ){
		((TabColor) target).getDockable();
		
		// Only the focused, selected text gets the primary color; plain and unfocused selected tab
		// text keep the incoming color.
		if( identifier.equals( "stack.tab.text.selected.focused" ) ){
			color = Theme.primaryColor;
		}else if( identifier.equals( "stack.tab.border" ) || identifier.equals( "stack.tab.border.selected" ) || identifier.equals( "stack.tab.border.selected.focused" ) || identifier.equals( "stack.tab.border.selected.focuslost" ) ||
				identifier.equals( "stack.tab.top" ) || identifier.equals( "stack.tab.top.selected" ) || identifier.equals( "stack.tab.top.selected.focused" ) || identifier.equals( "stack.tab.top.selected.focuslost" ) ||
				identifier.equals( "stack.tab.bottom" ) || identifier.equals( "stack.tab.bottom.selected" ) || identifier.equals( "stack.tab.bottom.selected.focused" ) || identifier.equals( "stack.tab.bottom.selected.focuslost" )
				){
			color = Color.WHITE;
		}
		
		
		// The target is always set, even when the color was left as passed in.
		target.set(color);
	}
	
	/**
	 * Empty, so removing a target needs no cleanup here.
	 */
	public void releaseColor( String identifier,
			DockColor target ) {

	}

	/**
	 * Empty, so adding a target stores nothing; colors reach targets only through set.
	 */
	public void acquireColor( String identifier,
			DockColor target ) {

	}

	// method implementations		
	public void set(String identifier, Color value, DockColor target) {
		applyTabColor( identifier, value, target );
	}

	public void remove(String identifier, DockColor target) {
		releaseColor( identifier, target );
	}

	public void add(String identifier, DockColor target) {
		acquireColor( identifier, target );
	}
	


}
