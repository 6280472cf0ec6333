/*
 * Reruns the bitfield-name filter on every edit to the bitfield filter field, passing
 * RegisterEntry rows and the BITFIELD_NAME search to SearchController.applyFilter. Insert, remove
 * and attribute changes all take the same path, and applyFilter acts only while the field has
 * focus.
 */
package com.selratix;

import com.d.sections.DualTablePanel;
import com.m.config.RegisterEntry;
import com.torradex.SearchType;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class BitfieldFieldListener implements DocumentListener {
  final SearchController controller;
  private final DualTablePanel target;


  BitfieldFieldListener(SearchController controller, DualTablePanel target) {
    this.controller = controller;
    this.target = target;
  }


  @Override
  public void changedUpdate(DocumentEvent e) {
    updateFromBitfieldField();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {
    updateFromBitfieldField();
  }


  @Override
  public void insertUpdate(DocumentEvent e) {
    updateFromBitfieldField();
  }


  private void updateFromBitfieldField() {
    controller.applyFilter(target, controller.view.getBitfieldFilterField(), RegisterEntry.class, SearchType.BITFIELD_NAME);
  }
}
