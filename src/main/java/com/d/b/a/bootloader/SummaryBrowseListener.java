/*
 * Handles the summary page's Browse button. It opens a save dialog with a bin-file filter,
 * starting from the current output path, or from the model's path when that is empty. When a file
 * is chosen, it shows the path and marks the output as ready.
 */
package com.d.b.a.bootloader;

import com.Framework.BinFileFilter;
import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
* Listener for Browse button in Summary page.
*/
class SummaryBrowseListener implements ActionListener
{
   final SummaryPage page;

   SummaryBrowseListener(final SummaryPage page)
   {
       this.page = page;
   }   
   @Override
   public void actionPerformed(ActionEvent e)
   {
       final String selectedPath = DeviceUtils.chooseFilePath((this.page.outputPathField.getText().isEmpty() ? this.page.config.filePath : this.page.outputPathField.getText()), new BinFileFilter(), JFileChooser.SAVE_DIALOG);
       if (selectedPath != null)
       {
           this.page.outputPathField.setText(selectedPath);
           this.page.outputReady = true;
       }   
   }
}
