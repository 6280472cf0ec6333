/*
 * Rebuilds the Board menu's contents from the framework's current state. It creates the device
 * submenu, up to three port-selection submenus (UART, Power Profiler, JTAG) and the action items,
 * and stores most of them in static fields of DeviceMenuButton. Each run reads the selected ports,
 * the detected serial ports, the connected devices and the JTAG probe serial numbers at that
 * moment. It then attaches a DebugPopupListener to the button, which assembles the popup from
 * those static fields on each click. Enabled states are refreshed last, and owner.refresh runs
 * only when showPopup is set.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.ProgrammingInterface;
import com.Framework.SmartSnippetsTool;
import com.app.settings.MenuAction;
import com.ralsanex.widget.ImageResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class DebugMenuBuilder implements Runnable {
	/**
	 * Supplies createSelectionMenu, rebuildDeviceMenu and updateEnabledState. Its own owner gives
	 * access to the settings menu and the command map.
	 */
	final DeviceMenuButton owner;
	/**
	 * Passed unchanged to every createSelectionMenu call.
	 */
	private final boolean refresh;
	/**
	 * The button that receives the popup listener. It is kept apart from owner, whose methods
	 * build the menus.
	 */
	private final DeviceMenuButton button;
	private final boolean showPopup;
	DebugMenuBuilder(DeviceMenuButton owner, boolean refresh, DeviceMenuButton button, boolean showPopup) {
		this.owner = owner;
		this.refresh = refresh;
		this.button = button;
		this.showPopup = showPopup;
	}
	@Override
	public void run() {
		// Replacing the static menu each run drops any items that earlier runs put into it.
		DeviceMenuButton.deviceMenu = new JMenu("Device: -");
		owner.rebuildDeviceMenu();

		String userInputCOMPort = null;

		// With no UART port set, "-" is passed as the current choice of the UART submenu.
		if (com.Framework.Main.ProgrammerMain.getFramework().getUartPort() != null) {
			userInputCOMPort = com.Framework.Main.ProgrammerMain.getFramework().getUartPort();
		} else {
			userInputCOMPort = "-";
		}

		// UART candidates come from the detector's missing-port names. The Power Profiler list
		// below uses the keys of the connected-devices map instead.
		List<String> softwareCOMs = com.Framework.Main.ProgrammerMain.getFramework().getPortDetector().getSerialConnection().getMissingPortNames();
		DeviceMenuButton.firstMenu = owner.createSelectionMenu("UART", ProgrammingInterface.UART, userInputCOMPort, softwareCOMs, refresh);

		String userInputSoftwareCOMPort = "-";

		if (com.Framework.Main.ProgrammerMain.getFramework().getSpiPort() != null) {
			userInputSoftwareCOMPort = com.Framework.Main.ProgrammerMain.getFramework().getSpiPort();
		} else {
			userInputSoftwareCOMPort = "-";
		}

		List<String> softwareCOMList = new ArrayList<String>(com.Framework.Main.ProgrammerMain.getFramework().getConnectedDevices().keySet());

		// The Power Profiler submenu is not built for the OTPParser product. DebugPopupListener
		// skips secondMenu under the same test, so the two checks must stay in step.
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			DeviceMenuButton.secondMenu = owner.createSelectionMenu("Power Profiler", ProgrammingInterface.SPI, userInputSoftwareCOMPort, softwareCOMList, refresh);
		}

		String userDefinedJTAG = null;

		// A port number of zero or below counts as no selected probe and shows "-". A port number
		// of 123456 is formatted as "123456".
		if (com.Framework.Main.ProgrammerMain.getFramework().getJtagPortNumber() > 0) {
			userDefinedJTAG = String.format("%d", (com.Framework.Main.ProgrammerMain.getFramework().getJtagPortNumber()));
		} else {
			userDefinedJTAG = "-";
		}

		ArrayList<String> jtags = new ArrayList<>();
		// Each connected probe serial number is turned into decimal text, the same form used for
		// userDefinedJTAG.
		for (Integer i : (ArrayList<Integer>) com.Framework.Main.ProgrammerMain.getFramework().getJtagManager().getCommunicator().getConnectedSerialNumbers()) {
			jtags.add(String.format("%d", i));
		}

		DeviceMenuButton.thirdMenu = owner.createSelectionMenu("JTAG", ProgrammingInterface.JTAG, userDefinedJTAG, jtags, refresh); 

		DeviceMenuButton.deviceItem = new JMenuItem("Close Debug Session", ImageResource.RefreshJTAG.getScaledIcon(20, 20));

		// Closing needs an enabled JTAG interface, a connected probe and a selected serial number
		boolean jtagEnabled = ((Boolean) ((Map.Entry<?, ?>) com.Framework.Main.ProgrammerMain.getFramework().getMap().get(ProgrammingInterface.JTAG)).
				getKey()).equals(true);
		boolean hasJtags = jtags.size() > 0;
		boolean hasSerial = com.Framework.Main.ProgrammerMain.getFramework().getJtagPortNumber() > 0;
		// Example: JTAG enabled and two probes found, but port number 0, gives false, so both this
		// item and the SWCLK item stay disabled.
		boolean active2 = jtagEnabled && hasJtags && hasSerial;

		DeviceMenuButton.deviceItem.setEnabled(active2);
		// The SWCLK frequency is a setting of the same debug session.
		if (owner.owner.getSettingsMenu() != null)
			owner.owner.getSettingsMenu().getSwclkItem().setEnabled(active2);
		DeviceMenuButton.deviceItem.addActionListener(new CloseDebugListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Close Debug Session", DeviceMenuButton.deviceItem);
		// The item is stored under the CloseDebugSession key in the ribbon's command map.
		owner.owner.getCommandButtons().put(MenuAction.CloseDebugSession, DeviceMenuButton.deviceItem);

		// This item and the custom SP, device info, detect and reset items are not kept in static
		// fields. They reach the popup only through DebugPopupListener's constructor.
		JMenuItem cannotSeeItem = new JMenuItem("Cannot See my Board");
		cannotSeeItem.addActionListener(new CannotSeeBoardListener(this));

		DeviceMenuButton.secondActionItem = new JMenuItem("Support Pack Info");
		DeviceMenuButton.secondActionItem.addActionListener(new SupportPackInfoListener(this));

		DeviceMenuButton.hintItem = new JMenuItem("Warnings", ImageResource.Warning.getScaledIcon(20, 20));
		DeviceMenuButton.hintItem.addActionListener(new WarningsListener(this));

		DeviceMenuButton.firstActionItem = new JMenuItem("Check for Support Pack Updates");


		DeviceMenuButton.firstActionItem.addActionListener(new SupportPackUpdateListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Check online recures for new support packs", DeviceMenuButton.firstActionItem);

		JMenuItem customSupportMenuItem = new JMenuItem("Set Custom SP...");
		customSupportMenuItem.addActionListener(new CustomSupportListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Select a custom support", customSupportMenuItem);

		JMenuItem deviceInfoMenuItem = new JMenuItem("Device Info");
		deviceInfoMenuItem.addActionListener(new DeviceInfoListener(this));

		JMenuItem detectMenuItem = new JMenuItem("Detect Device");
		detectMenuItem.addActionListener(new DetectDeviceListener(this));

		JMenuItem resetMenuItem = new JMenuItem("Reset Device");
		resetMenuItem.setToolTipText("Resets target device using the JTAG interface.");
		resetMenuItem.addActionListener(new ResetDeviceListener(this));

		// The popup is assembled at click time from the static fields, so a later rebuild of those
		// fields is what the next click shows.
		button.addActionListener(new DebugPopupListener(this, cannotSeeItem, customSupportMenuItem,
				deviceInfoMenuItem, detectMenuItem, resetMenuItem));

		// Runs only after every item has been created and stored.
		owner.updateEnabledState();
		if (showPopup) {
			owner.refresh();
		}
	}
}
