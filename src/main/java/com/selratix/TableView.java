package com.selratix;

import com.ralsanex.widget.PaddedPanel;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Base panel for table views. Subclasses supply refresh, the memory and file table setters and the
 * address and length fields.
 */
public abstract class TableView extends PaddedPanel {
  private static final long serialVersionUID7 = 1L;


  protected TableView() {
  }


  protected abstract void refresh();


  protected abstract void setMemoryTable(JTable selectedTable);


  protected abstract void setFileTable(JTable table);


  public abstract JTextField getAddressField();


  public abstract JTextField getLengthField();


  /**
   * Repainting the parent makes the swapped table show at once. The scroll pane must already have
   * a parent.
   */
  protected final void showTable(JScrollPane scrollPane, JTable table) {
    scrollPane.setViewportView(table);
    scrollPane.getParent().repaint();
  }

}
