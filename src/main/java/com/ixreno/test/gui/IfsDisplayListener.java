/*
 * Keeps a read-only label showing the byte offset that matches the word offset spinner, updating
 * it on each spinner change.
 */
package com.ixreno.test.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IfsDisplayListener implements ChangeListener {
    final RfTestPanel owner;

    IfsDisplayListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        Integer value = (Integer) owner.ui.getWordOffsetSpinner().getValue();
        // A word is four bytes here, so a word offset of 16 gives byte offset 64, shown as
        // "0x0040".
        value *= 4;

        owner.ui.getEquivalentOtpOffsetValue().setText(String.format("0x%04X", value));
    }
}
