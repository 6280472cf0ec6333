/*
 * Starts a new ShowWindowTask thread on each click, which passes the visibility change back to the
 * event dispatch thread.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowListener implements ActionListener {

    final MainFrame owner;

    ShowWindowListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new ShowWindowTask(this)).start();
    }

}
