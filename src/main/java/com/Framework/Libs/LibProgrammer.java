/*
 * Declares the native programmer library's functions for JNA, which binds each method to the
 * native function of the same name once the interface is loaded as a library. Reads and writes to
 * QSPI, OQSPI, OTP, eflash and RAM pass a Java byte array with an explicit length. JNA copies that
 * array into native memory and back around each call. Values the native side fills in come back
 * through ByReference structures and IntByReference. prog_get_err_message turns an int error code
 * into text.
 */
package com.Framework.Libs;

import com.TorriNor.SuperFamily6XX.GdbServerConfig_68x;
import com.TorriNor.SuperFamily6XX.GdbServerConfig_69x;
import com.TorriNor.SuperFamily6XX.PartitionTable;
import com.TorriNor.SuperFamily6XX.UartBootConfiguration;
import com.sun.jna.Library;
import com.sun.jna.ptr.IntByReference;

public interface LibProgrammer extends Library {

        /**
         * Interface fields are implicitly public static final, so these values stay on the Java
         * side until a caller passes them to a native call.
         */
        final int partitionTableLength = 186;

        final int uartTimeout = 5000;



    int prog_verify_connection();

    int prog_uartboot_patch_config(UartBootConfiguration.ByReference uartBootCfg);


    void prog_set_initial_baudrate(int baudrate);

    void prog_set_uart_timeout(int milis);

    int prog_serial_open(String port, int toolId);

    /**
     * Both prog_gdb_open overloads bind to the one native symbol name; the argument type only
     * selects the Java overload.
     */
    int prog_gdb_open(GdbServerConfig_68x cfg);

    int prog_gdb_open(GdbServerConfig_69x cfg);

    void prog_gdb_mode(int connect_mode);

    void prog_serial_close(int toolId);

    void prog_gdb_close(int toolId);


    int prog_write_to_qspi(int address, byte[] data, int length);

    int prog_write_to_oqspi(int address, byte[] data, int length);

    int prog_erase_qspi(int address, int length);

    int prog_erase_oqspi(int address, int length);


    int prog_chip_erase_qspi();

    int prog_chip_erase_oqspi();

    void prog_set_uart_boot_loader(byte[] data, int length);

    int prog_set_uart_boot_loader_from_file(String filename);

    int prog_write_otp(int address, byte[] buffer, int length);

    int prog_read_otp(int address, byte[] data, int length);

    int prog_read_qspi(int address, byte[] buffer, int length);

    int prog_read_oqspi(int address, byte[] buffer, int length);

    /**
     * The native call fills the referenced partition table structure, and the version arrives in
     * the IntByReference.
     */
    int prog_read_partition_table(PartitionTable.ByReference partition_table, IntByReference version);

    int prog_read_partition(int address, int length, byte[] buffer, int id);

    int prog_write_partition(int address, int length, byte[] buffer, int idx);

    int prog_boot(byte[] filename, int length);

    int prog_run(byte[] filename, int length);

    int prog_boot();

    String prog_get_err_message(int errorCode);

    int prog_set_chip_rev(String version);

    void prog_gdb_disconnect();

    int prog_upload_bootloader();

    void prog_close_interface(int corver);


    int prog_write_to_ram(int address, byte[] buffer, int length);

    int prog_read_flash_info(FlashInfo.ByReference flash);

    int prog_chip_erase_eflash();

    int prog_read_eflash(int address, byte[] buffer, int length);

    int prog_read_eflash_to_file(int address, String filename, int length);

    int prog_write_to_eflash(int address, byte[] buffer, int length);


    int prog_write_file_to_eflash(int address, String filename, int length);

    int prog_copy_to_eflash(int address, int src_address, int length);

    int prog_erase_eflash(int address, int length);

    int prog_is_empty_eflash(int address,int length,IntByReference is_empty);

	public enum connection_status {	
		CONN_ALLOWED,
		CONN_ESTABLISHED,
		CONN_ERROR
	}

	public enum no_kill_mode_t {	
		NO_KILL_MODE_NONE,
		NO_KILL_MODE_CONNECT,
		NO_KILL_MODE_DISCONNECT,
		NO_KILL_MODE_ALL
	}
}
