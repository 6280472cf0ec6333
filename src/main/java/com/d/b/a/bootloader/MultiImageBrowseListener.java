/*
 * Handles the Browse button of the multi-image page: it opens an open-file chooser with the
 * hex/ihex/bin/img filter, shows the chosen path as the second input and enables Next.
 */
package com.d.b.a.bootloader;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Listener for Browse button used for selection of 2nd input file.
 */
class MultiImageBrowseListener implements ActionListener
{
    final MultiImagePage page;
    
    MultiImageBrowseListener(final MultiImagePage page)
    {
        this.page = page;
    }   
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final String selectedPath = DeviceUtils.chooseFilePath((this.page.secondInputField.getText().isEmpty() ? this.page.config.filePath : this.page.secondInputField.getText()), (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"), JFileChooser.OPEN_DIALOG);
        if (selectedPath != null)
        {
            this.page.secondInputField.setText(selectedPath);
            // Writes into the same model field that the intro page's browse listener writes, so
            // that field ends up holding whichever file was chosen last.
            this.page.config.filePath = this.page.secondInputField.getText();
            this.page.setNextEnabled(true);
        }
    }
}
