/*
 * Click handler for the encryption page's read-more link that opens the user manual HTML file at
 * the page's manualPath with the desktop's default application. When desktop integration is
 * unsupported, the click does nothing.
 */
package com.d.b.a.bootloader;

import com.Framework.Main.AbstractMain;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

class OpenManualListener extends MouseAdapter {

	final EncryptionPage page;
	
	OpenManualListener(EncryptionPage page) {
		this.page = page;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            File file = new File(page.manualPath);
            
            // Checking existence first gives a separate not-found dialog, distinct from the
            // general open failure handled below.
            if(!file.exists()) {
        		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "File " + page.manualPath + " could not be found.", 
        		   															"File not found", JOptionPane.ERROR_MESSAGE);
        		return;
        	}
            
            try {
                desktop.open(file);
            }
            catch (IOException | NullPointerException | IllegalArgumentException | UnsupportedOperationException
                               														| SecurityException ex) {
            	JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Cannot open " + page.manualPath, 
						"Cannot open file", JOptionPane.ERROR_MESSAGE);
            }
        }
	}
}
