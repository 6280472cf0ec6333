/*
 * Subclass of FirmwareLoader that adds nothing, so it inherits all of its behaviour, including
 * both size-limit flags.
 */
package com.ac.firmware.variantA;

import com.ac.firmware.FirmwareLoader;

public class FirmwareLoaderVariantA extends FirmwareLoader {}
