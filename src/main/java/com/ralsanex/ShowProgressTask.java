package com.ralsanex;

/**
 * Shows the progress dialog on its own thread so the burner keeps running while it is visible.
 */
class ShowProgressTask implements Runnable {
	final RalsanexBurner burner;

	private final ProgrammingProgressDialog dialog;

	ShowProgressTask(RalsanexBurner burner, ProgrammingProgressDialog dialog) {
		this.burner = burner;

		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.setVisible(true);
	}
}
