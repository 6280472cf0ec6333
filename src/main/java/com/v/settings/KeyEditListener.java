/*
 * Any key typed or pressed turns on autoRefresh and marks the multiplier as no longer the default.
 * This is what lets FieldParser start copying the field.
 */
package com.v.settings;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyEditListener implements KeyListener {

	final SettingsDialog owner;

	KeyEditListener(SettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		owner.autoRefresh = true;
		owner.multiplierIsDefault = false;

	}

	@Override
	public void keyPressed(KeyEvent e) {
		owner.autoRefresh = true;
		owner.multiplierIsDefault = false;
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

}
