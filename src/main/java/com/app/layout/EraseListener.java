/*
 * Starts a new EraseTask thread on each click, so eraseMemory runs off the thread that delivered
 * the event.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EraseListener implements ActionListener {

    final MainFrame owner;

    EraseListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new EraseTask(this)).start();
    }

}
