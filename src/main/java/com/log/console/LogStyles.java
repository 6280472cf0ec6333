package com.log.console;

import com.ralsanex.widget.Theme;
import com.m.log.Severity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Storage for in-log styles.
 */
public class LogStyles {

	/** The style context these styles are added to **/
	private StyleContext context;

	/** A map used to convert from severities to styles **/
	private HashMap styleMap = new HashMap();

	/**
	 * Constructor.
	 *
	 * @param context
	 *            The style context to add the styles to.
	 */
	public LogStyles(StyleContext context) {
		this.context = context;
		// Create styles.
		createStyles();
	}

	/**
	 * Create all styles.
	 */
	private void createStyles() {
		// Create default style for every severity.
		for (Severity curLevel : Severity.values()) {
			// Every severity first gets the default dark blue monospaced style. The blocks below
			// replace it for Warning, Error, UserAction, Tx and Rx, so they must follow this loop.
			// Info and any other severity keep the default.
			Style curStyle = context.addStyle(curLevel.getLabel(), null);
			curStyle.addAttribute(StyleConstants.Foreground, Color.decode(Theme.darkBlueHex));
			curStyle.addAttribute(StyleConstants.FontFamily, "monospaced");
			styleMap.put(curLevel, curStyle);
		}
		// Create style for warning.
		Style warning = context.addStyle(Severity.Warning.getLabel(), null);
		// Re-adding a style under an existing name replaces it in the context, and the map entry
		// is overwritten too.
		warning.addAttribute(StyleConstants.Foreground, Color.decode("#ff9f00"));
		warning.addAttribute(StyleConstants.FontFamily, "monospaced");
		styleMap.put(Severity.Warning, warning);
		// Create style for error.
		Style error = context.addStyle(Severity.Error.getLabel(), null);
		error.addAttribute(StyleConstants.Foreground, Color.decode("#f12541"));
		error.addAttribute(StyleConstants.FontFamily, "monospaced");
		styleMap.put(Severity.Error, error);
		// Create style for user action.
		Style userAction = context.addStyle(Severity.UserAction.getLabel(), null);
		userAction.addAttribute(StyleConstants.Foreground, Color.decode("#86ac1c"));
		userAction.addAttribute(StyleConstants.FontFamily, "monospaced");
		styleMap.put(Severity.UserAction, userAction);
		// Create style for tx.
		Style tx = context.addStyle(Severity.Tx.getLabel(), null);
		tx.addAttribute(StyleConstants.Foreground, Color.decode("#00b2b2"));
		tx.addAttribute(StyleConstants.FontFamily, "monospaced");
		styleMap.put(Severity.Tx, tx);
		// Create style for rx.
		Style note = context.addStyle(Severity.Rx.getLabel(), null);
		note.addAttribute(StyleConstants.Foreground, Color.decode("#00b200"));
		note.addAttribute(StyleConstants.FontFamily, "monospaced");
		styleMap.put(Severity.Rx, note);
	}

	/**
	 * Get a particular style.
	 *
	 * @param level
	 *            The severity to get the style from.
	 * @return The style for that severity.
	 */
	public Style getStyle(Severity level) {
		// Every Severity value has an entry, so only a null level yields null.
		return (Style) styleMap.get(level);
	}

	/**
	 * List of severities that can be displayed.
	 *
	 * @return The severities.
	 */
	public static ArrayList getDisplayedLevels() {
		// A new list is built on each call in a fixed order, so callers may modify it without
		// affecting other callers.
		ArrayList displayedLevels = new ArrayList();
		displayedLevels.add(Severity.Info);
		displayedLevels.add(Severity.Warning);
		displayedLevels.add(Severity.Error);
		displayedLevels.add(Severity.UserAction);
		displayedLevels.add(Severity.Tx);
		displayedLevels.add(Severity.Rx);
		return displayedLevels;
	}
}
