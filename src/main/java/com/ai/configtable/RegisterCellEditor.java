/*
 * Edits a memory table cell in a JTextPane. It loads the cell text and pads it according to which
 * panel owns the table. It wraps values wider than the column across several lines and writes the
 * padded value back into the table. Enter stops editing, but stopping is refused while the text
 * component's input verifier rejects the text. The focus listener and WrappedRowHeightTask both
 * run later on the event thread: the first selects the text, and the second resizes the row once
 * the editor is shown. getCellEditorValue strips line breaks, so the wrapping never reaches the
 * stored value.
 */
package com.ai.configtable;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.DeviceUtils;
import com.Framework.docking.ToolType;
import com.pelrinia.OtpBurnPanel;
import com.ixtarex.ProprietaryHeaderPanel;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpAddressSpacesDialog;
import com.torradex.OtpConfigPanel;
import com.zensaria.nvparams.NvParamsPanel;
import com.ai.config.table.TableHandler;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class RegisterCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible so EditorFocusRequest can focus this component and select its text.
	 */
	JTextComponent textComponent;

	private int clickCount = 2; // number of mouse clicks needed to start editing
	/**
	 * The table being edited. owner.owner decides the padding and wrapping rules, and owner.self
	 * is the JTable that is read and written.
	 */
	final MemoryTable owner;

	public RegisterCellEditor(MemoryTable _owner) {
		super();
		owner = _owner;
		textComponent = new JTextPane();
		textComponent.setFont(UIManager.getFont("Table.font"));
		textComponent.setForeground(UIManager.getColor("Table.foreground"));
		// Fires on key release (the true argument) and calls actionPerformed, which stops editing.
		textComponent.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
				JComponent.WHEN_FOCUSED);
		textComponent.addFocusListener(new EditorFocusListener(this));

	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String ret;

		String bt = "";

		// A null value edits as an empty string. The padding block below needs non-empty text, so
		// it is skipped.
		if (value != null)
			bt = value.toString();
		ret = bt;

		textComponent.setText(ret);
		// Draws the left grid line only in column 0 and the right and bottom lines in every
		// column. Adds 7 px of vertical and 10 px of horizontal inner padding.
		textComponent.setBorder(new CompoundBorder(
				BorderFactory.createMatteBorder(0, (column == 0) ? 1 : 0, 1, 1, UIManager.getColor("Table.gridColor")),
				BorderFactory.createEmptyBorder(7, 10, 7, 10)));

		// Because && binds tighter than ||, this is one of two cases. The first is non-empty text
		// in the table's last column at a valid row for the listed owners, with OtpBurnPanel
		// limited to columns other than 3. The second is non-empty text in column 2 or 3 for an
		// OtpAddressSpacesDialog.
		if (((owner.owner instanceof OtpBurnPanel && column != 3) || (owner.owner instanceof BurnHeaderPanel)
				|| (owner.owner instanceof TableHandler) || (owner.owner instanceof OtpConfigPanel)
				|| (owner.owner instanceof ProprietaryHeaderPanel) || (owner.owner instanceof ConfigScriptData))
				&& (ret.length() > 0) && (column == owner.self.getColumnCount() - 1) && row >= 0
				|| (owner.owner instanceof OtpAddressSpacesDialog && ret.length() > 0 && (column == 2 || column == 3))) {
			String prefix = null;
			int desiredLen = 0;
			// The pad character defaults to "0". Only BurnHeaderPanel and TableHandler owners on
			// the three listed chip families replace it.
			String padVal = "0";
			if (owner.owner instanceof BurnHeaderPanel || owner.owner instanceof TableHandler) {
				prefix = "OH";
				desiredLen = 8;
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
						|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
						|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
					byte padValue = DeviceUtils.getFillByte(MemoryType.OTP);
					byte[] pad = { padValue };
					// Converts the one-byte OTP fill array to hex text and takes its first
					// character as the pad character.
					padVal = String.valueOf(DeviceUtils.bytesToSpacedHex(pad).toCharArray()[0]);
				}
			} else if (owner.owner instanceof OtpConfigPanel) {
				prefix = "ON";
				// Column 1 holds a byte count as decimal text, and each byte needs two hex digits,
				// so 4 bytes give desiredLen 8. Text that is not a number throws
				// NumberFormatException.
				desiredLen = Integer.parseInt((String) owner.self.getValueAt(row, 1)) * 2;
			} else if (owner.owner instanceof ConfigScriptData) {
				prefix = "ON";
				desiredLen = Integer.parseInt((String) owner.self.getValueAt(row, 1)) * 2; // number of bytes * 2
			} else if (owner.owner instanceof NvParamsPanel)
			{
				prefix = "QSPIN";
				desiredLen = Integer.parseInt((String) owner.self.getValueAt(row, 1)) * 2;
			} else if (owner.owner instanceof ParamTableModel)
			{
				prefix = ToolType.FCODE.getDisplayName();
				desiredLen = Integer.parseInt((String) owner.self.getValueAt(row, 1)) * 2;
			} else if (owner.owner instanceof ProprietaryHeaderPanel)
			{
				prefix = "MP";
				desiredLen = Integer.parseInt((String) owner.self.getValueAt(row, 1)) * 2;
			} else if (owner.owner instanceof OtpBurnPanel)
			{
				prefix = "ParPro";
				desiredLen = 8;
			} else if (owner.owner instanceof OtpAddressSpacesDialog)
			{
				prefix = "OP";
				desiredLen = 8;
			}

			// Removes line breaks left by an earlier wrapped edit before padding, so they are not
			// counted in the length.
			String samp = ret.replaceAll("[\n\r]", "");

			// The padded result replaces the editor text here and is written to the table model at
			// the end of this method.
			ret = FlashUtils.padField(samp, desiredLen, row, prefix, padVal);
			textComponent.setText(ret);
		}

        // For these owners the last column holds variable-length data, so text wider than the
        // column is shown wrapped in the editor.
        if (owner.owner instanceof OtpConfigPanel || owner.owner instanceof NvParamsPanel
				|| owner.owner instanceof ParamTableModel || owner.owner instanceof ProprietaryHeaderPanel
                || owner.owner instanceof ConfigScriptData) {
			if (column == owner.self.getColumnCount() - 1 && row >= 0) {
				if (value != null && value instanceof String) {
					FontMetrics fm = table.getFontMetrics(table.getFont());
					// Measured in the table's font against the column's preferred width, not its
					// current width.
					int valLen = fm.stringWidth(ret);

					int orig = owner.self.getColumnModel().getColumn(column).getPreferredWidth();
					int origHeight = owner.self.getRowHeight(row);

					if (valLen > orig) // has to fit inside the remaining empty area, otherwise, needs to be wrapped
					{
						// The returned list holds the wrapped string at index 0 and the line count
						// as an Integer at index 1.
						ArrayList re = owner.wrapText(ret, 8, false, true);

						// only the editor shows the wrapped text, the table keeps the unwrapped value
						String wrapped = (String) re.get(0);
						int linesNumb = ((Integer) re.get(1)).intValue();

						textComponent.setText(wrapped);
						// Resizing is deferred until the editor is installed. WrappedRowHeightTask sets
						// 14 + 20 px per line, so 2 lines give 54.
						if (origHeight != 18 * linesNumb) {
							SwingUtilities.invokeLater(new WrappedRowHeightTask(this, row, linesNumb));
						}
					}
				}
			}
		}
		// Writes the padded, unwrapped text to the table as soon as editing starts. The stored
		// value is therefore already padded even if the edit is later cancelled.
		owner.self.setValueAt(ret, row, column);
		return textComponent;
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the displayed text without the wrap line breaks, so the table keeps the unwrapped
		// value.
		return textComponent.getText().replaceAll("[\n\r]", "");
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int count) {
		clickCount = count;
	}

	/**
	 * A pending robotClick refuses exactly one edit request and clears itself. Otherwise mouse
	 * events need at least clickCount clicks (2 by default), and any other event, such as a key
	 * press, starts editing at once.
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		boolean ret = true;

		if (owner.robotClick) {
			ret = false;
			owner.robotClick = false; // consume modification
		} else if (anEvent instanceof MouseEvent) {
			ret = ((MouseEvent) anEvent).getClickCount() >= clickCount;
		}

		return ret;
	}

	@Override
	public void actionPerformed(ActionEvent e) { // invoked when hitting <ENTER>
		stopCellEditing();
	}

	/**
	 * Keeps the editor open while an installed input verifier rejects the text. With no verifier,
	 * AbstractCellEditor stops editing and notifies its listeners.
	 */
	@Override
	public boolean stopCellEditing() {
		if (textComponent.getInputVerifier() != null && !textComponent.getInputVerifier().verify(textComponent))
			return false;
		else
			return super.stopCellEditing();
	}

}
