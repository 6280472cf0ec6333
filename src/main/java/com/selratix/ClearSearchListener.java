/*
 * Clears any active register filter by putting the builder's reset view of the base table into the
 * target's read table.
 */
package com.selratix;

import com.d.sections.DualTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchListener implements ActionListener {
  final SearchController controller;
  private final DualTablePanel target;


  ClearSearchListener(SearchController controller, DualTablePanel target) {
    this.controller = controller;
    this.target = target;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    // Does nothing until SearchController has been given a table.
    if (controller.table != null) {
      target.setReadTable(controller.tableBuilder.resetFilterView(null, controller.view, controller.table, false));
    }
  }
}
