/*
 * Connects the framework to the given interface, using the checked item's label as the device
 * name; ProfilerSelectListener runs it on its own thread.
 */
package com.board.ui.menu;

import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;

import javax.swing.JCheckBoxMenuItem;

class ProfilerConnectTask implements Runnable {
	final ProfilerSelectListener owner;
	private final ProgrammingInterface target;
	private final JCheckBoxMenuItem item;

	ProfilerConnectTask(ProfilerSelectListener owner, ProgrammingInterface target, JCheckBoxMenuItem item) {
		this.owner = owner;
		this.target = target;
		this.item = item;
	}

	@Override
	public void run() {
		// The item text is read when the thread runs, not when the task is built.
		ProgrammerMain.getFramework().connect(target, this.item.getText());
	}
}
