package com.app.dialogs.device;

import com.dorvaza.upload.FirmwareUploader;

import java.awt.Cursor;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

/**
 * This class runs detection for an instrument in a background thread
 */
class DetectionWorker extends SwingWorker<Boolean, Integer> {

	final DetectionDialog dialog;
	
	DetectionWorker(DetectionDialog dialog){
		this.dialog = dialog;
	}
	
	/**
	 * Runs off the event thread: polls the detector without sleeping until it stops, and always
	 * returns true.
	 */
	protected Boolean detect() {

		this.dialog.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //Set wait cursor

		int lastProgress = -1;

		this.dialog.detector = new FirmwareUploader();

		this.dialog.detector.start();

		while(this.dialog.detector.isRunning()){ //Occasionally ping the detector for progress
			int progress =  this.dialog.detector.getProgress();
			// Publishing only changed values keeps repeated readings out of process().
			if(lastProgress != progress){ //If the progress has changed, update the GUI
				lastProgress = progress;
				this.publish(lastProgress);
			}
		}

		this.dialog.dialog.setCursor(Cursor.getDefaultCursor());

		return Boolean.valueOf(true);
	}

	@Override
	protected void process(List<Integer> chunks) { //Update the GUI when events occur


		for(int i : chunks){
			// A value of -2 means cancellation is in progress.
			if(i == -2){ //Cancelling
				this.dialog.statusLabel.setText("Cancelling operation...");
			}
			if(i >= 0 && i < 100){ //Normal progress
				this.dialog.progressBar.setValue(i);
				if(this.dialog.detector.getTransport() != null && this.dialog.detector.getCurrentSerial() != null){
					String text = "Detection over <interface>. Checking <replace>...".replace("<interface>", this.dialog.detector.getTransport().toString()).replace("<replace>", this.dialog.detector.getCurrentSerial());
					this.dialog.statusLabel.setText(text);
				}
			}
			if(i >= 100){ //Done
				this.dialog.progressBar.setValue(100);
				this.dialog.waitLabel.setText("");
				this.dialog.statusLabel.setText("");
				this.dialog.cancelButton.setEnabled(false);
				// Once done, the close box disposes the dialog directly instead of requesting
				// cancellation.
				this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			}
		}

	}

	@Override
	protected void done() { //Update the GUI when detection is done

		// Runs on the event thread after detect() returns; a cancelled run shows no results.
		if(this.dialog.cancelRequested){ //User cancelled detection
			this.dialog.dispose(); //Close the dialog
		}
		else{ //Show the detected devices
			this.dialog.showResults();
		}
	}

	@Override
	protected Boolean doInBackground(){
		return this.detect();
	}

}
