package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.Framework.ToolSettings;

class ReadDumpListener implements ActionListener {
	final SpiEraseTab	panel;

	ReadDumpListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		// The range comes from the offset field text, with BASE_ADDRESS as eight hex digits,
		// bounded by the current SPI size.
		panel.readInBackground(panel.memoryAccessor.parseRange(panel.getSecondaryModel().getOffsetField().getText(), String.format("0x%08X", ToolSettings.BASE_ADDRESS),
			false, panel.getModuleCode()));
	}
}
