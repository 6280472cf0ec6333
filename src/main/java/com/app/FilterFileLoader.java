/*
 * Runs on its own thread to rebuild the terminal's replace and color rule lists from a CSV file. A
 * line is used only if it splits on commas into exactly three fields: a kind, a regex and a
 * replacement or color name. Lines whose regex fails to compile are logged as warnings with their
 * 1-based line number and dropped.
 */
package com.app;

import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class FilterFileLoader implements Runnable {
	final TerminalPanel	terminal;
	private final String		filePath;

	FilterFileLoader(TerminalPanel terminal, final String filepath) {
		this.terminal = terminal;
		this.filePath = filepath;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// Both lists are cleared before reading, so if the file cannot be opened no rules remain;
		// a read error simply ends loading with the rules gathered so far.
		terminal.replaceRules.clear();
		terminal.colorRules.clear();
		int line = 0;
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String expressionLine = "";
			while ((expressionLine = br.readLine()) != null) {
				line++;
				// For example, "color,ERROR,red" gives ["color","ERROR","red"]; a regex that
				// itself contains a comma yields more than three fields, so that line is skipped
				// without a warning.
				String[] rules = expressionLine.split(",");
				if (rules.length == 3) {
					try {
						Pattern.compile(rules[1]);
						ArrayList rule = new ArrayList();
						rule.add(rules[1]);
						rule.add(rules[2]);
						// The kind is compared without case; a kind other than replace or color
						// passes the regex check but is added to neither list.
						if (rules[0].equalsIgnoreCase("replace")) {
							terminal.replaceRules.add(rule);
						}
						if (rules[0].equalsIgnoreCase("color")) {
							terminal.colorRules.add(rule);
						}
					} catch (PatternSyntaxException ex) {
						LogBuffer.log(terminal.type, Severity.Warning, "Invalid regex expression at line: " + line
								+ ". Dropping line.");
					}
				}
			}
		} catch (IOException e) {}
	}
}
