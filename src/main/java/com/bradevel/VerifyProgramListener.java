/*
 * Same as ProgramListener but passes true as downloadData's last argument. It writes dataBuffer
 * over the range parsed from the offset field, with BASE_ADDRESS as the eight-digit hex second
 * value, bounded by the memory size.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.Framework.ToolSettings;

class VerifyProgramListener implements ActionListener {
	final SpiEraseTab	panel;

	VerifyProgramListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.downloadData(panel.dataBuffer, panel.memoryAccessor.parseRange(panel.getControls().getOffsetField().getText(),
			String.format("0x%08X", ToolSettings.BASE_ADDRESS), false, panel.getMemorySize()), true);
	}
}
