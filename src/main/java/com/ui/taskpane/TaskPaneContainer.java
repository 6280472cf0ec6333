/*
 * A task pane container that uses the vertical-layout UI and takes the look and feel's panel
 * background colour.
 */
package com.ui.taskpane;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.UIManager;

import org.jdesktop.swingx.JXTaskPaneContainer;

public class TaskPaneContainer extends JXTaskPaneContainer {
    private static final long serialVersionUID = 1L;
    public TaskPaneContainer () {
        super ();

        setUI(new TaskPaneContainerUI());
        setBackground((Color) UIManager.get("Panel.background"));

    }

    /**
     * Fixed 40-pixel insets on every side, regardless of any border set on the container.
     */
    public Insets getInsets() {
        return new Insets(40, 40, 40, 40);
    }
}
