// Files that a support pack supplies per chip family and device, such as programmer images, libraries and layouts.
package com.Framework;

/**
 * A support pack lists each file under its key, with a path per device and a "default" one;
 * AbstractMain.getResourcePath resolves the key for a family and device.
 */
public enum BundledFile
{
	header_txt, ram_xml, registers_xml, cs_groups_xml, otp_layout_txt, trim_values,
	qspi_cs_txt, qspi_product_header_txt, qspi_image_header_txt, qspi_nvparams_txt, nvds_layout_txt,
	flash_configurations_xml, flash_data_xml, gpios_xml, partition_table,
	uart_programmer, flash_programmer, jtag_programmer, uartboot, uartboot_minimal, default_secondary_bootloader,
	libprogrammer, libmkimage, mkimage, mkimage_version_file, bin2image, sw_version,
	hci_lib, full_emb, GTL_central, GTL_peripheral, RALSANEX_header, ble_ralsanex_client,
	power_levels, trigger_mapping, plot_mapping, lifetime_estimator, lifetime_estimator_boost,
	gfx_fps_xml, gfx_fps_xsd;

	/**
	 * The key the support pack lists this file under, which is the constant's own name, e.g.
	 * "header_txt".
	 */
	public String getFileName()
	{
		return name();
	}
}
