package com.Framework.Libs;

/**
 * These are the identifier bytes for each listed flash part. OQSPI_QSPI_MEMORY builds its entries
 * from them.
 */
public class OQSPI_QSPI_Config {

    /**
     * Enum entries copy these bytes when the enum initializes. Reassigning a field afterwards does
     * not change an existing entry. The OQSPI and QSPI ids for the same maker hold equal values.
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
    /**
     * MX66U and MX25U share type 0X80 with the Winbond M type. Only the manufacturer id and
     * density tell these parts apart.
     */
    public static byte OQSPI_MACRONIX_MX66U_TYPE         = (byte) 0X80;
    public static byte OQSPI_MACRONIX_MX25U_TYPE         = (byte) 0X80;
 	public static byte OQSPI_MACRONIX_QUAD_MX25U_TYPE         = (byte) 0X25;
    public static byte OQSPI_MX66LM1G45G_DENSITY         = (byte) 0X3B;
    public static byte OQSPI_MX25UM25645G_DENSITY        = (byte) 0X39;
    public static byte OQSPI_MX25U6432_DENSITY         = (byte) 0X37;
    /**
     * This equals the MX66LM1G45G density (0X3B). The two parts differ only by type: 0X80 versus
     * 0X85.
     */
    public static byte OQSPI_MX66UM1G45G_DENSITY         = (byte) 0X3B;

    public static byte QSPI_MACRONIX_MANUFACTURER_ID     = (byte) 0XC2;
    public static byte QSPI_MACRONIX_MX25U_TYPE          = (byte) 0X25;
    public static byte QSPI_MX25U3235_DENSITY            = (byte) 0X36;

}
