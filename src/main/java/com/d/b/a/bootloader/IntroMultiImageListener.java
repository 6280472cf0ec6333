/*
 * Switches the intro page to multi-image mode when its radio is picked: it records the type,
 * disables the Bootable box and changes the prompt to ask for the first of two files.
 */
package com.d.b.a.bootloader;

import com.d.image.dialog.ImageType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Multi Image mode.
 */
class IntroMultiImageListener implements ActionListener
{
    final IntroPage page;
    
    IntroMultiImageListener(final IntroPage page)
    {
        this.page = page;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {    
        this.page.imageType = ImageType.Multi_Image;
        this.page.bootableCheckBox.setEnabled(false);
        this.page.inputLabel.setText("Select first single image file:");
    }
}
