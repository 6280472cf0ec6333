/*
 * Abstract BleTestPanel subtype with no members of its own, extended by TransmitPanel.
 */
package com.ixreno.tx;

import com.ixreno.ui.BleTestPanel;

public abstract class BaseTxPanel extends BleTestPanel {

	private static final long serialVersionUID = 1L;

}
