// Stand-in for the vendor's graphics FPS estimator library: a memory that frame buffers, layers and graphic resources can be stored in.
package com.dialog.gfx_fps.structs;

public class Memory {
	private final String id;
	private final String name;
	/** Bytes the memory moves per system clock cycle. */
	private final double bytesPerCycle;

	public Memory(String id, String name, double bytesPerCycle) {
		this.id = id;
		this.name = name;
		this.bytesPerCycle = bytesPerCycle;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getBytesPerCycle() {
		return bytesPerCycle;
	}
}
