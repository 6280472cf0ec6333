/*
 * Builds a lookup table from eight-character uppercase hex strings to two-element String arrays,
 * where [0] holds a register name and [1] a short description. All the work happens in the
 * constructor, which makes one put call per entry, so every new instance starts with the same
 * contents and callers read it through the inherited HashMap methods. A lookup hits only when the
 * key string matches exactly, including case and leading zeros, and a key with no entry returns
 * null. The entries are grouped by block in the source, but HashMap neither keeps nor uses that
 * order, so grouping affects readability only.
 */
package com.Framework.programmer;

import java.util.HashMap;

/**
 * The suppression silences the warning for extending HashMap with no type arguments; because the
 * type is raw, get returns Object, and a put from other code with a non-array value would cause a
 * ClassCastException only when a reader later casts it.
 */
@SuppressWarnings("rawtypes")
class RegisterMap extends HashMap {
    /**
     * HashMap implements Serializable, so this subclass fixes its own stream id; changing the
     * value makes previously serialized RegisterMap data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The constructor is package-private, so only code in com.Framework.programmer can create the
     * table. Each call repeats all 1212 put calls and allocates a fresh array per entry, so two
     * instances never share value arrays. If the same key were put twice, the later value would
     * replace the earlier one, and size() would come out below 1212.
     */
    RegisterMap() {
        // The first crypto keys step by 4 from 40020000, so get("4002000C") returns the array
        // whose [0] is "CRYPTO_LEN_REG". An in-between key such as "40020002" has no entry; get
        // then returns null, and reading [0] from that null throws NullPointerException, so
        // callers check the result first.
        put("40020000" , new String[]{"CRYPTO_CTRL_REG", "Crypto Control register"});
        put("40020004" , new String[]{"CRYPTO_START_REG", "Crypto Start calculation"});
        // The key here is 0x40020000 + 2 × 4; counting in steps of 4 from the first crypto key
        // gives the position of each entry in the run, which is how a new key can be checked
        // against its neighbours before it is added.
        put("40020008" , new String[]{"CRYPTO_FETCH_ADDR_REG", "Crypto DMA fetch register"});
        put("4002000C" , new String[]{"CRYPTO_LEN_REG", "Crypto Length of the input block in bytes"});
        put("40020010" , new String[]{"CRYPTO_DEST_ADDR_REG", "Crypto DMA destination memory"});
        // CRYPTO_STATUS_REG at 40020014 is the sixth key of the step-4 run: 0x40020000 + 5 × 4 =
        // 0x40020014.
        put("40020014" , new String[]{"CRYPTO_STATUS_REG", "Crypto Status register"});
        put("40020018" , new String[]{"CRYPTO_CLRIRQ_REG", "Crypto Creal interrupt request"});
        // The four MREG entries sit at 0x4002001C + 4 × n for the digit n at the end of the name,
        // so n = 2 gives 40020024 and n = 3 gives 40020028, the last key of the run.
        put("4002001C" , new String[]{"CRYPTO_MREG0_REG", "Crypto Mode depended register 0"});
        put("40020020" , new String[]{"CRYPTO_MREG1_REG", "Crypto Mode depended register 1"});
        put("40020024" , new String[]{"CRYPTO_MREG2_REG", "Crypto Mode depended register 2"});
        put("40020028" , new String[]{"CRYPTO_MREG3_REG", "Crypto Mode depended register 3"});
        // After 40020028 the crypto keys jump straight to 40020100, with nothing in between. Only
        // this single start key is listed, so a lookup anywhere inside that gap or after it, such
        // as "40020104", returns null.
        put("40020100" , new String[]{"CRYPTO_KEYS_START", "Crypto First position of the AES keys storage"});
        // ANA_TEST_REG at 50001B02 stands alone, and 50001B04 and 50001B06 have no entries. The
        // keys that follow step by 2 rather than by 4 as the crypto keys do, so the stride has to
        // be read from each group itself.
        put("50001B02" , new String[]{"ANA_TEST_REG", "Analog test registers"});
        // Hex letters in the keys are uppercase. A lookup built from 0x50001B0A with
        // Integer.toHexString yields "50001b0a" and misses, while String.format("%08X",
        // 0x50001B0A) yields "50001B0A" and hits.
        put("50001B08" , new String[]{"CHARGER_CTRL1_REG", "Charger control register 1"});
        put("50001B0A" , new String[]{"CHARGER_CTRL2_REG", "Charger control register 2"});
        put("50001B0C" , new String[]{"CHARGER_STATUS_REG", "Charger status and trimming register"});
        // The SOC keys step by 2 from 50001B40 to 50001B4C; 50001B4E is skipped, and the run
        // resumes at SOC_CHARGE_AVG_REG, 50001B50.
        put("50001B40" , new String[]{"SOC_CTRL1_REG", "Fuel Gauge Control register 1"});
        put("50001B42" , new String[]{"SOC_CTRL2_REG", "Fuel Gauge Control register 2"});
        put("50001B44" , new String[]{"SOC_CTRL3_REG", "Fuel Gauge Control register 3"});
        put("50001B46" , new String[]{"SOC_ADD2CH_REG", "Fuel Gauge manually add extra charge to SOC_CHARGE_CNTRx_RE"});
        // The three SOC_CHARGE_CNTR descriptions name bits 15-0, 31-16 and 39-32, so showing the
        // whole counter takes three separate lookups: 50001B48, 50001B4A and 50001B4C. The map
        // does not join entries.
        put("50001B48" , new String[]{"SOC_CHARGE_CNTR1_REG", "Fuel Gauge Charge counter bits 15-0"});
        put("50001B4A" , new String[]{"SOC_CHARGE_CNTR2_REG", "Fuel Gauge Charge counter bits 31-16"});
        put("50001B4C" , new String[]{"SOC_CHARGE_CNTR3_REG", "Fuel Gauge Charge counter bits 39-32"});
        // Because 50001B4E has no entry, get("50001B4E") returns null even though both of its
        // neighbours, 50001B4C and 50001B50, hit.
        put("50001B50" , new String[]{"SOC_CHARGE_AVG_REG", "Fuel Gauge Average charge counter"});
        put("50001B52" , new String[]{"SOC_STATUS_REG", "Fuel Gauge Status register"});
        put("50001B54" , new String[]{"SOC_EXT_IN_REG", "Fuel Gauge input test register"});
        put("50001B56" , new String[]{"SOC_EXT_OUT_REG", "Fuel Gauge output test register"});
        // After SOC_EXT_OUT_REG at 50001B56, the keys 50001B58 to 50001B5E are absent. The four
        // CLK_REF keys then run from 50001B60 to 50001B66 in steps of 2.
        put("50001B60" , new String[]{"CLK_REF_SEL_REG", "Select clock for oscillator calibration"});
        put("50001B62" , new String[]{"CLK_REF_CNT_REG", "Count value for oscillator calibration"});
        // The descriptions of VAL_L and VAL_H split one quantity into lower and upper 16 bits, but
        // each half is its own entry, 2 apart, at 50001B64 and 50001B66.
        put("50001B64" , new String[]{"CLK_REF_VAL_L_REG", "DIVN reference cycles, lower 16 bits"});
        put("50001B66" , new String[]{"CLK_REF_VAL_H_REG", "DIVN reference cycles, upper 16 bits"});
        // The SRC1 keys step by 4 from 50004000. The seventh, 50004018, is the last SRC1 name, and
        // the eighth, 5000401C, is APU_MUX_REG, so a name prefix does not mark where a run of keys
        // ends.
        put("50004000" , new String[]{"SRC1_CTRL_REG", "SRC1 control register"});
        put("50004004" , new String[]{"SRC1_IN_FS_REG", "SRC1 Sample input rate"});
        put("50004008" , new String[]{"SRC1_OUT_FS_REG", "SRC1 Sample output rate"});
        put("5000400C" , new String[]{"SRC1_IN1_REG", "SRC1 data in 1"});
        put("50004010" , new String[]{"SRC1_IN2_REG", "SRC1 data in 2"});
        put("50004014" , new String[]{"SRC1_OUT1_REG", "SRC1 data out 1"});
        put("50004018" , new String[]{"SRC1_OUT2_REG", "SRC1 data out 2"});
        put("5000401C" , new String[]{"APU_MUX_REG", "APU mux register"});
        // The COEF keys continue the same step-4 run, from COEF10_SET1_REG at 50004020 to
        // COEF0A_SET1_REG at 50004034: six keys, each of whose descriptions names two
        // coefficients, except the last, which names one.
        put("50004020" , new String[]{"COEF10_SET1_REG", "SRC coefficient 1,0 set 1"});
        put("50004024" , new String[]{"COEF32_SET1_REG", "SRC coefficient 3,2 set 1"});
        put("50004028" , new String[]{"COEF54_SET1_REG", "SRC coefficient 5,4 set 1"});
        put("5000402C" , new String[]{"COEF76_SET1_REG", "SRC coefficient 7,6 set 1"});
        put("50004030" , new String[]{"COEF98_SET1_REG", "SRC coefficient 9,8 set 1"});
        put("50004034" , new String[]{"COEF0A_SET1_REG", "SRC coefficient 10 set 1"});
        // PCM1 restarts at 50004100, which is 0xCC past the last COEF key at 50004034, so every
        // key from 50004038 to 500040FC returns null. The five PCM1 keys then step by 4 up to
        // 50004110.
        put("50004100" , new String[]{"PCM1_CTRL_REG", "PCM1 Control register"});
        put("50004104" , new String[]{"PCM1_IN1_REG", "PCM1 data in 1"});
        put("50004108" , new String[]{"PCM1_IN2_REG", "PCM1 data in 2"});
        put("5000410C" , new String[]{"PCM1_OUT1_REG", "PCM1 data out 1"});
        put("50004110" , new String[]{"PCM1_OUT2_REG", "PCM1 data out 2"});
        // The BLE keys begin at 40000000 and step by 4. The prefix "400" also begins the PATCH
        // keys (40050000 onward) and the CACHE keys (400C3000 onward), so only the full
        // eight-character string picks out one entry; a prefix match would mix the groups.
        put("40000000" , new String[]{"BLE_RWBLECNTL_REG", "BLE Control register"});
        // The [1] of BLE_VERSION_REG reads "Version register", the same text as ECC_VERSION_REG at
        // 50006010. Code that shows [1] without [0] cannot tell these two entries apart.
        put("40000004" , new String[]{"BLE_VERSION_REG", "Version register"});
        put("40000008" , new String[]{"BLE_RWBLECONF_REG", "Configuration register"});
        put("4000000C" , new String[]{"BLE_INTCNTL_REG", "Interrupt controller register"});
        put("40000010" , new String[]{"BLE_INTSTAT_REG", "Interrupt status register"});
        put("40000014" , new String[]{"BLE_INTRAWSTAT_REG", "Interrupt raw status register"});
        put("40000018" , new String[]{"BLE_INTACK_REG", "Interrupt acknowledge register"});
        put("4000001C" , new String[]{"BLE_BASETIMECNT_REG", "Base time reference counter"});
        put("40000020" , new String[]{"BLE_FINETIMECNT_REG", "Fine time reference counter"});
        // The device-name pair sits 4 apart, at 40000024 and 40000028. [1] marks them LSB and MSB,
        // but the map keeps them as two unrelated entries.
        put("40000024" , new String[]{"BLE_BDADDRL_REG", "BLE device address LSB register"});
        put("40000028" , new String[]{"BLE_BDADDRU_REG", "BLE device address MSB register"});
        // BLE_CURRENTRXDESCPTR_REG at 4000002C is still part of the unbroken step-4 run, which
        // reaches from 40000000 to 40000044: eighteen keys.
        put("4000002C" , new String[]{"BLE_CURRENTRXDESCPTR_REG", "Rx Descriptor Pointer for the Receive Buffer"});
        put("40000030" , new String[]{"BLE_DEEPSLCNTL_REG", "Deep-Sleep control register"});
        put("40000034" , new String[]{"BLE_DEEPSLWKUP_REG", "Time (measured in Low Power clock cycles) in"});
        put("40000038" , new String[]{"BLE_DEEPSLSTAT_REG", "Duration of the last deep sleep phase register"});
        put("4000003C" , new String[]{"BLE_ENBPRESET_REG", "Time in low power oscillator cycles register"});
        put("40000040" , new String[]{"BLE_FINECNTCORR_REG", "Phase correction value register"});
        // The step-4 run breaks after 40000044: 40000048 and 4000004C have no entries, and the
        // next BLE key is 40000050.
        put("40000044" , new String[]{"BLE_BASETIMECNTCORR_REG", "Base Time Counter"});
        // The keys from 40000050 to 40000064 form a run of six. Three BLE entries, DIAGSTAT here
        // and DIAGCNTL2 and DIAGCNTL3 near 4000020C, share the [1] text "Debug use only".
        put("40000050" , new String[]{"BLE_DIAGCNTL_REG", "Diagnostics Register"});
        put("40000054" , new String[]{"BLE_DIAGSTAT_REG", "Debug use only"});
        put("40000058" , new String[]{"BLE_DEBUGADDMAX_REG", "Upper limit for the memory zone"});
        put("4000005C" , new String[]{"BLE_DEBUGADDMIN_REG", "Lower limit for the memory zone"});
        put("40000060" , new String[]{"BLE_ERRORTYPESTAT_REG", "Error Type Status registers"});
        put("40000064" , new String[]{"BLE_SWPROFILING_REG", "Software Profiling register"});
        // BLE_RADIOCNTL0 to 3 occupy 40000070 to 4000007C and share one description, so only the
        // digit in [0] tells them apart. The keys 40000068 and 4000006C before this run are
        // absent.
        put("40000070" , new String[]{"BLE_RADIOCNTL0_REG", "Radio interface control register"});
        put("40000074" , new String[]{"BLE_RADIOCNTL1_REG", "Radio interface control register"});
        put("40000078" , new String[]{"BLE_RADIOCNTL2_REG", "Radio interface control register"});
        put("4000007C" , new String[]{"BLE_RADIOCNTL3_REG", "Radio interface control register"});
        // After BLE_RADIOPWRUPDN_REG at 40000080 there is a 0x10 gap: 40000084, 40000088 and
        // 4000008C return null, and BLE_ADVCHMAP_REG sits at 40000090.
        put("40000080" , new String[]{"BLE_RADIOPWRUPDN_REG", "RX/TX power up/down phase register"});
        // Between 40000090 and 400000A0 there is another 0x10 gap, so only those two keys hit in
        // that span. 400000A4 then follows at the usual step of 4.
        put("40000090" , new String[]{"BLE_ADVCHMAP_REG", "Advertising Channel Map"});
        put("400000A0" , new String[]{"BLE_ADVTIM_REG", "Advertising Packet Interval"});
        put("400000A4" , new String[]{"BLE_ACTSCANSTAT_REG", "Active scan register"});
        // The white-list keys 400000B0, 400000B4 and 400000B8 come after a skip of 400000A8 and
        // 400000AC; 400000BC is also absent before BLE_AESCNTL_REG.
        put("400000B0" , new String[]{"BLE_WLPUBADDPTR_REG", "Start address of public devices list"});
        put("400000B4" , new String[]{"BLE_WLPRIVADDPTR_REG", "Start address of private devices list"});
        put("400000B8" , new String[]{"BLE_WLNBDEV_REG", "Devices in white list"});
        // BLE_AESCNTL_REG at 400000C0 opens an unbroken step-4 run through 400000E8, eleven keys
        // in all.
        put("400000C0" , new String[]{"BLE_AESCNTL_REG", "Start AES register"});
        // The four AES key entries sit at 0x400000C4 + 4 × n for n = 0 to 3. Their names carry the
        // bit ranges 31_0, 63_32, 95_64 and 127_96, while [1] is the same for all four, so [0] is
        // the only way to order them.
        put("400000C4" , new String[]{"BLE_AESKEY31_0_REG", "AES encryption key"});
        put("400000C8" , new String[]{"BLE_AESKEY63_32_REG", "AES encryption key"});
        put("400000CC" , new String[]{"BLE_AESKEY95_64_REG", "AES encryption key"});
        put("400000D0" , new String[]{"BLE_AESKEY127_96_REG", "AES encryption key"});
        put("400000D4" , new String[]{"BLE_AESPTR_REG", "Pointer to the block to encrypt/decrypt"});
        // BLE_TXMICVAL_REG and BLE_RXMICVAL_REG, 4 apart, carry identical [1] text; the TX or RX
        // in [0] is the only difference a display can show.
        put("400000D8" , new String[]{"BLE_TXMICVAL_REG", "AES / CCM plain MIC value"});
        put("400000DC" , new String[]{"BLE_RXMICVAL_REG", "AES / CCM plain MIC value"});
        // The three RF testing keys, 400000E0, 400000E4 and 400000E8, share one description.
        // 400000EC is absent, and the timing keys restart at 400000F0.
        put("400000E0" , new String[]{"BLE_RFTESTCNTL_REG", "RF Testing Register"});
        put("400000E4" , new String[]{"BLE_RFTESTTXSTAT_REG", "RF Testing Register"});
        put("400000E8" , new String[]{"BLE_RFTESTRXSTAT_REG", "RF Testing Register"});
        // BLE_TIMGENCNTL_REG through BLE_SAMPLECLK_REG fill 400000F0 to 400000FC without gaps, and
        // the step-4 run continues into the coexistence keys at 40000100.
        put("400000F0" , new String[]{"BLE_TIMGENCNTL_REG", "Timing Generator Register"});
        put("400000F4" , new String[]{"BLE_GROSSTIMTGT_REG", "Gross Timer Target value"});
        put("400000F8" , new String[]{"BLE_FINETIMTGT_REG", "Fine Timer Target value"});
        put("400000FC" , new String[]{"BLE_SAMPLECLK_REG", "Samples the Base Time Counter"});
        // The five coexistence keys run from 40000100 to 40000110. After them, every key up to
        // 400001FC returns null.
        put("40000100" , new String[]{"BLE_COEXIFCNTL0_REG", "Coexistence interface Control 0 Register"});
        put("40000104" , new String[]{"BLE_COEXIFCNTL1_REG", "Coexistence interface Control 1 Register"});
        put("40000108" , new String[]{"BLE_BLEMPRIO0_REG", "Coexistence interface Priority 0 Register"});
        put("4000010C" , new String[]{"BLE_BLEMPRIO1_REG", "Coexistence interface Priority 1 Register"});
        put("40000110" , new String[]{"BLE_BLEPRIOSCHARB_REG", "Priority Scheduling Arbiter Control Register"});
        // BLE_CNTL2_REG at 40000200 is followed by a skip of 40000204, so the last four BLE keys
        // are 40000200, 40000208, 4000020C and 40000210.
        put("40000200" , new String[]{"BLE_CNTL2_REG", "BLE Control Register 2"});
        put("40000208" , new String[]{"BLE_EM_BASE_REG", "Exchange Memory Base Register"});
        put("4000020C" , new String[]{"BLE_DIAGCNTL2_REG", "Debug use only"});
        put("40000210" , new String[]{"BLE_DIAGCNTL3_REG", "Debug use only"});
        // CACHE keys start at 400C3000 with three step-4 entries; 400C300C through 400C301C have
        // no entries.
        put("400C3000" , new String[]{"CACHE_CTRL1_REG", "Cache control register 1"});
        put("400C3004" , new String[]{"CACHE_LNSIZECFG_REG", "Cache line size configuration register"});
        put("400C3008" , new String[]{"CACHE_ASSOCCFG_REG", "Cache associativity configuration register"});
        // From 400C3020 a step-4 run reaches 400C3038, seven keys, the last five of which are the
        // MRM entries.
        put("400C3020" , new String[]{"CACHE_CTRL2_REG", "Cache control register 2"});
        put("400C3024" , new String[]{"CACHE_CTRL3_REG", "Cache control register 3 (for the Cache Controller"});
        // Each of the five CACHE_MRM entries, 400C3028 to 400C3038, spells out "Miss Rate Monitor"
        // in [1], so a search over [1] for that text finds exactly those five.
        put("400C3028" , new String[]{"CACHE_MRM_HITS_REG", "Cache MRM (Miss Rate Monitor) HITS register"});
        put("400C302C" , new String[]{"CACHE_MRM_MISSES_REG", "Cache MRM (Miss Rate Monitor) MISSES register"});
        put("400C3030" , new String[]{"CACHE_MRM_CTRL_REG", "Cache MRM (Miss Rate Monitor) CONTROL register"});
        put("400C3034" , new String[]{"CACHE_MRM_TINT_REG", "Cache MRM (Miss Rate Monitor) TIME INTERVAL register"});
        put("400C3038" , new String[]{"CACHE_MRM_THRES_REG", "Cache MRM (Miss Rate Monitor) THRESHOLD register"});
        // SWD_RESET_REG at 400C3050 stands after a gap: 400C303C through 400C304C return null.
        put("400C3050" , new String[]{"SWD_RESET_REG", "SWD HW reset control register"});
        // The CHIP keys step by 1, not by 2 or 4: 50003200 through 50003207 are eight consecutive
        // keys, so "50003201" is a valid key here even though, in most groups, an odd last digit
        // would miss.
        put("50003200" , new String[]{"CHIP_ID1_REG", "Chip identification register 1."});
        put("50003201" , new String[]{"CHIP_ID2_REG", "Chip identification register 2."});
        put("50003202" , new String[]{"CHIP_ID3_REG", "Chip identification register 3."});
        // CHIP_SWC_REG sits at 50003203, between CHIP_ID3_REG and CHIP_REVISION_REG, so key order
        // and name order do not follow the same family naming.
        put("50003203" , new String[]{"CHIP_SWC_REG", "Software compatibility register."});
        put("50003204" , new String[]{"CHIP_REVISION_REG", "Chip revision register."});
        put("50003205" , new String[]{"CHIP_CONFIG1_REG", "Chip configuration register 1."});
        put("50003206" , new String[]{"CHIP_CONFIG2_REG", "Chip configuration register 2."});
        put("50003207" , new String[]{"CHIP_CONFIG3_REG", "Chip configuration register 3."});
        // 50003208 and 50003209 are absent, and the two test keys follow at 5000320A and 5000320B,
        // still with a step of 1.
        put("5000320A" , new String[]{"CHIP_TEST1_REG", "Chip test register 1."});
        put("5000320B" , new String[]{"CHIP_TEST2_REG", "Chip test register 2."});
        // The COEX control keys step by 2 from 50002F00 to 50002F0C, seven keys; 50002F0E and
        // 50002F10 then return null.
        put("50002F00" , new String[]{"COEX_CTRL_REG", "COEX Control Register"});
        put("50002F02" , new String[]{"COEX_STAT_REG", "COEX Status Register"});
        put("50002F04" , new String[]{"COEX_INT_MASK_REG", "COEX Interrupt Mask Register"});
        put("50002F06" , new String[]{"COEX_INT_STAT_REG", "COEX Interrupt Status Register"});
        put("50002F08" , new String[]{"COEX_BLE_PTI_REG", "COEX BLE PTI Control Register"});
        put("50002F0A" , new String[]{"COEX_FTDF_PTI_REG", "COEX FTDF PTI Control Register"});
        put("50002F0C" , new String[]{"COEX_DIAG_REG", "COEX Diagnostic Monitor Register"});
        // The COEX_PRIn keys sit at 0x50002F10 + 2 × n for n = 1 to 17; n = 9 gives 50002F22. All
        // seventeen share one description, so [0] carries the priority index.
        put("50002F12" , new String[]{"COEX_PRI1_REG", "COEX Priority Register"});
        put("50002F14" , new String[]{"COEX_PRI2_REG", "COEX Priority Register"});
        put("50002F16" , new String[]{"COEX_PRI3_REG", "COEX Priority Register"});
        put("50002F18" , new String[]{"COEX_PRI4_REG", "COEX Priority Register"});
        put("50002F1A" , new String[]{"COEX_PRI5_REG", "COEX Priority Register"});
        put("50002F1C" , new String[]{"COEX_PRI6_REG", "COEX Priority Register"});
        put("50002F1E" , new String[]{"COEX_PRI7_REG", "COEX Priority Register"});
        // This key follows the same rule: 0x50002F10 + 2 × 8 = 0x50002F20, which is COEX_PRI8_REG.
        put("50002F20" , new String[]{"COEX_PRI8_REG", "COEX Priority Register"});
        put("50002F22" , new String[]{"COEX_PRI9_REG", "COEX Priority Register"});
        put("50002F24" , new String[]{"COEX_PRI10_REG", "COEX Priority Register"});
        put("50002F26" , new String[]{"COEX_PRI11_REG", "COEX Priority Register"});
        put("50002F28" , new String[]{"COEX_PRI12_REG", "COEX Priority Register"});
        put("50002F2A" , new String[]{"COEX_PRI13_REG", "COEX Priority Register"});
        put("50002F2C" , new String[]{"COEX_PRI14_REG", "COEX Priority Register"});
        // With n = 15 the rule gives 0x50002F10 + 30 = 0x50002F2E, one of the last three keys
        // before the COEX run ends at 50002F32.
        put("50002F2E" , new String[]{"COEX_PRI15_REG", "COEX Priority Register"});
        put("50002F30" , new String[]{"COEX_PRI16_REG", "COEX Priority Register"});
        put("50002F32" , new String[]{"COEX_PRI17_REG", "COEX Priority Register"});
        // CLK_PER_REG at 50001C04 stands alone; the next key in that area is PCM_DIV_REG at
        // 50001C40, so 50001C06 through 50001C3E return null. This put also comes after the COEX
        // block in the source, although its key is far lower, which does not matter for a hash
        // lookup.
        put("50001C04" , new String[]{"CLK_PER_REG", "Peripheral divider register"});
        // The divider keys run from 50001C40 to 50001C4A in steps of 2: PCM_DIV, PCM_FDIV,
        // PDM_DIV, SRC_DIV, then EH_REG and USBPAD_REG.
        put("50001C40" , new String[]{"PCM_DIV_REG", "PCM divider and enables"});
        put("50001C42" , new String[]{"PCM_FDIV_REG", "PCM fractional division register"});
        put("50001C44" , new String[]{"PDM_DIV_REG", "PDM divider and enables"});
        put("50001C46" , new String[]{"SRC_DIV_REG", "SRC divider and enables"});
        // For EH_REG, [1] repeats [0], so a display of the description adds no text beyond the
        // name.
        put("50001C48" , new String[]{"EH_REG", "EH_REG"});
        put("50001C4A" , new String[]{"USBPAD_REG", "USB pads control register"});
        // The clock and power keys start at 50000000. 50000004 and 50000006 are absent, so after
        // CLK_FREQ_TRIM_REG at 50000002 the next hit is CLK_RADIO_REG at 50000008.
        put("50000000" , new String[]{"CLK_AMBA_REG", "HCLK, PCLK, divider and clock gates"});
        put("50000002" , new String[]{"CLK_FREQ_TRIM_REG", "Xtal frequency trimming register."});
        put("50000008" , new String[]{"CLK_RADIO_REG", "Radio PLL control register"});
        put("5000000A" , new String[]{"CLK_CTRL_REG", "Clock control register"});
        put("5000000C" , new String[]{"CLK_TMR_REG", "Clock control for the timers"});
        // From 50000010 the keys step by 2 through 50000018, then 5000001A to 5000001E return null
        // before CLK_32K_REG at 50000020.
        put("50000010" , new String[]{"PMU_CTRL_REG", "Power Management Unit control register"});
        put("50000012" , new String[]{"SYS_CTRL_REG", "System Control register"});
        put("50000014" , new String[]{"SYS_STAT_REG", "System status register"});
        put("50000016" , new String[]{"TRIM_CTRL_REG", "Control trimming of the XTAL16M"});
        put("50000018" , new String[]{"DIVN_SYNC_REG", "Trigger to sync DIVN with the RF clock divider"});
        // The three oscillator keys sit at 50000020, 50000022 and 50000024; 50000026 is skipped,
        // and BANDGAP_REG follows at 50000028.
        put("50000020" , new String[]{"CLK_32K_REG", "32 kHz oscillator register"});
        put("50000022" , new String[]{"CLK_16M_REG", "16 MHz RC and xtal oscillator register"});
        put("50000024" , new String[]{"CLK_RCX20K_REG", "20KHz RXC-oscillator control register"});
        put("50000028" , new String[]{"BANDGAP_REG", "bandgap trimming"});
        put("5000002A" , new String[]{"ANA_STATUS_REG", "status bit of analog (power management) circuits"});
        // STARTUP_STATUS_REG at 5000002C is followed by a gap of 4: "5000002E" returns null, and
        // VBUS_IRQ_MASK_REG resumes at 50000030.
        put("5000002C" , new String[]{"STARTUP_STATUS_REG", "Startup timeout bits"});
        // From 50000030, the keys step by 2 with no gaps through POWER_CTRL_REG at 50000040: nine
        // entries.
        put("50000030" , new String[]{"VBUS_IRQ_MASK_REG", "IRQ masking"});
        put("50000032" , new String[]{"VBUS_IRQ_CLEAR_REG", "Clear pending IRQ register"});
        // BOD_CTRL_REG and BOD_CTRL2_REG share the [1] text "Brown Out Detection control
        // register", so [0] is needed to tell the two keys, 50000034 and 50000036, apart.
        put("50000034" , new String[]{"BOD_CTRL_REG", "Brown Out Detection control register"});
        put("50000036" , new String[]{"BOD_CTRL2_REG", "Brown Out Detection control register"});
        put("50000038" , new String[]{"BOD_STATUS_REG", "Brown Out Detection status register"});
        // LDO_CTRL1_REG and LDO_CTRL2_REG, at 5000003A and 5000003C, also share one [1] text.
        put("5000003A" , new String[]{"LDO_CTRL1_REG", "LDO control register"});
        put("5000003C" , new String[]{"LDO_CTRL2_REG", "LDO control register"});
        put("5000003E" , new String[]{"SLEEP_TIMER_REG", "Timer for regulated sleep"});
        put("50000040" , new String[]{"POWER_CTRL_REG", "Power control register"});
        // After 50000040 the keys 50000042 to 5000004E are absent; the XTALRDY pair occupies
        // 50000050 and 50000052.
        put("50000050" , new String[]{"XTALRDY_CTRL_REG", "Control register for XTALRDY IRQ"});
        put("50000052" , new String[]{"XTALRDY_STAT_REG", "Difference between XTAL_OK and XTALRDY_IRQ in"});
        // The three keys 50000060, 50000062 and 50000064 form a short run; 50000066 through
        // 50000080 return null.
        put("50000060" , new String[]{"FORCE_SLEEP_REG", "Force FTDF/BLE to sleep"});
        put("50000062" , new String[]{"LDOS_DISABLE_REG", "Force off all LDOs"});
        put("50000064" , new String[]{"AON_SPARE_REG", "Spare register"});
        // The DCDC keys run without a break, in steps of 2, from 50000082 to 500000B8: 28 entries.
        // The k-th one, counting from 0, is at 0x50000082 + 2k; k = 10 gives 50000096,
        // DCDC_V18P_1_REG. 50000080 itself has no entry.
        put("50000082" , new String[]{"DCDC_CTRL_0_REG", "DCDC First Control Register"});
        put("50000084" , new String[]{"DCDC_CTRL_1_REG", "DCDC Second Control Register"});
        put("50000086" , new String[]{"DCDC_CTRL_2_REG", "DCDC Third Control Register"});
        put("50000088" , new String[]{"DCDC_V14_0_REG", "DCDC V14 First Control Register"});
        put("5000008A" , new String[]{"DCDC_V14_1_REG", "DCDC V14 Second Control Register"});
        put("5000008C" , new String[]{"DCDC_V18_0_REG", "DCDC V18 First Control Register"});
        put("5000008E" , new String[]{"DCDC_V18_1_REG", "DCDC V18 Second Control Register"});
        put("50000090" , new String[]{"DCDC_VDD_0_REG", "DCDC VDD First Control Register"});
        put("50000092" , new String[]{"DCDC_VDD_1_REG", "DCDC VDD Second Control Register"});
        put("50000094" , new String[]{"DCDC_V18P_0_REG", "DCDC VPA First Control Register"});
        put("50000096" , new String[]{"DCDC_V18P_1_REG", "DCDC VPA Second Control Register"});
        // The two retention-mode keys are 50000098 and 5000009A, k = 11 and k = 12 in the DCDC
        // run.
        put("50000098" , new String[]{"DCDC_RET_0_REG", "DCDC First Retention Mode Register"});
        put("5000009A" , new String[]{"DCDC_RET_1_REG", "DCDC Second Retention Mode Register"});
        put("5000009C" , new String[]{"DCDC_TRIM_REG", "DCDC Comparator Trim Register"});
        put("5000009E" , new String[]{"DCDC_TEST_0_REG", "DCDC Test Register"});
        put("500000A0" , new String[]{"DCDC_TEST_1_REG", "DCDC Test Register"});
        // The five DCDC_STATUS keys sit at 0x500000A2 + 2 × n for n = 0 to 4; n = 4 gives
        // 500000AA.
        put("500000A2" , new String[]{"DCDC_STATUS_0_REG", "DCDC First Status Register"});
        put("500000A4" , new String[]{"DCDC_STATUS_1_REG", "DCDC Second Status Register"});
        put("500000A6" , new String[]{"DCDC_STATUS_2_REG", "DCDC Third Status Register"});
        put("500000A8" , new String[]{"DCDC_STATUS_3_REG", "DCDC Fourth Status Register"});
        put("500000AA" , new String[]{"DCDC_STATUS_4_REG", "DCDC Fifth Status Register"});
        // The DCDC_TRIM_0 to 3 keys follow on directly at 500000AC to 500000B2. They are distinct
        // from DCDC_TRIM_REG at 5000009C, whose name carries no digit.
        put("500000AC" , new String[]{"DCDC_TRIM_0_REG", "DCDC V14 Comparator Trim Register"});
        put("500000AE" , new String[]{"DCDC_TRIM_1_REG", "DCDC V18 Comparator Trim Register"});
        put("500000B0" , new String[]{"DCDC_TRIM_2_REG", "DCDC VDD Comparator Trim Register"});
        put("500000B2" , new String[]{"DCDC_TRIM_3_REG", "DCDC VPA Comparator Trim Register"});
        // The three IRQ keys end the DCDC run at 500000B8; 500000BA and beyond return null up to
        // the capture-timer keys at 50000200.
        put("500000B4" , new String[]{"DCDC_IRQ_STATUS_REG", "DCDC Interrupt Status Register"});
        put("500000B6" , new String[]{"DCDC_IRQ_CLEAR_REG", "DCDC Interrupt Clear Register"});
        put("500000B8" , new String[]{"DCDC_IRQ_MASK_REG", "DCDC Interrupt Clear Register"});
        // The RF demodulator keys step by 2 from 50002E00 to 50002E18, and most of them repeat the
        // name in [1], so [1] adds no information for these entries.
        put("50002E00" , new String[]{"RF_DEM_CTRL_REG", "RF_DEM_CTRL_REG"});
        // The five AGC LUT keys sit at 0x50002E02 + 2 × n for n = 0 to 4, and each name carries
        // two digits, 01, 23, 45, 67 and 89, so one entry stands for a pair.
        put("50002E02" , new String[]{"RF_AGC_LUT_01_REG", "RF_AGC_LUT_01_REG"});
        put("50002E04" , new String[]{"RF_AGC_LUT_23_REG", "RF_AGC_LUT_23_REG"});
        put("50002E06" , new String[]{"RF_AGC_LUT_45_REG", "RF_AGC_LUT_45_REG"});
        put("50002E08" , new String[]{"RF_AGC_LUT_67_REG", "RF_AGC_LUT_67_REG"});
        put("50002E0A" , new String[]{"RF_AGC_LUT_89_REG", "RF_AGC_LUT_89_REG"});
        put("50002E0C" , new String[]{"RF_AGC_CTRL1_REG", "RF_AGC_CTRL1_REG"});
        put("50002E0E" , new String[]{"RF_AGC_CTRL2_REG", "RF_AGC_CTRL2_REG"});
        put("50002E10" , new String[]{"RF_AFC_CTRL_REG", "RF_AFC_CTRL_REG"});
        put("50002E12" , new String[]{"RF_DC_OFFSET_CTRL1_REG", "RF_DC_OFFSET_CTRL1_REG"});
        put("50002E14" , new String[]{"RF_DC_OFFSET_CTRL2_REG", "RF_DC_OFFSET_CTRL2_REG"});
        put("50002E16" , new String[]{"RF_DC_OFFSET_CTRL3_REG", "RF_DC_OFFSET_CTRL3_REG"});
        put("50002E18" , new String[]{"RF_DC_OFFSET_CTRL4_REG", "RF_DC_OFFSET_CTRL4_REG"});
        // 50002E1A is absent. The four keys from RF_AGC_RESULT_REG at 50002E1C to
        // RF_RSSI_COMP_CTRL_REG at 50002E22 then run in steps of 2, after which 50002E24 to
        // 50002E2E return null.
        put("50002E1C" , new String[]{"RF_AGC_RESULT_REG", "RF_AGC_RESULT_REG"});
        put("50002E1E" , new String[]{"RF_RSSI_RESULT_REG", "RF_RSSI_RESULT_REG"});
        // For this entry, [1] is "Must be Retained" and not a description. The same text appears
        // for several RF_SYNTH_RESULT keys and the two RF_ADC DC offset keys, so code that groups
        // entries by [1] puts all of them together.
        put("50002E20" , new String[]{"RF_DC_OFFSET_RESULT_REG", "Must be Retained"});
        put("50002E22" , new String[]{"RF_RSSI_COMP_CTRL_REG", "RF_RSSI_COMP_CTRL_REG"});
        // The RF_FTDF and RF_DEM/RF_PAD keys from 50002E30 to 50002E48 form an unbroken step-2 run
        // of thirteen.
        put("50002E30" , new String[]{"RF_FTDF_CTRL1_REG", "RF_FTDF_CTRL1_REG"});
        put("50002E32" , new String[]{"RF_FTDF_CTRL2_REG", "RF_FTDF_CTRL2_REG"});
        put("50002E34" , new String[]{"RF_FTDF_CTRL3_REG", "RF_FTDF_CTRL3_REG"});
        put("50002E36" , new String[]{"RF_FTDF_CTRL4_REG", "RF_FTDF_CTRL4_REG"});
        put("50002E38" , new String[]{"RF_FTDF_LOOP_GAIN_PD_REG", "RF_FTDF_LOOP_GAIN_PD_REG"});
        put("50002E3A" , new String[]{"RF_FTDF_LOOP_GAIN_DS_REG", "RF_FTDF_LOOP_GAIN_DS_REG"});
        put("50002E3C" , new String[]{"RF_FTDF_CTRL5_REG", "RF_FTDF_CTRL5_REG"});
        put("50002E3E" , new String[]{"RF_FTDF_COBI_LOW_REG", "RF_FTDF_COBI_LOW_REG"});
        put("50002E40" , new String[]{"RF_FTDF_COBI_HIGH_REG", "RF_FTDF_COBI_HIGH_REG"});
        put("50002E42" , new String[]{"RF_DEM_TESTMODE_REG", "RF_DEM_TESTMODE_REG"});
        put("50002E44" , new String[]{"RF_DEM_IQCORRECT_REG", "RF_DEM_IQCORRECT_REG"});
        put("50002E46" , new String[]{"RF_PAD_CNT_CTRL_REG", "RF_PAD_CNT_CTRL_REG"});
        put("50002E48" , new String[]{"RF_PAD_CNT_RESULT_REG", "RF_PAD_CNT_RESULT_REG"});
        // After 50002E48, the keys 50002E4A to 50002E4E are absent, and the three FSSS result keys
        // fill 50002E50 to 50002E54.
        put("50002E50" , new String[]{"RF_FSSS_I_RESULT_REG", "RF_FSSS_I_RESULT_REG"});
        put("50002E52" , new String[]{"RF_FSSS_Q_RESULT_REG", "RF_FSSS_Q_RESULT_REG"});
        put("50002E54" , new String[]{"RF_FSSS_MAG_RESULT_REG", "RF_FSSS_MAG_RESULT_REG"});
        // DMA channel n owns eight step-2 keys starting at 0x50003500 + 0x10 × n; for n = 5 the
        // base is 0x50003550, DMA5_A_STARTL_REG, and its CTRL key is base + 0xC = 5000355C.
        put("50003500" , new String[]{"DMA0_A_STARTL_REG", "Start address Low A of DMA channel 0"});
        // Within a channel, the A start pair comes first, low then high, at base + 0 and base + 2,
        // and the B pair at base + 4 and base + 6.
        put("50003502" , new String[]{"DMA0_A_STARTH_REG", "Start address High A of DMA channel 0"});
        put("50003504" , new String[]{"DMA0_B_STARTL_REG", "Start address Low B of DMA channel 0"});
        put("50003506" , new String[]{"DMA0_B_STARTH_REG", "Start address High B of DMA channel 0"});
        // The INT, LEN, CTRL and IDX keys follow at base + 8, + 0xA, + 0xC and + 0xE, which fills
        // the 0x10 slot, so the next channel starts right after.
        put("50003508" , new String[]{"DMA0_INT_REG", "DMA receive interrupt register channel 0"});
        put("5000350A" , new String[]{"DMA0_LEN_REG", "DMA receive length register channel 0"});
        put("5000350C" , new String[]{"DMA0_CTRL_REG", "Control register for the DMA channel 0"});
        put("5000350E" , new String[]{"DMA0_IDX_REG", "Index value of DMA channel 0"});
        // For channel 1 the base is 0x50003500 + 0x10 = 0x50003510, and its IDX key is 0x5000351E.
        put("50003510" , new String[]{"DMA1_A_STARTL_REG", "Start address Low A of DMA channel 1"});
        put("50003512" , new String[]{"DMA1_A_STARTH_REG", "Start address High A of DMA channel 1"});
        put("50003514" , new String[]{"DMA1_B_STARTL_REG", "Start address Low B of DMA channel 1"});
        put("50003516" , new String[]{"DMA1_B_STARTH_REG", "Start address High B of DMA channel 1"});
        put("50003518" , new String[]{"DMA1_INT_REG", "DMA receive interrupt register channel 1"});
        put("5000351A" , new String[]{"DMA1_LEN_REG", "DMA receive length register channel 1"});
        put("5000351C" , new String[]{"DMA1_CTRL_REG", "Control register for the DMA channel 1"});
        put("5000351E" , new String[]{"DMA1_IDX_REG", "Index value of DMA channel 1"});
        // Channel 2: base 0x50003520, so DMA2_LEN_REG is at 0x50003520 + 0xA = 0x5000352A.
        put("50003520" , new String[]{"DMA2_A_STARTL_REG", "Start address Low A of DMA channel 2"});
        put("50003522" , new String[]{"DMA2_A_STARTH_REG", "Start address High A of DMA channel 2"});
        put("50003524" , new String[]{"DMA2_B_STARTL_REG", "Start address Low B of DMA channel 2"});
        put("50003526" , new String[]{"DMA2_B_STARTH_REG", "Start address High B of DMA channel 2"});
        put("50003528" , new String[]{"DMA2_INT_REG", "DMA receive interrupt register channel 2"});
        put("5000352A" , new String[]{"DMA2_LEN_REG", "DMA receive length register channel 2"});
        put("5000352C" , new String[]{"DMA2_CTRL_REG", "Control register for the DMA channel 2"});
        put("5000352E" , new String[]{"DMA2_IDX_REG", "Index value of DMA channel 2"});
        // Channel 3: base 0x50003530, so the B start pair is at 50003534 and 50003536.
        put("50003530" , new String[]{"DMA3_A_STARTL_REG", "Start address Low A of DMA channel 3"});
        put("50003532" , new String[]{"DMA3_A_STARTH_REG", "Start address High A of DMA channel 3"});
        put("50003534" , new String[]{"DMA3_B_STARTL_REG", "Start address Low B of DMA channel 3"});
        put("50003536" , new String[]{"DMA3_B_STARTH_REG", "Start address High B of DMA channel 3"});
        put("50003538" , new String[]{"DMA3_INT_REG", "DMA receive interrupt register channel 3"});
        put("5000353A" , new String[]{"DMA3_LEN_REG", "DMA receive length register channel 3"});
        put("5000353C" , new String[]{"DMA3_CTRL_REG", "Control register for the DMA channel 3"});
        put("5000353E" , new String[]{"DMA3_IDX_REG", "Index value of DMA channel 3"});
        // Channel 4: base 0x50003540; its INT key is base + 8 = 50003548.
        put("50003540" , new String[]{"DMA4_A_STARTL_REG", "Start address Low A of DMA channel 4"});
        put("50003542" , new String[]{"DMA4_A_STARTH_REG", "Start address High A of DMA channel 4"});
        put("50003544" , new String[]{"DMA4_B_STARTL_REG", "Start address Low B of DMA channel 4"});
        put("50003546" , new String[]{"DMA4_B_STARTH_REG", "Start address High B of DMA channel 4"});
        put("50003548" , new String[]{"DMA4_INT_REG", "DMA receive interrupt register channel 4"});
        put("5000354A" , new String[]{"DMA4_LEN_REG", "DMA receive length register channel 4"});
        put("5000354C" , new String[]{"DMA4_CTRL_REG", "Control register for the DMA channel 4"});
        put("5000354E" , new String[]{"DMA4_IDX_REG", "Index value of DMA channel 4"});
        put("50003550" , new String[]{"DMA5_A_STARTL_REG", "Start address Low A of DMA channel 5"});
        put("50003552" , new String[]{"DMA5_A_STARTH_REG", "Start address High A of DMA channel 5"});
        put("50003554" , new String[]{"DMA5_B_STARTL_REG", "Start address Low B of DMA channel 5"});
        put("50003556" , new String[]{"DMA5_B_STARTH_REG", "Start address High B of DMA channel 5"});
        put("50003558" , new String[]{"DMA5_INT_REG", "DMA receive interrupt register channel 5"});
        put("5000355A" , new String[]{"DMA5_LEN_REG", "DMA receive length register channel 5"});
        put("5000355C" , new String[]{"DMA5_CTRL_REG", "Control register for the DMA channel 5"});
        put("5000355E" , new String[]{"DMA5_IDX_REG", "Index value of DMA channel 5"});
        // Channel 6: base 0x50003560, with CTRL at 5000356C and IDX at 5000356E.
        put("50003560" , new String[]{"DMA6_A_STARTL_REG", "Start address Low A of DMA channel 6"});
        put("50003562" , new String[]{"DMA6_A_STARTH_REG", "Start address High A of DMA channel 6"});
        put("50003564" , new String[]{"DMA6_B_STARTL_REG", "Start address Low B of DMA channel 6"});
        put("50003566" , new String[]{"DMA6_B_STARTH_REG", "Start address High B of DMA channel 6"});
        put("50003568" , new String[]{"DMA6_INT_REG", "DMA receive interrupt register channel 6"});
        put("5000356A" , new String[]{"DMA6_LEN_REG", "DMA receive length register channel 6"});
        put("5000356C" , new String[]{"DMA6_CTRL_REG", "Control register for the DMA channel 6"});
        put("5000356E" , new String[]{"DMA6_IDX_REG", "Index value of DMA channel 6"});
        // Channel 7 is the last, with base 0x50003570 and IDX at 5000357E. The channel rule must
        // stop at n = 7, since n = 8 would give 50003580, which is DMA_REQ_MUX_REG and not a
        // channel key.
        put("50003570" , new String[]{"DMA7_A_STARTL_REG", "Start address Low A of DMA channel 7"});
        put("50003572" , new String[]{"DMA7_A_STARTH_REG", "Start address High A of DMA channel 7"});
        put("50003574" , new String[]{"DMA7_B_STARTL_REG", "Start address Low B of DMA channel 7"});
        put("50003576" , new String[]{"DMA7_B_STARTH_REG", "Start address High B of DMA channel 7"});
        put("50003578" , new String[]{"DMA7_INT_REG", "DMA receive interrupt register channel 7"});
        put("5000357A" , new String[]{"DMA7_LEN_REG", "DMA receive length register channel 7"});
        put("5000357C" , new String[]{"DMA7_CTRL_REG", "Control register for the DMA channel 7"});
        put("5000357E" , new String[]{"DMA7_IDX_REG", "Index value of DMA channel 7"});
        // The three shared DMA keys run from 50003580 to 50003584 in steps of 2; 50003586 and
        // later return null.
        put("50003580" , new String[]{"DMA_REQ_MUX_REG", "DMA channel assignments"});
        put("50003582" , new String[]{"DMA_INT_STATUS_REG", "DMA interrupt status register"});
        put("50003584" , new String[]{"DMA_CLEAR_INT_REG", "DMA clear interrupt register"});
        // The ECC keys step by 4 from 50006000 to 50006014. Their [1] texts carry no ECC prefix,
        // for example "Command register", so [0] is needed to tell which block an entry belongs
        // to.
        put("50006000" , new String[]{"ECC_CONFIG_REG", "Configuration register"});
        put("50006004" , new String[]{"ECC_COMMAND_REG", "Command register"});
        put("50006008" , new String[]{"ECC_CONTROL_REG", "Control register"});
        put("5000600C" , new String[]{"ECC_STATUS_REG", "Status register"});
        put("50006010" , new String[]{"ECC_VERSION_REG", "Version register"});
        put("50006014" , new String[]{"ECC_LOADMICROCODE_REG", "Used to upload Crypto Code from CPU into the"});
        // The four FTDF TX FIFO keys sit at 0x40080000 + 0x80 × n; n = 3 gives 40080180. Keys
        // inside each 0x80 span, such as 40080004, return null.
        put("40080000" , new String[]{"FTDF_TX_FIFO_0_0_REG", "Address transmit fifo 0"});
        put("40080080" , new String[]{"FTDF_TX_FIFO_1_0_REG", "Address transmit fifo 1"});
        put("40080100" , new String[]{"FTDF_TX_FIFO_2_0_REG", "Address transmit fifo 2"});
        put("40080180" , new String[]{"FTDF_TX_FIFO_3_0_REG", "Address transmit fifo 3"});
        // Each TX metadata index i has two keys: part 0 at 0x40080200 + 0x10 × i and part 1 four
        // higher. For part 1 of index 2 that gives 0x40080224, FTDF_TX_META_DATA_1_2_REG. [1]
        // names only the index, so both parts share it.
        put("40080200" , new String[]{"FTDF_TX_META_DATA_0_0_REG", "Transmit metadata register 0"});
        put("40080204" , new String[]{"FTDF_TX_META_DATA_1_0_REG", "Transmit metadata register 0"});
        put("40080210" , new String[]{"FTDF_TX_META_DATA_0_1_REG", "Transmit metadata register 1"});
        put("40080214" , new String[]{"FTDF_TX_META_DATA_1_1_REG", "Transmit metadata register 1"});
        put("40080220" , new String[]{"FTDF_TX_META_DATA_0_2_REG", "Transmit metadata register 2"});
        put("40080224" , new String[]{"FTDF_TX_META_DATA_1_2_REG", "Transmit metadata register 2"});
        put("40080230" , new String[]{"FTDF_TX_META_DATA_0_3_REG", "Transmit metadata register 3"});
        put("40080234" , new String[]{"FTDF_TX_META_DATA_1_3_REG", "Transmit metadata register 3"});
        // The return-status keys use the same pairing from 0x40080240: part p of index i is at
        // 0x40080240 + 0x10 × i + 4 × p, so p = 1, i = 3 gives 40080274.
        put("40080240" , new String[]{"FTDF_TX_RETURN_STATUS_0_0_REG", "Transmit status register 0"});
        put("40080244" , new String[]{"FTDF_TX_RETURN_STATUS_1_0_REG", "Transmit status register 0"});
        put("40080250" , new String[]{"FTDF_TX_RETURN_STATUS_0_1_REG", "Transmit status register 1"});
        put("40080254" , new String[]{"FTDF_TX_RETURN_STATUS_1_1_REG", "Transmit status register 1"});
        put("40080260" , new String[]{"FTDF_TX_RETURN_STATUS_0_2_REG", "Transmit status register 2"});
        put("40080264" , new String[]{"FTDF_TX_RETURN_STATUS_1_2_REG", "Transmit status register 2"});
        put("40080270" , new String[]{"FTDF_TX_RETURN_STATUS_0_3_REG", "Transmit status register 3"});
        put("40080274" , new String[]{"FTDF_TX_RETURN_STATUS_1_3_REG", "Transmit status register 3"});
        // The RX metadata keys repeat that pairing from 0x40080280 for indices 0 to 7; part 1 of
        // index 7 gives 0x40080280 + 0x70 + 4 = 0x400802F4, the last of the sixteen.
        put("40080280" , new String[]{"FTDF_RX_META_0_0_REG", "Receive metadata register 0"});
        put("40080284" , new String[]{"FTDF_RX_META_1_0_REG", "Receive metadata register 0"});
        put("40080290" , new String[]{"FTDF_RX_META_0_1_REG", "Receive metadata register 1"});
        put("40080294" , new String[]{"FTDF_RX_META_1_1_REG", "Receive metadata register 1"});
        put("400802A0" , new String[]{"FTDF_RX_META_0_2_REG", "Receive metadata register 2"});
        put("400802A4" , new String[]{"FTDF_RX_META_1_2_REG", "Receive metadata register 2"});
        put("400802B0" , new String[]{"FTDF_RX_META_0_3_REG", "Receive metadata register 3"});
        put("400802B4" , new String[]{"FTDF_RX_META_1_3_REG", "Receive metadata register 3"});
        put("400802C0" , new String[]{"FTDF_RX_META_0_4_REG", "Receive metadata register 4"});
        put("400802C4" , new String[]{"FTDF_RX_META_1_4_REG", "Receive metadata register 4"});
        put("400802D0" , new String[]{"FTDF_RX_META_0_5_REG", "Receive metadata register 5"});
        put("400802D4" , new String[]{"FTDF_RX_META_1_5_REG", "Receive metadata register 5"});
        put("400802E0" , new String[]{"FTDF_RX_META_0_6_REG", "Receive metadata register 6"});
        put("400802E4" , new String[]{"FTDF_RX_META_1_6_REG", "Receive metadata register 6"});
        put("400802F0" , new String[]{"FTDF_RX_META_0_7_REG", "Receive metadata register 7"});
        put("400802F4" , new String[]{"FTDF_RX_META_1_7_REG", "Receive metadata register 7"});
        // The eight RX FIFO keys sit at 0x40088000 + 0x80 × n; n = 7 gives 40088380. Keys between
        // 400802F8 and 40087FFC all return null.
        put("40088000" , new String[]{"FTDF_RX_FIFO_0_0_REG", "Address receive fifo 0"});
        put("40088080" , new String[]{"FTDF_RX_FIFO_1_0_REG", "Address transmit fifo 1"});
        put("40088100" , new String[]{"FTDF_RX_FIFO_2_0_REG", "Address transmit fifo 2"});
        put("40088180" , new String[]{"FTDF_RX_FIFO_3_0_REG", "Address transmit fifo 3"});
        put("40088200" , new String[]{"FTDF_RX_FIFO_4_0_REG", "Address transmit fifo 4"});
        put("40088280" , new String[]{"FTDF_RX_FIFO_5_0_REG", "Address transmit fifo 5"});
        put("40088300" , new String[]{"FTDF_RX_FIFO_6_0_REG", "Address transmit fifo 6"});
        put("40088380" , new String[]{"FTDF_RX_FIFO_7_0_REG", "Address transmit fifo 7"});
        // The REL_NAME keys 40090000 to 4009000C, and the BUILDTIME keys 40090010 to 4009001C, are
        // groups of four, each sharing one [1] text, so only the digit in [0] orders them.
        put("40090000" , new String[]{"FTDF_REL_NAME_0_REG", "Name of the release"});
        put("40090004" , new String[]{"FTDF_REL_NAME_1_REG", "Name of the release"});
        put("40090008" , new String[]{"FTDF_REL_NAME_2_REG", "Name of the release"});
        put("4009000C" , new String[]{"FTDF_REL_NAME_3_REG", "Name of the release"});
        put("40090010" , new String[]{"FTDF_BUILDTIME_0_REG", "Build time"});
        put("40090014" , new String[]{"FTDF_BUILDTIME_1_REG", "Build time"});
        put("40090018" , new String[]{"FTDF_BUILDTIME_2_REG", "Build time"});
        put("4009001C" , new String[]{"FTDF_BUILDTIME_3_REG", "Build time"});
        // The four GLOB_CONTROL keys continue the step-4 run at 40090020 to 4009002C.
        put("40090020" , new String[]{"FTDF_GLOB_CONTROL_0_REG", "Global control register"});
        put("40090024" , new String[]{"FTDF_GLOB_CONTROL_1_REG", "Global control register"});
        put("40090028" , new String[]{"FTDF_GLOB_CONTROL_2_REG", "Global control register"});
        put("4009002C" , new String[]{"FTDF_GLOB_CONTROL_3_REG", "Global control register"});
        // The LMAC_CONTROL number in a name does not follow the key. CONTROL_0 is at 40090030, but
        // CONTROL_1 is at 40090040, because the three delay keys sit at 40090034, 40090038 and
        // 4009003C.
        put("40090030" , new String[]{"FTDF_LMAC_CONTROL_0_REG", "Lmac control register"});
        put("40090034" , new String[]{"FTDF_TXPIPEPROPDELAY_REG", "Prop delay transmit register"});
        put("40090038" , new String[]{"FTDF_MACACKWAITDURATION_REG", "Maximum time to wait for a ACK"});
        put("4009003C" , new String[]{"FTDF_MACENHACKWAITDURATION_REG", "Maximum time to wait for an enhanced ACK frame"});
        put("40090040" , new String[]{"FTDF_LMAC_CONTROL_1_REG", "Lmac control register"});
        put("40090044" , new String[]{"FTDF_LMAC_CONTROL_2_REG", "Lmac control register"});
        // After CONTROL_3 at 40090048, the key 4009004C is absent, and LMAC_CONTROL_OS_REG follows
        // at 40090050.
        put("40090048" , new String[]{"FTDF_LMAC_CONTROL_3_REG", "Lmac control register"});
        put("40090050" , new String[]{"FTDF_LMAC_CONTROL_OS_REG", "Lmac control register"});
        put("40090054" , new String[]{"FTDF_LMAC_CONTROL_STATUS_REG", "Lmac status register"});
        put("40090058" , new String[]{"FTDF_EVENTCURRVAL_REG", "Value of event generator"});
        put("4009005C" , new String[]{"FTDF_TIMESTAMPCURRVAL_REG", "Value of timestamp generator"});
        // CONTROL_4, 5 and 6 sit at 40090060 to 40090068, and CONTROL_11 follows at 4009006C,
        // while CONTROL_7 to 10 are at 40090100 to 4009010C. Code that computes a key from the
        // number in the name would not match these entries.
        put("40090060" , new String[]{"FTDF_LMAC_CONTROL_4_REG", "Lmac control register"});
        put("40090064" , new String[]{"FTDF_LMAC_CONTROL_5_REG", "Lmac control register"});
        put("40090068" , new String[]{"FTDF_LMAC_CONTROL_6_REG", "Lmac control register"});
        put("4009006C" , new String[]{"FTDF_LMAC_CONTROL_11_REG", "Lmac control register"});
        put("40090070" , new String[]{"FTDF_LMAC_CONTROL_DELTA_REG", "Lmac delta control register"});
        put("40090074" , new String[]{"FTDF_TIMESTAMPCURRPHASEVAL_REG", "Value of timestamp generator phase within a symbol"});
        // 4009007C is absent. The mask-control key is at 40090080, and the event and mask keys are
        // at 40090090 and 40090094, after a gap from 40090084 to 4009008C.
        put("40090078" , new String[]{"FTDF_MACTSTXACKDELAYVAL_REG", "Time left until next ACK is sent (us)"});
        put("40090080" , new String[]{"FTDF_LMAC_CONTROL_MASK_REG", "Lmac mask control register"});
        put("40090090" , new String[]{"FTDF_LMAC_EVENT_REG", "Lmac event regsiter"});
        put("40090094" , new String[]{"FTDF_LMAC_MASK_REG", "Lmac mask register"});
        // The three manual-mode keys run from 400900A0 to 400900A8; everything from 400900AC to
        // 400900FC returns null.
        put("400900A0" , new String[]{"FTDF_LMAC_MANUAL_1_REG", "Lmax manual PHY register"});
        put("400900A4" , new String[]{"FTDF_LMAC_MANUAL_OS_REG", "One shot register triggers transmission in manual"});
        put("400900A8" , new String[]{"FTDF_LMAC_MANUAL_STATUS_REG", "Lmac status register in manual mode"});
        // The four keys from 40090100 to 4009010C hold LMAC_CONTROL_7 to 10 and lead without a gap
        // into the security keys.
        put("40090100" , new String[]{"FTDF_LMAC_CONTROL_7_REG", "Lmac control register"});
        put("40090104" , new String[]{"FTDF_LMAC_CONTROL_8_REG", "Lmac control register"});
        put("40090108" , new String[]{"FTDF_LMAC_CONTROL_9_REG", "Lmac control register"});
        put("4009010C" , new String[]{"FTDF_LMAC_CONTROL_10_REG", "Lmac control register"});
        // The security, key and nonce entries form one unbroken step-4 run from 40090110 to
        // 40090138: eleven keys.
        put("40090110" , new String[]{"FTDF_SECURITY_0_REG", "Security register"});
        put("40090114" , new String[]{"FTDF_SECURITY_1_REG", "Security register"});
        // The four SECKEY entries sit at 0x40090118 + 4 × n; n = 2 gives 40090120.
        put("40090118" , new String[]{"FTDF_SECKEY_0_REG", "Seckey register"});
        put("4009011C" , new String[]{"FTDF_SECKEY_1_REG", "Seckey register"});
        put("40090120" , new String[]{"FTDF_SECKEY_2_REG", "SecKey register"});
        put("40090124" , new String[]{"FTDF_SECKEY_3_REG", "Seckey register"});
        // The nonce keys follow the same stride from 40090128, so n = 3 gives 40090134. All four
        // share one [1] text.
        put("40090128" , new String[]{"FTDF_SECNONCE_0_REG", "Nonce register used for encryption/decryption"});
        put("4009012C" , new String[]{"FTDF_SECNONCE_1_REG", "Nonce register used for encryption/decryption"});
        put("40090130" , new String[]{"FTDF_SECNONCE_2_REG", "Nonce register used for encryption/decryption"});
        put("40090134" , new String[]{"FTDF_SECNONCE_3_REG", "Nonce register used for encryption/decryption"});
        put("40090138" , new String[]{"FTDF_SECURITY_OS_REG", "One shot register to start encryption/decryption"});
        // 4009013C is absent. The status key is at 40090140, and the event and event-mask pair at
        // 40090150 and 40090154.
        put("40090140" , new String[]{"FTDF_SECURITY_STATUS_REG", "Security status register"});
        put("40090150" , new String[]{"FTDF_SECURITY_EVENT_REG", "security event register"});
        put("40090154" , new String[]{"FTDF_SECURITY_EVENTMASK_REG", "security event mask register"});
        // The three TSCH keys run from 40090160 to 40090168, and the four PHY parameter keys from
        // 40090180 to 4009018C. Between them, 4009016C to 4009017C return null.
        put("40090160" , new String[]{"FTDF_TSCH_CONTROL_0_REG", "Lmac tsch control register"});
        put("40090164" , new String[]{"FTDF_TSCH_CONTROL_1_REG", "Lmac tsch control register"});
        put("40090168" , new String[]{"FTDF_TSCH_CONTROL_2_REG", "Lmac tsch control register"});
        put("40090180" , new String[]{"FTDF_PHY_PARAMETERS_0_REG", "Lmac PHY parameter register"});
        put("40090184" , new String[]{"FTDF_PHY_PARAMETERS_1_REG", "Lmac PHY parameter register"});
        put("40090188" , new String[]{"FTDF_PHY_PARAMETERS_2_REG", "Lmac PHY parameter register"});
        put("4009018C" , new String[]{"FTDF_PHY_PARAMETERS_3_REG", "Lmac PHY parameter register"});
        // The receive keys run in steps of 4 from 40090200 to 40090210. 40090214 to 4009021C are
        // absent, and the delta pair follows at 40090220 and 40090224.
        put("40090200" , new String[]{"FTDF_RX_CONTROL_0_REG", "Receive control register"});
        put("40090204" , new String[]{"FTDF_RX_EVENT_REG", "Receive event register"});
        put("40090208" , new String[]{"FTDF_RX_MASK_REG", "Receive event mask register"});
        put("4009020C" , new String[]{"FTDF_RX_STATUS_REG", "Receive status register"});
        put("40090210" , new String[]{"FTDF_SYMBOLTIMESNAPSHOTVAL_REG", "Value timestamp generator"});
        put("40090220" , new String[]{"FTDF_RX_STATUS_DELTA_REG", "Receive status delta register"});
        put("40090224" , new String[]{"FTDF_RX_STATUS_MASK_REG", "Receive status delta mask register"});
        // TX_CONTROL_0 is at 40090240, and the two event-selection keys are at 40090250 and
        // 40090254.
        put("40090240" , new String[]{"FTDF_TX_CONTROL_0_REG", "Transmit control register"});
        put("40090250" , new String[]{"FTDF_FTDF_CE_REG", "Selection register events"});
        put("40090254" , new String[]{"FTDF_FTDF_CM_REG", "Mask selection register events"});
        // The timestamp and timer keys start at 40090304; 40090300 itself has no entry.
        put("40090304" , new String[]{"FTDF_SYNCTIMESTAMPTHR_REG", "Threshold timestamp generator"});
        put("40090308" , new String[]{"FTDF_SYNCTIMESTAMPVAL_REG", "Value timestamp generator"});
        put("4009030C" , new String[]{"FTDF_TIMER_CONTROL_1_REG", "Timer control register"});
        // The four MAC counters fill 40090310 to 4009031C, and SYNCTIMESTAMPPHASEVAL_REG closes
        // this run at 40090320.
        put("40090310" , new String[]{"FTDF_MACTXSTDACKFRMCNT_REG", "Transmitted acknowledgment frames"});
        put("40090314" , new String[]{"FTDF_MACRXSTDACKFRMOKCNT_REG", "Received acknowledgment frames"});
        put("40090318" , new String[]{"FTDF_MACRXADDRFAILFRMCNT_REG", "Discarded frames register"});
        put("4009031C" , new String[]{"FTDF_MACRXUNSUPFRMCNT_REG", "Unsupported frames register"});
        put("40090320" , new String[]{"FTDF_SYNCTIMESTAMPPHASEVAL_REG", "Timestamp phase value regsiter"});
        // The FCS error, reset and symbol-time keys sit 0x20 apart, at 40090340, 40090360 and
        // 40090380, with nothing in between.
        put("40090340" , new String[]{"FTDF_MACFCSERRORCOUNT_REG", "Lmac FCS error register"});
        put("40090360" , new String[]{"FTDF_LMACRESET_REG", "Lmax reset register"});
        put("40090380" , new String[]{"FTDF_SYMBOLTIMETHR_REG", "Symboltime threshold register 1"});
        put("40090384" , new String[]{"FTDF_SYMBOLTIME2THR_REG", "Symboltime threshold register 2"});
        // The debug key and the two TXBYTE keys form a step-4 run from 40090390 to 40090398.
        put("40090390" , new String[]{"FTDF_DEBUGCONTROL_REG", "Debug control register"});
        put("40090394" , new String[]{"FTDF_TXBYTE_E_REG", "Transmit first byte register"});
        put("40090398" , new String[]{"FTDF_TXBYTE_M_REG", "Transmit first byte mask register"});
        // Each TX flag group n owns four keys from 0x40090400 + 0x20 × n: S at + 0, CLEAR_E at +
        // 4, CLEAR_M at + 8 and PRIORITY at + 0x10. For n = 3 that gives 40090460, 40090464,
        // 40090468 and 40090470.
        put("40090400" , new String[]{"FTDF_TX_FLAG_S_0_REG", "Transmit packet ready for transmission register"});
        put("40090404" , new String[]{"FTDF_TX_FLAG_CLEAR_E_0_REG", "Clear flag register 0"});
        put("40090408" , new String[]{"FTDF_TX_FLAG_CLEAR_M_0_REG", "Mask flag register 0"});
        put("40090410" , new String[]{"FTDF_TX_PRIORITY_0_REG", "Transmit priority register 0"});
        put("40090420" , new String[]{"FTDF_TX_FLAG_S_1_REG", "Transmit packet ready for transmission register"});
        put("40090424" , new String[]{"FTDF_TX_FLAG_CLEAR_E_1_REG", "Clear flag register 1"});
        put("40090428" , new String[]{"FTDF_TX_FLAG_CLEAR_M_1_REG", "Mask flag register 1"});
        put("40090430" , new String[]{"FTDF_TX_PRIORITY_1_REG", "Transmit priority register 1"});
        put("40090440" , new String[]{"FTDF_TX_FLAG_S_2_REG", "Transmit packet ready for transmission register"});
        put("40090444" , new String[]{"FTDF_TX_FLAG_CLEAR_E_2_REG", "Clear flag register 2"});
        put("40090448" , new String[]{"FTDF_TX_FLAG_CLEAR_M_2_REG", "Clear flag register 2"});
        put("40090450" , new String[]{"FTDF_TX_PRIORITY_2_REG", "Transmit priority register 2"});
        put("40090460" , new String[]{"FTDF_TX_FLAG_S_3_REG", "Transmit packet ready for transmission register"});
        put("40090464" , new String[]{"FTDF_TX_FLAG_CLEAR_E_3_REG", "Clear flag register 3"});
        put("40090468" , new String[]{"FTDF_TX_FLAG_CLEAR_M_3_REG", "Clear flag register 3"});
        put("40090470" , new String[]{"FTDF_TX_PRIORITY_3_REG", "Transmit priority register 3"});
        // The two one-shot keys, 40090480 and 40090484, follow the last flag group directly.
        put("40090480" , new String[]{"FTDF_TX_SET_OS_REG", "One shot register to set flag"});
        put("40090484" , new String[]{"FTDF_TX_CLEAR_OS_REG", "One shot register to clear flag"});
        // The wakeup keys jump to 40091000, which is 0xB7C past 40090484; all keys in that span
        // return null.
        put("40091000" , new String[]{"FTDF_WAKEUPINTTHR_REG", "Treshold value Wakeup timer"});
        put("40091004" , new String[]{"FTDF_WAKEUP_CONTROL_REG", "Wakeup timer vcontrol register"});
        // TIMER0 and the PWM and breath keys form an unbroken step-2 run of sixteen, from 50003400
        // to 5000341E.
        put("50003400" , new String[]{"TIMER0_CTRL_REG", "Timer0 control register"});
        put("50003402" , new String[]{"TIMER0_ON_REG", "Timer0 on control register"});
        put("50003404" , new String[]{"TIMER0_RELOAD_M_REG", "16 bits reload value for Timer0"});
        put("50003406" , new String[]{"TIMER0_RELOAD_N_REG", "16 bits reload value for Timer0"});
        // Each PWM end-cycle key is its start-cycle key plus 6; for PWM3, 0x5000340A + 6 =
        // 0x50003410. These names, like TRIPLE_PWM_FREQUENCY, do not end in _REG, so filtering
        // names on that suffix drops them.
        put("50003408" , new String[]{"PWM2_START_CYCLE", "Defines start Cycle for PWM2"});
        put("5000340A" , new String[]{"PWM3_START_CYCLE", "Defines start Cycle for PWM3"});
        put("5000340C" , new String[]{"PWM4_START_CYCLE", "Defines start Cycle for PWM4"});
        put("5000340E" , new String[]{"PWM2_END_CYCLE", "Defines end Cycle for PWM2"});
        put("50003410" , new String[]{"PWM3_END_CYCLE", "Defines end Cycle for PWM3"});
        put("50003412" , new String[]{"PWM4_END_CYCLE", "Defines end Cycle for PWM4"});
        put("50003414" , new String[]{"TRIPLE_PWM_FREQUENCY", "Defines the PMW2,3,4 frequency"});
        put("50003416" , new String[]{"TRIPLE_PWM_CTRL_REG", "PWM 2 3 4 Control register"});
        // The four BREATH keys close the TIMER0 run at 50003418 to 5000341E.
        put("50003418" , new String[]{"BREATH_CFG_REG", "Breath configuration register"});
        put("5000341A" , new String[]{"BREATH_DUTY_MAX_REG", "Breath max duty cycle register"});
        put("5000341C" , new String[]{"BREATH_DUTY_MIN_REG", "Breath min duty cycle register"});
        put("5000341E" , new String[]{"BREATH_CTRL_REG", "Breath control register"});
        // The seven GP_ADC keys step by 2 from 50001900 to 5000190C.
        put("50001900" , new String[]{"GP_ADC_CTRL_REG", "General Purpose ADC Control Register"});
        put("50001902" , new String[]{"GP_ADC_CTRL2_REG", "General Purpose ADC Second Control Register"});
        put("50001904" , new String[]{"GP_ADC_CTRL3_REG", "General Purpose ADC Third Control Register"});
        put("50001906" , new String[]{"GP_ADC_OFFP_REG", "General Purpose ADC Positive Offset Register"});
        put("50001908" , new String[]{"GP_ADC_OFFN_REG", "General Purpose ADC Negative Offset Register"});
        put("5000190A" , new String[]{"GP_ADC_CLEAR_INT_REG", "General Purpose ADC Clear Interrupt Register"});
        put("5000190C" , new String[]{"GP_ADC_RESULT_REG", "General Purpose ADC Result Register"});
        // Port n has a data key at 0x50003000 + 2n, a set key at 0x5000300A + 2n and a reset key
        // at 0x50003014 + 2n; for n = 4 these are 50003008, 50003012 and 5000301C.
        put("50003000" , new String[]{"P0_DATA_REG", "P0 Data input / output Register"});
        put("50003002" , new String[]{"P1_DATA_REG", "P1 Data input / output Register"});
        put("50003004" , new String[]{"P2_DATA_REG", "P2 Data input / output Register"});
        put("50003006" , new String[]{"P3_DATA_REG", "P3 Data input / output Register"});
        put("50003008" , new String[]{"P4_DATA_REG", "P4 Data input / output Register"});
        put("5000300A" , new String[]{"P0_SET_DATA_REG", "P0 Set port pins Register"});
        put("5000300C" , new String[]{"P1_SET_DATA_REG", "P1 Set port pins Register"});
        put("5000300E" , new String[]{"P2_SET_DATA_REG", "P2 Set port pins Register"});
        put("50003010" , new String[]{"P3_SET_DATA_REG", "P3 Set port pins Register"});
        put("50003012" , new String[]{"P4_SET_DATA_REG", "P4 Set port pins Register"});
        put("50003014" , new String[]{"P0_RESET_DATA_REG", "P0 Reset port pins Register"});
        put("50003016" , new String[]{"P1_RESET_DATA_REG", "P1 Reset port pins Register"});
        put("50003018" , new String[]{"P2_RESET_DATA_REG", "P2 Reset port pins Register"});
        put("5000301A" , new String[]{"P3_RESET_DATA_REG", "P3 Reset port pins Register"});
        put("5000301C" , new String[]{"P4_RESET_DATA_REG", "P4 Reset port pins Register"});
        // The key of pin Pp y's mode entry is 0x5000301E + 0x10 × p + 2 × y. For P33: 0x5000301E +
        // 0x30 + 6 = 0x50003054.
        put("5000301E" , new String[]{"P00_MODE_REG", "P00 Mode Register"});
        put("50003020" , new String[]{"P01_MODE_REG", "P01 Mode Register"});
        put("50003022" , new String[]{"P02_MODE_REG", "P02 Mode Register"});
        put("50003024" , new String[]{"P03_MODE_REG", "P03 Mode Register"});
        put("50003026" , new String[]{"P04_MODE_REG", "P04 Mode Register"});
        put("50003028" , new String[]{"P05_MODE_REG", "P05 Mode Register"});
        put("5000302A" , new String[]{"P06_MODE_REG", "P06 Mode Register"});
        put("5000302C" , new String[]{"P07_MODE_REG", "P07 Mode Register"});
        put("5000302E" , new String[]{"P10_MODE_REG", "P10 Mode Register"});
        put("50003030" , new String[]{"P11_MODE_REG", "P11 Mode Register"});
        put("50003032" , new String[]{"P12_MODE_REG", "P12 Mode Register"});
        put("50003034" , new String[]{"P13_MODE_REG", "P13 Mode Register"});
        put("50003036" , new String[]{"P14_MODE_REG", "P14 Mode Register"});
        put("50003038" , new String[]{"P15_MODE_REG", "P15 Mode Register"});
        put("5000303A" , new String[]{"P16_MODE_REG", "P16 Mode Register"});
        put("5000303C" , new String[]{"P17_MODE_REG", "P17 Mode Register"});
        // Port 2 lists only pins 0 to 4, so the rule gives no entry for P25 to P27: 50003048,
        // 5000304A and 5000304C return null.
        put("5000303E" , new String[]{"P20_MODE_REG", "P20 Mode Register"});
        put("50003040" , new String[]{"P21_MODE_REG", "P21 Mode Register"});
        put("50003042" , new String[]{"P22_MODE_REG", "P22 Mode Register"});
        put("50003044" , new String[]{"P23_MODE_REG", "P23 Mode Register"});
        put("50003046" , new String[]{"P24_MODE_REG", "P24 Mode Register"});
        put("5000304E" , new String[]{"P30_MODE_REG", "P30 Mode Register"});
        put("50003050" , new String[]{"P31_MODE_REG", "P31 Mode Register"});
        put("50003052" , new String[]{"P32_MODE_REG", "P32 Mode Register"});
        put("50003054" , new String[]{"P33_MODE_REG", "P33 Mode Register"});
        put("50003056" , new String[]{"P34_MODE_REG", "P34 Mode Register"});
        put("50003058" , new String[]{"P35_MODE_REG", "P35 Mode Register"});
        put("5000305A" , new String[]{"P36_MODE_REG", "P36 Mode Register"});
        put("5000305C" , new String[]{"P37_MODE_REG", "P37 Mode Register"});
        // Port 4 follows the same rule, 0x5000301E + 0x40 = 0x5000305E for P40, and its last pin,
        // P47, lands on 5000306C.
        put("5000305E" , new String[]{"P40_MODE_REG", "P40 Mode Register"});
        put("50003060" , new String[]{"P41_MODE_REG", "P41 Mode Register"});
        put("50003062" , new String[]{"P42_MODE_REG", "P42 Mode Register"});
        put("50003064" , new String[]{"P43_MODE_REG", "P43 Mode Register"});
        put("50003066" , new String[]{"P44_MODE_REG", "P44 Mode Register"});
        put("50003068" , new String[]{"P45_MODE_REG", "P45 Mode Register"});
        put("5000306A" , new String[]{"P46_MODE_REG", "P46 Mode Register"});
        put("5000306C" , new String[]{"P47_MODE_REG", "P47 Mode Register"});
        // The pad-power key of port p is at 0x500030C0 + 2p, so p = 3 gives 500030C6. 5000306E to
        // 500030BE return null.
        put("500030C0" , new String[]{"P0_PADPWR_CTRL_REG", "P0 Output Power Control Register"});
        put("500030C2" , new String[]{"P1_PADPWR_CTRL_REG", "P1 Output Power Control Register"});
        put("500030C4" , new String[]{"P2_PADPWR_CTRL_REG", "P2 Output Power Control Register"});
        put("500030C6" , new String[]{"P3_PADPWR_CTRL_REG", "P3 Output Power Control Register"});
        put("500030C8" , new String[]{"P4_PADPWR_CTRL_REG", "P4 Output Power Control Register"});
        // GPIO_CLK_SEL at 500030D0 has no _REG suffix in [0]. The BIST and TEST entries that
        // follow repeat their names in [1].
        put("500030D0" , new String[]{"GPIO_CLK_SEL", "Select which clock to map on port in PPA"});
        // The five BIST keys run from 500030E0 to 500030E8, and the five TEST keys from 500030F0
        // to 500030F8, each in steps of 2.
        put("500030E0" , new String[]{"BIST_CTRL_REG", "BIST_CTRL_REG"});
        put("500030E2" , new String[]{"RAMBIST_STATUS1_REG", "RAMBIST_STATUS1_REG"});
        put("500030E4" , new String[]{"RAMBIST_STATUS2_REG", "RAMBIST_STATUS2_REG"});
        put("500030E6" , new String[]{"ROMBIST_RESULTL_REG", "ROMBIST_RESULTL_REG"});
        put("500030E8" , new String[]{"ROMBIST_RESULTH_REG", "ROMBIST_RESULTH_REG"});
        put("500030F0" , new String[]{"TEST_CTRL_REG", "TEST_CTRL_REG"});
        put("500030F2" , new String[]{"TEST_CTRL2_REG", "TEST_CTRL2_REG"});
        put("500030F4" , new String[]{"TEST_CTRL3_REG", "TEST_CTRL3_REG"});
        put("500030F6" , new String[]{"TEST_CTRL4_REG", "TEST_CTRL4_REG"});
        put("500030F8" , new String[]{"TEST_CTRL5_REG", "TEST_CTRL5_REG"});
        // The system keys step by 2 from 50003300 to 5000330C; 5000330E is absent, and the five
        // PLL keys follow at 50003310 to 50003318.
        put("50003300" , new String[]{"SET_FREEZE_REG", "Controls freezing of various timers/counters"});
        put("50003302" , new String[]{"RESET_FREEZE_REG", "Controls unfreezing of various timers/counters"});
        put("50003304" , new String[]{"DEBUG_REG", "Various debug information register."});
        put("50003306" , new String[]{"GP_STATUS_REG", "General purpose system status register."});
        put("50003308" , new String[]{"GP_CONTROL_REG", "General purpose system control register."});
        put("5000330A" , new String[]{"ECC_BASE_ADDR_REG", "Base address of the ECC Crypto memory register."});
        put("5000330C" , new String[]{"LED_CONTROL_REG", "Controls muxing and enabling of the LEDs."});
        put("50003310" , new String[]{"PLL_SYS_CTRL1_REG", "System PLL control register 1."});
        put("50003312" , new String[]{"PLL_SYS_CTRL2_REG", "System PLL control register 2."});
        put("50003314" , new String[]{"PLL_SYS_CTRL3_REG", "System PLL control register 3."});
        put("50003316" , new String[]{"PLL_SYS_STATUS_REG", "System PLL status register."});
        put("50003318" , new String[]{"PLL_SYS_TEST_REG", "System PLL test register."});
        // The I2C keys step by 4 from 50001400 to 50001480; 50001484 is absent, and the run
        // resumes at 50001488.
        put("50001400" , new String[]{"I2C_CON_REG", "I2C Control Register"});
        put("50001404" , new String[]{"I2C_TAR_REG", "I2C Target Address Register"});
        put("50001408" , new String[]{"I2C_SAR_REG", "I2C Slave Address Register"});
        put("5000140C" , new String[]{"I2C_HS_MADDR_REG", "I2C High Speed Master Mode Code Address Register"});
        put("50001410" , new String[]{"I2C_DATA_CMD_REG", "I2C Rx/Tx Data Buffer and Command Register"});
        put("50001414" , new String[]{"I2C_SS_SCL_HCNT_REG", "Standard Speed I2C Clock SCL High Count Register"});
        put("50001418" , new String[]{"I2C_SS_SCL_LCNT_REG", "Standard Speed I2C Clock SCL Low Count Register"});
        put("5000141C" , new String[]{"I2C_FS_SCL_HCNT_REG", "Fast Speed I2C Clock SCL High Count Register"});
        put("50001420" , new String[]{"I2C_FS_SCL_LCNT_REG", "Fast Speed I2C Clock SCL Low Count Register"});
        put("50001424" , new String[]{"I2C_HS_SCL_HCNT_REG", "High Speed I2C Clock SCL High Count Register"});
        put("50001428" , new String[]{"I2C_HS_SCL_LCNT_REG", "High Speed I2C Clock SCL Low Count Register"});
        put("5000142C" , new String[]{"I2C_INTR_STAT_REG", "I2C Interrupt Status Register"});
        put("50001430" , new String[]{"I2C_INTR_MASK_REG", "I2C Interrupt Mask Register"});
        put("50001434" , new String[]{"I2C_RAW_INTR_STAT_REG", "I2C Raw Interrupt Status Register"});
        put("50001438" , new String[]{"I2C_RX_TL_REG", "I2C Receive FIFO Threshold Register"});
        put("5000143C" , new String[]{"I2C_TX_TL_REG", "I2C Transmit FIFO Threshold Register"});
        // The eleven interrupt-clear keys sit at 0x50001440 + 4 × n; n = 10 gives 50001468,
        // CLR_GEN_CALL.
        put("50001440" , new String[]{"I2C_CLR_INTR_REG", "Clear Combined and Individual Interrupt Register"});
        put("50001444" , new String[]{"I2C_CLR_RX_UNDER_REG", "Clear RX_UNDER Interrupt Register"});
        put("50001448" , new String[]{"I2C_CLR_RX_OVER_REG", "Clear RX_OVER Interrupt Register"});
        put("5000144C" , new String[]{"I2C_CLR_TX_OVER_REG", "Clear TX_OVER Interrupt Register"});
        put("50001450" , new String[]{"I2C_CLR_RD_REQ_REG", "Clear RD_REQ Interrupt Register"});
        put("50001454" , new String[]{"I2C_CLR_TX_ABRT_REG", "Clear TX_ABRT Interrupt Register"});
        put("50001458" , new String[]{"I2C_CLR_RX_DONE_REG", "Clear RX_DONE Interrupt Register"});
        put("5000145C" , new String[]{"I2C_CLR_ACTIVITY_REG", "Clear ACTIVITY Interrupt Register"});
        put("50001460" , new String[]{"I2C_CLR_STOP_DET_REG", "Clear STOP_DET Interrupt Register"});
        put("50001464" , new String[]{"I2C_CLR_START_DET_REG", "Clear START_DET Interrupt Register"});
        put("50001468" , new String[]{"I2C_CLR_GEN_CALL_REG", "Clear GEN_CALL Interrupt Register"});
        put("5000146C" , new String[]{"I2C_ENABLE_REG", "I2C Enable Register"});
        put("50001470" , new String[]{"I2C_STATUS_REG", "I2C Status Register"});
        put("50001474" , new String[]{"I2C_TXFLR_REG", "I2C Transmit FIFO Level Register"});
        put("50001478" , new String[]{"I2C_RXFLR_REG", "I2C Receive FIFO Level Register"});
        put("5000147C" , new String[]{"I2C_SDA_HOLD_REG", "I2C SDA Hold Time Length Register"});
        // After 50001480 the step-4 run breaks once: "50001484" returns null.
        put("50001480" , new String[]{"I2C_TX_ABRT_SOURCE_REG", "I2C Transmit Abort Source Register"});
        put("50001488" , new String[]{"I2C_DMA_CR_REG", "DMA Control Register"});
        put("5000148C" , new String[]{"I2C_DMA_TDLR_REG", "DMA Transmit Data Level Register"});
        put("50001490" , new String[]{"I2C_DMA_RDLR_REG", "I2C Receive Data Level Register"});
        put("50001494" , new String[]{"I2C_SDA_SETUP_REG", "I2C SDA Setup Register"});
        put("50001498" , new String[]{"I2C_ACK_GENERAL_CALL_REG", "I2C ACK General Call Register"});
        put("5000149C" , new String[]{"I2C_ENABLE_STATUS_REG", "I2C Enable Status Register"});
        put("500014A0" , new String[]{"I2C_IC_FS_SPKLEN_REG", "I2C SS and FS spike suppression limit Size"});
        put("500014A4" , new String[]{"I2C_HS_SPKLEN_REG", "I2C HS spike suppression limit"});
        // The component keys switch to a step of 2, from 500014F4 to 500014FE, after a gap from
        // 500014A8 to 500014F0.
        put("500014F4" , new String[]{"I2C_COMP_PARAM1_REG", "Component Parameter Register"});
        put("500014F6" , new String[]{"I2C_COMP_PARAM2_REG", "Component Parameter Register 2"});
        put("500014F8" , new String[]{"I2C_COMP_VERSION_REG", "I2C Component Version Register"});
        put("500014FA" , new String[]{"I2C_COMP2_VERSION", "I2C Component2 Version Register"});
        put("500014FC" , new String[]{"I2C_COMP_TYPE_REG", "I2C Component Type Register"});
        put("500014FE" , new String[]{"I2C_COMP_TYPE2_REG", "I2C Component2 Type Register"});
        // Every I2C2 key is its I2C key plus 0x100, so I2C_ENABLE_REG at 5000146C maps to
        // I2C2_ENABLE_REG at 5000156C. Both blocks list the same offsets, including the absent
        // 50001584.
        put("50001500" , new String[]{"I2C2_CON_REG", "I2C Control Register"});
        put("50001504" , new String[]{"I2C2_TAR_REG", "I2C Target Address Register"});
        put("50001508" , new String[]{"I2C2_SAR_REG", "I2C Slave Address Register"});
        put("5000150C" , new String[]{"I2C2_HS_MADDR_REG", "I2C High Speed Master Mode Code Address Register"});
        put("50001510" , new String[]{"I2C2_DATA_CMD_REG", "I2C Rx/Tx Data Buffer and Command Register"});
        put("50001514" , new String[]{"I2C2_SS_SCL_HCNT_REG", "Standard Speed I2C Clock SCL High Count Register"});
        put("50001518" , new String[]{"I2C2_SS_SCL_LCNT_REG", "Standard Speed I2C Clock SCL Low Count Register"});
        put("5000151C" , new String[]{"I2C2_FS_SCL_HCNT_REG", "Fast Speed I2C Clock SCL High Count Register"});
        put("50001520" , new String[]{"I2C2_FS_SCL_LCNT_REG", "Fast Speed I2C Clock SCL Low Count Register"});
        put("50001524" , new String[]{"I2C2_HS_SCL_HCNT_REG", "High Speed I2C Clock SCL High Count Register"});
        put("50001528" , new String[]{"I2C2_HS_SCL_LCNT_REG", "High Speed I2C Clock SCL Low Count Register"});
        put("5000152C" , new String[]{"I2C2_INTR_STAT_REG", "I2C Interrupt Status Register"});
        put("50001530" , new String[]{"I2C2_INTR_MASK_REG", "I2C Interrupt Mask Register"});
        put("50001534" , new String[]{"I2C2_RAW_INTR_STAT_REG", "I2C Raw Interrupt Status Register"});
        put("50001538" , new String[]{"I2C2_RX_TL_REG", "I2C Receive FIFO Threshold Register"});
        put("5000153C" , new String[]{"I2C2_TX_TL_REG", "I2C Transmit FIFO Threshold Register"});
        put("50001540" , new String[]{"I2C2_CLR_INTR_REG", "Clear Combined and Individual Interrupt Register"});
        put("50001544" , new String[]{"I2C2_CLR_RX_UNDER_REG", "Clear RX_UNDER Interrupt Register"});
        put("50001548" , new String[]{"I2C2_CLR_RX_OVER_REG", "Clear RX_OVER Interrupt Register"});
        put("5000154C" , new String[]{"I2C2_CLR_TX_OVER_REG", "Clear TX_OVER Interrupt Register"});
        put("50001550" , new String[]{"I2C2_CLR_RD_REQ_REG", "Clear RD_REQ Interrupt Register"});
        put("50001554" , new String[]{"I2C2_CLR_TX_ABRT_REG", "Clear TX_ABRT Interrupt Register"});
        put("50001558" , new String[]{"I2C2_CLR_RX_DONE_REG", "Clear RX_DONE Interrupt Register"});
        put("5000155C" , new String[]{"I2C2_CLR_ACTIVITY_REG", "Clear ACTIVITY Interrupt Register"});
        put("50001560" , new String[]{"I2C2_CLR_STOP_DET_REG", "Clear STOP_DET Interrupt Register"});
        put("50001564" , new String[]{"I2C2_CLR_START_DET_REG", "Clear START_DET Interrupt Register"});
        put("50001568" , new String[]{"I2C2_CLR_GEN_CALL_REG", "Clear GEN_CALL Interrupt Register"});
        // The offset holds at this key: 0x5000146C + 0x100 = 0x5000156C.
        put("5000156C" , new String[]{"I2C2_ENABLE_REG", "I2C Enable Register"});
        put("50001570" , new String[]{"I2C2_STATUS_REG", "I2C Status Register"});
        put("50001574" , new String[]{"I2C2_TXFLR_REG", "I2C Transmit FIFO Level Register"});
        put("50001578" , new String[]{"I2C2_RXFLR_REG", "I2C Receive FIFO Level Register"});
        put("5000157C" , new String[]{"I2C2_SDA_HOLD_REG", "I2C SDA Hold Time Length Register"});
        put("50001580" , new String[]{"I2C2_TX_ABRT_SOURCE_REG", "I2C Transmit Abort Source Register"});
        put("50001588" , new String[]{"I2C2_DMA_CR_REG", "DMA Control Register"});
        put("5000158C" , new String[]{"I2C2_DMA_TDLR_REG", "DMA Transmit Data Level Register"});
        put("50001590" , new String[]{"I2C2_DMA_RDLR_REG", "I2C Receive Data Level Register"});
        put("50001594" , new String[]{"I2C2_SDA_SETUP_REG", "I2C SDA Setup Register"});
        put("50001598" , new String[]{"I2C2_ACK_GENERAL_CALL_REG", "I2C ACK General Call Register"});
        put("5000159C" , new String[]{"I2C2_ENABLE_STATUS_REG", "I2C Enable Status Register"});
        put("500015A0" , new String[]{"I2C2_IC_FS_SPKLEN_REG", "I2C SS and FS spike suppression limit Size"});
        put("500015A4" , new String[]{"I2C2_HS_SPKLEN_REG", "I2C HS spike suppression limit"});
        put("500015F4" , new String[]{"I2C2_COMP_PARAM1_REG", "Component Parameter Register"});
        put("500015F6" , new String[]{"I2C2_COMP_PARAM2_REG", "Component Parameter Register 2"});
        put("500015F8" , new String[]{"I2C2_COMP_VERSION_REG", "I2C Component Version Register"});
        put("500015FA" , new String[]{"I2C2_COMP2_VERSION", "I2C Component2 Version Register"});
        put("500015FC" , new String[]{"I2C2_COMP_TYPE_REG", "I2C Component Type Register"});
        put("500015FE" , new String[]{"I2C2_COMP_TYPE2_REG", "I2C Component2 Type Register"});
        // The ten IR keys run in steps of 2 from 50001700 to 50001712.
        put("50001700" , new String[]{"IR_FREQ_CARRIER_ON_REG", "Defines the carrier signal high duration"});
        put("50001702" , new String[]{"IR_FREQ_CARRIER_OFF_REG", "Defnes the carrier signal low duration"});
        put("50001704" , new String[]{"IR_LOGIC_ONE_TIME_REG", "Defines the logic one waveform"});
        put("50001706" , new String[]{"IR_LOGIC_ZERO_TIME_REG", "Defines the logic zero wavefrom"});
        put("50001708" , new String[]{"IR_CTRL_REG", "IR control register"});
        put("5000170A" , new String[]{"IR_STATUS_REG", "IR status register"});
        put("5000170C" , new String[]{"IR_REPEAT_TIME_REG", "Defines the repeat time"});
        put("5000170E" , new String[]{"IR_MAIN_FIFO_REG", "Main fifo write register"});
        put("50001710" , new String[]{"IR_REPEAT_FIFO_REG", "Repeat fifo write register"});
        put("50001712" , new String[]{"IR_IRQ_STATUS_REG", "IR interrupt status register"});
        // The six keyboard-scanner control keys step by 2 from 50001600 to 5000160A, and the
        // pin-mode keys continue the run directly.
        put("50001600" , new String[]{"KBSCN_CTRL_REG", "Keyboard scanner control register"});
        put("50001602" , new String[]{"KBSCN_CTRL2_REG", "Keyboard scanner control 2 register"});
        put("50001604" , new String[]{"KBSCN_MATRIX_SIZE_REG", "Defines the number of rows and columns of the"});
        put("50001606" , new String[]{"KBSCN_DEBOUNCE_REG", "Defines the debounce time for key press and release"});
        put("50001608" , new String[]{"KBSCN_STATUS_REG", "keyboard scanner Interrupt status register"});
        put("5000160A" , new String[]{"KBSCN_MESSAGE_KEY_REG", "Returns a key message from the message queue"});
        // The pin-mode key for pin Pp y is 0x5000160C + 0x10 × p + 2 × y, the same layout as the
        // GPIO mode keys from another base. For P33: 0x5000160C + 0x30 + 6 = 0x50001642.
        put("5000160C" , new String[]{"KBSCN_P00_MODE_REG", "Defines the keyboard mode for P00"});
        put("5000160E" , new String[]{"KBSCN_P01_MODE_REG", "Defines the keyboard mode for P01"});
        put("50001610" , new String[]{"KBSCN_P02_MODE_REG", "Defines the keyboard mode for P02"});
        put("50001612" , new String[]{"KBSCN_P03_MODE_REG", "Defines the keyboard mode for P03"});
        put("50001614" , new String[]{"KBSCN_P04_MODE_REG", "Defines the keyboard mode for P04"});
        put("50001616" , new String[]{"KBSCN_P05_MODE_REG", "Defines the keyboard mode for P05"});
        put("50001618" , new String[]{"KBSCN_P06_MODE_REG", "Defines the keyboard mode for P06"});
        put("5000161A" , new String[]{"KBSCN_P07_MODE_REG", "Defines the keyboard mode for P07"});
        put("5000161C" , new String[]{"KBSCN_P10_MODE_REG", "Defines the keyboard mode for P10"});
        put("5000161E" , new String[]{"KBSCN_P11_MODE_REG", "Defines the keyboard mode for P11"});
        put("50001620" , new String[]{"KBSCN_P12_MODE_REG", "Defines the keyboard mode for P12"});
        put("50001622" , new String[]{"KBSCN_P13_MODE_REG", "Defines the keyboard mode for P13"});
        put("50001624" , new String[]{"KBSCN_P14_MODE_REG", "Defines the keyboard mode for P14"});
        put("50001626" , new String[]{"KBSCN_P15_MODE_REG", "Defines the keyboard mode for P15"});
        put("50001628" , new String[]{"KBSCN_P16_MODE_REG", "Defines the keyboard mode for P16"});
        put("5000162A" , new String[]{"KBSCN_P17_MODE_REG", "Defines the keyboard mode for P17"});
        put("5000162C" , new String[]{"KBSCN_P20_MODE_REG", "Defines the keyboard mode for P20"});
        put("5000162E" , new String[]{"KBSCN_P21_MODE_REG", "Defines the keyboard mode for P21"});
        put("50001630" , new String[]{"KBSCN_P22_MODE_REG", "Defines the keyboard mode for P22"});
        put("50001632" , new String[]{"KBSCN_P23_MODE_REG", "Defines the keyboard mode for P23"});
        put("50001634" , new String[]{"KBSCN_P24_MODE_REG", "Defines the keyboard mode for P24"});
        // As with the GPIO mode keys, port 2 stops at pin 4, so 50001636, 50001638 and 5000163A
        // return null before P30 at 5000163C.
        put("5000163C" , new String[]{"KBSCN_P30_MODE_REG", "Defines the keyboard mode for P30"});
        put("5000163E" , new String[]{"KBSCN_P31_MODE_REG", "Defines the keyboard mode for P31"});
        put("50001640" , new String[]{"KBSCN_P32_MODE_REG", "Defines the keyboard mode for P32"});
        put("50001642" , new String[]{"KBSCN_P33_MODE_REG", "Defines the keyboard mode for P33"});
        put("50001644" , new String[]{"KBSCN_P34_MODE_REG", "Defines the keyboard mode for P34"});
        put("50001646" , new String[]{"KBSCN_P35_MODE_REG", "Defines the keyboard mode for P35"});
        put("50001648" , new String[]{"KBSCN_P36_MODE_REG", "Defines the keyboard mode for P36"});
        put("5000164A" , new String[]{"KBSCN_P37_MODE_REG", "Defines the keyboard mode for P37"});
        put("5000164C" , new String[]{"KBSCN_P40_MODE_REG", "Defines the keyboard mode for P40"});
        put("5000164E" , new String[]{"KBSCN_P41_MODE_REG", "Defines the keyboard mode for P41"});
        put("50001650" , new String[]{"KBSCN_P42_MODE_REG", "Defines the keyboard mode for P42"});
        put("50001652" , new String[]{"KBSCN_P43_MODE_REG", "Defines the keyboard mode for P43"});
        put("50001654" , new String[]{"KBSCN_P44_MODE_REG", "Defines the keyboard mode for P44"});
        put("50001656" , new String[]{"KBSCN_P45_MODE_REG", "Defines the keyboard mode for P45"});
        put("50001658" , new String[]{"KBSCN_P46_MODE_REG", "Defines the keyboard mode for P46"});
        put("5000165A" , new String[]{"KBSCN_P47_MODE_REG", "Defines the keyboard mode for P47"});
        // The OTPC keys begin with a zero digit. Integer.toHexString(0x07F40000) gives "7f40000",
        // which misses, while String.format("%08X", 0x07F40000) gives "07F40000", which hits.
        // There are twelve keys, stepping by 4 up to 07F4002C.
        put("07F40000" , new String[]{"OTPC_MODE_REG", "Mode register"});
        put("07F40004" , new String[]{"OTPC_PCTRL_REG", "Bit-programming control register"});
        put("07F40008" , new String[]{"OTPC_STAT_REG", "Status register"});
        put("07F4000C" , new String[]{"OTPC_AHBADR_REG", "AHB master start address"});
        put("07F40010" , new String[]{"OTPC_CELADR_REG", "Macrocell start address"});
        put("07F40014" , new String[]{"OTPC_NWORDS_REG", "Number of words"});
        put("07F40018" , new String[]{"OTPC_FFPRT_REG", "Ports access to fifo logic"});
        put("07F4001C" , new String[]{"OTPC_FFRD_REG", "The data which have taken with the latest read"});
        // PWORDL and PWORDH, 4 apart, hold the lower and upper halves named in their [1] texts as
        // separate entries.
        put("07F40020" , new String[]{"OTPC_PWORDL_REG", "The 32 lower bits of the 64-bit word that will"});
        put("07F40024" , new String[]{"OTPC_PWORDH_REG", "The 32 higher bits of the 64-bit word that will"});
        put("07F40028" , new String[]{"OTPC_TIM1_REG", "Various timing parameters of the OTP cell."});
        put("07F4002C" , new String[]{"OTPC_TIM2_REG", "Various timing parameters of the OTP cell."});
        // The three PATCH validity keys step by 4 from 40050000; 4005000C to 4005001C are absent.
        put("40050000" , new String[]{"PATCH_VALID_REG", "Validity Control Register"});
        put("40050004" , new String[]{"PATCH_VALID_SET_REG", "Validity Set Control Register"});
        put("40050008" , new String[]{"PATCH_VALID_RESET_REG", "Validity Reset Control Register"});
        // ADDRn is at 0x40050020 + 8n for every n from 0 to 27; n = 19 gives 400500B8. For n below
        // 20 the slot at + 4, such as 40050024, has no entry and returns null.
        put("40050020" , new String[]{"PATCH_ADDR0_REG", "Patch Address field"});
        put("40050028" , new String[]{"PATCH_ADDR1_REG", "Patch Address field"});
        put("40050030" , new String[]{"PATCH_ADDR2_REG", "Patch Address field"});
        put("40050038" , new String[]{"PATCH_ADDR3_REG", "Patch Address field"});
        put("40050040" , new String[]{"PATCH_ADDR4_REG", "Patch Address field"});
        put("40050048" , new String[]{"PATCH_ADDR5_REG", "Patch Address field"});
        put("40050050" , new String[]{"PATCH_ADDR6_REG", "Patch Address field"});
        put("40050058" , new String[]{"PATCH_ADDR7_REG", "Patch Address field"});
        put("40050060" , new String[]{"PATCH_ADDR8_REG", "Patch Address field"});
        put("40050068" , new String[]{"PATCH_ADDR9_REG", "Patch Address field"});
        put("40050070" , new String[]{"PATCH_ADDR10_REG", "Patch Address field"});
        put("40050078" , new String[]{"PATCH_ADDR11_REG", "Patch Address field"});
        put("40050080" , new String[]{"PATCH_ADDR12_REG", "Patch Address field"});
        put("40050088" , new String[]{"PATCH_ADDR13_REG", "Patch Address field"});
        put("40050090" , new String[]{"PATCH_ADDR14_REG", "Patch Address field"});
        put("40050098" , new String[]{"PATCH_ADDR15_REG", "Patch Address field"});
        put("400500A0" , new String[]{"PATCH_ADDR16_REG", "Patch Address field"});
        put("400500A8" , new String[]{"PATCH_ADDR17_REG", "Patch Address field"});
        put("400500B0" , new String[]{"PATCH_ADDR18_REG", "Patch Address field"});
        put("400500B8" , new String[]{"PATCH_ADDR19_REG", "Patch Address field"});
        put("400500C0" , new String[]{"PATCH_ADDR20_REG", "Patch Address field"});
        // From n = 20 on, DATAn sits at ADDRn + 4, so n = 20 gives 400500C4 and n = 27 gives
        // 400500FC, the last PATCH key.
        put("400500C4" , new String[]{"PATCH_DATA20_REG", "Patch Data field"});
        put("400500C8" , new String[]{"PATCH_ADDR21_REG", "Patch Address field"});
        put("400500CC" , new String[]{"PATCH_DATA21_REG", "Patch Data field"});
        put("400500D0" , new String[]{"PATCH_ADDR22_REG", "Patch Address field"});
        put("400500D4" , new String[]{"PATCH_DATA22_REG", "Patch Data field"});
        put("400500D8" , new String[]{"PATCH_ADDR23_REG", "Patch Address field"});
        put("400500DC" , new String[]{"PATCH_DATA23_REG", "Patch Data field"});
        put("400500E0" , new String[]{"PATCH_ADDR24_REG", "Patch Address field"});
        put("400500E4" , new String[]{"PATCH_DATA24_REG", "Patch Data field"});
        put("400500E8" , new String[]{"PATCH_ADDR25_REG", "Patch Address field"});
        put("400500EC" , new String[]{"PATCH_DATA25_REG", "Patch Data field"});
        put("400500F0" , new String[]{"PATCH_ADDR26_REG", "Patch Address field"});
        put("400500F4" , new String[]{"PATCH_DATA26_REG", "Patch Data field"});
        put("400500F8" , new String[]{"PATCH_ADDR27_REG", "Patch Address field"});
        put("400500FC" , new String[]{"PATCH_DATA27_REG", "Patch Data field"});
        // The RF synthesizer keys step by 2 from 50002D00 to 50002D18; 50002D1A and 50002D1C are
        // absent before the result keys.
        put("50002D00" , new String[]{"RF_SYNTH_CTRL1_BLE_REG", "RF_SYNTH_CTRL1_BLE_REG"});
        put("50002D02" , new String[]{"RF_SYNTH_CTRL1_FTDF_REG", "RF_SYNTH_CTRL1_FTDF_REG"});
        put("50002D04" , new String[]{"RF_SYNTH_CTRL2_BLE_REG", "RF_SYNTH_CTRL2_BLE_REG"});
        put("50002D06" , new String[]{"RF_SYNTH_CTRL2_FTDF_REG", "RF_SYNTH_CTRL2_FTDF_REG"});
        put("50002D08" , new String[]{"RF_SYNTH_CTRL3_REG", "RF_SYNTH_CTRL3_REG"});
        put("50002D0A" , new String[]{"RF_VCOCAL_CTRL_REG", "RF_VCOCAL_CTRL_REG"});
        put("50002D0C" , new String[]{"RF_MGAIN_CTRL_BLE_REG", "RF_MGAIN_CTRL_BLE_REG"});
        put("50002D0E" , new String[]{"RF_MGAIN_CTRL_FTDF_REG", "RF_MGAIN_CTRL_FTDF_REG"});
        put("50002D10" , new String[]{"RF_MGAIN_CTRL2_REG", "RF_MGAIN_CTRL2_REG"});
        put("50002D12" , new String[]{"RF_VCO_CALCAP_BIT14_REG", "RF_VCO_CALCAP_BIT14_REG"});
        put("50002D14" , new String[]{"RF_VCO_CALCAP_BIT15_REG", "RF_VCO_CALCAP_BIT15_REG"});
        put("50002D16" , new String[]{"RF_BMCW_REG", "RF_BMCW_REG"});
        put("50002D18" , new String[]{"RF_KMOD_ALPHA_REG", "RF_KMOD_ALPHA_REG"});
        // Four keys, from 50002D1E to 50002D24, carry "Must be Retained" in [1];
        // RF_SYNTH_RESULT3_FTDF_REG at 50002D26 repeats its name instead.
        put("50002D1E" , new String[]{"RF_SYNTH_RESULT_BLE_REG", "Must be Retained"});
        put("50002D20" , new String[]{"RF_SYNTH_RESULT_FTDF_REG", "Must be Retained"});
        put("50002D22" , new String[]{"RF_SYNTH_RESULT2_BLE_REG", "Must be Retained"});
        put("50002D24" , new String[]{"RF_SYNTH_RESULT2_FTDF_REG", "Must be Retained"});
        put("50002D26" , new String[]{"RF_SYNTH_RESULT3_FTDF_REG", "RF_SYNTH_RESULT3_FTDF_REG"});
        // The two CALCAP keys, 50002D28 and 50002D2A, are followed by an absent 50002D2C and
        // 50002D2E before RF_FTDF_PHYATTR_REG at 50002D30.
        put("50002D28" , new String[]{"RF_CALCAP1_REG", "RF_CALCAP1_REG"});
        put("50002D2A" , new String[]{"RF_CALCAP2_REG", "RF_CALCAP2_REG"});
        put("50002D30" , new String[]{"RF_FTDF_PHYATTR_REG", "RF_FTDF_PHYATTR_REG"});
        // RF_CALTRIM_STEPn is at 0x50002D30 + 2n for n = 1 to 4, so n = 4 gives 50002D38.
        put("50002D32" , new String[]{"RF_CALTRIM_STEP1_REG", "RF_CALTRIM_STEP1_REG"});
        put("50002D34" , new String[]{"RF_CALTRIM_STEP2_REG", "RF_CALTRIM_STEP2_REG"});
        put("50002D36" , new String[]{"RF_CALTRIM_STEP3_REG", "RF_CALTRIM_STEP3_REG"});
        put("50002D38" , new String[]{"RF_CALTRIM_STEP4_REG", "RF_CALTRIM_STEP4_REG"});
        // The four MSKMOD keys fill 50002D40 to 50002D46. The CHIPL and CHIPH entries split one
        // value into lower and upper 16 bits, per their [1] texts.
        put("50002D40" , new String[]{"RF_MSKMOD_CTRL1_REG", "MSK modulator control register"});
        put("50002D42" , new String[]{"RF_MSKMOD_CTRL2_REG", "MSK modulator control register"});
        put("50002D44" , new String[]{"RF_MSKMOD_CHIPL_REG", "MSK modulator CHIP control lower 16 bit"});
        put("50002D46" , new String[]{"RF_MSKMOD_CHIPH_REG", "MSK modulator CHIP control upper 16 bit"});
        // RF_MGAIN_COMP_VALn is at 0x50002D50 + 2n for n = 0 to 6; n = 6 gives 50002D5C.
        put("50002D50" , new String[]{"RF_MGAIN_COMP_VAL0_REG", "RF_MGAIN_COMP_VAL0_REG"});
        put("50002D52" , new String[]{"RF_MGAIN_COMP_VAL1_REG", "RF_MGAIN_COMP_VAL1_REG"});
        put("50002D54" , new String[]{"RF_MGAIN_COMP_VAL2_REG", "RF_MGAIN_COMP_VAL2_REG"});
        put("50002D56" , new String[]{"RF_MGAIN_COMP_VAL3_REG", "RF_MGAIN_COMP_VAL3_REG"});
        put("50002D58" , new String[]{"RF_MGAIN_COMP_VAL4_REG", "RF_MGAIN_COMP_VAL4_REG"});
        put("50002D5A" , new String[]{"RF_MGAIN_COMP_VAL5_REG", "RF_MGAIN_COMP_VAL5_REG"});
        put("50002D5C" , new String[]{"RF_MGAIN_COMP_VAL6_REG", "RF_MGAIN_COMP_VAL6_REG"});
        // The QSPIC keys also carry a leading zero digit and step by 4 from 0C000000 to 0C000040:
        // seventeen keys.
        put("0C000000" , new String[]{"QSPIC_CTRLBUS_REG", "SPI Bus Control register"});
        put("0C000004" , new String[]{"QSPIC_CTRLMODE_REG", "QSPIC Mode Control register"});
        put("0C000008" , new String[]{"QSPIC_RECVDATA_REG", "Received Data"});
        // The two BURSTCMD keys share one [1] text and differ only by the A or B in [0].
        put("0C00000C" , new String[]{"QSPIC_BURSTCMDA_REG", "The way of reading in Auto Mode"});
        put("0C000010" , new String[]{"QSPIC_BURSTCMDB_REG", "The way of reading in Auto Mode"});
        put("0C000014" , new String[]{"QSPIC_STATUS_REG", "QSPIC Status register"});
        put("0C000018" , new String[]{"QSPIC_WRITEDATA_REG", "Write Data to SPI Bus"});
        put("0C00001C" , new String[]{"QSPIC_READDATA_REG", "Read Data from SPI Bus"});
        put("0C000020" , new String[]{"QSPIC_DUMMYDATA_REG", "Send Dummy clocks to SPI Bus"});
        put("0C000024" , new String[]{"QSPIC_ERASECTRL_REG", "QSPI Erase control register"});
        put("0C000028" , new String[]{"QSPIC_ERASECMDA_REG", "QSPI Erase command A register"});
        put("0C00002C" , new String[]{"QSPIC_ERASECMDB_REG", "QSPI Erase command B register"});
        put("0C000030" , new String[]{"QSPIC_BURSTBRK_REG", "QSPI Burst Break register"});
        put("0C000034" , new String[]{"QSPIC_STATUSCMD_REG", "QSPI Status command register"});
        put("0C000038" , new String[]{"QSPIC_CHCKERASE_REG", "QSPI Check erase command register"});
        put("0C00003C" , new String[]{"QSPIC_GP_REG", "QSPI General Purpose control register"});
        put("0C000040" , new String[]{"QSPIC_UCODE_START", "QSPIC uCode start address"});
        // The five QDEC keys step by 2 from 50001A00 to 50001A08; the X, Y and Z counters are
        // separate entries.
        put("50001A00" , new String[]{"QDEC_CTRL_REG", "Quad decoder control register"});
        put("50001A02" , new String[]{"QDEC_XCNT_REG", "Counter value of the X Axis"});
        put("50001A04" , new String[]{"QDEC_YCNT_REG", "Counter value of the Y Axis"});
        put("50001A06" , new String[]{"QDEC_ZCNT_REG", "Counter value of the Z Axis"});
        put("50001A08" , new String[]{"QDEC_CLOCKDIV_REG", "Quad decoder clock divider register"});
        // The first RF keys run from 50002010 to 50002016 in steps of 2; 50002018 to 5000201E are
        // absent.
        put("50002010" , new String[]{"RF_OVERRULE_REG", "RF_OVERRULE_REG"});
        put("50002012" , new String[]{"RF_DIAGIRQ01_REG", "BLE/RF Diagnostic IRQ Control Register"});
        put("50002014" , new String[]{"RF_DIAGIRQ23_REG", "BLE/RF Diagnostic IRQ Control Register"});
        put("50002016" , new String[]{"RF_DIAGIRQ_STAT_REG", "BLE/RF Diagnostic IRQ Status Register"});
        // RF_CALSTATE_REG at 50002020 stands alone. The next keys are 50002040 to 50002044, then
        // 50002050, 50002054, 50002058 and 5000205A.
        put("50002020" , new String[]{"RF_CALSTATE_REG", "RF_CALSTATE_REG"});
        put("50002040" , new String[]{"RF_SCAN_FEEDBACK_REG", "RF_SCAN_FEEDBACK_REG"});
        put("50002042" , new String[]{"RF_REF_OSC_BLE_REG", "RF_REF_OSC_BLE_REG"});
        put("50002044" , new String[]{"RF_REF_OSC_FTDF_REG", "RF_REF_OSC_FTDF_REG"});
        put("50002050" , new String[]{"RF_CAL_CTRL_REG", "RF_CAL_CTRL_REG"});
        put("50002054" , new String[]{"RF_IRQ_CTRL_REG", "RF_IRQ_CTRL_REG"});
        put("50002058" , new String[]{"RF_ADCI_DC_OFFSET_REG", "Must be Retained"});
        put("5000205A" , new String[]{"RF_ADCQ_DC_OFFSET_REG", "Must be Retained"});
        // From 50002080 to 500020B0 the keys run in steps of 2 without a gap, twenty-five entries.
        put("50002080" , new String[]{"RF_SPARE1_BLE_REG", "RF_SPARE1_BLE_REG"});
        put("50002082" , new String[]{"RF_SPARE1_FTDF_REG", "RF_SPARE1_FTDF_REG"});
        // The paired BLE and FTDF keys in this run sit 2 apart, with the FTDF key second:
        // BIAS_CTRL1 at 50002084 and 50002086, CP_CTRL at 50002098 and 5000209A, and LF_RES at
        // 5000209C and 5000209E.
        put("50002084" , new String[]{"RF_BIAS_CTRL1_BLE_REG", "RF_BIAS_CTRL1_BLE_REG"});
        put("50002086" , new String[]{"RF_BIAS_CTRL1_FTDF_REG", "RF_BIAS_CTRL1_FTDF_REG"});
        put("50002088" , new String[]{"RF_IFF_CTRL1_REG", "RF_IFF_CTRL1_REG"});
        put("5000208A" , new String[]{"RF_ADC_CTRL1_REG", "RF_ADC_CTRL1_REG"});
        put("5000208C" , new String[]{"RF_ADC_CTRL2_REG", "RF_ADC_CTRL2_REG"});
        put("5000208E" , new String[]{"RF_ADC_CTRL3_REG", "RF_ADC_CTRL3_REG"});
        put("50002090" , new String[]{"RF_PA_CTRL_REG", "Removed obsolete values of bits 10:7, pa_pw back"});
        put("50002092" , new String[]{"RF_MGC_CTRL_REG", "RF_MGC_CTRL_REG"});
        put("50002094" , new String[]{"RF_VCOVAR_CTRL_REG", "RF_VCOVAR_CTRL_REG"});
        put("50002096" , new String[]{"RF_PFD_CTRL_REG", "RF_PFD_CTRL_REG"});
        put("50002098" , new String[]{"RF_CP_CTRL_BLE_REG", "RF_CP_CTRL_BLE_REG"});
        put("5000209A" , new String[]{"RF_CP_CTRL_FTDF_REG", "RF_CP_CTRL_FTDF_REG"});
        put("5000209C" , new String[]{"RF_LF_RES_CTRL_BLE_REG", "LF resistor setting in BLE mode"});
        put("5000209E" , new String[]{"RF_LF_RES_CTRL_FTDF_REG", "LF resistor setting in FTDF mode"});
        put("500020A0" , new String[]{"RF_MIXER_CTRL1_BLE_REG", "RF_MIXER_CTRL1_BLE_REG"});
        put("500020A2" , new String[]{"RF_MIXER_CTRL1_FTDF_REG", "RF_MIXER_CTRL1_FTDF_REG"});
        put("500020A4" , new String[]{"RF_MIXER_CTRL2_REG", "RF_MIXER_CTRL2_REG"});
        put("500020A6" , new String[]{"RF_LF_CTRL_REG", "RF_LF_CTRL_REG"});
        put("500020A8" , new String[]{"RF_TDC_CTRL_REG", "TDC settings"});
        put("500020AA" , new String[]{"RF_IO_CTRL1_REG", "RF_IO_CTRL1_REG"});
        put("500020AC" , new String[]{"RF_LNA_CTRL1_REG", "RF_LNA_CTRL1_REG"});
        put("500020AE" , new String[]{"RF_LNA_CTRL2_REG", "RF_LNA_CTRL2_REG"});
        put("500020B0" , new String[]{"RF_LNA_CTRL3_REG", "RF_LNA_CTRL3_REG"});
        // The TX power keys run from 500020C0 to 500020D4 in steps of 2. 500020D6 is absent, and
        // the LO trim and TXDAC keys follow at 500020D8 and 500020DA.
        put("500020C0" , new String[]{"RF_TX_PWR_REG", "TX Power setting"});
        put("500020C2" , new String[]{"RF_TX_PWR_LUT_1_REG", "TX Power setting 1"});
        put("500020C4" , new String[]{"RF_TX_PWR_LUT_2_REG", "TX Power setting 2"});
        put("500020C6" , new String[]{"RF_TX_PWR_LUT_3_REG", "TX Power setting 3"});
        put("500020C8" , new String[]{"RF_TX_PWR_LUT_4_REG", "TX Power setting 4"});
        put("500020CA" , new String[]{"RF_TX_PWR_LUT_5_REG", "TX Power setting 5"});
        put("500020CC" , new String[]{"RF_TX_PWR_LUT_7_REG", "TX Power setting 7"});
        put("500020CE" , new String[]{"RF_TX_PWR_LUT_6_REG", "TX Power setting 6"});
        put("500020D0" , new String[]{"RF_TX_PWR_LUT_RD_REG", "TX Power read back"});
        put("500020D2" , new String[]{"RF_DIV_IQ_RX_REG", "Bias trimming of IQ divider"});
        put("500020D4" , new String[]{"RF_DIV_IQ_TX_REG", "Bias trimming of IQ divider"});
        put("500020D8" , new String[]{"RF_LO_IQ_TRIM_REG", "Trim settings for IQ LO path"});
        put("500020DA" , new String[]{"RF_TXDAC_CTRL_REG", "Control settings for the TXDAC"});
        // The IF filter result and calibration keys run from 500020E0 to 500020EE. The last three
        // share one [1] text, so only [0] separates IFF, MIX and LF.
        put("500020E0" , new String[]{"RF_IFF_RESULT_REG", "Not retained"});
        put("500020E2" , new String[]{"RF_IFF_CC_BLE_SET1_REG", "Must be retained"});
        put("500020E4" , new String[]{"RF_IFF_CC_BLE_SET2_REG", "Must be retained"});
        put("500020E6" , new String[]{"RF_IFF_CC_FTDF_SET1_REG", "Must be retained"});
        put("500020E8" , new String[]{"RF_IFF_CC_FTDF_SET2_REG", "Must be retained"});
        put("500020EA" , new String[]{"RF_IFF_CAL_CAP_STAT_REG", "Current CAL_CAP value applied to IF"});
        put("500020EC" , new String[]{"RF_MIX_CAL_CAP_STAT_REG", "Current CAL_CAP value applied to IF"});
        put("500020EE" , new String[]{"RF_LF_CAL_CAP_STAT_REG", "Current CAL_CAP value applied to IF"});
        // RF_ENABLE_CONFIGn_BLE_REG is at 0x50002200 + 2n for n = 0 to 49, so n = 49 gives
        // 50002262, and 50002264 to 5000227E return null.
        put("50002200" , new String[]{"RF_ENABLE_CONFIG0_BLE_REG", "RF_ENABLE_CONFIG0_BLE_REG"});
        put("50002202" , new String[]{"RF_ENABLE_CONFIG1_BLE_REG", "RF_ENABLE_CONFIG1_BLE_REG"});
        put("50002204" , new String[]{"RF_ENABLE_CONFIG2_BLE_REG", "RF_ENABLE_CONFIG2_BLE_REG"});
        put("50002206" , new String[]{"RF_ENABLE_CONFIG3_BLE_REG", "RF_ENABLE_CONFIG3_BLE_REG"});
        put("50002208" , new String[]{"RF_ENABLE_CONFIG4_BLE_REG", "RF_ENABLE_CONFIG4_BLE_REG"});
        put("5000220A" , new String[]{"RF_ENABLE_CONFIG5_BLE_REG", "RF_ENABLE_CONFIG5_BLE_REG"});
        put("5000220C" , new String[]{"RF_ENABLE_CONFIG6_BLE_REG", "RF_ENABLE_CONFIG6_BLE_REG"});
        put("5000220E" , new String[]{"RF_ENABLE_CONFIG7_BLE_REG", "RF_ENABLE_CONFIG7_BLE_REG"});
        put("50002210" , new String[]{"RF_ENABLE_CONFIG8_BLE_REG", "RF_ENABLE_CONFIG8_BLE_REG"});
        put("50002212" , new String[]{"RF_ENABLE_CONFIG9_BLE_REG", "RF_ENABLE_CONFIG9_BLE_REG"});
        put("50002214" , new String[]{"RF_ENABLE_CONFIG10_BLE_REG", "RF_ENABLE_CONFIG10_BLE_REG"});
        put("50002216" , new String[]{"RF_ENABLE_CONFIG11_BLE_REG", "RF_ENABLE_CONFIG11_BLE_REG"});
        put("50002218" , new String[]{"RF_ENABLE_CONFIG12_BLE_REG", "RF_ENABLE_CONFIG12_BLE_REG"});
        put("5000221A" , new String[]{"RF_ENABLE_CONFIG13_BLE_REG", "RF_ENABLE_CONFIG13_BLE_REG"});
        put("5000221C" , new String[]{"RF_ENABLE_CONFIG14_BLE_REG", "RF_ENABLE_CONFIG14_BLE_REG"});
        put("5000221E" , new String[]{"RF_ENABLE_CONFIG15_BLE_REG", "RF_ENABLE_CONFIG15_BLE_REG"});
        put("50002220" , new String[]{"RF_ENABLE_CONFIG16_BLE_REG", "RF_ENABLE_CONFIG16_BLE_REG"});
        put("50002222" , new String[]{"RF_ENABLE_CONFIG17_BLE_REG", "RF_ENABLE_CONFIG17_BLE_REG"});
        put("50002224" , new String[]{"RF_ENABLE_CONFIG18_BLE_REG", "RF_ENABLE_CONFIG18_BLE_REG"});
        put("50002226" , new String[]{"RF_ENABLE_CONFIG19_BLE_REG", "RF_ENABLE_CONFIG19_BLE_REG"});
        put("50002228" , new String[]{"RF_ENABLE_CONFIG20_BLE_REG", "RF_ENABLE_CONFIG20_BLE_REG"});
        put("5000222A" , new String[]{"RF_ENABLE_CONFIG21_BLE_REG", "RF_ENABLE_CONFIG21_BLE_REG"});
        put("5000222C" , new String[]{"RF_ENABLE_CONFIG22_BLE_REG", "RF_ENABLE_CONFIG22_BLE_REG"});
        put("5000222E" , new String[]{"RF_ENABLE_CONFIG23_BLE_REG", "RF_ENABLE_CONFIG23_BLE_REG"});
        put("50002230" , new String[]{"RF_ENABLE_CONFIG24_BLE_REG", "RF_ENABLE_CONFIG24_BLE_REG"});
        put("50002232" , new String[]{"RF_ENABLE_CONFIG25_BLE_REG", "RF_ENABLE_CONFIG25_BLE_REG"});
        put("50002234" , new String[]{"RF_ENABLE_CONFIG26_BLE_REG", "RF_ENABLE_CONFIG26_BLE_REG"});
        put("50002236" , new String[]{"RF_ENABLE_CONFIG27_BLE_REG", "RF_ENABLE_CONFIG27_BLE_REG"});
        put("50002238" , new String[]{"RF_ENABLE_CONFIG28_BLE_REG", "RF_ENABLE_CONFIG28_BLE_REG"});
        put("5000223A" , new String[]{"RF_ENABLE_CONFIG29_BLE_REG", "RF_ENABLE_CONFIG29_BLE_REG"});
        put("5000223C" , new String[]{"RF_ENABLE_CONFIG30_BLE_REG", "RF_ENABLE_CONFIG30_BLE_REG"});
        put("5000223E" , new String[]{"RF_ENABLE_CONFIG31_BLE_REG", "RF_ENABLE_CONFIG31_BLE_REG"});
        put("50002240" , new String[]{"RF_ENABLE_CONFIG32_BLE_REG", "RF_ENABLE_CONFIG32_BLE_REG"});
        put("50002242" , new String[]{"RF_ENABLE_CONFIG33_BLE_REG", "RF_ENABLE_CONFIG33_BLE_REG"});
        put("50002244" , new String[]{"RF_ENABLE_CONFIG34_BLE_REG", "RF_ENABLE_CONFIG34_BLE_REG"});
        put("50002246" , new String[]{"RF_ENABLE_CONFIG35_BLE_REG", "RF_ENABLE_CONFIG35_BLE_REG"});
        put("50002248" , new String[]{"RF_ENABLE_CONFIG36_BLE_REG", "RF_ENABLE_CONFIG36_BLE_REG"});
        put("5000224A" , new String[]{"RF_ENABLE_CONFIG37_BLE_REG", "RF_ENABLE_CONFIG37_BLE_REG"});
        put("5000224C" , new String[]{"RF_ENABLE_CONFIG38_BLE_REG", "RF_ENABLE_CONFIG38_BLE_REG"});
        put("5000224E" , new String[]{"RF_ENABLE_CONFIG39_BLE_REG", "RF_ENABLE_CONFIG39_BLE_REG"});
        put("50002250" , new String[]{"RF_ENABLE_CONFIG40_BLE_REG", "RF_ENABLE_CONFIG40_BLE_REG"});
        put("50002252" , new String[]{"RF_ENABLE_CONFIG41_BLE_REG", "RF_ENABLE_CONFIG41_BLE_REG"});
        put("50002254" , new String[]{"RF_ENABLE_CONFIG42_BLE_REG", "RF_ENABLE_CONFIG42_BLE_REG"});
        put("50002256" , new String[]{"RF_ENABLE_CONFIG43_BLE_REG", "RF_ENABLE_CONFIG43_BLE_REG"});
        put("50002258" , new String[]{"RF_ENABLE_CONFIG44_BLE_REG", "RF_ENABLE_CONFIG44_BLE_REG"});
        put("5000225A" , new String[]{"RF_ENABLE_CONFIG45_BLE_REG", "RF_ENABLE_CONFIG45_BLE_REG"});
        put("5000225C" , new String[]{"RF_ENABLE_CONFIG46_BLE_REG", "RF_ENABLE_CONFIG46_BLE_REG"});
        put("5000225E" , new String[]{"RF_ENABLE_CONFIG47_BLE_REG", "RF_ENABLE_CONFIG47_BLE_REG"});
        put("50002260" , new String[]{"RF_ENABLE_CONFIG48_BLE_REG", "RF_ENABLE_CONFIG48_BLE_REG"});
        put("50002262" , new String[]{"RF_ENABLE_CONFIG49_BLE_REG", "RF_ENABLE_CONFIG49_BLE_REG"});
        // The FTDF set uses the same stride from 50002280, so for any n its key is the BLE key
        // plus 0x80. For n = 20: BLE 50002228, FTDF 500022A8.
        put("50002280" , new String[]{"RF_ENABLE_CONFIG0_FTDF_REG", "RF_ENABLE_CONFIG0_FTDF_REG"});
        put("50002282" , new String[]{"RF_ENABLE_CONFIG1_FTDF_REG", "RF_ENABLE_CONFIG1_FTDF_REG"});
        put("50002284" , new String[]{"RF_ENABLE_CONFIG2_FTDF_REG", "RF_ENABLE_CONFIG2_FTDF_REG"});
        put("50002286" , new String[]{"RF_ENABLE_CONFIG3_FTDF_REG", "RF_ENABLE_CONFIG3_FTDF_REG"});
        put("50002288" , new String[]{"RF_ENABLE_CONFIG4_FTDF_REG", "RF_ENABLE_CONFIG4_FTDF_REG"});
        put("5000228A" , new String[]{"RF_ENABLE_CONFIG5_FTDF_REG", "RF_ENABLE_CONFIG5_FTDF_REG"});
        put("5000228C" , new String[]{"RF_ENABLE_CONFIG6_FTDF_REG", "RF_ENABLE_CONFIG6_FTDF_REG"});
        put("5000228E" , new String[]{"RF_ENABLE_CONFIG7_FTDF_REG", "RF_ENABLE_CONFIG7_FTDF_REG"});
        put("50002290" , new String[]{"RF_ENABLE_CONFIG8_FTDF_REG", "RF_ENABLE_CONFIG8_FTDF_REG"});
        put("50002292" , new String[]{"RF_ENABLE_CONFIG9_FTDF_REG", "RF_ENABLE_CONFIG9_FTDF_REG"});
        put("50002294" , new String[]{"RF_ENABLE_CONFIG10_FTDF_REG", "RF_ENABLE_CONFIG10_FTDF_REG"});
        put("50002296" , new String[]{"RF_ENABLE_CONFIG11_FTDF_REG", "RF_ENABLE_CONFIG11_FTDF_REG"});
        put("50002298" , new String[]{"RF_ENABLE_CONFIG12_FTDF_REG", "RF_ENABLE_CONFIG12_FTDF_REG"});
        put("5000229A" , new String[]{"RF_ENABLE_CONFIG13_FTDF_REG", "RF_ENABLE_CONFIG13_FTDF_REG"});
        put("5000229C" , new String[]{"RF_ENABLE_CONFIG14_FTDF_REG", "RF_ENABLE_CONFIG14_FTDF_REG"});
        put("5000229E" , new String[]{"RF_ENABLE_CONFIG15_FTDF_REG", "RF_ENABLE_CONFIG15_FTDF_REG"});
        put("500022A0" , new String[]{"RF_ENABLE_CONFIG16_FTDF_REG", "RF_ENABLE_CONFIG16_FTDF_REG"});
        put("500022A2" , new String[]{"RF_ENABLE_CONFIG17_FTDF_REG", "RF_ENABLE_CONFIG17_FTDF_REG"});
        put("500022A4" , new String[]{"RF_ENABLE_CONFIG18_FTDF_REG", "RF_ENABLE_CONFIG18_FTDF_REG"});
        put("500022A6" , new String[]{"RF_ENABLE_CONFIG19_FTDF_REG", "RF_ENABLE_CONFIG19_FTDF_REG"});
        put("500022A8" , new String[]{"RF_ENABLE_CONFIG20_FTDF_REG", "RF_ENABLE_CONFIG20_FTDF_REG"});
        put("500022AA" , new String[]{"RF_ENABLE_CONFIG21_FTDF_REG", "RF_ENABLE_CONFIG21_FTDF_REG"});
        put("500022AC" , new String[]{"RF_ENABLE_CONFIG22_FTDF_REG", "RF_ENABLE_CONFIG22_FTDF_REG"});
        put("500022AE" , new String[]{"RF_ENABLE_CONFIG23_FTDF_REG", "RF_ENABLE_CONFIG23_FTDF_REG"});
        put("500022B0" , new String[]{"RF_ENABLE_CONFIG24_FTDF_REG", "RF_ENABLE_CONFIG24_FTDF_REG"});
        put("500022B2" , new String[]{"RF_ENABLE_CONFIG25_FTDF_REG", "RF_ENABLE_CONFIG25_FTDF_REG"});
        put("500022B4" , new String[]{"RF_ENABLE_CONFIG26_FTDF_REG", "RF_ENABLE_CONFIG26_FTDF_REG"});
        put("500022B6" , new String[]{"RF_ENABLE_CONFIG27_FTDF_REG", "RF_ENABLE_CONFIG27_FTDF_REG"});
        put("500022B8" , new String[]{"RF_ENABLE_CONFIG28_FTDF_REG", "RF_ENABLE_CONFIG28_FTDF_REG"});
        put("500022BA" , new String[]{"RF_ENABLE_CONFIG29_FTDF_REG", "RF_ENABLE_CONFIG29_FTDF_REG"});
        put("500022BC" , new String[]{"RF_ENABLE_CONFIG30_FTDF_REG", "RF_ENABLE_CONFIG30_FTDF_REG"});
        put("500022BE" , new String[]{"RF_ENABLE_CONFIG31_FTDF_REG", "RF_ENABLE_CONFIG31_FTDF_REG"});
        put("500022C0" , new String[]{"RF_ENABLE_CONFIG32_FTDF_REG", "RF_ENABLE_CONFIG32_FTDF_REG"});
        put("500022C2" , new String[]{"RF_ENABLE_CONFIG33_FTDF_REG", "RF_ENABLE_CONFIG33_FTDF_REG"});
        put("500022C4" , new String[]{"RF_ENABLE_CONFIG34_FTDF_REG", "RF_ENABLE_CONFIG34_FTDF_REG"});
        put("500022C6" , new String[]{"RF_ENABLE_CONFIG35_FTDF_REG", "RF_ENABLE_CONFIG35_FTDF_REG"});
        put("500022C8" , new String[]{"RF_ENABLE_CONFIG36_FTDF_REG", "RF_ENABLE_CONFIG36_FTDF_REG"});
        put("500022CA" , new String[]{"RF_ENABLE_CONFIG37_FTDF_REG", "RF_ENABLE_CONFIG37_FTDF_REG"});
        put("500022CC" , new String[]{"RF_ENABLE_CONFIG38_FTDF_REG", "RF_ENABLE_CONFIG38_FTDF_REG"});
        put("500022CE" , new String[]{"RF_ENABLE_CONFIG39_FTDF_REG", "RF_ENABLE_CONFIG39_FTDF_REG"});
        put("500022D0" , new String[]{"RF_ENABLE_CONFIG40_FTDF_REG", "RF_ENABLE_CONFIG40_FTDF_REG"});
        put("500022D2" , new String[]{"RF_ENABLE_CONFIG41_FTDF_REG", "RF_ENABLE_CONFIG41_FTDF_REG"});
        put("500022D4" , new String[]{"RF_ENABLE_CONFIG42_FTDF_REG", "RF_ENABLE_CONFIG42_FTDF_REG"});
        put("500022D6" , new String[]{"RF_ENABLE_CONFIG43_FTDF_REG", "RF_ENABLE_CONFIG43_FTDF_REG"});
        put("500022D8" , new String[]{"RF_ENABLE_CONFIG44_FTDF_REG", "RF_ENABLE_CONFIG44_FTDF_REG"});
        put("500022DA" , new String[]{"RF_ENABLE_CONFIG45_FTDF_REG", "RF_ENABLE_CONFIG45_FTDF_REG"});
        put("500022DC" , new String[]{"RF_ENABLE_CONFIG46_FTDF_REG", "RF_ENABLE_CONFIG46_FTDF_REG"});
        put("500022DE" , new String[]{"RF_ENABLE_CONFIG47_FTDF_REG", "RF_ENABLE_CONFIG47_FTDF_REG"});
        put("500022E0" , new String[]{"RF_ENABLE_CONFIG48_FTDF_REG", "RF_ENABLE_CONFIG48_FTDF_REG"});
        put("500022E2" , new String[]{"RF_ENABLE_CONFIG49_FTDF_REG", "RF_ENABLE_CONFIG49_FTDF_REG"});
        // RF_CNTRL_TIMER_n_REG is at 0x50002300 + 2n for n = 1 to 31, so n = 31 gives 5000233E.
        // Because n starts at 1, "50002300" itself returns null.
        put("50002302" , new String[]{"RF_CNTRL_TIMER_1_REG", "RF_CNTRL_TIMER_1_REG"});
        put("50002304" , new String[]{"RF_CNTRL_TIMER_2_REG", "RF_CNTRL_TIMER_2_REG"});
        put("50002306" , new String[]{"RF_CNTRL_TIMER_3_REG", "RF_CNTRL_TIMER_3_REG"});
        put("50002308" , new String[]{"RF_CNTRL_TIMER_4_REG", "RF_CNTRL_TIMER_4_REG"});
        put("5000230A" , new String[]{"RF_CNTRL_TIMER_5_REG", "RF_CNTRL_TIMER_5_REG"});
        put("5000230C" , new String[]{"RF_CNTRL_TIMER_6_REG", "RF_CNTRL_TIMER_6_REG"});
        put("5000230E" , new String[]{"RF_CNTRL_TIMER_7_REG", "RF_CNTRL_TIMER_7_REG"});
        put("50002310" , new String[]{"RF_CNTRL_TIMER_8_REG", "RF_CNTRL_TIMER_8_REG"});
        put("50002312" , new String[]{"RF_CNTRL_TIMER_9_REG", "RF_CNTRL_TIMER_9_REG"});
        put("50002314" , new String[]{"RF_CNTRL_TIMER_10_REG", "RF_CNTRL_TIMER_10_REG"});
        put("50002316" , new String[]{"RF_CNTRL_TIMER_11_REG", "RF_CNTRL_TIMER_11_REG"});
        put("50002318" , new String[]{"RF_CNTRL_TIMER_12_REG", "RF_CNTRL_TIMER_12_REG"});
        put("5000231A" , new String[]{"RF_CNTRL_TIMER_13_REG", "RF_CNTRL_TIMER_13_REG"});
        put("5000231C" , new String[]{"RF_CNTRL_TIMER_14_REG", "RF_CNTRL_TIMER_14_REG"});
        put("5000231E" , new String[]{"RF_CNTRL_TIMER_15_REG", "RF_CNTRL_TIMER_15_REG"});
        put("50002320" , new String[]{"RF_CNTRL_TIMER_16_REG", "RF_CNTRL_TIMER_16_REG"});
        put("50002322" , new String[]{"RF_CNTRL_TIMER_17_REG", "RF_CNTRL_TIMER_17_REG"});
        put("50002324" , new String[]{"RF_CNTRL_TIMER_18_REG", "RF_CNTRL_TIMER_18_REG"});
        put("50002326" , new String[]{"RF_CNTRL_TIMER_19_REG", "RF_CNTRL_TIMER_19_REG"});
        put("50002328" , new String[]{"RF_CNTRL_TIMER_20_REG", "RF_CNTRL_TIMER_20_REG"});
        put("5000232A" , new String[]{"RF_CNTRL_TIMER_21_REG", "RF_CNTRL_TIMER_21_REG"});
        put("5000232C" , new String[]{"RF_CNTRL_TIMER_22_REG", "RF_CNTRL_TIMER_22_REG"});
        put("5000232E" , new String[]{"RF_CNTRL_TIMER_23_REG", "RF_CNTRL_TIMER_23_REG"});
        put("50002330" , new String[]{"RF_CNTRL_TIMER_24_REG", "RF_CNTRL_TIMER_24_REG"});
        put("50002332" , new String[]{"RF_CNTRL_TIMER_25_REG", "RF_CNTRL_TIMER_25_REG"});
        put("50002334" , new String[]{"RF_CNTRL_TIMER_26_REG", "RF_CNTRL_TIMER_26_REG"});
        put("50002336" , new String[]{"RF_CNTRL_TIMER_27_REG", "RF_CNTRL_TIMER_27_REG"});
        put("50002338" , new String[]{"RF_CNTRL_TIMER_28_REG", "RF_CNTRL_TIMER_28_REG"});
        put("5000233A" , new String[]{"RF_CNTRL_TIMER_29_REG", "RF_CNTRL_TIMER_29_REG"});
        put("5000233C" , new String[]{"RF_CNTRL_TIMER_30_REG", "RF_CNTRL_TIMER_30_REG"});
        put("5000233E" , new String[]{"RF_CNTRL_TIMER_31_REG", "RF_CNTRL_TIMER_31_REG"});
        // The four ALWAYS_EN keys and the two PORT keys form one step-2 run, from 50002380 to
        // 5000238A.
        put("50002380" , new String[]{"RF_ALWAYS_EN1_REG", "RF_ALWAYS_EN1_REG"});
        put("50002382" , new String[]{"RF_ALWAYS_EN2_REG", "RF_ALWAYS_EN2_REG"});
        put("50002384" , new String[]{"RF_ALWAYS_EN3_REG", "RF_ALWAYS_EN3_REG"});
        put("50002386" , new String[]{"RF_ALWAYS_EN4_REG", "RF_ALWAYS_EN4_REG"});
        put("50002388" , new String[]{"RF_PORT_EN_REG", "RF_PORT_EN_REG"});
        put("5000238A" , new String[]{"RF_PORT_POL_REG", "RF_PORT_POL_REG"});
        // The eight RFPT keys step by 2 from 50003600 to 5000360E.
        put("50003600" , new String[]{"RFPT_CTRL_REG", "Control register"});
        // The start address and the current address are each split into a low and a high key, 2
        // apart: 50003602 and 50003604, and 5000360A and 5000360C.
        put("50003602" , new String[]{"RFPT_ADDRL_REG", "AHB master start address (Low part)"});
        put("50003604" , new String[]{"RFPT_ADDRH_REG", "AHB master start address (High part)"});
        put("50003606" , new String[]{"RFPT_LEN_REG", "Data length register"});
        put("50003608" , new String[]{"RFPT_STAT_REG", "Status register"});
        put("5000360A" , new String[]{"RFPT_CRV_ADDRL_REG", "AHB master current address (Low part)"});
        put("5000360C" , new String[]{"RFPT_CRV_ADDRH_REG", "AHB master current address (High part)"});
        put("5000360E" , new String[]{"RFPT_CRV_LEN_REG", "The remaining data to be transferred"});
        // Each SPI2 key is its SPI key plus 0x100, for example 50001208 and 50001308. Several of
        // these names end in REG0, REG1 or _REG1 rather than _REG.
        put("50001200" , new String[]{"SPI_CTRL_REG", "SPI control register 0"});
        put("50001202" , new String[]{"SPI_RX_TX_REG0", "SPI RX/TX register0"});
        put("50001204" , new String[]{"SPI_RX_TX_REG1", "SPI RX/TX register1"});
        put("50001206" , new String[]{"SPI_CLEAR_INT_REG", "SPI clear interrupt register"});
        put("50001208" , new String[]{"SPI_CTRL_REG1", "SPI control register 1"});
        put("50001300" , new String[]{"SPI2_CTRL_REG", "SPI control register 0"});
        put("50001302" , new String[]{"SPI2_RX_TX_REG0", "SPI RX/TX register0"});
        put("50001304" , new String[]{"SPI2_RX_TX_REG1", "SPI RX/TX register1"});
        put("50001306" , new String[]{"SPI2_CLEAR_INT_REG", "SPI clear interrupt register"});
        put("50001308" , new String[]{"SPI2_CTRL_REG1", "SPI control register 1"});
        // The thirteen CAPTIM keys step by 2 from 50000200 to 50000218.
        put("50000200" , new String[]{"CAPTIM_CTRL_REG", "Capture Timer control register"});
        put("50000202" , new String[]{"CAPTIM_TIMER_VAL_REG", "Capture Timer counter value"});
        put("50000204" , new String[]{"CAPTIM_STATUS_REG", "Capture Timer status register"});
        put("50000206" , new String[]{"CAPTIM_GPIO1_CONF_REG", "Capture Timer gpio1 selection"});
        put("50000208" , new String[]{"CAPTIM_GPIO2_CONF_REG", "Capture Timer gpio2 selection"});
        put("5000020A" , new String[]{"CAPTIM_RELOAD_REG", "Capture Timer reload value and Delay in shot"});
        put("5000020C" , new String[]{"CAPTIM_SHOTWIDTH_REG", "Capture Timer Shot duration in shot mode"});
        put("5000020E" , new String[]{"CAPTIM_PRESCALER_REG", "Capture Timer prescaler value"});
        put("50000210" , new String[]{"CAPTIM_CAPTURE_GPIO1_REG", "Capture Timer value for event on GPIO1"});
        put("50000212" , new String[]{"CAPTIM_CAPTURE_GPIO2_REG", "Capture Timer value for event on GPIO2"});
        put("50000214" , new String[]{"CAPTIM_PRESCALER_VAL_REG", "Capture Timer interrupt status register"});
        put("50000216" , new String[]{"CAPTIM_PWM_FREQ_REG", "Capture Timer pwm frequency register"});
        put("50000218" , new String[]{"CAPTIM_PWM_DC_REG", "Capture Timer pwm dc register"});
        // The three TRNG keys step by 4 from 50005000 to 50005008.
        put("50005000" , new String[]{"TRNG_CTRL_REG", "TRNG control register"});
        put("50005004" , new String[]{"TRNG_FIFOLVL_REG", "TRNG FIFO level register"});
        put("50005008" , new String[]{"TRNG_VER_REG", "TRNG Version register"});
        // The first eight UART keys step by 4 from 50001000 to 5000101C; 50001020 to 5000102C are
        // absent.
        put("50001000" , new String[]{"UART_RBR_THR_DLL_REG", "Receive Buffer Register"});
        put("50001004" , new String[]{"UART_IER_DLH_REG", "Interrupt Enable Register"});
        put("50001008" , new String[]{"UART_IIR_FCR_REG", "Interrupt Identification Register"});
        put("5000100C" , new String[]{"UART_LCR_REG", "Line Control Register"});
        put("50001010" , new String[]{"UART_MCR_REG", "Modem Control Register"});
        put("50001014" , new String[]{"UART_LSR_REG", "Line Status Register"});
        put("50001018" , new String[]{"UART_MSR_REG", "Modem Status Register"});
        put("5000101C" , new String[]{"UART_SCR_REG", "Scratchpad Register"});
        // UART_SRBR_STHRn_REG is at 0x50001030 + 4n for n = 0 to 15, so n = 15 gives 5000106C. All
        // sixteen share one [1] text.
        put("50001030" , new String[]{"UART_SRBR_STHR0_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001034" , new String[]{"UART_SRBR_STHR1_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001038" , new String[]{"UART_SRBR_STHR2_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000103C" , new String[]{"UART_SRBR_STHR3_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001040" , new String[]{"UART_SRBR_STHR4_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001044" , new String[]{"UART_SRBR_STHR5_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001048" , new String[]{"UART_SRBR_STHR6_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000104C" , new String[]{"UART_SRBR_STHR7_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001050" , new String[]{"UART_SRBR_STHR8_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001054" , new String[]{"UART_SRBR_STHR9_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001058" , new String[]{"UART_SRBR_STHR10_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000105C" , new String[]{"UART_SRBR_STHR11_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001060" , new String[]{"UART_SRBR_STHR12_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001064" , new String[]{"UART_SRBR_STHR13_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001068" , new String[]{"UART_SRBR_STHR14_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000106C" , new String[]{"UART_SRBR_STHR15_REG", "Shadow Receive/Transmit Buffer Register"});
        // After 50001070 the UART keys are sparse: 5000107C, 50001088 to 50001090, 500010A4,
        // 500010A8, 500010C0, then 500010F4 to 500010FC.
        put("50001070" , new String[]{"UART_FAR_REG", "FIFO Access Register"});
        put("5000107C" , new String[]{"UART_USR_REG", "UART Status register."});
        put("50001088" , new String[]{"UART_SRR_REG", "Software Reset Register."});
        put("5000108C" , new String[]{"UART_SRTS_REG", "Shadow Request to Send"});
        put("50001090" , new String[]{"UART_SBCR_REG", "Shadow Break Control Register"});
        put("500010A4" , new String[]{"UART_HTX_REG", "Halt TX"});
        put("500010A8" , new String[]{"UART_DMASA_REG", "DMA Software Acknowledge"});
        put("500010C0" , new String[]{"UART_DLF_REG", "Divisor Latch Fraction Register"});
        put("500010F4" , new String[]{"UART_CPR_REG", "Component Parameter Register"});
        put("500010F8" , new String[]{"UART_UCV_REG", "Component Version"});
        put("500010FC" , new String[]{"UART_CTR_REG", "Component Type Register"});
        // The UART2 keys are the UART keys plus 0x100 wherever both exist; UART_LSR_REG at
        // 50001014 pairs with UART2_LSR_REG at 50001114.
        put("50001100" , new String[]{"UART2_RBR_THR_DLL_REG", "Receive Buffer Register"});
        put("50001104" , new String[]{"UART2_IER_DLH_REG", "Interrupt Enable Register"});
        put("50001108" , new String[]{"UART2_IIR_FCR_REG", "Interrupt Identification Register/FIFO Control"});
        put("5000110C" , new String[]{"UART2_LCR_REG", "Line Control Register"});
        put("50001110" , new String[]{"UART2_MCR_REG", "Modem Control Register"});
        put("50001114" , new String[]{"UART2_LSR_REG", "Line Status Register"});
        put("50001118" , new String[]{"UART2_MSR_REG", "Modem Status Register"});
        put("5000111C" , new String[]{"UART2_SCR_REG", "Scratchpad Register"});
        put("50001130" , new String[]{"UART2_SRBR_STHR0_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001134" , new String[]{"UART2_SRBR_STHR1_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001138" , new String[]{"UART2_SRBR_STHR2_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000113C" , new String[]{"UART2_SRBR_STHR3_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001140" , new String[]{"UART2_SRBR_STHR4_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001144" , new String[]{"UART2_SRBR_STHR5_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001148" , new String[]{"UART2_SRBR_STHR6_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000114C" , new String[]{"UART2_SRBR_STHR7_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001150" , new String[]{"UART2_SRBR_STHR8_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001154" , new String[]{"UART2_SRBR_STHR9_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001158" , new String[]{"UART2_SRBR_STHR10_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000115C" , new String[]{"UART2_SRBR_STHR11_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001160" , new String[]{"UART2_SRBR_STHR12_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001164" , new String[]{"UART2_SRBR_STHR13_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001168" , new String[]{"UART2_SRBR_STHR14_REG", "Shadow Receive/Transmit Buffer Register"});
        put("5000116C" , new String[]{"UART2_SRBR_STHR15_REG", "Shadow Receive/Transmit Buffer Register"});
        put("50001170" , new String[]{"UART2_FAR_REG", "FIFO Access Register"});
        put("5000117C" , new String[]{"UART2_USR_REG", "UART Status register."});
        // UART2 also lists keys that have no UART counterpart. "50001180" returns UART2_TFL_REG,
        // while "50001080" returns null, and the same holds for 50001184 and 50001194 to 500011A0.
        put("50001180" , new String[]{"UART2_TFL_REG", "Transmit FIFO Level"});
        put("50001184" , new String[]{"UART2_RFL_REG", "Receive FIFO Level."});
        put("50001188" , new String[]{"UART2_SRR_REG", "Software Reset Register."});
        put("5000118C" , new String[]{"UART2_SRTS_REG", "Shadow Request to Send"});
        put("50001190" , new String[]{"UART2_SBCR_REG", "Shadow Break Control Register"});
        put("50001194" , new String[]{"UART2_SDMAM_REG", "Shadow DMA Mode"});
        put("50001198" , new String[]{"UART2_SFE_REG", "Shadow FIFO Enable"});
        put("5000119C" , new String[]{"UART2_SRT_REG", "Shadow RCVR Trigger"});
        put("500011A0" , new String[]{"UART2_STET_REG", "Shadow TX Empty Trigger"});
        put("500011A4" , new String[]{"UART2_HTX_REG", "Halt TX"});
        put("500011A8" , new String[]{"UART2_DMASA_REG", "DMA Software Acknowledge"});
        put("500011C0" , new String[]{"UART2_DLF_REG", "Divisor Latch Fraction Register"});
        put("500011F4" , new String[]{"UART2_CPR_REG", "Component Parameter Register"});
        put("500011F8" , new String[]{"UART2_UCV_REG", "Component Version"});
        put("500011FC" , new String[]{"UART2_CTR_REG", "Component Type Register"});
        // The USB control and event keys step by 2 from 50001800 to 50001826; 50001828 to 5000183C
        // are absent before USB_UX20CDR_REG at 5000183E.
        put("50001800" , new String[]{"USB_MCTRL_REG", "Main Control Register)"});
        put("50001802" , new String[]{"USB_XCVDIAG_REG", "Transceiver diagnostic Register (for test purpose"});
        put("50001804" , new String[]{"USB_TCR_REG", "Transceiver configuration Register"});
        put("50001806" , new String[]{"USB_UTR_REG", "USB test Register (for test purpose only)"});
        put("50001808" , new String[]{"USB_FAR_REG", "Function Address Register"});
        put("5000180A" , new String[]{"USB_NFSR_REG", "Node Functional State Register"});
        put("5000180C" , new String[]{"USB_MAEV_REG", "Main Event Register"});
        put("5000180E" , new String[]{"USB_MAMSK_REG", "Main Mask Register"});
        put("50001810" , new String[]{"USB_ALTEV_REG", "Alternate Event Register"});
        put("50001812" , new String[]{"USB_ALTMSK_REG", "Alternate Mask Register"});
        put("50001814" , new String[]{"USB_TXEV_REG", "Transmit Event Register"});
        put("50001816" , new String[]{"USB_TXMSK_REG", "Transmit Mask Register"});
        put("50001818" , new String[]{"USB_RXEV_REG", "Receive Event Register"});
        put("5000181A" , new String[]{"USB_RXMSK_REG", "Receive Mask Register"});
        put("5000181C" , new String[]{"USB_NAKEV_REG", "NAK Event Register"});
        put("5000181E" , new String[]{"USB_NAKMSK_REG", "NAK Mask Register"});
        put("50001820" , new String[]{"USB_FWEV_REG", "FIFO Warning Event Register"});
        put("50001822" , new String[]{"USB_FWMSK_REG", "FIFO Warning Mask Register"});
        put("50001824" , new String[]{"USB_FNH_REG", "Frame Number High Byte Register"});
        put("50001826" , new String[]{"USB_FNL_REG", "Frame Number Low Byte Register"});
        put("5000183E" , new String[]{"USB_UX20CDR_REG", "Transceiver 2.0 Configuration and Diagnostics"});
        // Endpoint keys come in blocks of four at 0x50001840 + 0x10 × m for transmit index m, and
        // 0x50001848 + 0x10 × m for receive index m. TXC2 is 0x50001840 + 0x20 + 6 = 0x50001866.
        put("50001840" , new String[]{"USB_EPC0_REG", "Endpoint Control 0 Register"});
        put("50001842" , new String[]{"USB_TXD0_REG", "Transmit Data 0 Register"});
        put("50001844" , new String[]{"USB_TXS0_REG", "Transmit Status 0 Register"});
        put("50001846" , new String[]{"USB_TXC0_REG", "Transmit command 0 Register"});
        // In block m = 0, the receive slot at 50001848 holds USB_EP0_NAK_REG instead of an EPC
        // key; in the later blocks that slot holds EPC2, EPC4 or EPC6.
        put("50001848" , new String[]{"USB_EP0_NAK_REG", "EP0 INNAK and OUTNAK Register"});
        put("5000184A" , new String[]{"USB_RXD0_REG", "Receive Data 0 Register"});
        put("5000184C" , new String[]{"USB_RXS0_REG", "Receive Status 0 Register"});
        put("5000184E" , new String[]{"USB_RXC0_REG", "Receive Command 0 Register"});
        put("50001850" , new String[]{"USB_EPC1_REG", "Endpoint Control Register 1"});
        put("50001852" , new String[]{"USB_TXD1_REG", "Transmit Data Register 1"});
        put("50001854" , new String[]{"USB_TXS1_REG", "Transmit Status Register 1"});
        put("50001856" , new String[]{"USB_TXC1_REG", "Transmit Command Register 1"});
        put("50001858" , new String[]{"USB_EPC2_REG", "Endpoint Control Register 2"});
        put("5000185A" , new String[]{"USB_RXD1_REG", "Receive Data Register,1"});
        put("5000185C" , new String[]{"USB_RXS1_REG", "Receive Status Register 1"});
        put("5000185E" , new String[]{"USB_RXC1_REG", "Receive Command Register 1"});
        put("50001860" , new String[]{"USB_EPC3_REG", "Endpoint Control Register 3"});
        put("50001862" , new String[]{"USB_TXD2_REG", "Transmit Data Register 2"});
        put("50001864" , new String[]{"USB_TXS2_REG", "Transmit Status Register 2"});
        put("50001866" , new String[]{"USB_TXC2_REG", "Transmit Command Register 2"});
        put("50001868" , new String[]{"USB_EPC4_REG", "Endpoint Control Register 4"});
        put("5000186A" , new String[]{"USB_RXD2_REG", "Receive Data Register 2"});
        put("5000186C" , new String[]{"USB_RXS2_REG", "Receive Status Register 2"});
        put("5000186E" , new String[]{"USB_RXC2_REG", "Receive Command Register 2"});
        put("50001870" , new String[]{"USB_EPC5_REG", "Endpoint Control Register 5"});
        put("50001872" , new String[]{"USB_TXD3_REG", "Transmit Data Register 3"});
        put("50001874" , new String[]{"USB_TXS3_REG", "Transmit Status Register 3"});
        put("50001876" , new String[]{"USB_TXC3_REG", "Transmit Command Register 3"});
        put("50001878" , new String[]{"USB_EPC6_REG", "Endpoint Control Register 6"});
        put("5000187A" , new String[]{"USB_RXD3_REG", "Receive Data Register 3"});
        put("5000187C" , new String[]{"USB_RXS3_REG", "Receive Status Register 3"});
        put("5000187E" , new String[]{"USB_RXC3_REG", "Receive Command Register 3"});
        // After 5000187E, the keys resume at 500018D0. 500018D2 is absent, and the charger pair
        // follows at 500018D4 and 500018D6.
        put("500018D0" , new String[]{"USB_DMA_CTRL_REG", "USB DMA control register"});
        put("500018D4" , new String[]{"USB_CHARGER_CTRL_REG", "USB Charger Control Register"});
        put("500018D6" , new String[]{"USB_CHARGER_STAT_REG", "USB Charger Status Register"});
        // The fifteen WKUP keys step by 2 from 50000100 to 5000011C.
        put("50000100" , new String[]{"WKUP_CTRL_REG", "Control register for the wakeup counter"});
        put("50000102" , new String[]{"WKUP_COMPARE_REG", "Number of events before wakeup interrupt"});
        put("50000104" , new String[]{"WKUP_RESET_IRQ_REG", "Reset wakeup interrupt"});
        put("50000106" , new String[]{"WKUP_COUNTER_REG", "Actual number of events of the wakeup counter"});
        put("50000108" , new String[]{"WKUP_RESET_CNTR_REG", "Reset the event counter"});
        // WKUP_SELECT for port p is at 0x5000010A + 2p, and WKUP_POL for port p is at 0x50000114 +
        // 2p; p = 4 gives 50000112 and 5000011C.
        put("5000010A" , new String[]{"WKUP_SELECT_P0_REG", "select which inputs from P0 port can trigger"});
        put("5000010C" , new String[]{"WKUP_SELECT_P1_REG", "select which inputs from P1 port can trigger"});
        put("5000010E" , new String[]{"WKUP_SELECT_P2_REG", "select which inputs from P2 port can trigger"});
        put("50000110" , new String[]{"WKUP_SELECT_P3_REG", "select which inputs from P3 port can trigger"});
        put("50000112" , new String[]{"WKUP_SELECT_P4_REG", "select which inputs from P3 port can trigger"});
        put("50000114" , new String[]{"WKUP_POL_P0_REG", "select the sesitivity polarity for each P0 input"});
        put("50000116" , new String[]{"WKUP_POL_P1_REG", "select the sesitivity polarity for each P1 input"});
        put("50000118" , new String[]{"WKUP_POL_P2_REG", "select the sesitivity polarity for each P2 input"});
        put("5000011A" , new String[]{"WKUP_POL_P3_REG", "select the sesitivity polarity for each P3 input"});
        put("5000011C" , new String[]{"WKUP_POL_P4_REG", "select the sesitivity polarity for each P3 input"});
        // The two watchdog keys, 50003100 and 50003102, are the last puts. Once the constructor
        // returns, the map is an ordinary mutable HashMap, so a later put or remove by any holder
        // changes lookups for every other user of that same instance.
        put("50003100" , new String[]{"WATCHDOG_REG", "Watchdog timer register."});
        put("50003102" , new String[]{"WATCHDOG_CTRL_REG", "Watchdog control register."});
    }
}
