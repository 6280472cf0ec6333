// Enables the buttons that act on a setting while one is selected in the settings list.
package com.pelrinia;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProjectSelectionListener implements ListSelectionListener {

    final SettingsFrame owner;

    ProjectSelectionListener(SettingsFrame set) {
        this.owner = set;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        boolean selected = owner.projectList.getSelectedValue() != null;
        owner.loadButton.setEnabled(selected);
        owner.editButton.setEnabled(selected);
        owner.deleteButton.setEnabled(selected);
    }
}
