/*
 * Runs showSelraTix off the event thread, with the wait cursor shown and the result label cleared
 * before the read starts.
 */
package com.dorvaza;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor while showSelraTix runs, then restores it.
 */
class ReadSelraTixTask implements Runnable {

	final ReadSelraTixListener owner;

	/**
	 * Static lock, so repeated clicks run one after another instead of reading the device at the
	 * same time.
	 */
	private static final Object RUN_LOCK = new Object();
	
	ReadSelraTixTask(ReadSelraTixListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		synchronized (RUN_LOCK) {
			try {
				// invokeAndWait makes the cursor change and the label clear visible before the
				// long read begins.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						owner.owner.headerView.getDetectResultLabel().setText("");
					}
				});
			} catch (InterruptedException e) {
				// Restores the interrupt flag. The read still goes ahead.
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				// Rethrows the failure from the event-thread block unchecked, skipping the read.
				throw new RuntimeException(e.getCause());
			}
			owner.owner.showSelraTix();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Queued with invokeLater, so this thread releases the lock without waiting
					// for the cursor reset.
					AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
	}
}
