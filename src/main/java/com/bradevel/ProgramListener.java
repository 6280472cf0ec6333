/*
 * On click, writes the panel's dataBuffer over a range parsed from the offset field text, with
 * ToolSettings.BASE_ADDRESS formatted as eight hex digits (0x8000 gives "0x00008000") and bounded
 * by the memory size. The final false is where VerifyProgramListener passes true.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.Framework.ToolSettings;

class ProgramListener implements ActionListener {
	final SpiEraseTab	panel;

	ProgramListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.downloadData(panel.dataBuffer, panel.memoryAccessor.parseRange(panel.getControls().getOffsetField().getText(),
			String.format("0x%08X", ToolSettings.BASE_ADDRESS), false, panel.getMemorySize()), false);
	}
}
