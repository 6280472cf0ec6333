/*
 * Resets the chooser to no selection. It empties the path and both detail labels, marks the
 * selection as changed, and replaces the chooser's deviations with the map the device database
 * fills when asked for the bundled packs.
 */
package com.support.chooser;

import com.Framework.Main.AbstractMain;
import com.velraria.packs.PackSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

///////////////////////////////////////////////////////////////////////////////

class ClearSelectionAction implements ActionListener {

  final SupportPackChooser owner;

  ClearSelectionAction(SupportPackChooser owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    owner.detailLabelOne.setText("");
    owner.detailLabelTwo.setText("");
    owner.pathField.setText("");
    owner.changed = true;

    // Deviations are replaced by those of the bundled packs
    HashMap deviations = new HashMap();
    // No path and no log lists are passed, so only the deviation map is collected from this query.
    AbstractMain.getDeviceDb().selectPack(
        null, PackSource.BUNDLED, null, null, deviations);
    owner.deviations = deviations;
  }

}
