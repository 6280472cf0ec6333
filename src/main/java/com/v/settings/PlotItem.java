package com.v.settings;

import com.Framework.Main.ProgrammerMain;

import lombok.SneakyThrows;

public enum PlotItem {
	Current1, Current2, Plot_ch3, Plot_ch4, Digital;

	/**
	 * Throws a checked Exception without declaring it.
	 */
	@SneakyThrows
	public static PlotItem parse(String name) {
		// Names are matched case-insensitively. A null or unknown name reaches the throw.
		if (Current1.toString().equalsIgnoreCase(name)) {
			return Current1;
		}
		if (Current2.toString().equalsIgnoreCase(name)) {
			return Current2;
		}
		if (Plot_ch3.toString().equalsIgnoreCase(name)) {
			return Plot_ch3;
		}
		if (Plot_ch4.toString().equalsIgnoreCase(name)) {
			return Plot_ch4;
		}
		if (Digital.toString().equalsIgnoreCase(name)) {
			return Digital;
		}
		throw new Exception("Cannot parse " + name + " as PlotItem");
	}

	/**
	 * Returns items available to the user.
	 */
	public static PlotItem[] availableItems() {
		// A PMM1 measures only the current, so only the two current items are offered.
		if (ProgrammerMain.isPmm2()) {
			return PlotItem.values();
		} else {
			return new PlotItem[] { Current1, Current2 };
		}
	}


}
