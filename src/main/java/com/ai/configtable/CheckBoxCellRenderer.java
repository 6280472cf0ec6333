package com.ai.configtable;

import com.Framework.FieldType;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Class to use for rendering a Boolean value as a check box in a Table
 * 
 * 
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    final MemoryTable owner;

    public CheckBoxCellRenderer(MemoryTable owner, String s, boolean th) {
        super(s, th);
        this.owner = owner;
    }

    public CheckBoxCellRenderer(MemoryTable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setBorderPainted(true);
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,
                UIManager.getColor("Table.gridColor")));
        // The value must be a non-null Boolean, or unboxing throws.
        setSelected((Boolean) value);

        // rows of the EMPTY type are collapsed to a height of one pixel
        if (this.owner.rowInfos != null && row >= 0
                && this.owner.rowInfos.get(row).equals(FieldType.EMPTY)) {
            // The height change is queued with invokeLater and applied after the current render
            // call returns.
            SwingUtilities.invokeLater(new RowHeightTask(this, table, row));
        }
        return this;
    }
}
