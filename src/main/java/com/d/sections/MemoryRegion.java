package com.d.sections;

import com.Framework.ImageType;
import com.Framework.docking.EnableOption;

/**
 * This enumerated class defines all of the memory regions that can be used. The
 * class also defines strings that are to be used to represent the data area in
 * the UI application.
 * 
 */
public enum MemoryRegion {

	/** For reading the contents of the entire flash memory area. */
	FlashXip_CompleteFlash( "Complete Flash", null ),

	/** The actual area of flash used by the product header. */
	FlashXip_ProductHeader( ImageType.PRODUCT_HEADER.getDescription(), EnableOption.EnableFlashCode_ProductHeader ),

	/** The actual area of flash used by the backup product header. */
	FlashXip_ProductHeaderBackup( "Product Header (Backup)", EnableOption.EnableFlashCode_ProductHeaderBackup ),

	/** The actual area of flash used by the first firmware image. */
	FlashXip_FirmwareImage1( ImageType.FIRMWARE_IMAGE.getDescription() + " 1", EnableOption.EnableFlashCode_FirmwareImage1 ),

	/** The actual area of flash used by the second firmware image. */
	FlashXip_FirmwareImage2( ImageType.FIRMWARE_IMAGE.getDescription() + " 2", EnableOption.EnableFlashCode_FirmwareImage2 ),

	/** The actual area of flash used by the non-volatile system parameters. */
	FlashXip_NVPARAMS( "NVPARAMS", EnableOption.EnableFlashCode_NVParams ),

	/** The actual area of flash used by the configuration script. */
	FlashXip_CS( ImageType.CONFIGURATION_SCRIPT.getDescription(), EnableOption.EnableFlashCode_ConfigurationScript ),

	/** For reading the contents of the entire one time programmable area. */
	Otp_CompleteOtp( "Raw OTP Memory Data", null ),

	/** The header area of the OTP. */
	Otp_Header( "Header", null ), Otp_NVDS( "NVDS", EnableOption.EnableOTP_NVDS ), Otp_CS( ImageType.CONFIGURATION_SCRIPT.getDescription(), null );

	/** Display name for the area represented by this enum. */
	private final String label;

	/** Flash code that corresponds to this memory region. */
        private final EnableOption flashCode;

	/**
	 * Constructor that sets the fields for each memory region enumeration.
	 * 
	 * @param label
	 *            String value that will be used to represent the region.
	 * @param flashCode
	 *            Flash code used to identify corresponding region for the
	 *            target.
	 */
        MemoryRegion( String label, EnableOption flashCode ) {
		// Labels are not unique. FlashXip_CS and Otp_CS both use the configuration script
		// description, so a label does not identify a region.
		this.label = label;
		// Null for the whole-memory regions and for several OTP regions. fromFlashCode never
		// returns those.
		this.flashCode = flashCode;
	}

	/**
	 * Returns the string value that will be used to display this enumeration.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns the flash code that is associated with this enumeration. If the
	 * enumeration has no flash code associated with it, the method returns
	 * null.
	 */
        public EnableOption getFlashCode() {
		return flashCode;
	}

    /**
     * Scans through the MemoryRegion enumeration looking for one containing a
     * flash code that matches the given flash code. If one matching item is
     * found it is returned. If no match is found, the method returns null.
     * 
     * @param lookFlashCode
     *            Flash code to match with an entry in the flash code list.
     */
    public static MemoryRegion fromFlashCode( EnableOption lookFlashCode ) {

        // If the flash code was null
        if( lookFlashCode == null )
            return null;

        // Scan through the flash codes
        for( MemoryRegion region : MemoryRegion.values() ) {
            // Check the current region flash code
            if( region.getFlashCode() != null && region.getFlashCode().equals( lookFlashCode ) )
                return region;
        }

        // Also reached when no region carries the code. When several regions share a code, the
        // first in declaration order is returned.
        return null;
    }
}
