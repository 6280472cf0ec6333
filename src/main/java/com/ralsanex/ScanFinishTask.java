package com.ralsanex;

/**
 * Ends a batch update. It either disposes the progress dialog or leaves it open showing "Finished"
 * with its selection cleared and the selected devices list emptied. Found devices and the worker's
 * device view are cleared in both cases.
 */
class ScanFinishTask implements Runnable {
	final BatchUpdateTask controller;

	private final boolean dispose;

	private final RalsanexProgressDialog deviceList;

	ScanFinishTask(BatchUpdateTask controller, boolean dispose, RalsanexProgressDialog deviceList) {
		this.controller = controller;

		this.dispose = dispose;

		this.deviceList = deviceList;
	}

	@Override
	public void run() {
		if (dispose) {
			deviceList.dispose();
		} else {
			deviceList.getTable().getSelectionModel().clearSelection();

			deviceList.setProgress(controller.owner.progress);

			deviceList.getStatusLabel().setText("Finished");
			deviceList.onUpdateFinished();

			controller.owner.panel.getSelectedDevicesModel().clear();
		}

		controller.owner.panel.getFoundDevicesModel().clear();
		controller.owner.worker.setDeviceView(null);
	}
}
