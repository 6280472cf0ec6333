/*
 * Maps command paths, written as arrays of one or two command words, to help specs that each hold
 * Mandatory and Optional flag-name arrays; each spec is built with this registry. Java arrays
 * compare by identity, so a plain HashMap.get with a newly built array would miss every entry. get
 * is therefore routed through lookup, which compares contents instead.
 */
package com.Framework.help;

import java.util.HashMap;

class CommandRegistry extends HashMap {
	
	private static final long serialVersionUID = 1L;

	CommandRegistry() {
		
		put(new String[] {"help"}, 						new Family5xxHelpOptions(this));
		put(new String[] {"ralsanex"}, 					new I2cFlashOptions(this));
		put(new String[] {"spota"}, 					new I2cFlashBaseOptions(this));
		put(new String[] {"booter"}, 					new GpioRegisterOptions(this));
		
		put(new String[] {"otp", "write_header"}, 		new FirmwareOtpWriteOptions(this));
		put(new String[] {"otp", "write_nvds"}, 		new FirmwareSimulateOptions(this));
		put(new String[] {"otp", "write_custom_code"}, 	new FirmwareOtpHeaderOptions(this));
		put(new String[] {"otp", "read_header"}, 		new FirmwareLoadOptions(this));
		put(new String[] {"otp", "read_nvds"}, 			new FirmwareOffsetLoadOptions(this));
		put(new String[] {"otp", "read_custom_code"}, 	new Family5xxOtpReadCustomCodeOptions(this));

		put(new String[] {"power", "export_stats_pmm1"}, 	new Family5xxPowerExportStatsPmm1Options(this));
		put(new String[] {"power", "export_stats_pmm2"}, 	new Family5xxPowerExportStatsPmm2Options(this));
		put(new String[] {"power", "capture_data_pmm1"}, 	new Family5xxPowerCapturePmm1Options(this));
		put(new String[] {"power", "capture_data_pmm2"}, 	new Family5xxPowerCapturePmm2Options(this));
		put(new String[] {"power", "calibrate"}, 			new BasicArgSpec(this));

		put(new String[] {"spi", "read"}, 				new FileArgSpec(this));
		put(new String[] {"spi", "write"}, 				new FlashArgSpec(this));
		put(new String[] {"spi", "erase"}, 				new EraseArgSpec(this));

		put(new String[] {"eeprom", "read"},  			new I2cArgSpec(this));
		put(new String[] {"eeprom", "write"},  			new UartWriteFirmwareOptions(this));
		put(new String[] {"eeprom", "erase"},  			new UartBitValueOptions(this));
		
		put(new String[] {"otp", "write_field"},  		new NvdsWriteOptions(this));		
		put(new String[] {"spi", "write_field"},  		new SpiWriteOptions(this));
		put(new String[] {"eeprom", "write_field"},  	new I2cWriteDataOptions(this));
		
		put(new String[] {"battery_life"},  			new ExecuteParamsOptions(this));
	}

	/**
	 * Matches key, which must be a String[], word by word against the key arrays of
	 * ConfigMaps.primaryMap. Returns null when no key has the same length and the same words.
	 */
	public HashMap lookup(Object key) {

		// A key that is not a String[] throws ClassCastException here.
		String[] fetched = (String[])key;
		Object[] lookups = ConfigMaps.primaryMap.keySet().toArray();

		for(int i = 0; i < lookups.length; i++) {
			
			String[] strings = (String[])lookups[i];

			// Paths of different lengths are skipped, so {"otp"} never matches
			// {"otp","write_header"}.
			if(strings.length != fetched.length) {
				continue;
			}
			
			int match = 0;
			
			// Counts the positions whose words are equal, and only a full count is a match:
			// {"spi","read"} against {"spi","write"} reaches 1 of 2 and is skipped.
			for(int j = 0; j < strings.length; j++) {

				if(strings[j].equals(fetched[j])) {
					match++;
				}
			}

			if(match == strings.length) {
				// Calls super.get because the overridden get would re-enter lookup and recurse
				// without end. The matched key array itself is passed.
				return (HashMap)super.get(strings);
			}
		}
		return null;
	}

	@Override
	public Object get(Object key) {
		return lookup(key);
	}
}
