/*
 * Makes the owner's addressFields visible. invokeLater runs that Swing call on the event dispatch
 * thread, even though this task runs on its own thread.
 */
package com.app.layout;

import javax.swing.SwingUtilities;

class ShowWindowTask implements Runnable {

    final ShowWindowListener owner;

    ShowWindowTask(ShowWindowListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                owner.owner.addressFields.setVisible(true);
            }
        });
    }

}
