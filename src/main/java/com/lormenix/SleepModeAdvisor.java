// Sleep Mode Advisor (SLA): from the connection interval charge the Power Profiler measured, estimates the battery lifetime in
// extended and in deep sleep and recommends the longer one.
package com.lormenix;

import com.Framework.ProgrammingInterface;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.m.project.ProjectXml;
import com.ralsanex.widget.DescriptionLabel;
import com.torvinor.trace.PowerProfilerPanel;
import com.v.settings.SettingsDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SleepModeAdvisor extends DockPanel implements DocumentListener {

	/** Deep sleep keeps no RAM: the program is copied again from OTP at every wake-up, this charge per KB (uC). */
	static final double OTP_COPY_CHARGE_PER_KB = 0.08;
	/** Radio charge of one transmitted byte at 1 Mbps (uC). */
	static final double TX_CHARGE_PER_BYTE = 0.04;
	/** Coin cell voltage when full; the usable share of its capacity grows linearly down to CELL_EMPTY_VOLTAGE. */
	static final double CELL_FULL_VOLTAGE = 3.0;
	static final double CELL_EMPTY_VOLTAGE = 2.0;

	private static final String[] VOLTAGES = {"1.8 V", "1.9 V", "2.0 V", "2.1 V", "2.2 V", "2.3 V", "2.4 V", "2.5 V"};
	private static final String[] BATTERY_SIZES = {"35 mAh", "100 mAh", "220 mAh", "620 mAh", "1000 mAh"};
	private static final String[] ROWS = {"Sleep current (uA)", "Charge per interval (uC)", "Average current (uA)",
			"Usable capacity (mAh)", "Battery lifetime (days)"};

	private final PowerSettingsPanel view = new PowerSettingsPanel();
	private final MemoryTable table;
	private final DescriptionLabel adviceLabel = new DescriptionLabel("");
	/** Average active time (ms) and active charge (uC) of one wake-up, from the Power Profiler. */
	private double activeTime = -1;
	private double activeCharge = -1;

	public SleepModeAdvisor() {
		super(ToolType.SLA, new HashMap(Collections.singletonMap(ProgrammingInterface.NONE, null)));
		Object[][] data = new Object[ROWS.length][];
		for (int i = 0; i < ROWS.length; i++) {
			data[i] = new Object[] {ROWS[i], "-", "-"};
		}
		table = new MemoryTable(data, new String[] {"", "Extended Sleep", "Deep Sleep"}, this);
		table.setLocked(true);
		view.getProfilerPanel().setViewportView(table);
		view.getInnerPanel().add(adviceLabel);
		for (String v : VOLTAGES) {
			view.getDeepSleepVoltageField().addItem(v);
			view.getExtendedSleepVoltageField().addItem(v);
		}
		for (String size : BATTERY_SIZES) {
			view.getBatterySizeField().addItem(size);
		}
		view.getBatterySizeField().setSelectedItem("220 mAh");
		view.getOtpSizeField().setText("32");
		view.getTransmittedDataField().setText("0");
		view.getBatterySizeField().addActionListener(new BatterySizeEditor(this, view.getBatterySizeField()));
		view.getDeepSleepVoltageField().addActionListener(e -> update());
		view.getExtendedSleepVoltageField().addActionListener(e -> update());
		view.getBatteryDischargeCheckBox().addActionListener(e -> update());
		view.getOtpSizeField().getDocument().addDocumentListener(this);
		view.getTransmittedDataField().getDocument().addDocumentListener(this);
		view.getChargeIntervalField().getDocument().addDocumentListener(this);
		view.getConnectionIntervalField().getDocument().addDocumentListener(this);
		setScrollContent(view);
		update();
	}

	public PowerSettingsPanel getView() {
		return view;
	}

	/**
	 * Average active time of one wake-up (ms) from the last capture.
	 */
	public void setActiveTime(double activeTime) {
		this.activeTime = activeTime;
		update();
	}

	/**
	 * Average active charge of one wake-up (uC) from the last capture.
	 */
	public void setActiveCharge(double activeCharge) {
		this.activeCharge = activeCharge;
		update();
	}

	private static double parse(String text) {
		try {
			return Double.parseDouble(text.trim().split(" ")[0]);
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	/**
	 * Sleep current of a mode in uA, as set in the Power Profiler configuration.
	 */
	private double sleepCurrent(boolean deep) {
		PowerProfilerPanel profiler = null;
		if (ToolboxMain.getPanelContext() != null && ToolboxMain.getPanelContext().getPpPanel() != null) {
			profiler = ToolboxMain.getPanelContext().getPpPanel().getPanel();
		}
		if (deep) {
			return profiler != null ? profiler.getSleepModeDeep() : SettingsDialog.DEFAULT_SLEEP_MODE_DEEP;
		}
		return profiler != null ? profiler.getSleepModeExtended() : SettingsDialog.DEFAULT_SLEEP_MODE_EXTENDED;
	}

	/**
	 * Charge of one connection interval (uC) in the given mode, derived from the measured one: the sleep part is
	 * rescaled to the mode's sleep current, the OTP copy of deep sleep is added or removed, the extra data added.
	 */
	double intervalCharge(boolean deep, boolean measuredDeep, double measured, double interval, double otpSize, double txBytes) {
		double sleepTime = interval - Math.max(activeTime, 0.0);
		double charge = measured + (sleepCurrent(deep) - sleepCurrent(measuredDeep)) / 1000.0 * sleepTime;
		charge += ((deep ? 1 : 0) - (measuredDeep ? 1 : 0)) * otpSize * OTP_COPY_CHARGE_PER_KB;
		return charge + txBytes * TX_CHARGE_PER_BYTE;
	}

	/**
	 * Share of the cell's capacity left above the cut-off voltage.
	 */
	static double usableShare(double cutoff) {
		double share = (CELL_FULL_VOLTAGE - cutoff) / (CELL_FULL_VOLTAGE - CELL_EMPTY_VOLTAGE);
		return Math.max(0.0, Math.min(1.0, share));
	}

	final void update() {
		double measured = parse(view.getChargeIntervalField().getText());
		double interval = parse(view.getConnectionIntervalField().getText());
		double otpSize = parse(view.getOtpSizeField().getText());
		double txBytes = parse(view.getTransmittedDataField().getText());
		double battery = parse((String) view.getBatterySizeField().getSelectedItem());
		boolean measuredDeep = view.getPowerProfilerModeLabel().getText().equalsIgnoreCase("Deep");
		if (Double.isNaN(measured) || Double.isNaN(interval) || interval <= 0) {
			view.getWarningLabel().setText("Capture with the Power Profiler to measure the connection interval charge.");
		} else if (Double.isNaN(otpSize) || Double.isNaN(txBytes) || Double.isNaN(battery) || otpSize < 0 || txBytes < 0 || battery <= 0) {
			view.getWarningLabel().setText("OTP program size, transmitted data and battery size must be positive numbers.");
		} else {
			view.getWarningLabel().setText("");
			double[] days = new double[2];
			for (int col = 1; col <= 2; col++) {
				boolean deep = col == 2;
				double charge = intervalCharge(deep, measuredDeep, measured, interval, otpSize, txBytes);
				double current = charge / interval * 1000.0;
				String cutoff = (String) (deep ? view.getDeepSleepVoltageField() : view.getExtendedSleepVoltageField()).getSelectedItem();
				double capacity = battery * (view.getBatteryDischargeCheckBox().isSelected() && cutoff != null ? usableShare(parse(cutoff)) : 1.0);
				days[col - 1] = current > 0 ? capacity / (current / 1000.0) / 24.0 : 0.0;
				table.getModel().setValueAt(String.format(Locale.US, "%.3f", sleepCurrent(deep)), 0, col);
				table.getModel().setValueAt(String.format(Locale.US, "%.3f", charge), 1, col);
				table.getModel().setValueAt(String.format(Locale.US, "%.3f", current), 2, col);
				table.getModel().setValueAt(String.format(Locale.US, "%.1f", capacity), 3, col);
				table.getModel().setValueAt(String.format(Locale.US, "%.1f", days[col - 1]), 4, col);
			}
			adviceLabel.setText("Recommended sleep mode: " + (days[1] > days[0] ? "Deep Sleep" : "Extended Sleep"));
			return;
		}
		for (int row = 0; row < ROWS.length; row++) {
			table.getModel().setValueAt("-", row, 1);
			table.getModel().setValueAt("-", row, 2);
		}
		adviceLabel.setText("");
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void setContent(ProjectXml content) {
		// the advisor keeps no project settings; its inputs come from the Power Profiler
	}

	@Override
	protected void refresh() {
		update();
	}

	@Override
	protected void updateState(boolean interfaceAvailable, boolean interfaceLocked, boolean interfaceChosen) {
		// works on the Power Profiler's results, so the connection state changes nothing
	}
}
