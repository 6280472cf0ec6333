/*
 * Reloads the settings list model and rebuilds the device table under a wait cursor, then disables
 * Open, Edit and Delete.
 */
package com.pelrinia;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final SettingsFrame owner;

    RefreshListener(SettingsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.projectList.setModel(owner.buildModel());
        owner.refreshTable();
        owner.loadButton.setEnabled(false);
        owner.editButton.setEnabled(false);
        owner.deleteButton.setEnabled(false);
        owner.setCursor(Cursor.getDefaultCursor());
    }

}
