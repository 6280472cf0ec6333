package com.ralsanex.widget;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A custom label that supports text wrapping.
 *
 */
public class DescriptionLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public DescriptionLabel() {
		super();
		initLabel();
	}

	public DescriptionLabel(String text) {
		super(text);
		initLabel();
	}

	public DescriptionLabel(Icon image) {
		super(image);
		initLabel();
	}

	/**
	 * Initialize this label.
	 */
	private void initLabel() {
		// Uses the look-and-feel key "Label.descriptionFont" plus 3 px side padding.
		setFont(UIManager.getFont("Label.descriptionFont"));
		setBorder(new EmptyBorder(0, 3, 0, 3));
	}

	/**
	 * Allow the label text to wrap for a specified width.
	 */
	public void setWrapWidth(int width) {
		// Null or blank text is left unchanged. Each call wraps the current text again, so
		// repeated calls nest the HTML.
		if (getText() != null && !getText().isBlank()) {
			String labelText = "<html>" + getText() + "</html>";
			// For a width of 300, the body style becomes "width: 300px" and the text is justified.
			String wrappedText = String.format(
					"<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", width,
					labelText);
			setText(wrappedText);
		}
	}
}
