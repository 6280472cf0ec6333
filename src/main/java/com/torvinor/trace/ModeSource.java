/*
 * Abstract holder for a ChartToolMode that exposes only a setter and a getter.
 */
package com.torvinor.trace;

import com.brivelio.ui.ChartToolMode;

abstract public class ModeSource {

	abstract public void setMode(ChartToolMode mode);
	
	abstract public ChartToolMode getMode();
}
