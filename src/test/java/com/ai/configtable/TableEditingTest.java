// Explore
package com.ai.configtable;

import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.Framework.Main.AbstractMain;
import com.ai.config.table.TableHandler;
import com.m.config.BundledPack;
import com.selratix.TableContentProvider;
import java.util.Arrays;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;

class TableEditingTest
{
	static class Provider implements TableContentProvider
	{
		ToolType t; MemoryType m;
		Provider(ToolType t, MemoryType m) { this.t = t; this.m = m; }
		public ToolType getType() { return t; }
		public MemoryType getSettings() { return m; }
		public JTable createTable(byte[] d, int o, boolean f, boolean a) { return null; }
		public Object[] getRowData() { return null; }
	}

	@Test
	void explore()
	{
		BundledPack.select("DA14699-AA");
		ParamTableModel model = new ParamTableModel(new Provider(ToolType.FCODE, MemoryType.SPI), true);
		System.out.println("TOTAL " + model.getTotalBytes());
		MemoryTable t = model.buildFromBytes(new byte[] {1, 2, 3, 4, 5, 6, (byte) 0xFF}, 0xFF000, false);
		for (int r = 0; r < t.getRowCount(); r++) { Object[] row = new Object[t.getColumnCount()]; for (int c = 0; c < row.length; c++) row[c] = t.getValueAt(r, c); System.out.println("ROW " + Arrays.toString(row)); }
		System.out.println("EDITABLE " + t.isCellEditable(0, 5) + " editor " + t.getCellEditor(0, 5));
		System.out.println("EDIT " + t.editCellAt(0, 5));
		JTextComponent c = (JTextComponent) t.getEditorComponent();
		System.out.println("TEXT " + c.getText() + " verifier " + c.getInputVerifier());
		c.setText("0x102");
		System.out.println("STOP hex " + t.getCellEditor().stopCellEditing());
		c.setText("258");
		System.out.println("STOP dec " + t.getCellEditor() + " -> " + (t.getCellEditor() == null ? "" : t.getCellEditor().stopCellEditing()) + " value " + t.getValueAt(0, 5));
		System.out.println("BYTES " + Arrays.toString(model.tableToBytes(t)));
		BundledPack.select("DA14580");
		TableHandler h = TableHandler.create(new Provider(ToolType.OH, MemoryType.OTP), true, "System Parameters");
		System.out.println("H " + h + " exp " + h.getExpectedSize());
		JTable ht = h.createTable();
		for (int r = 0; r < ht.getRowCount(); r++) { Object[] row = new Object[ht.getColumnCount()]; for (int col = 0; col < row.length; col++) row[col] = ht.getValueAt(r, col); System.out.println("HROW " + Arrays.toString(row)); }
	}
}
