/*
 * Creates the OTP tool panels that fit the running product and chip family, all inside the
 * constructor, so both must be known before it runs. The OTP window and the burn header panel are
 * skipped for the OTPParser product. DA1458x gets an OtpConfigPanel, while DA1470x and DA1459x get
 * an OtpLayoutPanel. Each panel's buttons are registered as primary or secondary items, gathered
 * into shared lists and disabled, and the getters expose these lists so other code can enable them
 * later.
 */
package com.torradex;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.SmartSnippetsTool;
import com.Framework.docking.ToolType;
import com.gui.layout.panel.ToolPanel;
import com.r.otp.OtpWindow;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.pushingpixels.flamingo.api.common.JCommandButton;

public class ModeController {

	/**
	 * Dockable panels to show. Only the layout panel adds one, so the list stays empty unless the
	 * chip family is DA1470x or DA1459x.
	 */
	private ArrayList results;

	private OtpWindow memoryConfig = null;

	private BurnHeaderPanel deviceHelper = null;

	private OtpConfigPanel otpPanel = null;

	private OtpLayoutPanel readPanel = null;

	/**
	 * Gathers each created panel's primary items, which include its connect button. All of them
	 * are disabled at the end of construction.
	 */
	private ArrayList disabledComponents = new ArrayList();

	/**
	 * Gathers each created panel's secondary items, such as read, burn, save and export buttons.
	 * These are disabled at the end of construction as well.
	 */
	private ArrayList disabledButtons = new ArrayList();

	/**
	 * Holds the OTP window's save button and the burn header panel's export button. These buttons
	 * are also in the secondary lists.
	 */
	private ArrayList fieldComponents = new ArrayList();

	public ModeController() {
		results = new ArrayList();

		// A null panel here means the product is OTPParser or the factory returned none. Every
		// later block skips null panels.
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			memoryConfig = OtpWindow.createIfSupported();
		}

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			deviceHelper = BurnHeaderPanel.forChip(AbstractMain.getChipFamily());
		}

		// At most one of otpPanel and readPanel is set. Other chip families get neither.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
			otpPanel = new OtpConfigPanel();
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			readPanel = new OtpLayoutPanel();
		}

		if (memoryConfig != null) {
			// Here the connect button, which starts the read, is the primary item.
			memoryConfig.getPrimaryItems().add(memoryConfig.getOtpPanel().getConnectButton());
			memoryConfig.getSecondaryItems().add(memoryConfig.getOtpPanel().getBurnButton());
			memoryConfig.getSecondaryItems().add(memoryConfig.getOtpPanel().getSaveButton());
			memoryConfig.getSecondaryItems().add(memoryConfig.getOtpPanel().getReadButton());
			fieldComponents.add(memoryConfig.getOtpPanel().getSaveButton());
			// addAll copies the panel's whole list, so any items the panel already held before
			// this constructor are disabled too.
			disabledComponents.addAll(memoryConfig.getPrimaryItems());
			disabledButtons.addAll(memoryConfig.getSecondaryItems());
		}

		if (deviceHelper != null) {
			deviceHelper.getPrimaryItems().add(deviceHelper.getButtonPanel().getConnectButton());
			deviceHelper.getSecondaryItems().add(deviceHelper.getButtonPanel().getReadButton());
			deviceHelper.getSecondaryItems().add(deviceHelper.getButtonPanel().getBurnButton());
			deviceHelper.getSecondaryItems().add(deviceHelper.getButtonPanel().getExportButton());
			fieldComponents.add(deviceHelper.getButtonPanel().getExportButton());
			disabledComponents.addAll(deviceHelper.getPrimaryItems());
			disabledButtons.addAll(deviceHelper.getSecondaryItems());
		}

		if (otpPanel != null) {
			otpPanel.getPrimaryItems().add(otpPanel.getControls().getConnectButton());
			otpPanel.getSecondaryItems().add(otpPanel.getControls().getReadButton());
			otpPanel.getSecondaryItems().add(otpPanel.getControls().getBurnButton());
			otpPanel.getSecondaryItems().add(otpPanel.getControls().getExportButton());
			disabledComponents.addAll(otpPanel.getPrimaryItems());
			disabledButtons.addAll(otpPanel.getSecondaryItems());
		}

		if (readPanel != null) {
			readPanel.getPrimaryItems().add(readPanel.getControls().getConnectButton());
			readPanel.getSecondaryItems().add(readPanel.getControls().getReadButton());
			readPanel.getSecondaryItems().add(readPanel.getControls().getExportButton());
			disabledComponents.addAll(readPanel.getPrimaryItems());
			disabledButtons.addAll(readPanel.getSecondaryItems());
			// The layout panel is the only one that puts a dockable into results.
			results.add((ToolPanel) readPanel.getDockable());
		}

		// All collected controls start out disabled
		for (int newcomponent = 0; newcomponent < disabledComponents.size(); ++newcomponent) {
			((JComponent) disabledComponents.get(newcomponent)).setEnabled(false);
		}

		// Each entry must be a JComponent, or the cast throws a ClassCastException.
		for (int newcomponent = 0; newcomponent < disabledButtons.size(); ++newcomponent) {
			((JComponent) disabledButtons.get(newcomponent)).setEnabled(false);
		}

		// Looks up the toolbar button registered under ToolType.OP. It may be absent, which is why
		// the null check follows.
		JCommandButton parserButton = (JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons()
				.get(ToolType.OP);
		if (parserButton != null) {
			// The label becomes "OTP Parser" for the OTPParser product, for DA1459x and DA1470x
			// under other products, and whenever a layout panel exists. In every other case the
			// text is left unchanged.
			if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
						|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
					parserButton.setText("OTP Parser");
				}
			} else {
				parserButton.setText("OTP Parser");
			}

			if (readPanel != null) {
				parserButton.setText("OTP Parser");
			}
		}

	}

	/**
	 * Returns the live field, so callers that change the list change what this controller holds.
	 */
	public ArrayList getResults() {
		return results;
	}

	public OtpWindow getMemoryConfig() {
		return memoryConfig;
	}

	public BurnHeaderPanel getDeviceHelper() {
		return deviceHelper;
	}

	public OtpConfigPanel getOtpPanel() {
		return otpPanel;
	}

	public OtpLayoutPanel getReadPanel() {
		return readPanel;
	}

	public ArrayList getDisabledComponents() {
		return disabledComponents;
	}

	public ArrayList getDisabledButtons() {
		return disabledButtons;
	}

	public ArrayList getFieldComponents() {
		return fieldComponents;
	}

}
