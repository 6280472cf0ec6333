package com.app.layout;

class ShowWindowTask implements Runnable {

    final ShowWindowListener owner;

    ShowWindowTask(ShowWindowListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the worker thread, not on the event thread.
        owner.owner.addressFields.setVisible(true);
    }

}
