// Runs a Terminal Scripting batch script: parses it, sends its commands with the line or fixed delay and follows its actions.
package com.app;

import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Record meanings (see ScriptParser): a "cmd" is sent to the port and followed by the delay of a
 * \delay property on its line, or else the fixed delay; "comment" is only logged; "pause" waits;
 * "echo" writes to the console; "label" marks a place; "branch" jumps to a label and "check" does
 * so only when the text received since the last command contains its condition. Both remember
 * where they came from, and "return" goes back there, or ends the script when nothing is pending.
 */
class BatchScriptRunner implements Runnable {
	final TerminalPanel terminal;

	BatchScriptRunner(TerminalPanel terminal) {
		this.terminal = terminal;
	}

	@Override
	public void run() {
		ArrayList commands = terminal.helper.parseFile(terminal.ui.getBatchFileField().getText());
		String[] first = (String[]) commands.get(0);
		// A parse error comes back as the only record.
		if (first[2].equals("Error")) {
			LogBuffer.log(terminal.type, Severity.Error, "Batch script error at line " + first[0] + ", column "
					+ first[1] + ": " + first[4]);
			return;
		}
		// RunScriptListener has already checked that the fixed delay is a positive number.
		int fixedDelay = Integer.parseInt(terminal.ui.getDelayField().getText());
		ArrayDeque<Integer> returns = new ArrayDeque<Integer>();
		String delayLine = null;
		int lineDelay = 0;
		boolean failed = false;

		terminal.scriptAborted = false;
		// A check before the first command finds no received text.
		terminal.recordedText = "";
		terminal.setPortControls(false);
		int index = 0;
		while (index < commands.size() && !terminal.scriptAborted && !failed) {
			String[] record = (String[]) commands.get(index);
			int next = index + 1;
			switch (record[3]) {
			case "comment":
				terminal.logInfo("Comment: " + record[4]);
				break;
			case "delay":
				delayLine = record[0];
				lineDelay = Integer.parseInt(record[4]);
				break;
			case "cmd":
				terminal.logInfo("Sending '" + terminal.escape(record[4]) + "'");
				terminal.recordedText = "";
				terminal.recording = true;
				failed = !terminal.sendCommand(record[4]);
				pause(record[0].equals(delayLine) ? lineDelay : fixedDelay);
				break;
			case "pause":
				pause(Integer.parseInt(record[4]));
				break;
			case "echo":
				terminal.appendText(record[4] + "\n");
				break;
			case "branch":
				returns.push(next);
				next = (Integer) terminal.helper.labels.get(record[4]);
				break;
			case "check":
				if (terminal.recordedText.contains(record[5])) {
					returns.push(next);
					next = (Integer) terminal.helper.labels.get(record[4]);
				}
				break;
			case "return":
				next = returns.isEmpty() ? commands.size() : returns.pop();
				break;
			default:
				// "label" only marks a place to jump to.
				break;
			}
			index = next;
		}
		terminal.recording = false;
		terminal.setPortControls(true);
		if (failed) {
			LogBuffer.log(terminal.type, Severity.Error, "Batch script stopped: the port could not be opened.");
		} else {
			LogBuffer.log(terminal.type, Severity.Info, terminal.scriptAborted ? "Batch script aborted." : "Batch script finished.");
		}
	}

	private void pause(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
		}
	}
}
