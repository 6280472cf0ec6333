/*
 * Handles the Clear button of the summary page by emptying the output path and marking the output
 * as not ready, so the getters report no output file.
 */
package com.d.b.a.bootloader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Listener for Clear button in Summary page.
*/
class SummaryClearListener implements ActionListener
{
   final SummaryPage page;

   SummaryClearListener(final SummaryPage page)
   {
       this.page = page;
   }   
   @Override
   public void actionPerformed(ActionEvent e)
   {
       this.page.outputPathField.setText("");
       this.page.outputReady = false;
   }
}
