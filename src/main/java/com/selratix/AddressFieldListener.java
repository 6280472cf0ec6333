/*
 * Reruns the register-name filter on every edit to the register filter field, whether text is
 * inserted, removed or its attributes change. All three events go through one private method into
 * SearchController.applyFilter, which ignores edits made while the field lacks focus.
 */
package com.selratix;

import com.d.sections.DualTablePanel;
import com.m.config.RegisterEntry;
import com.torradex.SearchType;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AddressFieldListener implements DocumentListener {
  final SearchController controller;
  private final DualTablePanel target;


  AddressFieldListener(SearchController controller, DualTablePanel target) {
    this.controller = controller;
    this.target = target;
  }


  @Override
  public void changedUpdate(DocumentEvent e) {
    updateFromAddressField();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {
    updateFromAddressField();
  }


  @Override
  public void insertUpdate(DocumentEvent e) {
    updateFromAddressField();
  }


  private void updateFromAddressField() {
    controller.applyFilter(target, controller.view.getRegisterFilterField(), RegisterEntry.class, SearchType.REGISTER_NAME);
  }
}
