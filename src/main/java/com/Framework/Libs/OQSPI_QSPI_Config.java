/*
 * Holds the identification bytes of the supported serial flash parts, plus an enum that pairs each
 * part's display name with its manufacturer name, manufacturer id, type and density bytes. Lookups
 * go from a display name, or from the three bytes read from a device, to the matching constant,
 * and return null when nothing matches. Values above 0x7F become negative Java bytes through the
 * casts, and comparisons stay byte to byte.
 */
package com.Framework.Libs;

public class OQSPI_QSPI_Config {

    /**
     * The enum constructor copies these values when the enum is initialised, so reassigning a
     * field afterwards leaves existing constants unchanged.
     */
    public static byte OQSPI_WINBOND_MANUFACTURER_ID     = (byte)0XEF;
    public static byte OQSPI_WINBOND_W25QXXXJWXM_TYPE    = (byte)0X80;
    public static byte OQSPI_WINBOND_W25QXXXJWXQ_TYPE    = (byte)0X60;

    public static byte OQSPI_W25Q64JWIM_DENSITY          = (byte)0X17;
    public static byte OQSPI_W25Q256JW_DENSITY           = (byte)0X19;
    public static byte OQSPI_W25Q32JWIQ_DENSITY          = (byte)0X16;

    public static byte QSPI_WINBOND_MANUFACTURER_ID      = (byte)0XEF;
    public static byte QSPI_WINBOND_W25QXXXJWIM_TYPE     = (byte)0X80;
    public static byte QSPI_W25Q32JWIM_DENSITY           = (byte)0X16;

    public static byte OQSPI_GIGADEVICE_MANUFACTURER_ID  = (byte) 0XC8;
    public static byte OQSPI_GIGADEVICE_GD25LQ_LE_TYPE = (byte) 0X60;
    public static byte OQSPI_GD25LQ_LE64_DENSITY       = (byte) 0X17;

    public static byte OQSPI_MACRONIX_MANUFACTURER_ID    = (byte) 0XC2;
    public static byte OQSPI_MACRONIX_MX66L_TYPE         = (byte) 0X85;
    public static byte OQSPI_MACRONIX_MX66U_TYPE         = (byte) 0X80;
    public static byte OQSPI_MACRONIX_MX25U_TYPE         = (byte) 0X80;
 	public static byte OQSPI_MACRONIX_QUAD_MX25U_TYPE         = (byte) 0X25;
    public static byte OQSPI_MX66LM1G45G_DENSITY         = (byte) 0X3B;
    public static byte OQSPI_MX25UM25645G_DENSITY        = (byte) 0X39;
    public static byte OQSPI_MX25U6432_DENSITY         = (byte) 0X37;
    public static byte OQSPI_MX66UM1G45G_DENSITY         = (byte) 0X3B;

    public static byte QSPI_MACRONIX_MANUFACTURER_ID     = (byte) 0XC2;
    /**
     * This type byte equals OQSPI_MACRONIX_QUAD_MX25U_TYPE, and the manufacturer ids match too, so
     * MX25U6432 and MX25U3235F differ only by density; W25Q32JWIQ and W25Q32JWIM likewise share id
     * and density and differ only by type.
     */
    public static byte QSPI_MACRONIX_MX25U_TYPE          = (byte) 0X25;
    public static byte QSPI_MX25U3235_DENSITY            = (byte) 0X36;

	/**
	 * No two constants share the full id, type and density triple, so the triple lookup is
	 * unambiguous. Both finders return the first match in declaration order, so a duplicate added
	 * later would lose to the earlier constant.
	 */
	public enum OQSPI_QSPI_MEMORY {
	    W25Q64JWIM			("W25Q64JWIM",			"WINBOND",		OQSPI_QSPI_Config.OQSPI_WINBOND_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_WINBOND_W25QXXXJWXM_TYPE,	OQSPI_QSPI_Config.OQSPI_W25Q64JWIM_DENSITY 		),
	    W25Q256JW			("W25Q256JW",			"WINBOND",		OQSPI_QSPI_Config.OQSPI_WINBOND_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_WINBOND_W25QXXXJWXM_TYPE,	OQSPI_QSPI_Config.OQSPI_W25Q256JW_DENSITY 			),
	    W25Q32JWIQ			("W25Q32JWIQ",			"WINBOND",		OQSPI_QSPI_Config.OQSPI_WINBOND_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_WINBOND_W25QXXXJWXQ_TYPE,	OQSPI_QSPI_Config.OQSPI_W25Q32JWIQ_DENSITY 			),
	    GD25LQ_LE64			("GD25LQ64C/GD25LE64E",	"GIGADEVICE",	OQSPI_QSPI_Config.OQSPI_GIGADEVICE_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_GIGADEVICE_GD25LQ_LE_TYPE,	OQSPI_QSPI_Config.OQSPI_GD25LQ_LE64_DENSITY 		),
	    MX25UM25645G		("MX25UM25645G",		"MACRONIX",		OQSPI_QSPI_Config.OQSPI_MACRONIX_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_MACRONIX_MX25U_TYPE,  		OQSPI_QSPI_Config.OQSPI_MX25UM25645G_DENSITY 		),
	    MX66LM1G45G			("MX66LM1G45G",			"MACRONIX",		OQSPI_QSPI_Config.OQSPI_MACRONIX_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_MACRONIX_MX66L_TYPE,  		OQSPI_QSPI_Config.OQSPI_MX66LM1G45G_DENSITY 		),
	    MX66UM1G45G			("MX66UM1G45G",			"MACRONIX",		OQSPI_QSPI_Config.OQSPI_MACRONIX_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_MACRONIX_MX66U_TYPE,  		OQSPI_QSPI_Config.OQSPI_MX66UM1G45G_DENSITY 		),
	    MX25U6432			("MX25U6432",     		"MACRONIX",		OQSPI_QSPI_Config.OQSPI_MACRONIX_MANUFACTURER_ID,	OQSPI_QSPI_Config.OQSPI_MACRONIX_QUAD_MX25U_TYPE,	OQSPI_QSPI_Config.OQSPI_MX25U6432_DENSITY 		    ),
	    MX25U3235F			("MX25U3235F",			"MACRONIX",		OQSPI_QSPI_Config.QSPI_MACRONIX_MANUFACTURER_ID,	OQSPI_QSPI_Config.QSPI_MACRONIX_MX25U_TYPE,			OQSPI_QSPI_Config.QSPI_MX25U3235_DENSITY 			),
	    W25Q32JWIM			("W25Q32JWIM",			"WINBOND",		OQSPI_QSPI_Config.QSPI_WINBOND_MANUFACTURER_ID,		OQSPI_QSPI_Config.QSPI_WINBOND_W25QXXXJWIM_TYPE,	OQSPI_QSPI_Config.QSPI_W25Q32JWIM_DENSITY 			),
	    ;    	
	
		/**
		 * Separate from Enum.name(): getName() returns the display string such as
		 * GD25LQ64C/GD25LE64E, while name() returns the identifier GD25LQ_LE64.
		 */
		private final String name;
		private final byte 	manufacturer_id;
		private final String manufacturer_name;
		private final byte    type;
		private final byte    density;
	
		OQSPI_QSPI_MEMORY(String name, String manufacturer_name, byte manufacturer_id, 
				                 byte type, byte density){
			this.name            = name;
			this.manufacturer_name      = manufacturer_name;
			this.manufacturer_id = manufacturer_id;
			this.type            = type;
		 	this.density         = density;
		}

		public String getName()            {return name;}
		public String getManufacturer_name()      {return manufacturer_name;}
		public byte   getManufacturer_id() {return manufacturer_id;}
		public byte   getType()            {return type;}
		public byte   getDensity()         {return density;}
	
		public static OQSPI_QSPI_MEMORY getOQSPIMemoryByName(String _name) {
			for (OQSPI_QSPI_MEMORY mem : OQSPI_QSPI_MEMORY.values()) {
				// Matching is exact and case-sensitive; a null argument gives null rather than
				// throwing, since every constant's name is non-null.
				if (mem.name.equals(_name)) return mem;
			}
			return null;
		}
		public static OQSPI_QSPI_MEMORY getOQSPIMemoryByManufacturerTypeDensity(byte _id, byte _type, byte _density) {
			for (OQSPI_QSPI_MEMORY mem : OQSPI_QSPI_MEMORY.values()) {
				// All three bytes must match. For example, the id and density shared by W25Q32JWIQ
				// and W25Q32JWIM resolve to W25Q32JWIQ with type 0x60 and to W25Q32JWIM with type
				// 0x80, and any other type gives null.
				if (mem.manufacturer_id == _id && mem.type == _type && mem.density == _density) return mem;
			}
			return null;
		}
	}
}
