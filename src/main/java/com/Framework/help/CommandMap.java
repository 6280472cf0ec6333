/*
 * Builds a lookup table from command paths, each a String array such as {"qspi","read"}, to that
 * command's option table, and overrides get so every lookup goes through findOptions. Java arrays
 * use identity for equals and hashCode, so a HashMap lookup with a freshly built array would not
 * match a stored key. findOptions compares contents element by element instead, then passes the
 * matched key object on to the inherited HashMap.get.
 */
package com.Framework.help;

import com.Framework.ChipFamily;
import java.util.HashMap;

class CommandMap extends HashMap {

	private static final long serialVersionUID = 1L;

	/**
	 * Registers each command path with a fresh options table, passing this map as that table's
	 * owner.
	 */
	CommandMap() {

		put(new String[] { "booter" }, new BooterOptions(this));
		put(new String[] { "help" }, new HelpOptions(this));

		put(new String[] { "otp", "write_header" }, new OtpWriteHeaderOptions(this));
		put(new String[] { "otp", "write_custom_code" }, new OtpWriteCustomCodeOptions(this));
		put(new String[] { "otp", "read_header" }, new OtpReadHeaderOptions(this));
		put(new String[] { "otp", "read_custom_code" }, new OtpReadCustomCodeOptions(this));

		put(new String[] { "power", "export_stats_pmm1" }, new PowerExportStatsPmm1Options(this));
		put(new String[] { "power", "export_stats_pmm2" }, new PowerExportStatsPmm2Options(this));
		put(new String[] { "power", "capture_data_pmm1" }, new PowerCapturePmm1Options(this));
		put(new String[] { "power", "capture_data_pmm2" }, new PowerCapturePmm2Options(this));
		put(new String[] { "power", "calibrate" }, new PowerCalibrateOptions(this));

		put(new String[] { "qspi", "read" }, new QspiReadOptions(this));
		put(new String[] { "qspi", "run" }, new QspiRunOptions(this));
		put(new String[] { "qspi", "write" }, new QspiWriteOptions(this));
		put(new String[] { "qspi", "erase" }, new QspiEraseOptions(this));
		put(new String[] { "qspi", "write_nv" }, new QspiWriteNvOptions(this));
		put(new String[] { "qspi", "read_nv" }, new QspiReadNvOptions(this));

		put(new String[] { "otp", "write_field" }, new OtpWriteFieldOptions(this));
		put(new String[] { "qspi", "write_field" }, new QspiWriteFieldOptions(this));

		put(new String[] { "qspi", "read_part_table" }, new QspiReadPartTableOptions(this));
		put(new String[] { "qspi", "read_partition" }, new QspiReadPartitionOptions(this));
		put(new String[] { "qspi", "write_partition" }, new QspiWritePartitionOptions(this));
		put(new String[] { "qspi", "erase_partition" }, new QspiErasePartitionOptions(this));

		// These two keys take their second element from ChipFamily labels, so a queried path must
		// carry the exact string that getLabel returns.
		put(new String[] { "make_image", ChipFamily.DA1469x.getLabel() }, new MakeImageDa1469xOptions(this));
		put(new String[] { "make_image", ChipFamily.DA1470x.getLabel() }, new MakeImageDa1470xOptions(this));
	}

	/**
	 * m must be a String array, otherwise the cast throws ClassCastException. The first content
	 * match in secondaryMap's key iteration order wins, and null is returned when no key has the
	 * same length and equal elements.
	 */
	public HashMap findOptions(Object m) {

		String[] testedKey = (String[]) m;

		// Candidate keys come from ConfigMaps.secondaryMap, while the value is fetched from this
		// map.
		Object[] keyArr = ConfigMaps.secondaryMap.keySet().toArray();

		for (int i = 0; i < keyArr.length; i++) {
			String[] s1 = (String[]) keyArr[i];
			// Keys of a different length are skipped first, so the index loop below never reads
			// past the end of testedKey.
			if (s1.length != testedKey.length) {
				continue;
			}
			// count tallies the positions that agree, and a key matches only when all of them do;
			// for example, {"otp","read_header"} against {"otp","write_header"} gives a count of 1
			// out of 2, so it is rejected.
			int count = 0;
			for (int ii = 0; ii < s1.length; ii++) {
				if (s1[ii].equals(testedKey[ii])) {
					count++;
				}
			}
			if (count == s1.length) {
				// The matched key object, not testedKey, is handed to HashMap.get, because that
				// lookup goes by the array's identity. The result is null if this map holds no
				// entry under that object.
				return (HashMap) super.get(s1);
			}

		}

		return null;
	}

	/**
	 * Every get call, including those made through HashMap's own interface, is routed into the
	 * content match instead of a plain hash lookup.
	 */
	public Object get(final Object m) {
		return findOptions(m);
	}
}
