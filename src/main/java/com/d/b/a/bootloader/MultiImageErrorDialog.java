package com.d.b.a.bootloader;

import javax.swing.JOptionPane;

/**
 * Dialog window used to notify user that first file selected and second file cannot have the same name.
 */
class MultiImageErrorDialog implements Runnable
{
    final MultiImagePage page;
    
    MultiImageErrorDialog(final MultiImagePage page)
    {
        this.page = page;
    }   
    @Override
    public void run()
    {
        final String message = "1st input file and 2nd file cannot have the same name";
        final int messageWidth = 300;
        // Each %1s is a string conversion with minimum width 1, filled in order. The value 300
        // gives "width: 300px", then the message follows.
        final String pageTemplate = "<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s";
        // With a null parent, JOptionPane uses its default frame.
        JOptionPane.showMessageDialog(null, String.format(pageTemplate, messageWidth, message), "ERROR: I/O file", JOptionPane.ERROR_MESSAGE);
    }
}
