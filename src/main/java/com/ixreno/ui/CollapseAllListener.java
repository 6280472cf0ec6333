/*
 * Handles the Collapse all entry of the panel's Expand / Collapse drop-down, installed by
 * RfTestPanel.initExpandCollapse. It collapses every JXTaskPane found directly in the model's
 * task-pane container and skips other children, so it also collapses the Download pane that
 * collapseTaskPanes leaves open. Selecting expandAll afterwards makes the drop-down offer
 * expanding next.
 */
package com.ixreno.ui;

import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleDropDownAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jdesktop.swingx.JXTaskPane;

class CollapseAllListener implements ActionListener
{
    final RfTestPanel panel;

    CollapseAllListener( final RfTestPanel panel,
            final SimpleDropDownAction collapseExpand,
            final SimpleButtonAction expandAll )
    {
        this.panel = panel;
        this.collapseExpand = collapseExpand;
        this.expandAll = expandAll;
    }

    private final SimpleDropDownAction collapseExpand;
    private final SimpleButtonAction expandAll;

    @Override
    public void actionPerformed( ActionEvent actionEvent )
    {
        Component comps[] = panel.model.getTaskPanes().getComponents();
        for ( int i = 0; i < comps.length; i++ )
        {
            if ( comps[ i ] instanceof JXTaskPane )
            {
                ( ( JXTaskPane ) comps[ i ] ).setCollapsed( true );
            }
        }
        collapseExpand.setSelection( expandAll );
    }
}
