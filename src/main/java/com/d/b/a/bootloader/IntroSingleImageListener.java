/*
 * Switches the intro page to single-image mode: it records the type, disables the Bootable box,
 * which only counts in unmodified mode, and changes the input prompt.
 */
package com.d.b.a.bootloader;

import com.d.image.dialog.ImageType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Single Image mode.
 */
class IntroSingleImageListener implements ActionListener
{
    final IntroPage page;
    
    IntroSingleImageListener(final IntroPage page)
    {
        this.page = page;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {    
        this.page.imageType = ImageType.Single_Image;
        this.page.bootableCheckBox.setEnabled(false);
        this.page.inputLabel.setText("Select application hex/bin for singe image output:");
    }
}
