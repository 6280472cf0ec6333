/*
 * Starts a new ProgramTask thread on each click, so burnFirmware runs off the thread that
 * delivered the event.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgramListener implements ActionListener {

    final MainFrame owner;

    ProgramListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new ProgramTask(this)).start();
    }

}
