// Enables the buttons that act on a setting while one is selected in the settings list, and shows its saved ports.
package com.pelrinia;

import com.Framework.ProjectFile;
import com.Framework.ProjectItem;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProjectSelectionListener implements ListSelectionListener {

    final SettingsFrame owner;

    ProjectSelectionListener(SettingsFrame owner) {
        this.owner = owner;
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
        // The table shows the ports and options saved with the selected setting.
        if (selected) {
            owner.loadConfigurations(new ProjectFile(AbstractMain.getProjectsDir() + ToolSettings.fileSeparator
                    + ((ProjectItem) owner.projectList.getSelectedValue()).getName() + ToolSettings.fileSeparator + "project.sms").readProject());
        }
    }
}
