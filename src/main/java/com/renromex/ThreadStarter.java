/*
 * Bound to the Erase button; each click starts a new thread running GenerateTask, which keeps that
 * read off the event thread.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadStarter implements ActionListener {

	final QspiPanel owner;

	ThreadStarter(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		(new Thread(new GenerateTask(this))).start();
	}

}
