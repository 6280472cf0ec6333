/*
 * A Runnable that simulates a click on the entry's button, firing that button's action listeners
 * when run.
 */
package com.telmerel;

import com.d.sections.SectionEntry;

class ButtonClickTask implements Runnable {
    final OtpPanel controller;
    private final SectionEntry item;

    ButtonClickTask(OtpPanel controller, SectionEntry item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void run() {
        item.getButton().doClick();
    }
}
