/*
 * Replaces the target's read table with one the builder creates from the base table, using an
 * empty search value and the REGISTERS_ONLY search type, once SearchController holds a table.
 */
package com.selratix;

import com.d.sections.DualTablePanel;
import com.m.config.RegisterEntry;
import com.torradex.SearchType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistersOnlyListener implements ActionListener {
  final SearchController controller;
  private final DualTablePanel target;


  RegistersOnlyListener(SearchController controller, DualTablePanel target) {
    this.controller = controller;
    this.target = target;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    if (controller.table != null) {
      target.setReadTable(controller.tableBuilder.createTable("", RegisterEntry.class, SearchType.REGISTERS_ONLY, controller.table, controller.view, false));
    }
  }
}
