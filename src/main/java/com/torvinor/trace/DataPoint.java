// One sample of a trace: plot time (ms), value, charge accumulated before it (uC) and time since the module's reset.
package com.torvinor.trace;

public class DataPoint {
	private double time;
	private final double value;
	private final double charge;
	private double timeFromReset;

	public DataPoint(double time, double value, double charge) {
		this(time, value, charge, 0.0);
	}

	public DataPoint(double time, double value, double charge, double timeFromReset) {
		this.time = time;
		this.value = value;
		this.charge = charge;
		this.timeFromReset = timeFromReset;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getValue() {
		return value;
	}

	public double getCharge() {
		return charge;
	}

	public double getTimeFromReset() {
		return timeFromReset;
	}

	public void setTimeFromReset(double timeFromReset) {
		this.timeFromReset = timeFromReset;
	}

	/**
	 * The point on the chart: x is the time.
	 */
	public double getX() {
		return time;
	}

	/**
	 * The point on the chart: y is the value.
	 */
	public double getY() {
		return value;
	}
}
