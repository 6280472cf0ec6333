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
		// The range runs endAddress bytes (32 KB) from the offset field text, as eight hex digits,
		// bounded by the current SPI size.
		panel.readInBackground(panel.memoryAccessor.parseRange(panel.getControls().getOffsetField().getText(), String.format("0x%08X", ToolSettings.endAddress),
			false, panel.getMemorySize()));
	}
}
