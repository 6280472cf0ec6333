/*
 * Keeps the OTP size field on the SLA panel in step with a text component holding a hex word
 * count. On each insert, removal or attribute change, if the component's InputVerifier accepts the
 * text, it is parsed as hex, converted from 4-byte words to kilobytes, and written to that field
 * through the given NumberFormat. headerTab supplies otpSize, the upper bound. All three listener
 * methods run the same steps.
 */
package com.lorrelia;

import java.text.NumberFormat;

import com.Framework.Main.ToolboxMain;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class HexSizeSyncListener implements DocumentListener {

	/** The OTP header tab instance. */
	private final OtpHeaderTab headerTab;

	private final JTextComponent component;

	private final NumberFormat format;

	HexSizeSyncListener(OtpHeaderTab headerTab, JTextComponent component, NumberFormat format) {
		this.headerTab = headerTab;
		this.component = component;
		this.format = format;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Text the verifier rejects leaves the size field as it was.
		if (component.getInputVerifier().verify(component)) {
			// Each word is 4 bytes: text "100" is 256 words, 256 * 4 / 1024.0 = 1.0 KB.
			try {
				// hex word count to kilobytes
				Double kbLength = ((Long.parseLong(component.getText(), 16) * 4 / 1024.0));
				// Zero and sizes above the OTP capacity skip the update; with otpSize 8192 the
				// limit is 8, so "800" (2048 words, 8.0 KB) is shown but "801" (8.0039 KB) is not.
				if (kbLength <= headerTab.otpSize / 1024 && kbLength > 0) {
					String formattedValue = format.format(kbLength);
					ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText(formattedValue);
				}
			}

			catch (NumberFormatException ex) {
				// Text that does not parse as hex, such as blanks or a value beyond the long
				// range, clears the field and makes it editable so a size can be typed directly.
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText("");
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setEditable(true);
			}
			// Empty or whitespace-only text also ends with a cleared, editable field.
			if (component.getText().matches("\\s*")) {
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setEditable(true);
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText("");
			}
		}

	}

	/**
	 * Same steps as insertUpdate, run after characters are removed.
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		if (component.getInputVerifier().verify(component)) {
			try {
				Double kbLength = ((Long.parseLong(component.getText(), 16) * 4 / 1024.0));
				if (kbLength <= headerTab.otpSize / 1024 && kbLength > 0) {
					String formattedValue = format.format(kbLength);
					ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText(formattedValue);
				}
			}

			catch (NumberFormatException ex) {
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText("");
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setEditable(true);
			}
			if (component.getText().matches("\\s*")) {
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setEditable(true);
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText("");
			}
		}
	}

	/**
	 * Same steps again, for attribute changes reported by the document.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		if (component.getInputVerifier().verify(component)) {
			try {
				Double kbLength = ((Long.parseLong(component.getText(), 16) * 4 / 1024.0));
				if (kbLength <= headerTab.otpSize / 1024 && kbLength > 0) {
					String formattedValue = format.format(kbLength);
					ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText(formattedValue);
				}
			}

			catch (NumberFormatException ex) {
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText("");
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setEditable(true);
			}
			if (component.getText().matches("\\s*")) {
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setEditable(true);
				ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText("");
			}
		}
	}
}
