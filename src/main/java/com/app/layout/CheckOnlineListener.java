/*
 * Starts a new CheckOnlineTask thread on each click, so the online check runs off the thread that
 * delivered the event.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckOnlineListener implements ActionListener {

    final MainFrame owner;

    CheckOnlineListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new CheckOnlineTask(this)).start();
    }

}
