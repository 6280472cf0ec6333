package com.ralsanex;

/**
 * Ends a batch update. It either disposes the progress dialog or leaves it open showing "Finished"
 * with its selection cleared and the selected devices list emptied. Found devices and the worker's
 * device view are cleared in both cases.
 */
class BatchUpdateFinishTask implements Runnable {
	final BatchUpdateTask batchUpdate;

	private final boolean dispose;

	private final RalsanexProgressDialog deviceList;

	BatchUpdateFinishTask(BatchUpdateTask batchUpdate, boolean dispose, RalsanexProgressDialog deviceList) {
		this.batchUpdate = batchUpdate;

		this.dispose = dispose;

		this.deviceList = deviceList;
	}

	@Override
	public void run() {
		if (dispose) {
			deviceList.dispose();
		} else {
			deviceList.getTable().getSelectionModel().clearSelection();

			deviceList.setProgress(batchUpdate.owner.progress);

			deviceList.getStatusLabel().setText("Finished");
			deviceList.onUpdateFinished();

			batchUpdate.owner.panel.getSelectedDevicesModel().clear();
		}

		batchUpdate.owner.panel.getFoundDevicesModel().clear();
		batchUpdate.owner.worker.setDeviceView(null);
	}
}
