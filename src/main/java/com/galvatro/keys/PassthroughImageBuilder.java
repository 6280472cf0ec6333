/*
 * Returns the image blob unchanged for DA1468x, where DeviceImageBuilder.create selects this
 * subclass, bypassing the base method's checks and native image library.
 */
package com.galvatro.keys;

import com.Framework.MemoryType;
import com.Framework.docking.ToolType;

import java.util.ArrayList;

/**
 * Image builder used for DA1468x: the image blob is returned as is.
 */
class PassthroughImageBuilder extends DeviceImageBuilder {

	public PassthroughImageBuilder(final ToolType toolType, MemoryType memoryType) {
		super(toolType, memoryType);
	}

	@Override
	public byte[] generateImage(final byte[] imageBlob, String imageOutputPath, final boolean isSecure,
		final String assymetricKey, final int assymetricKeyIndex, final String symetricKey,
		final int symetricKeyIndex, final String nonceHexString, final boolean useDAadmin,
		final ArrayList daListEntries, final boolean hasVersion, final String swVersion, final String minSwVersion) {

		// A null imageBlob comes back as null rather than the base method's {-1} error array, and
		// no output file is written.
		return imageBlob;
	}
}
