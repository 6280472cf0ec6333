/*
 * Starts a new RefreshDevicesTask thread on each click, so pausing the connection manager runs off
 * the thread that delivered the event.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshDevicesListener implements ActionListener {

    final MainFrame owner;

    RefreshDevicesListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new RefreshDevicesTask(this)).start();
    }

}
