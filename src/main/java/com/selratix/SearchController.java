/*
 * Drives register-table filtering for a panel whose view is a HeaderView, putting each result into
 * a DualTablePanel's read table. addListeners hooks the header's combo box, two filter fields and
 * two buttons to listener classes that call back into applyFilter or into the shared
 * RegisterTableBuilder. The unfiltered table is set through setTable. The two buttons and
 * refreshCombo do nothing until it is set, and refreshCombo fills the combo with a reset entry
 * plus labels found in that table.
 */
package com.selratix;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.RoundedTextField;
import com.d.sections.DualTablePanel;
import com.torradex.HeaderView;
import com.torradex.RegisterTableBuilder;
import com.torradex.SearchType;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.RegisterPopupTable;
import com.m.config.TrimCalibrationEntry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;

public class SearchController {
  final HeaderView view;
  RegisterTableBuilder tableBuilder;
  /**
   * Base table; the reset and registers-only views are built from it, and filters fall back to it
   * when the shown table is not a RegisterPopupTable.
   */
  RegisterPopupTable table;


  public SearchController(AbstractMemoryPanel panel) {
    tableBuilder = new RegisterTableBuilder(panel);
    // view is null when the panel is not a HeaderView. addListeners, applyFilter and
    // refreshCombo dereference it, so use this only with HeaderView panels.
    view = panel.getPanel() instanceof HeaderView ? (HeaderView)panel.getPanel() : null;
  }


  public final void addListeners(DualTablePanel target) {
    view.getCsGroupCombo().addActionListener(new LookupSelectionListener(this, target));
    view.getRegisterFilterField().getDocument().addDocumentListener(new AddressFieldListener(this, target));
    view.getBitfieldFilterField().getDocument().addDocumentListener(new BitfieldFieldListener(this, target));
    view.getPrimaryButton().addActionListener(new ClearSearchListener(this, target));
    view.getSecondaryButton().addActionListener(new RegistersOnlyListener(this, target));
  }


  /**
   * Only a focused component triggers filtering. Combo values are used as selected and text is
   * uppercased, so typing abc searches for ABC; a value of - or an empty value shows the reset
   * view of the base table.
   */
  final void applyFilter(DualTablePanel target, JComponent component, Class typeClass, SearchType searchType) {
    if (component.hasFocus()) {
      String value = "";
      if (component instanceof CustomComboBox) {
        value = (String)((CustomComboBox)component).getSelectedItem();
      } else if (component instanceof RoundedTextField) {
        value = ((RoundedTextField)component).getText().toUpperCase();
      }

      RegisterPopupTable result;
      JTable activeTable = target.getReadTable();

      if (!(activeTable instanceof RegisterPopupTable)) {
        activeTable = table;
      }

      if (value.equals("-") || value.isEmpty()) {
        result = tableBuilder.resetFilterView(null, view, table, false);
      } else {
        result = (RegisterPopupTable)tableBuilder.createTable(value, typeClass, searchType, (RegisterPopupTable)activeTable, view, false);
      }

      target.setReadTable(result);
    }
  }


  public void refreshCombo(DualTablePanel target) {
    if (table != null) {
      List<String> vals = new ArrayList<String>();
      // The - entry comes first and matches applyFilter's reset value.
      vals.add("-");
      List<PropertyNode> nodes = table.getPropertyTreeModel().collectNodes(new ArrayList<PropertyNode>(), (PropertyNode)table.getPropertyTreeModel().getRoot());
      // Only rows with at least six values whose sixth is a TrimCalibrationEntry add a label.
      for (int i = 0; i < nodes.size(); i++) {
        Object[] row = nodes.get(i).getValues();

        if (row.length > 5) {
          if (row[5] instanceof TrimCalibrationEntry) {
            vals.add(((TrimCalibrationEntry)row[5]).getLabel());
          }
        }
      }

      view.getCsGroupCombo().setModel(new DefaultComboBoxModel<String>(vals.toArray(new String[]{})));
    }
  }


  public RegisterPopupTable getTable() {
    return table;
  }


  public void setTable(RegisterPopupTable table) {
    this.table = table;
  }
}
