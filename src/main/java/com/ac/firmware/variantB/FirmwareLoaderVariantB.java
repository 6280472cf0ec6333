/*
 * Subclass of FirmwareLoader that adds nothing, so it inherits all of its behaviour, including
 * both size-limit flags.
 */
package com.ac.firmware.variantB;

import com.ac.firmware.FirmwareLoader;

public class FirmwareLoaderVariantB extends FirmwareLoader {}
