// Target Selection dockable: lists the devices of the active support packs; Select makes the chosen one the target, Detect Device finds the connected one.
package com.gui.layout;

import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.app.dialogs.device.DetectionDialog;
import com.app.settings.DeviceSelector;
import com.app.settings.ToolRegistry;
import com.app.settings.UserRole;
import com.m.project.ProjectXml;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class TargetDeviceIdPanel extends DockPanel {

	private final JList<String> deviceList = new JList<String>();
	private final HoverIconButton selectButton = new HoverIconButton("Select");
	private final HoverIconButton detectButton = new HoverIconButton("Detect Device");

	/**
	 * The view needs no programming interface, so its command map is empty.
	 */
	public TargetDeviceIdPanel(ToolType type) {
		super(type, new HashMap());
		JPanel view = new JPanel(new BorderLayout(0, 5));
		view.setBorder(new EmptyBorder(5, 5, 5, 5));
		view.add(new DescriptionLabel("Select the target device, or detect the connected one:"), BorderLayout.NORTH);
		BorderedScrollPane listPane = new BorderedScrollPane();
		listPane.setViewportView(deviceList);
		view.add(listPane, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(selectButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(detectButton);
		view.add(buttonPanel, BorderLayout.SOUTH);
		deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Select applies only to a chosen device.
		deviceList.addListSelectionListener(e -> selectButton.setEnabled(deviceList.getSelectedValue() != null));
		selectButton.addActionListener(e -> new DeviceSelector(deviceList.getSelectedValue(), true));
		detectButton.addActionListener(e -> new DetectionDialog().setVisible(true));
		setScrollContent(view);
		refresh();
	}

	/**
	 * Nothing here depends on the interfaces, so a state change only reloads the device list.
	 */
	@Override
	protected void updateState(boolean usable, boolean canLock, boolean picked) {
		refresh();
	}

	/**
	 * The chosen device is kept as the project's hardware type, which the next start selects.
	 */
	@Override
	public void setContent(ProjectXml xml) {
		if (deviceList.getSelectedValue() != null) {
			xml.setHardwareType(deviceList.getSelectedValue());
		}
	}

	/**
	 * Lists the device names of the active support packs in alphabetical order and marks the
	 * current chip when it is one of them.
	 */
	@Override
	protected void refresh() {
		ArrayList<String> names = new ArrayList<String>(AbstractMain.getDeviceDb().getActiveNames().keySet());
		// The OTP parser product offers only the devices of the families its parser has a layout
		// for, those the ribbon enables the parser (OP) for.
		if (AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			ArrayList parserFamilies = (ArrayList) ((HashMap) ToolRegistry.roleFeatures.get(UserRole.Programmer)).get(ToolType.OP);
			names.removeIf(name -> !parserFamilies.contains(AbstractMain.getFamilyByName(name)));
		}
		Collections.sort(names);
		deviceList.setListData(names.toArray(new String[0]));
		deviceList.setSelectedValue(AbstractMain.getChipName(), true);
		selectButton.setEnabled(deviceList.getSelectedValue() != null);
	}
}
