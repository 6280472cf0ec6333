/*
 * Modal dialog that runs device detection and shows its progress. Making it visible starts a
 * DetectionWorker. That worker creates the FirmwareUploader stored in detector, publishes progress
 * into the label and bar here, and finally either disposes the dialog after a cancel or calls
 * showResults. showResults opens a DeviceSelectionDialog or a no-devices message. The cancel
 * button and the window close both route to cancel(), which forwards to the detector once.
 */
package com.app.dialogs.device;

import com.Framework.Main.AbstractMain;
import com.Framework.DeviceUtils;
import com.dorvaza.upload.FirmwareUploader;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
* This class prompts the user for detecting devices
*/
public class DetectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String statusTemplate = "Detection over <interface>. Checking <replace>...";
	/**
	 * Self reference used by DetectionWorker to set the cursor and by showResults as the message
	 * parent.
	 */
	final DetectionDialog dialog = this;
	/**
	 * Assigned by DetectionWorker on its background thread; it stays null until detection starts,
	 * which cancel and showResults both check.
	 */
	FirmwareUploader detector;
	/**
	 * Set only by cancel; DetectionWorker.done reads it to decide between disposing and showing
	 * results.
	 */
	boolean cancelRequested = false;
	DescriptionLabel statusLabel;
	JProgressBar progressBar;
	HoverIconButton cancelButton;
	DescriptionLabel waitLabel;
	/**
	 * Create the instance
	 */
	public DetectionDialog() {
		// Modal and owned by the main frame, so showing it blocks the caller until the dialog is
		// closed.
		super(AbstractMain.getMainFrame(), "Detecting Device", true);
		DeviceUtils.registerEscapeAction(this, null);
		this.buildLayout();
		this.bindListeners();
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		// Closing does nothing by itself here; CloseListener turns it into cancel, and
		// DetectionWorker switches this to dispose on close once progress reaches 100.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	}

	/**
	 * This method builds the layout of the detection dialog.
	 */
	private void buildLayout() {

		JPanel rootPanel = new JPanel();
		rootPanel.setBorder(new EmptyBorder(10,10,10,10));
		this.getContentPane().add(rootPanel,BorderLayout.CENTER);

		GridBagLayout gbl_rootPanel = new GridBagLayout();
		gbl_rootPanel.columnWidths = new int[]{350, 0};
		// Row 1 is a 10 px gap between the wait label and the status label; row 5 has weight 1.0
		// and absorbs any extra height below the cancel button.
		gbl_rootPanel.rowHeights = new int[]{0, 10, 0, 20, 0, 0, 0};
		gbl_rootPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_rootPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		rootPanel.setLayout(gbl_rootPanel);

		this.waitLabel = new DescriptionLabel("Please wait until operation is completed.");
		GridBagConstraints waitInfoLabel = new GridBagConstraints();
		waitInfoLabel.anchor = GridBagConstraints.WEST;
		waitInfoLabel.insets = new Insets(0, 0, 5, 0);
		waitInfoLabel.gridx = 0;
		waitInfoLabel.gridy = 0;
		rootPanel.add(this.waitLabel, waitInfoLabel);

		this.statusLabel = new DescriptionLabel("Selecting interface for device detection.");
		GridBagConstraints detectionInfo = new GridBagConstraints();
		detectionInfo.anchor = GridBagConstraints.WEST;
		detectionInfo.insets = new Insets(0, 0, 5, 0);
		detectionInfo.gridx = 0;
		detectionInfo.gridy = 2;
		rootPanel.add(this.statusLabel, detectionInfo);

		this.progressBar = new JProgressBar();
		this.progressBar.setStringPainted(true);
		GridBagConstraints progressBarConstraint = new GridBagConstraints();
		progressBarConstraint.insets = new Insets(0, 0, 5, 0);
		progressBarConstraint.fill = GridBagConstraints.BOTH;
		progressBarConstraint.gridx = 0;
		progressBarConstraint.gridy = 3;
		rootPanel.add(this.progressBar, progressBarConstraint);

		this.cancelButton = new HoverIconButton("Cancel");
		GridBagConstraints cancelButtonConstraint = new GridBagConstraints();
		cancelButtonConstraint.insets = new Insets(0, 0, 5, 0);
		cancelButtonConstraint.gridx = 0;
		cancelButtonConstraint.gridy = 4;
		rootPanel.add(this.cancelButton, cancelButtonConstraint);

	}

	/**
	 * This method binds the action listeners to the GUI elements.
	 */
	private void bindListeners() {

		this.cancelButton.addActionListener(new CancelListener(this));
		this.addWindowListener(new CloseListener(this));
	}

	/**
	 * This method handles cancelling the detection
	 */
	final void cancel() {

		// Ignored before the detector exists and after the first request, so repeated clicks or a
		// window close while cancelling call detector.cancel at most once.
		if(this.detector != null && this.cancelRequested == false) {
			this.cancelRequested = true;
			this.cancelButton.setEnabled(false);
			this.detector.cancel();
		}

	}

	@Override
	public void setVisible(boolean visible){

		// Detection must start before super.setVisible, because showing a modal dialog blocks
		// until it closes, while the worker's updates arrive on the event thread in the meantime.
		if(visible == true) {
			this.startDetection();
		}

		super.setVisible(visible);
	}

	/**
	 * This method runs detection in a worker thread.
	 */
	private void startDetection() {
			(new DetectionWorker(this)).execute();
	}

	/**
	 * This method displays the device selection dialog, or a message if no devices were detected
	 */
	final void showResults() {
		// Runs after the worker has finished. The dialog is disposed first in both branches, so
		// the selection dialog or the message replaces it rather than stacking over it.
		if(this.detector != null && this.detector.getResults().isEmpty() == false) {
			this.dispose();
			(new DeviceSelectionDialog(this.detector.getResults())).setVisible(true);
		}
		else {
			this.dispose();
			DeviceUtils.showMessage(this.dialog, "Detected Device", "No devices were detected", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}

}
