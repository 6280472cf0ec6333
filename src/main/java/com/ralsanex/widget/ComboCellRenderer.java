package com.ralsanex.widget;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * A custom renderer class for JComboBox. This class will extend JLabel and implement
 * ListCellRenderer. It controls how the list cells
 * within the JComboBox menu options will be shown.
 *
 *
 */
class ComboCellRenderer extends JLabel implements ListCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The default renderer. */
	private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	/** The combo. */
	final CustomComboBox combo;

	/**
	 * Constructs a new instance of the renderer.
	 *
	 * @param combo the combo
	 */
	public ComboCellRenderer(CustomComboBox combo) {
		super();
		this.combo = combo;
		// Opaque so that background colours are painted.
		this.setOpaque(true); // NOSONAR
	}

	/**
	 * Return a component that has been configured to display the specified value.
	 *
	 * @param list the list
	 * @param value the value
	 * @param index the index
	 * @param isSelected the is selected
	 * @param cellHasFocus the cell has focus
	 * @return the list cell renderer component
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		// The returned component is the delegate's label. The colours and font set on this
		// renderer do not apply to it.
		JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, // NOSONAR
				isSelected, cellHasFocus);

		// Set the text for my renderer, represents the combo boxes list item text
		String text = value == null ? "" : value.toString(); // NOSONAR

		if (isSelected) {
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
		} else {
			this.setBackground(list.getBackground());
			this.setForeground(list.getForeground());
		}
		this.setFont(list.getFont());
		label.setText(text);
		applySeparatorBorder(label, list);
		return label;
	}

	/**
	 * Apply border around the value in the drop down box.
	 *
	 * @param label the label
	 * @param list the list
	 */
	private void applySeparatorBorder(JLabel label, JList list) {
		// Every item whose text differs from the first item gets a top separator and padding. The
		// first item, and any item with the same text, keeps the border the delegate resets on
		// each call.
		if (combo.modelSet && list.getModel() != null && list.getModel().getElementAt(0) != null
				&& !label.getText().equals(list.getModel().getElementAt(0).toString())) {
			// "ComboBox.padding" must be defined as Insets in the UIManager.
			int paddingTop = UIManager.getInsets("ComboBox.padding").top;
			int paddingLeft = UIManager.getInsets("ComboBox.padding").left;
			int paddingBottom = UIManager.getInsets("ComboBox.padding").bottom;
			int paddingRight = UIManager.getInsets("ComboBox.padding").right;

			// Create a compound border with a matte border at the top and empty borders for padding
			label.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("ComboBox.separatorColor")),
					BorderFactory.createEmptyBorder(paddingTop, paddingLeft, paddingBottom, paddingRight)));
		}
	}
}
