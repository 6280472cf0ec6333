package com.ralsanex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stops scanning and tries to connect to the chosen device up to three times. It then restarts
 * scanning and re-enables the controls whatever the outcome.
 */
class ScanConnectTask implements Runnable {

	final RalsanexDockPanel outer;

	private final String address;

	ScanConnectTask(RalsanexDockPanel outer, String address) {

		this.outer = outer;

		this.address = address;
	}

	@Override
	public void run() {

		outer.setState(RalsanexState.IDLE);
		outer.sendCommand("scan stop");

		outer.setButtonsEnabled(false);

		outer.panel.getSelectedDevicesList().setEnabled(false);

		String details = address;
		// Takes the first colon-separated six-byte address, e.g. "Tag 01:23:45:67:89:AB" gives the
		// address "01:23:45:67:89:AB" and the remaining text "Tag".
		Pattern pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
		Matcher matcher = pattern.matcher(details);

		// With no address in the text, no connection is tried, but scanning is still restarted
		// below.
		if (matcher.find()) {
			DeviceInfoDialog connectionDialog = new DeviceInfoDialog(matcher.group(), details.replace(matcher.group(), "").trim());
			outer.worker.setPanel(connectionDialog);

			new Thread(new ShowConnectionTask(this, connectionDialog)).start();

			boolean connectFailed = true;

			// Stops early once the dialog reports it is finished.
			for (int attempt = 0; attempt < 3 && !connectionDialog.isFinished(); attempt++) {

				outer.setState(RalsanexState.CONNECTING);

				// to show timer
				outer.appendText("START TIMER\n");

				outer.sendCommand("connect " + matcher.group());

				synchronized (outer.getLock()) {
					try {
						outer.getLock().wait();
					} catch (InterruptedException e) {
						// Left empty on purpose.
					}

					// State READY after the notify means connected. Any other state, including one
					// seen after an interrupt, sends "connect cancel" and tries again. The state
					// is set to IDLE either way.
					RalsanexState state = outer.getState();
					outer.setState(RalsanexState.IDLE);

					if (state != RalsanexState.READY) { // cancel
						outer.sendCommand("connect cancel");
					} else { // ready
						// disconnect
						outer.sendCommand("disconnect");
						// A connection that reached READY is disconnected straight away and counts
						// as success.
						connectFailed = false;
						break;
					}
				}
			}

			connectionDialog.setConnectFailed(connectFailed);
		}

		outer.setState(RalsanexState.SCANNING);

		if (outer.panel.getSupportCheckBox().isSelected()) {
			outer.sendCommand("scan start");
		} else if (!outer.panel.getSupportCheckBox().isSelected()) {
			outer.sendCommand("scan start any");
		}

		outer.setButtonsEnabled(true);

		outer.panel.getSelectedDevicesList().setEnabled(true);
		
	}

}
