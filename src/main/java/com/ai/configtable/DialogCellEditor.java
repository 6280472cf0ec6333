package com.ai.configtable;

import com.app.dialogs.register.RegisterSelectionDialog;
import com.qualarel.PairConfigDialog;
import com.ralsanex.widget.HoverIconButton;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;

/**
 * Class that is used to implement a button to call a programming dialog in a
 * table's cell
 * 
 */
class DialogCellEditor extends DefaultCellEditor {
	/** the editor's button */
	protected HoverIconButton editor;
	/** the dialog's string value */
	private String text;
	/** boolean describing whether the cell is being edited or not */
	private boolean editing;
	/**
	 * The table's owner must be a PairConfigDialog, which is cast when the picker opens.
	 */
	final MemoryTable table;

	/** index passed as the row when storing the selected value */
	private int column;

	/**
	 * Constructor that initializes all the variables and creates a HoverIcon
	 * button
	 */
	public DialogCellEditor(MemoryTable table, JCheckBox checkBox, int col) {
		super(checkBox);
		this.table = table;

		this.column = col;
		this.editor = new HoverIconButton();
		this.editor.setOpaque(true);
		this.editor.addActionListener(new EditorStopListener(this));
	}

	/**
	 * Method that implements the button (table cell editor component) that will
	 * be placed into a table's cell
	 * 
	 * @return the button component
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The cell text is captured at edit start and always returned unchanged. The picked value
		// goes straight into the owner's model.
		this.text = value == null ? "" : value.toString();
		this.editor.setText(this.text);
		this.editing = true;
		return this.editor;
	}

	/**
	 * Method to return the current cell value
	 * 
	 * @return the dialog's string value
	 */
	@Override
	public Object getCellEditorValue() {
		// The picker opens at most once per edit because the flag is cleared afterwards.
		if (this.editing) {

			RegisterSelectionDialog picker = new RegisterSelectionDialog(
					(JDialog) this.table.owner, ((PairConfigDialog) this.table.owner).getScripts());

			String nssg = picker.getSelectedName();
			String nssg_str = nssg != null ? nssg : "";

			if (nssg_str.length() > 0) {
				// Keeps the text between the parentheses, so "X (A1)" gives "A1". The name must
				// contain '(' before ')'.
				nssg_str = nssg_str.substring(nssg_str.indexOf('(') + 1,
						nssg_str.indexOf(')'));
				((PairConfigDialog) this.table.owner).getTable().getModel()
						.setValueAt(nssg_str, this.column, 1);
				((PairConfigDialog) this.table.owner).hideStatus();
			}
		}

		this.editing = false;
		return new String(this.text);
	}

	/**
	 * Method that indicates the editing has been stopped
	 * 
	 * @return true if the stopping is allowed to occur, false otherwise
	 */
	@Override
	public boolean stopCellEditing() {
		// The flag is cleared before stopping, so when the table reads the value after this call,
		// the picker does not open.
		this.editing = false;
		return super.stopCellEditing();
	}

	/**
	 * Method that updates the listeners to note the event has occurred
	 */
	@Override
	protected void fireEditingStopped() {
		// Overridden here so classes in this package, such as EditorStopListener, can call it.
		super.fireEditingStopped();
	}
}
