// Creates the section editor of a flash code panel for one memory region.
package com.norvetra.ui;

import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.norvetra.image.CompleteFlashSection;
import com.norvetra.image.FirmwareImageSection;
import com.norvetra.image.NvParamsSection;
import com.norvetra.image.ProductHeaderBackupSection;
import com.norvetra.image.ProductHeaderSection;
import com.pridarix.section.DualRangeSection;

final class FlashEditors {

	private FlashEditors() {
	}

	/**
	 * Regions that are not flash code regions give null.
	 */
	static SectionEntry createEditor(FlashPanel panel, MemoryRegion region) {
		switch (region) {
		case FlashXip_CompleteFlash:
			return new CompleteFlashSection();
		case FlashXip_ProductHeader:
			return new ProductHeaderSection(panel);
		case FlashXip_ProductHeaderBackup:
			return new ProductHeaderBackupSection(panel);
		case FlashXip_FirmwareImage1:
		case FlashXip_FirmwareImage2:
			return new FirmwareImageSection(region, panel);
		case FlashXip_NVPARAMS:
			return new NvParamsSection(panel);
		case FlashXip_CS:
			return new DualRangeSection(panel, region, region.getLabel());
		default:
			return null;
		}
	}
}
