// Statistics of a trace at one moment of a capture, one line of the summary CSV.
package com.torvinor.trace;

class CaptureSummary {
	private final double time;
	private final double peakCurrent;
	private final double averageCurrent;
	private final double charge;
	private final double averageActivityTime;

	CaptureSummary(double time, double peakCurrent, double averageCurrent, double charge, double averageActivityTime) {
		this.time = time;
		this.peakCurrent = peakCurrent;
		this.averageCurrent = averageCurrent;
		this.charge = charge;
		this.averageActivityTime = averageActivityTime;
	}

	double getTime() {
		return time;
	}

	double getPeakCurrent() {
		return peakCurrent;
	}

	double getAverageCurrent() {
		return averageCurrent;
	}

	double getCharge() {
		return charge;
	}

	double getAverageActivityTime() {
		return averageActivityTime;
	}
}
