/*
 * Supplies TaskPaneBorder as the pane border and fixes the geometry it reads: round height 5 and
 * title height 40 pixels. With these values TaskPaneBorder sizes the expand icon at 40 - 2 × 5 =
 * 30 pixels, placed at y = 5 - 1 = 4.
 */
package com.ui.taskpane;

import com.Framework.Main.ProgrammerMain;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

import org.jdesktop.swingx.plaf.basic.BasicTaskPaneUI;

public class TaskPaneUI extends BasicTaskPaneUI {

    /**
     * Loaded once at class initialization; TaskPaneBorder.paintIcon uses the down triangle for
     * collapsed panes and the up one for expanded panes.
     */
    static ImageIcon triangleUpIcon = new ImageIcon(
            ProgrammerMain.class.getResource("/resources/images/triangle-up.png"));
    static ImageIcon triangleDownIcon = new ImageIcon(
            ProgrammerMain.class.getResource("/resources/images/triangle-down.png"));

    protected Border createPaneBorder(){
        return new TaskPaneBorder(this);
    }

    protected int getRoundHeight(){
        return 5;
    }

    /**
     * Returns 40 for every component, whatever argument is passed.
     */
    protected int getTitleHeight(Component title) {
        return 40;
    }

    // Exposes the inherited protected roll-over flag to TaskPaneBorder.
    boolean isMouseOver() {
        return mouseOver;
    }
}
