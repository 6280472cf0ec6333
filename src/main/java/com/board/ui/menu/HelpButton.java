/*
 * Builds the Help command button and eight menu entries, each bound to a small listener that opens
 * a guide, the license, release notes, the change log, feedback, about or an update check. The
 * entries are never added to the button itself. Instead they are all handed to a
 * ContextMenuListener registered as the button's action listener, which receives them in display
 * order.
 */
package com.board.ui.menu;

import com.ralsanex.widget.ImageResource;

import javax.swing.JMenuItem;

import org.pushingpixels.flamingo.api.common.JCommandButton;

public class HelpButton extends JCommandButton {
    private static final long serialVersionUID = 1L;
    /**
     * A plain reference to this button, reachable from package classes as a JCommandButton.
     */
    final JCommandButton self = this;

    public HelpButton() {
        super("Help");
        buildMenu();
    }

    /**
     * Called once from the constructor, so each button gets exactly one context listener.
     */
    private void buildMenu() {
        JMenuItem menuItem = new JMenuItem("Quick Start Guide (html)",
                ImageResource.Help.getScaledIcon(20, 20));
        menuItem.addActionListener(new QuickStartListener(this));
        JMenuItem menuItem2 = new JMenuItem("User Guide (html)",
                ImageResource.Help.getScaledIcon(20, 20));
        menuItem2.addActionListener(new UserGuideListener(this));
        JMenuItem menuItem3 = new JMenuItem("License Info");
        menuItem3.addActionListener(new LicenseListener(this));
        JMenuItem menuItem4 = new JMenuItem("Release Notes");
        menuItem4.addActionListener(new ReleaseNotesListener(this));
        JMenuItem menuItem5 = new JMenuItem("What is changed?");
        menuItem5.addActionListener(new ChangeLogListener(this));
        JMenuItem menuItem6 = new JMenuItem("Feedback");
        menuItem6.addActionListener(new CommunityLinkListener(this));
        JMenuItem menuItem7 = new JMenuItem("About");
        menuItem7.addActionListener(new OpenAboutListener(this));
        JMenuItem menuItem8 = new JMenuItem("Check for Updates");
        menuItem8.addActionListener(new CheckUpdatesListener(this));

        addActionListener(new ContextMenuListener(this,  menuItem, menuItem2, menuItem3, menuItem4, menuItem5, menuItem6, menuItem7, menuItem8));
    }
}
