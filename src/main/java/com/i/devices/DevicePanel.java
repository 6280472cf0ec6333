// One entry of a CheckList: the name of a port, probe or pin, and for probes the chip and flash found behind it.
package com.i.devices;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DevicePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel nameLabel;
	private final JLabel detailLabel = new JLabel();
	/** "Pending" until a detection result arrives; "Undetected" when detection found nothing. */
	private String deviceText = "Pending";
	private String flashText = "";
	private boolean forced = false;

	public DevicePanel(String name) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		setOpaque(false);
		nameLabel = new JLabel(name);
		add(nameLabel);
		// The detail is shown only once something was detected for this entry.
		detailLabel.setVisible(false);
		add(detailLabel);
	}

	public String getDeviceText() {
		return deviceText;
	}

	public String getFlashText() {
		return flashText;
	}

	public boolean isForced() {
		return forced;
	}

	/**
	 * forced marks a result that was not read from the chip, such as "Undetected".
	 */
	public void setDevice(String device, boolean forced) {
		this.deviceText = device;
		this.forced = forced;
		showDetail();
	}

	public void setFlash(String flash) {
		this.flashText = flash;
		showDetail();
	}

	private void showDetail() {
		detailLabel.setText(flashText == null || flashText.isEmpty() ? "[" + deviceText + "]" : "[" + deviceText + ", " + flashText + "]");
		detailLabel.setVisible(true);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		nameLabel.setEnabled(enabled);
		detailLabel.setEnabled(enabled);
	}
}
