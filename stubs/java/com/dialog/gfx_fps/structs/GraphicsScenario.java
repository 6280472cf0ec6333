// Stand-in for the vendor's graphics FPS estimator library: the GPU work a graphics scenario puts in every frame.
package com.dialog.gfx_fps.structs;

public class GraphicsScenario {
	private final String name;
	/** Share of the screen redrawn in the lightest and in a typical frame (0..1). */
	private final double minLoad;
	private final double typLoad;
	/** GPU clock cycles per drawn pixel. */
	private final double cyclesPerPixel;
	/** Bytes of graphic resources read per drawn pixel. */
	private final double readBytesPerPixel;

	public GraphicsScenario(String name, double minLoad, double typLoad, double cyclesPerPixel, double readBytesPerPixel) {
		this.name = name;
		this.minLoad = minLoad;
		this.typLoad = typLoad;
		this.cyclesPerPixel = cyclesPerPixel;
		this.readBytesPerPixel = readBytesPerPixel;
	}

	public String getName() {
		return name;
	}

	public double getMinLoad() {
		return minLoad;
	}

	public double getTypLoad() {
		return typLoad;
	}

	public double getCyclesPerPixel() {
		return cyclesPerPixel;
	}

	public double getReadBytesPerPixel() {
		return readBytesPerPixel;
	}
}
