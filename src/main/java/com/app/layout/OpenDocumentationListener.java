package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDocumentationListener implements ActionListener {

    final MainFrame owner;

    OpenDocumentationListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click starts OpenDocumentationTask on a new thread.
        new Thread(new OpenDocumentationTask(this)).start();
    }
}
