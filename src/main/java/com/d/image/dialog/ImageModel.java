/*
 * Holds the six wizard pages of the image dialog and chooses which page follows the current one.
 * nextPage returns the intro page for an empty history; otherwise it records the image type
 * whenever the intro page is the last page and asks selectPanel for the next page. For a current
 * page matching its own checks, each type has a route: none goes intro to summary, single goes
 * intro, encryption, summary, and multi goes intro, multi-image, bootloader, offsets, summary.
 * Every page is constructed with this model, and the getters return pages by fixed array position.
 */
package com.d.image.dialog;

import com.d.b.a.bootloader.BootloaderPage;
import com.d.b.a.bootloader.EncryptionPage;
import com.d.b.a.bootloader.IntroPage;
import com.d.b.a.bootloader.MemoryOffsetsPage;
import com.d.b.a.bootloader.MultiImagePage;
import com.d.b.a.bootloader.SummaryPage;
import com.quavofen.AbstractWizardStep;
import com.quavofen.SettingsMap;
import com.quavofen.WizardPage;

import java.awt.Dimension;
import java.util.List;

public class ImageModel extends AbstractWizardStep {
	public final String memoryType;
	public final String description;
	public String filePath;
	
	protected final WizardPage[] components;
	
	public ImageModel(String filePath, String memoryType, String description) {
		this.memoryType=memoryType;
		this.description=description;
		// A null path is stored as an empty string.
		this.filePath = (filePath==null) ?  "" : filePath;
		// Positions are fixed: 0 intro through 5 summary; the getters and selectPanel index this
		// array directly, so reordering changes routing.
		components=new WizardPage[]{
				new IntroPage(this),
				new BootloaderPage(this),
				new EncryptionPage(this),
				new MultiImagePage(this),
				new MemoryOffsetsPage(this),
				new SummaryPage(this)
		};
	}


	/**
	 * Scales each page's preferred size by the bounds-to-minimum ratio of page 0, rounded to two
	 * decimals, adds 10 to heights, and caps both at 750; with bounds width 900 and minimum width
	 * 600 the ratio is 1.5, so a 400-wide page needs 600.
	 */
	public Dimension computePreferredSize(Dimension bounds) {

		double xRatio = (double) bounds.width / components[0].getMinimumSize().width;
		xRatio =  (double) Math.round(xRatio * 100) / 100;

		double yRatio = (double) bounds.height / components[0].getMinimumSize().height;
		yRatio =  (double) Math.round(yRatio * 100) / 100;

		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < components.length; i++) {
			maxWidth = Math.min(750, Math.max(maxWidth,(int)(components[i].getPreferredSize().width * xRatio)));
			maxHeight =  Math.min(750, Math.max(maxHeight,(int)(components[i].getPreferredSize().height * yRatio + 10 )));
		}

		return new Dimension(maxWidth, maxHeight);
	}

	@Override
	public WizardPage nextPage(List pages, SettingsMap settings) {

		if (pages.isEmpty()){
			return components[0];

		}
		else {

			// The image type is only refreshed when the intro page was last, so later pages keep
			// the earlier choice.
			WizardPage lastPage= (WizardPage) pages.get(pages.size()-1);
			if (lastPage instanceof IntroPage){
				imageType = ((IntroPage)lastPage).getImageType();
			}
		}

		return selectPanel((WizardPage) pages.get(pages.size()-1));
	}

	private ImageType imageType;

	public WizardPage selectPanel(WizardPage currentPage) {
		// Cases have no break, so when a type's checks do not match the current page, control
		// falls into the next case's checks.
		switch(imageType) {
		case No_Image:
			if (currentPage instanceof IntroPage)
				return components[5];
		case Single_Image:

			if (currentPage instanceof IntroPage )
				return components[2];
			if (currentPage instanceof EncryptionPage )
				return components[5];
		case Multi_Image:

			if (currentPage instanceof IntroPage )
				return components[3];
			if (currentPage instanceof MultiImagePage )
				return components[1];
			if (currentPage instanceof BootloaderPage )
				return components[4];
			if (currentPage instanceof MemoryOffsetsPage )
				return components[5];
		}
		// Reached when no check matches, such as with the summary page as current.
		throw new RuntimeException(); //This should never happen
	}

	public IntroPage getInputPanel() {
		return (IntroPage)components[0];

	}

	public BootloaderPage getBootloaderPanel() {
		return (BootloaderPage)components[1];

	}

	public EncryptionPage getEncryptionPanel() {
		return (EncryptionPage)components[2];

	}

	public MultiImagePage getImagePanel() {
		return (MultiImagePage)components[3];

	}

	public MemoryOffsetsPage getOffsetPanel() {
		return (MemoryOffsetsPage)components[4];

	}

	public SummaryPage getInfoPanel() {
		return (SummaryPage)components[5];

	}


	public String getFilePath() {
		return filePath;
	}
}
