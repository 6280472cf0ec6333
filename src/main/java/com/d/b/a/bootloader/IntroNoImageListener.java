/*
 * Switches the intro page back to unmodified mode: it records the type, re-enables the Bootable
 * box that the other two modes disable, and restores the default input prompt.
 */
package com.d.b.a.bootloader;

import com.d.image.dialog.ImageType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Unmodified image mode.
 */
class IntroNoImageListener implements ActionListener
{
    final IntroPage page;
    
    IntroNoImageListener(final IntroPage page)
    {
        this.page = page;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {    
        this.page.imageType = ImageType.No_Image;
        this.page.bootableCheckBox.setEnabled(true);
        this.page.inputLabel.setText("Select application hex/bin file to program:");
    }
}
