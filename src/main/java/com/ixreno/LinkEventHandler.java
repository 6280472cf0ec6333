/*
 * Receives the native link-established callback. It finishes the pending connection timeout
 * whether or not the link succeeded. On a valid handle it logs the link and, when chip detection
 * is enabled, retitles the SPOTA dock and swaps the connect and disconnect buttons.
 */
package com.ixreno;

import bibliothek.gui.dock.dockable.AbstractDockable;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

public class LinkEventHandler implements LinkEventCallback {

	private TimeoutDelegate spotaTask;
	private SpotaController spotaListener;

	/**
	 * With this constructor both fields stay null; the null check below then skips finishing a
	 * timeout.
	 */
	public LinkEventHandler() {}

	public LinkEventHandler(TimeoutDelegate task, SpotaController listener) {
		spotaTask = task;
		spotaListener = listener;
	}

	@Override
	public void onLinkEstablished(short conHandle) {
		if (spotaTask != null) {
			spotaTask.finish();
		}
		// A handle of -1 marks failure; on failure nothing happens beyond finishing the timeout.
		boolean conHandleNoErr = (conHandle != -1) ? true : false;
		if (conHandleNoErr) {
			LogBuffer.log(ToolType.SPOTA, Severity.Info, "Link with target device has been established.");
			if (AbstractMain.isChipDetectEnabled()) {
				((AbstractDockable) (ToolboxMain.getPanelContext().getSpotaPanel().getDockable())).setTitleText("SPOTA  - Linked");
				ToolboxMain.getPanelContext().getSpotaPanel().getUi().getConnectButton().setEnabled(false);
				ToolboxMain.getPanelContext().getSpotaPanel().getUi().getDisconnectButton().setEnabled(true);
			}
		}
	}
}
