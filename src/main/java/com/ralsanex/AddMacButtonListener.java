package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMacButtonListener implements ActionListener {

   AddMacButtonListener(RalsanexDockPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      AddMacDialog dialog = new AddMacDialog();
      // The dialog is modal, so this call blocks. The result is null unless Ok passed every check.
      dialog.setVisible(true);
      String result = dialog.getResult();
      if (result != null) {
         panel.appendText(result);
      }
   }

   final RalsanexDockPanel panel;
}
