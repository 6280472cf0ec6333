/*
 * A JNA binding for a native JTAG probe library. The interface groups probe constants, shared
 * lookup maps, native function declarations, Structure classes and a log callback. JNA sends each
 * abstract method to the native export with the same name. Structures carry data across that
 * boundary in native memory, and a ByReference variant goes in as a pointer so the callee can fill
 * it. LogDelegate is the only class here with Java behaviour: it takes text the native side
 * reports and posts it to a JTAG_Communicator's message panel, with a severity.
 */
package com.TorriNor;

import com.Framework.Main.AbstractMain;
import com.m.log.Severity;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field declared in this interface is implicitly public static final, so each constant and
 * each map is one shared instance seen by all users of the binding.
 */
public interface JTAG_Library extends Library
{
    int JLINK_CORE_CORTEX_A8 = 0x80000FF;
    int JLINK_CORE_CORTEX_A9 = 0x80900FF;
    int Ready_For_Action = 90;
    int JLINKARM_BP_MODE0 = 0x00000000;
    int JLINKARM_BP_MODE1 = 0x00000001;
    int JLINKARM_BP_MODE2 = 0x00000002;
    int JLINKARM_BP_MODE3 = 0x00000003;
    int JLINKARM_BP_MODE_MASK = 0x0000000F; // Mode must be in lowest 4 bits
    int JLINKARM_BP_IMP_SW_RAM = 0x00000010; // Set if software breakpoint or similar is in RAM
    int JLINKARM_BP_IMP_SW_FLASH = 0x00000020; // Set if software breakpoint or similar is in FLASH
    int JLINKARM_BP_IMP_SW = 0x000000F0; // If this is ORed, it specifies that any implementation of software breakpoint or similar (depending on which is supported) can be used
    /**
     * JLINKARM_BP_IMP_ANY is 0xFFFFFF00 | 0x000000F0 = 0xFFFFFFF0, so its bit pattern is the same
     * as JLINKARM_BP_IMP_MASK.
     */
    int JLINKARM_BP_IMP_HW = 0xFFFFFF00; // Set if hardware breakpoint or similar is used
    int JLINKARM_BP_IMP_ANY = (JLINKARM_BP_IMP_HW |
            JLINKARM_BP_IMP_SW); // If this is ORed, it specifies that any implementation of hardware / software breakpoint or similar (depending on which is supported) can be used
    int JLINKARM_BP_IMP_MASK = 0xFFFFFFF0; // Mask for implementation

    /**
     * As a Java int, 0xFFFFFFFF equals -1, so comparing a handle with -1 matches this constant.
     */
    int JLINKARM_BP_HANDLE_ALL = 0xFFFFFFFF; // Using this ID, a user can quickly disable ALL or clear all breakpoints
    int JLINKARM_WP_HANDLE_ALL = 0xFFFFFFFF; // Using this ID, a user can quickly disable ALL or clear all watchpoints

    int JLINKARM_BP_TYPE_ARM = 0x00000001;
    int JLINKARM_BP_TYPE_THUMB = 0x00000002;

    //
    // Flags for breakpoint functions
    //
    int JLINKARM_BP_IMP_FLAG_HARD = 0x00000001; // Set if hardware breakpoint is used
    int JLINKARM_BP_IMP_FLAG_SOFT = 0x00000002; // Set if software breakpoint is used
    int JLINKARM_BP_IMP_FLAG_PENDING = 0x00000004; // Set if software breakpoint was not set, but other type of breakpoint, which requires writing (pending)
    int JLINKARM_BP_IMP_FLAG_FLASH =
            0x00000010; // Set if a software breakpoint was set in FLASH or a breakpoint could not be set directly, because AHB address was outside of mapped area, but a flash breakpoint is active

    int P13_MODE_REG = 0x5000302C;     // Port 13 mode register address
    int PID_GPIO = 0x00;     // General Purpose I/O PAD function

    String OUTPUT = "30 00";    // Output mode

    int P1_SET_DATA_REG = 0x50003022;  // Port 1, bit set register address
    int P1_RESET_DATA_REG = 0x50003024;  // Port 1, bit reset register address

    /**
     * Double-brace initialisation makes an anonymous HashMap subclass and fills it in an instance
     * initializer. The map is final but still mutable, and any caller that puts or removes entries
     * changes it for every user.
     */
    HashMap<String, Integer> coreRegisters = new HashMap<String, Integer>() {
        // HashMap is Serializable, so the anonymous subclass declares its own serialVersionUID.
        private static final long serialVersionUID = 1L;

        {
            put("SP", 13);
            put("PC", 15);
        }
    };

    /**
     * The map is raw, so get() returns Object and each value must be cast to Byte, because the
     * puts box byte casts. No two keys share a bit except TARGET_EXEC_IDENTIFY, which has none.
     */
    HashMap targetFuncControlBits = new HashMap() {
        private static final long serialVersionUID = 1L;

        {
            put("TARGET_BUSY", (byte) 0x01);
            put("TARGET_REQUEST", (byte) 0x02);
            put("TARGET_DATA_READY", (byte) 0x04);
            put("TARGET_STOP_REQUEST", (byte) 0x08);
            put("TARGET_INPUT_REQUEST", (byte) 0x10);
            put("TARGET_OUTPUT_REQUEST", (byte) 0x20);
            put("TARGET_CONTINEOUS", (byte) 0x40);
            // The cast wraps 0x80 to the byte -128, so it matches a status byte only when compared
            // as a byte or masked as one.
            put("TARGET_TESTMODE", (byte)0x80);
            // A value of 0x00 sets no bit, so an AND-mask test can never detect
            // TARGET_EXEC_IDENTIFY. Only an equality comparison can.
            put("TARGET_EXEC_IDENTIFY", (byte)0x00);
        }
    };

    HashMap<String, Integer> jtagSpeeds = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            put("DEFAULT_SLOW_SPEED", 4);
            put("JLINKARM_SPEED_ADAPTIVE", 65535);
            put("INITIAL_SPEED", 100);
            put("MAX_SPEED", 2000);
            put("DEFAULT_COMMON_SPEED", 4000);
        }
    };

    /**
     * Keys are boxed Integer, so a lookup must pass an Integer. A Long or a Short of the same
     * number returns null.
     */
    HashMap deviceManufacturer = new HashMap() {
        private static final long serialVersionUID = 1L;

        {
            put(0x1f, "Atmel");
            put(0x223, "Renesas");
            put(0x23b, "ARM");
        }
    };

    HashMap deviceType = new HashMap() {
        private static final long serialVersionUID = 1L;

        {
            // The -1 entry is the only negative value in this map.
            put("NXV_SITEL_NO_DEVICE", -1);
            put("NXV_SITEL_SC14580", 0x21);
        }
    };

    /**
     * Each value is an Object[] with a boxed Integer code at index 0 and a message at index 1. As
     * signed ints, the codes run from 0xffffff00 = -256 down by one per entry to 0xfffffef8 =
     * -264, so a native return compared with these must be treated as a signed int.
     */
    HashMap errorCodes = new HashMap() {
        private static final long serialVersionUID = 1L;

        {
            put("JLINK_ERR_EMU_NO_CONNECTION", new Object[]{0xffffff00, "No connection to emulator could be established."});
            put("JLINK_ERR_EMU_COMM_ERROR", new Object[]{0xfffffeff, "A communication error between the emulator and the host occurred."});
            put("JLINK_ERR_DLL_NOT_OPEN", new Object[]{0xfffffefe, "DLL has not been opened but needs to be (JLINKARM_Open() needs to be called first)."});
            put("JLINK_ERR_VCC_FAILURE", new Object[]{0xfffffefd, "Target system has no power (Measured VTref < 1V)."});
            put("JLINK_ERR_INVALID_HANDLE", new Object[]{0xfffffefc, "File handle / memory area handle needed for operation, but given handle is not valid."});
            put("JLINK_ERR_NO_CPU_FOUND", new Object[]{0xfffffefb, "Could not find supported CPU, which is connected to J-Link."});
            put("JLINK_ERR_EMU_FEATURE_NOT_SUPPORTED", new Object[]{0xfffffefa, "Emulator does not support the selected feature (Usually returned by functions which need specific emulator capabilities)."});
            put("JLINK_ERR_EMU_NO_MEMORY", new Object[]{0xfffffef9, "Emulator does not have enough memory to perform the requested operation."});
            put("JLINK_ERR_TIF_STATUS_ERROR", new Object[]{0xfffffef8, "Target interface error occurred such as \"TCK is low but should be high\""});
        }
    };

    int JLINKARM_HOSTIF_USB = 1;
    int JLINKARM_HOSTIF_IP = 2;

    /**
     * JNA finds each abstract method's native symbol by its exact Java name, so renaming a method
     * breaks the binding.
     */
    int JLINK_SelectDeviceFamily(int devFamily);

    /**
     * JNA lays the array's structures out in native memory for the callee to fill. MaxDevice tells
     * the callee how many entries it may write.
     */
    int JLINKARM_EMU_GetList(int hostifs, JTAG_Library.connected_emulator_info[] connected_emulator_info,
                             int MaxDevice);

    int JLINKARM_ReadReg(int reg);

    char JLINKARM_WriteReg(int reg, int data);

    /**
     * Because a ByReference structure is passed as a pointer, JNA writes its fields before the
     * call and reads them back afterward, so hwStatus holds the results once the call returns.
     */
    int JLINKARM_GetHWStatus(JTAG_Library.hw_status.ByReference hwStatus);

    int JLINKARM_GetEmuCaps();

    /**
     * The caller allocates caps, and the native side writes into it directly, so it must be large
     * enough for what the callee writes.
     */
    void JLINKARM_GetFeatureString(byte[] caps);

    char JLINKARM_GetOEMString(byte[] oem);

    int JLINKARM_GetHardwareVersion();

    String JLINKARM_GetCompileDateTime();

    int JLINKARM_GetDLLVersion();

    void JLINKARM_GetFirmwareString(byte[] minimumPacketSize, int supportIndex);

    /**
     * JNA turns the delegate into a native function pointer. The Java object must stay strongly
     * referenced while native code may call it, because a garbage-collected callback leaves a
     * dangling pointer.
     */
    void JLINKARM_SetWarnOutHandler(JTAG_Library.LogDelegate log);

    /**
     * reg, value and appErrorFlags are parallel arrays indexed together, and each must hold at
     * least numRegs entries.
     */
    int JLINKARM_ReadRegs(int[] reg, int[] value, byte[] appErrorFlags, int numRegs);

    void JLINKARM_SetSpeed(int jtagSpeed);

    int JLINKARM_SetInitRegsOnReset(int reset);

    void JLINKARM_TIF_GetAvailable(IntByReference pAvail);

    int JLINKARM_DEVICE_SelectDialog(Pointer hParent, int x, JTAG_Library.device_select_info.ByReference psi);

    int JLINKARM_EMU_SelectByUSBSN(int serial_number);

    /**
     * JNA converts a returned char* into a Java String, and a native NULL comes back as null.
     */
    String JLINKARM_Open();

    /**
     * Two separate delegates let one stream carry general log text and the other error text. Each
     * must stay referenced, as with SetWarnOutHandler.
     */
    String JLINKARM_OpenEx(JTAG_Library.LogDelegate logHandlerFunc, JTAG_Library.LogDelegate ErrorOutHandlerFunc);

    char JLINKARM_IsOpen();

    short JLINKARM_GetSelDevice();

    int JLINKARM_MeasureRTCKReactTime(JTAG_Library.rtckReactInfo.ByReference rtckReactInfo);

    short JLINKARM_GetSpeed();

    void JLINKARM_SetMaxSpeed();

    void JLINKARM_GetSpeedInfo(JTAG_Library.speedInfo.ByReference speedInfo);

    void JLINKARM_EnableLog(JTAG_Library.LogDelegate errorOut);


    void JLINKARM_SetLogFile(String log);


    void JLINKARM_EnableLogCom(JTAG_Library.LogDelegate pfLog);

    void JLINKARM_GetIdData(JTAG_Library.jtag_id_data.ByReference jtagConfData);

    int JLINKARM_GetId();

    int JLINKARM_GetDeviceFamily();

    void JLINKARM_Core2CoreName(int coreId, String coreName, int coreNameLen);

    int JLINKARM_TIF_Select(int tif);

    int JLINKARM_GetSN();

    int JLINKARM_DEVICE_GetIndex(String devName);

    int JLINKARM_DEVICE_GetInfo(int deviceIndex, JTAG_Library.device_info.ByReference deviceInfo);

    int JLINKARM_Connect();

    void JLINKARM_ClrError();

    int JLINKARM_CORE_GetFound();

    char JLINKARM_IsConnected();

    void JLINKARM_Close();

    char JLINKARM_SelectUSB(int serialNum);

    int JLINKARM_JTAG_GetDeviceId(int index);

    int JLINKARM_JTAG_GetDeviceInfo(int index, JTAG_Library.jtag_device_info.ByReference devInfo);

    int JLINKARM_JTAG_GetU8(int bitPos);

    int JLINKARM_JTAG_GetU16(int bitPos);


    int JLINKARM_JTAG_GetU32(int bitPos);

    void JLINKARM_JTAG_GetData(byte[] data, int bitPos, int numBits);

    void JLINKARM_JTAG_StoreInst(byte[] instruction, int numBits);

    void JLINKARM_JTAG_StoreRaw(byte[] tdi, byte[] tms, int numBits);

    char JLINKARM_HasError();

    void JLINKARM_JTAG_StoreGetData(byte[] data, byte[] data_register_data_out, int numBits);

    int JLINKARM_JTAG_StoreData(byte[] data, int numBits);

    /**
     * Unlike the byte[] overloads nearby, these take raw Pointers, so the caller owns the native
     * buffers and must size them for numBits bits.
     */
    void JLINKARM_JTAG_StoreGetRaw(Pointer tdi, Pointer tdo, Pointer tms, int numBits);

    void JLINKARM_JTAG_SyncBytes();

    void JLINKARM_JTAG_SyncBits();

    /**
     * inputData must hold at least numberOfBytes bytes, because the native side reads that many
     * from the buffer JNA passes.
     */
    int JLINKARM_WriteMem(int address, int numberOfBytes, byte[] inputData);

    int JLINKARM_WriteMemEx(int addr, int numBytes, byte[] inputData, int accessWidth);

    /**
     * outputData must hold at least numberOfBytes bytes, because the native side writes that many
     * into it.
     */
    int JLINKARM_ReadMem(int address, int numberOfBytes, byte[] outputData);

    byte JLINKARM_Halt();

    byte JLINKARM_IsHalted();

    void JLINKARM_Go();

    void JLINK_SetResetType(int resetType);

    void JLINKARM_ResetNoHalt();

    int JLINKARM_ReadMemEx(int addr, int numBytes, byte[] outputData, int numBit32);

    int JLINKARM_CORESIGHT_WriteAPDPReg(byte apdp, byte reg, int value);

    int JLINKARM_ReadMemHW(int address, int numberOfBytes, byte[] outputData);

    /**
     * The byte and int overloads of ResetPullsRESET bind to the same native symbol. JNA picks the
     * argument conversion from the Java signature used at the call site.
     */
    void JLINKARM_ResetPullsRESET(byte whasReset);

    int JLINKARM_ResetPullsRESET(int enable);

    void JLINKARM_ResetPullsTRST(byte useTRST);

    int JLINKARM_Reset();

    /**
     * The caller supplies the output buffer and states its capacity in outputAllocatedSize, so the
     * two must agree.
     */
    int JLINKARM_ExecCommand(final String command, final char[] output, final int outputAllocatedSize);

    int JLINKARM_ResetPullsTRST(int enable);

    void JLINKARM_SetResetDelay(int delay);

    void JLINKARM_SetBPEx(int address, int type);

    int JLINK_EMU_GetLicenses(byte[] needed_licenses, int needed_licenses_length);

    int JLINKARM_MeasureCPUSpeedEx(int numLoops, int interfaceSpeed, int timeout);

    int JLINKARM_SWO_GetCompatibleSpeeds(int cpuSpeed, int swoSpeed, Pointer aSpeedsHz, int iBufferSize);

    /**
     * Each constant stands for one capability bit, and its position comes only from declaration
     * order.
     */
    enum emuCaps
    {
        JLINKARM_EMU_CAP_RESERVED,
        JLINKARM_EMU_CAP_GET_HW_VERSION,
        JLINKARM_EMU_CAP_WRITE_DCC,
        JLINKARM_EMU_CAP_ADAPTIVE_CLOCKING,
        JLINKARM_EMU_CAP_READ_CONFIG
        ,
        JLINKARM_EMU_CAP_WRITE_CONFIG,
        JLINKARM_EMU_CAP_TRACE,
        JLINKARM_EMU_CAP_WRITE_MEM,
        JLINKARM_EMU_CAP_READ_MEM,
        JLINKARM_EMU_CAP_SPEED_INFO,
        JLINKARM_EMU_CAP_EXEC_CODE,
        JLINKARM_EMU_CAP_GET_MAX_BLOCK_SIZE,
        JLINKARM_EMU_CAP_GET_HW_INFO,
        JLINKARM_EMU_CAP_SET_KS_POWER,
        JLINKARM_EMU_CAP_RESET_STOP_TIMED,
        JLINKARM_EMU_CAP_GET_LICENSE_INFO,
        JLINKARM_EMU_CAP_MEASURE_RTCK_REACT,
        JLINKARM_EMU_CAP_SELECT_IF,
        JLINKARM_EMU_CAP_RW_MEM_ARM79,
        JLINKARM_EMU_CAP_GET_COUNTERS,
        JLINKARM_EMU_CAP_READ_DCC,
        JLINKARM_EMU_CAP_GET_CPU_CAPS,
        JLINKARM_EMU_CAP_EXEC_CPU_CMD,
        JLINKARM_EMU_CAP_SWO,
        JLINKARM_EMU_CAP_WRITE_DCC_EX,
        JLINKARM_EMU_CAP_UPDATE_FIRMWARE_EX,
        JLINKARM_EMU_CAP_FILE_IO,
        JLINKARM_EMU_CAP_REGISTER,
        JLINKARM_EMU_CAP_INDICATORS,
        JLINKARM_EMU_CAP_TEST_NET_SPEED,
        JLINKARM_EMU_CAP_RAWTRACE,
        JLINKARM_EMU_CAP_GET_CAPS_EX;

        public int getShift()
        {
            // Shifts 1 left by the ordinal, for example GET_HW_VERSION (ordinal 1) gives 2 and
            // SPEED_INFO (ordinal 9) gives 512. GET_CAPS_EX is the 32nd constant (ordinal 31) and
            // gives 1 << 31 = 0x80000000, a negative int. Inserting, removing or reordering
            // constants moves every later bit, and a 33rd constant would wrap back to bit 0.
            return 1 << this.ordinal();
        }
    }

    /**
     * The constants have no explicit values, so declaration order alone fixes each one's
     * ordinal().
     */
    enum deviceFamily
    {
        JLINKARM_DEV_FAMILY_AUTO, // Most typical: Automatically detect used CPU
        JLINKARM_DEV_FAMILY_CM1, // ARM Cortex M1
        JLINKARM_DEV_FAMILY_CF, // Coldfire
        JLINKARM_DEV_FAMILY_CM3, // ARM Cortex M3
        JLINKARM_DEV_FAMILY_SIM, // Software simulation
        JLINKARM_DEV_FAMILY_XSCALE, // Xscale
        JLINKARM_DEV_FAMILY_CM0, // ARM Cortex M0
        JLINKARM_DEV_FAMILY_ARM7, // ARM7
        JLINKARM_DEV_FAMILY_CORTEX_A8, // Cortex A8
        JLINKARM_DEV_FAMILY_ARM9, // ARM 9
        JLINKARM_DEV_FAMILY_ARM10, // ARM 10
        JLINKARM_DEV_FAMILY_ARM11, // ARM 11
        JLINKARM_DEV_FAMILY_CORTEX_R4, // Cortex-R4
        JLINKARM_DEV_FAMILY_RX,
        JLINKARM_DEV_FAMILY_CM33, // Cortex-M33
        JLINKARM_DEV_FAMILY_CORTEX_A5,
        JLINKARM_DEV_FAMILY_POWER_PC,
    }

    /**
     * As with deviceFamily, each constant's ordinal() follows declaration order.
     */
    enum interfaces
    {
        JLINKARM_TIF_JTAG,
        JLINKARM_TIF_SWD,
        JLINKARM_TIF_BDM3,
        JLINKARM_TIF_UART,
    }

    /**
     * JNA builds the native layout from getFieldOrder, and fixed-size arrays are laid out inline,
     * so every array length and field type here sets the byte offsets the native side expects.
     */
    class connected_emulator_info extends Structure
    {
        public int SerialNumber;
        public int Connection;
        public int USBAddr;
        // USB connection type fields
        public byte[] aIPAddr = new byte[16];
        public int Time;
        // Fields for IP connection  type
        public long Time_us;
        // Time since power on, ...
        public int HWVersion;
        public byte[] abMACAddr = new byte[6];
        public byte[] acProduct = new byte[32];
        public byte[] acNickName = new byte[32];
        public byte[] acFWString = new byte[112];
        public byte IsDHCPAssignedIP;
        public byte IsDHCPAssignedIPIsValid;
        public byte NumIPConnections;
        public byte NumIPConnectionsIsValid;
        public byte[] aPadding = new byte[34];


        /**
         * read() copies the structure's backing memory into the Java fields, so they start out
         * matching native memory.
         */
        public connected_emulator_info()
        {
            super();
            read();
        }


        /**
         * Wraps memory the caller already owns at the given pointer without calling read(), so the
         * Java fields keep their defaults until read() is called.
         */
        public connected_emulator_info(Pointer memory)
        {
            super(memory);
        }


        /**
         * Each name must exactly match a public field and appear in native layout order. A missing
         * or misspelled name makes JNA fail when it computes the layout.
         */
        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("SerialNumber");
            fields.add("Connection");
            fields.add("USBAddr");
            fields.add("aIPAddr");
            fields.add("Time");
            fields.add("Time_us");
            fields.add("HWVersion");
            fields.add("abMACAddr");
            fields.add("acProduct");
            fields.add("acNickName");
            fields.add("acFWString");
            fields.add("IsDHCPAssignedIP");
            fields.add("IsDHCPAssignedIPIsValid");
            fields.add("NumIPConnections");
            fields.add("NumIPConnectionsIsValid");
            fields.add("aPadding");

            return fields;
        }

        /**
         * A subclass marked Structure.ByReference is passed or embedded as a pointer to the
         * structure rather than inline.
         */
        public static class ByReference extends connected_emulator_info implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }


            /**
             * Unlike the base class's Pointer constructor, this one calls read() at once, so the
             * fields reflect the memory at that pointer.
             */
            public ByReference(Pointer pointer)
            {
                super(pointer);
                read();
            }
        }
    }

    /**
     * The field order and types fix a packed layout of one short followed by six bytes, which the
     * native side fills.
     */
    class hw_status extends Structure
    {
        public short VTarget;
        public byte tck;
        public byte tdi;
        public byte tdo;
        public byte tms;
        public byte tres;
        // Always 0 in J-Link. Reserved for later use
        public byte trst;

        public hw_status()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("VTarget");
            fields.add("tck");
            fields.add("tdi");
            fields.add("tdo");
            fields.add("tms");
            fields.add("tres");
            fields.add("trst");
            return fields;
        }

        public static class ByReference extends hw_status implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    /**
     * Instances of this Callback implementation are what the native log hooks receive. Each one is
     * fixed to a type string and a communicator at construction.
     */
    public class LogDelegate implements LogDelegateInterface
    {
        private String type;
        private JTAG_Communicator communicator;


        public LogDelegate(String type, JTAG_Communicator communicator)
        {
            this.type = type;
            this.communicator = communicator;
        }


        /**
         * Runs on whatever thread the native library uses for callbacks, so anything done with the
         * communicator here happens on that thread.
         */
        @Override
        public void onLogDataReceived(String logInfo)
        {
            Severity severity;
            // type must be non-null, or equals() throws. The match is case-sensitive, and any
            // string other than exactly "Error" or "Warning" falls through to Info.
            if (type.equals("Error"))
            {
                severity = Severity.Error;
                // Only Error delegates set the communicator's error flag. Nothing here clears it,
                // so clearing is up to the communicator's own code.
                this.communicator.setLogErrorOccured(true);
            }
            else if (type.equals("Warning"))
            {
                severity = Severity.Warning;

            }
            else
            {
                severity = Severity.Info;
            }
            if (AbstractMain.isChipDetectEnabled())
            {
                this.communicator.appendToMessagePanel(severity, logInfo, this.communicator.getSource());
            }
            else
            {
                this.communicator.appendToMessagePanel(severity, logInfo, this.communicator.getSource());
            }
        }
    }

    /**
     * JNA requires a Callback interface to declare exactly one method, and this one receives the
     * log text as a Java String.
     */
    interface LogDelegateInterface extends Callback
    {
        void onLogDataReceived(String log);
    }

    /**
     * Nothing in this class assigns SizeOfStruct. If a caller needs the layout's byte count,
     * Structure.size() returns it.
     */
    class speedInfo extends Structure
    {
        public int SizeOfStruct;
        // Size of structure. Used for later extensions to maintain compatibility
        public int BaseFreq;
        // Base frequency, from which the communication speed is derived (divider)
        public short MinDiv;
        // Minimal supported divider to derive speed from BaseFreq
        public short SupportAdaptive;
        // 0: Adaptive clocking not supported. != 0: Adaptive clocking supported

        public speedInfo()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("SizeOfStruct");
            fields.add("BaseFreq");
            fields.add("MinDiv");
            fields.add("SupportAdaptive");
            return fields;
        }

        public static class ByReference extends speedInfo implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    /**
     * The three-element arrays are stored inline, so at most three devices' data fit, and the
     * field order sets where each array starts.
     */
    class jtag_id_data extends Structure
    {
        public int NumDevices;
        // Number of devices in JTAG chain (always 1 in SWD)
        public short ScanLen;
        // Length of instruction register (always 0 in SWD)
        public int[] aId = new int[3];
        // Maximum of 3 devices supported per chain by API. JLinkARM can identify more, but only 3 will be stored for use in other API functions
        public byte[] aScanLen = new byte[3];
        // Length of instruction register
        public byte[] aIrRead = new byte[3];
        // Length of read part of instruction register
        public byte[] aScanRead = new byte[3];


        // Length of read part of memory chain

        public jtag_id_data()
        {
            super();
            read();

        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("NumDevices");
            fields.add("ScanLen");
            fields.add("aId");
            fields.add("aScanLen");
            fields.add("aIrRead");
            fields.add("aScanRead");
            return fields;
        }

        public static class ByReference extends jtag_id_data implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    /**
     * The layout holds a single int, so the structure's native size is four bytes.
     */
    class device_select_info extends Structure
    {
        public int SizeOfStruct;

        public device_select_info()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("SizeOfStruct");
            return fields;
        }

        public static class ByReference extends device_select_info implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    /**
     * Has no ByReference variant and appears inline as array elements in device_info's layout.
     */
    class flash_area_info extends Structure
    {
        public int Addr;
        // Start address of flash area
        public int Size;

        public flash_area_info()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("Addr");
            fields.add("Size");
            return fields;
        }
    }

    /**
     * Same two-int layout as flash_area_info, used inline in device_info's RAM-area array.
     */
    class ram_area_info extends Structure
    {
        public int Addr;
        // Start address of RAM area
        public int Size;

        public ram_area_info()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("Addr");
            fields.add("Size");
            return fields;
        }
    }

    /**
     * JNA maps a String structure field to a native char* pointer, not an inline character array.
     */
    class jtag_device_info extends Structure
    {
        public String sName;
        public int IRLen;
        // Length of the instruction register
        public int IRPrint;

        public jtag_device_info()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("sName");
            fields.add("IRLen");
            fields.add("IRPrint");
            return fields;
        }

        public static class ByReference extends jtag_device_info implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    /**
     * The two 32-element structure arrays are inline, so the layout carries 64 Addr/Size pairs
     * between sManu and Core. Changing either length moves Core's offset.
     */
    class device_info extends Structure
    {
        public int SizeOfStruct;
        // Size of structure. Used for later extension and compatibility
        public String sName;
        // Device name
        public int CoreId;
        // ID of CPU core (enum)
        public int FlashAddr;
        // Start address of flash area. 0xFFFFFFFF: no flash
        public int RAMAddr;
        // Start address of RAM area. 0xFFFFFFFF: no RAM
        public char EndianMode;
        // 'L': little endian, 'B': big endian.
        public int FlashSize;
        // Flash size of the device
        public int RAMSize;
        // RAM size of the device
        public String sManu;
        // Name of the manufacturer (e.g. Atmel)
        public flash_area_info[] aFlashArea = new flash_area_info[32];
        // List of flash areas
        public ram_area_info[] aRAMArea = new ram_area_info[32];
        // List of RAM areas
        public int Core; // TO DO: Unclear, but needed!

        /**
         * As in the other structures, read() at construction syncs the Java fields with the
         * backing memory, including the nested area arrays.
         */
        public device_info()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("SizeOfStruct");
            fields.add("sName");
            fields.add("CoreId");
            fields.add("FlashAddr");
            fields.add("RAMAddr");
            fields.add("EndianMode");
            fields.add("FlashSize");
            fields.add("RAMSize");
            fields.add("sManu");
            fields.add("aFlashArea");
            fields.add("aRAMArea");
            fields.add("Core");
            return fields;
        }

        public static class ByReference extends device_info implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    class rtckReactInfo extends Structure
    {
        public int SizeOfStruct;
        // Size of structure. Used for later extensions to maintain compatibility
        public int Min;
        public int Max;
        public int Average;

        public rtckReactInfo()
        {
            super();
            read();
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("SizeOfStruct");
            fields.add("Min");
            fields.add("Max");
            fields.add("Average");
            return fields;
        }

        public static class ByReference extends rtckReactInfo implements Structure.ByReference
        {
            public ByReference()
            {
                super();
                read();
            }
        }
    }

    /**
     * Unlike the other structures, the constructor takes the values and does not call read(). The
     * assigned fields reach native memory when JNA writes the structure, for example when it is
     * passed to a native call.
     */
    class target_defaults extends Structure
    {
        public int address;
        public int expected;
        public int messages;
        public char always;
        // BOOL

        public target_defaults(int address, int expected, int messages, char always)
        {
            // super() sets up the native layout before the field assignments that follow, so those
            // assignments affect only the Java fields until JNA writes them.
            super();
            this.address = address;
            this.expected = expected;
            this.messages = messages;
            this.always = always;
        }


        @Override
        protected List getFieldOrder()
        {
            List<String> fields = new ArrayList<String>();
            fields.add("address");
            fields.add("expected");
            fields.add("messages");
            fields.add("always");
            return fields;
        }
    }

}
