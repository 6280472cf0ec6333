/*
 * Filters the register table by the section group picked in the header combo box, passing
 * TrimCalibrationEntry rows and the SDK_SECTION_NAME search to SearchController.applyFilter.
 */
package com.selratix;

import com.d.sections.DualTablePanel;
import com.torradex.SearchType;
import com.m.config.TrimCalibrationEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookupSelectionListener implements ActionListener {
  final SearchController controller;
  private final DualTablePanel target;
  /**
   * Last applied selection; starting empty means the first real pick always filters, and repeated
   * events for the same item are skipped.
   */
  private String lastSelection;


  LookupSelectionListener(SearchController controller, DualTablePanel target) {
    this.controller = controller;
    this.target = target;
    lastSelection = "";
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    if (!lastSelection.equals((String)controller.view.getCsGroupCombo().getSelectedItem())) {
      controller.applyFilter(target, controller.view.getCsGroupCombo(), TrimCalibrationEntry.class, SearchType.SDK_SECTION_NAME);
      lastSelection = (String)controller.view.getCsGroupCombo().getSelectedItem();
    }
  }
}
