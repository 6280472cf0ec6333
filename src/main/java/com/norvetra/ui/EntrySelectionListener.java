/*
 * Handles a click on one flash section's button. It selects that section, points the panel's read
 * and write buffers at the section's tables, then decides from the section's region which buttons
 * and address fields are enabled. All of this state lives on the shared FlashPanel2, so the
 * outcome also depends on its firmwareDownloaded flag.
 */
package com.norvetra.ui;

import com.d.sections.ContentReadSection;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.ai.grid.register.RegisterPopupTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntrySelectionListener implements ActionListener {
	private final SectionEntry entry;
	final FlashPanel2 self;
	EntrySelectionListener(FlashPanel2 flashPanel2, SectionEntry t) {
		entry = t;
		self = flashPanel2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		self.controls.selectSection(entry);

			// A ContentReadSection's table is cast straight to RegisterPopupTable. A
			// DualTablePanel's two tables are each checked first, so a side of another type leaves
			// that buffer on its previous table.
			if (entry instanceof ContentReadSection) {
				self.readBuffer.setTable((RegisterPopupTable)((ContentReadSection) entry).getTable());
			}
			else if (entry instanceof DualTablePanel){
				if (((DualTablePanel)entry).getReadTable() instanceof RegisterPopupTable) {
					self.readBuffer.setTable((RegisterPopupTable)((DualTablePanel)entry).getReadTable());
				}
				if (((DualTablePanel)entry).getBurnTable() instanceof RegisterPopupTable) {
					self.writeBuffer.setTable((RegisterPopupTable)((DualTablePanel)entry).getBurnTable());
				}
			}

		if (entry.getRegion() != MemoryRegion.FlashXip_ProductHeaderBackup) {
			// Burn and erase are enabled only while read is already enabled, so the read button
			// gates them. Import is enabled for every region except the product header backup.
			if (self.controls.getReadButton().isEnabled()) {
				self.controls.getBurnButton().setEnabled(true);
				self.controls.getEraseButton().setEnabled(true);
			}
			self.controls.getImportButton().setEnabled(true);
		}

		if (entry.getRegion() == MemoryRegion.FlashXip_CompleteFlash) {
			// FlashDetectTask sets firmwareDownloaded from the firmware download result.
			self.controls.getAddButton().setEnabled(self.firmwareDownloaded);
		} else {
			self.controls.getAddButton().setEnabled(false);
		}

		if (entry.getRegion() == MemoryRegion.FlashXip_CS)
		{
			// The CS entry is handled as a DualTablePanel: its read table feeds the script helper
			// and the filter panel is built. Every other region clears that panel.
			self.controls.buildFilterPanel();
			self.scriptHelper.setTable((RegisterPopupTable) ((DualTablePanel)entry).getReadTable());
			self.scriptHelper.addListeners((DualTablePanel)entry);
			self.scriptHelper.refreshCombo((DualTablePanel)entry);
		}
		else
		{
			self.controls.clearFilterPanel();
		}
		
		
		// The fields show the entry's order values as eight hex digits, so 0x1000 becomes
		// "0x00001000".
		self.controls.getStartAddressField().setText(String.format("0x%08X", entry.getPrimaryOrder().getValue()));
		self.controls.getEndAddressField().setText(String.format("0x%08X", entry.getSecondaryOrder().getValue()));
		switch (entry.getRegion()) {
		case FlashXip_CompleteFlash:
			self.controls.getStartAddressField().setEnabled(true);
			self.controls.getEndAddressField().setEnabled(true);
			break;
		case FlashXip_FirmwareImage1:
		case FlashXip_FirmwareImage2:
			self.controls.getStartAddressField().setEnabled(false);
			self.controls.getEndAddressField().setEnabled(false);
			break;
		case FlashXip_NVPARAMS:
			self.controls.getStartAddressField().setEnabled(true);
			self.controls.getEndAddressField().setEnabled(false);
			break;
		case FlashXip_ProductHeaderBackup:
			// The block above skipped these buttons for the backup region; disabling them here
			// clears whatever a previously selected entry left enabled.
			self.controls.getBurnButton().setEnabled(false);
			self.controls.getEraseButton().setEnabled(false);
			self.controls.getImportButton().setEnabled(false);
			self.controls.getStartAddressField().setEnabled(false);
			self.controls.getEndAddressField().setEnabled(false);
			break;
		default:
			self.controls.getStartAddressField().setEnabled(false);
			self.controls.getEndAddressField().setEnabled(false);
			break;
		}
	}	
}
