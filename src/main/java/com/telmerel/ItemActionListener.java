/*
 * Handles the choice of a section entry. It selects the entry in the content panel, then builds or
 * clears the filter panel. It fills the start and end address fields from the entry's primary and
 * secondary orders and enables those fields according to the region.
 */
package com.telmerel;

import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {

    final OtpPanel controller;
    private final SectionEntry item;

    ItemActionListener(OtpPanel controller, SectionEntry item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.contentPanel.selectSection(item);
        // Only Otp_CS entries are cast to DualTablePanel and get filter listeners and a refreshed
        // combo; every other region has its filter panel cleared.
        if (item.getRegion() == MemoryRegion.Otp_CS) {
            controller.contentPanel.buildFilterPanel();
            controller.viewController.addListeners((DualTablePanel) item);
            controller.viewController.refreshCombo((DualTablePanel) item);

        } else {
            controller.contentPanel.clearFilterPanel();
        }
        // Shown as 0x followed by eight uppercase hex digits; for example, 255 becomes 0x000000FF.
        controller.contentPanel.getStartAddressField().setText(String.format("0x%08X", item.getPrimaryOrder().getValue()));
        controller.contentPanel.getEndAddressField().setText(String.format("0x%08X", item.getSecondaryOrder().getValue()));
        // Complete OTP allows editing of both addresses, NVDS allows only the start, whose end is
        // derived from it, and all other regions allow neither.
        switch (item.getRegion()) {
            case Otp_CompleteOtp -> {
                controller.contentPanel.getStartAddressField().setEnabled(true);
                controller.contentPanel.getEndAddressField().setEnabled(true);
            }
            case Otp_NVDS -> {
                controller.contentPanel.getStartAddressField().setEnabled(true);
                controller.contentPanel.getEndAddressField().setEnabled(false);
            }
            default -> {
                controller.contentPanel.getStartAddressField().setEnabled(false);
                controller.contentPanel.getEndAddressField().setEnabled(false);
            }
        }
    }
}
