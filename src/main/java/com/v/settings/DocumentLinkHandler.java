/*
 * Opens a documentation file in the browser when the attached component is clicked, or shows an
 * error dialog if the file cannot be found.
 */
package com.v.settings;

import com.Framework.DeviceUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

class DocumentLinkHandler extends MouseAdapter {
    final ConfigurationDialog parent;
    private final String filePath;
    private final File file;

    DocumentLinkHandler(ConfigurationDialog parent, String filePath, File file) {
        this.parent = parent;
        this.filePath = filePath;
        this.file = file;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The check uses the stored path string, but the browser is given the separately supplied
        // File, so both must name the same file.
        if (new File(filePath).exists()) { // Verify the file exists
            DeviceUtils.openUrlInBrowser(file.toURI().toString());

        } else {
            // A null parent component centers the message on screen rather than over the
            // configuration dialog.
            JOptionPane.showMessageDialog(
            		null,
                    "Cannot found " + filePath,
                    "Documentation file missing",
                    JOptionPane.ERROR_MESSAGE
            );
        }
    }
}
