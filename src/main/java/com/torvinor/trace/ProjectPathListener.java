/*
 * For each action, opens project.sms in the workspace directory, joined with the tool's path
 * separator, and writes the value returned by getDebuggerTcpPort into the panel's pathField.
 */
package com.torvinor.trace;

import com.Framework.Main.AbstractMain;
import com.Framework.ProjectFile;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectPathListener implements ActionListener {
    final PowerProfilerPanel panel;

    ProjectPathListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        ProjectFile projectFile = new ProjectFile(AbstractMain.getWorkspaceDir() + ToolSettings.separator + "project.sms");
        this.panel.pathField.setText(projectFile.getDebuggerTcpPort());
    }
}
