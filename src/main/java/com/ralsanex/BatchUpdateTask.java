// Batch update run of the RALSANEX panel: updates every selected device in turn and then closes or finishes the progress dialog.
package com.ralsanex;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

class BatchUpdateTask implements Runnable {
	/** The progress bar counts the update percentage of each device. */
	private static final int STEPS_PER_DEVICE = 100;

	final RalsanexDockPanel owner;

	BatchUpdateTask(RalsanexDockPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DefaultListModel selected = owner.panel.getSelectedDevicesModel();
		RalsanexProgressDialog pd = new RalsanexProgressDialog(STEPS_PER_DEVICE, selected);
		owner.updateDevices(selected, pd);
		// An aborted run, or an empty list that never showed the dialog, just closes it.
		boolean dispose = pd.isAborted() || selected.size() <= 0;
		SwingUtilities.invokeLater(new BatchUpdateFinishTask(this, dispose, pd));
	}
}
