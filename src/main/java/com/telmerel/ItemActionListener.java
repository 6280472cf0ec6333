package com.telmerel;

import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Binds one section entry to its menu action: picking it loads the section into the editor and
 * decides which order fields may be edited.
 */
class ItemActionListener implements ActionListener {

    final OtpPanel controller;
    private final SectionEntry item;

    ItemActionListener(OtpPanel controller, SectionEntry item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.editor.setSection(item);
        if (item.getRegion() == MemoryRegion.Otp_CS) {
            controller.editor.showCsTables();
            // Otp_CS entries are cast to DualTablePanel; prepare runs before load.
            controller.csView.prepare((DualTablePanel) item);
            controller.csView.load((DualTablePanel) item);

        } else {
            controller.editor.hideCsTables();
        }
        // Shown as eight hex digits, e.g. 4096 becomes 0x00001000.
        controller.editor.getPrimaryOrderField().setText(String.format("0x%08X", item.getPrimaryOrder().getValue()));
        controller.editor.getSecondaryOrderField().setText(String.format("0x%08X", item.getSecondaryOrder().getValue()));
        // NVDS keeps the secondary order read-only because it is derived from the primary.
        switch (item.getRegion()) {
            case Otp_CompleteOtp -> {
                controller.editor.getPrimaryOrderField().setEnabled(true);
                controller.editor.getSecondaryOrderField().setEnabled(true);
            }
            case Otp_NVDS -> {
                controller.editor.getPrimaryOrderField().setEnabled(true);
                controller.editor.getSecondaryOrderField().setEnabled(false);
            }
            default -> {
                controller.editor.getPrimaryOrderField().setEnabled(false);
                controller.editor.getSecondaryOrderField().setEnabled(false);
            }
        }
    }
}
