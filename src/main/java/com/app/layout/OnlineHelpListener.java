// Online Help menu item of the programmer window: opens the window's documentation address in the default browser.
package com.app.layout;

import com.Framework.ByteUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OnlineHelpListener implements ActionListener {

    final MainFrame owner;

    OnlineHelpListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ByteUtils.openUrlInBrowser(owner.docsUrl);
    }
}
