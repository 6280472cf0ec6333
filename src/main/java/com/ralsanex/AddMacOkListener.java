package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMacOkListener implements ActionListener {

   AddMacOkListener(AddMacDialog addMacDialog) {
      dialog = addMacDialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The && chain stops at the first octet that fails, and the dialog then stays open with
      // result still null.
      if (dialog.octet1Verifier.verify(dialog.octet1Field)
            && dialog.octet2Verifier.verify(dialog.octet2Field)
            && dialog.octet3Verifier.verify(dialog.octet3Field)
            && dialog.octet4Verifier.verify(dialog.octet4Field)
            && dialog.octet5Verifier.verify(dialog.octet5Field)
            && dialog.octet6Verifier.verify(dialog.octet6Field)) {
         // The trailing newline is required, because flushBuffer only takes a line out of
         // the buffer once it ends in one.
         dialog.result = "[00] Device found: " + dialog.octet1Field.getText() +
               ":" + dialog.octet2Field.getText() +
               ":" + dialog.octet3Field.getText() +
               ":" + dialog.octet4Field.getText() +
               ":" + dialog.octet5Field.getText() +
               ":" + dialog.octet6Field.getText() +
               " " + dialog.descriptionField.getText() +
               "\n";
         // Disposing the dialog ends the modal setVisible call in AddMacButtonListener.
         dialog.dispose();
      }
   }

   final AddMacDialog dialog;
}
