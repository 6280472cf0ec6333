/*
 * Handles the intro page's Browse button. It opens an open-file chooser limited to the
 * hex/ihex/bin/img filter. Once a file is chosen, it shows the path, stores it in the shared model
 * and enables Next.
 */
package com.d.b.a.bootloader;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Listener for Browse button used for selection of 1st input file.
 */
class IntroBrowseListener implements ActionListener
{
    final IntroPage page;
    
    IntroBrowseListener(final IntroPage page)
    {
        this.page = page;
    }   
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Starts the chooser at the current field text, or at the model's stored path while the
        // field is still empty.
        final String selectedPath = DeviceUtils.chooseFilePath((this.page.inputPathField.getText().isEmpty() ? this.page.config.filePath : this.page.inputPathField.getText()), (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"), JFileChooser.OPEN_DIALOG);
        if (selectedPath != null)
        {
            this.page.inputPathField.setText(selectedPath);
            this.page.config.filePath = this.page.inputPathField.getText();
            this.page.setNextEnabled(true);
        }
    }
}
