/*
 * Declares the native HCI library as a JNA stdcall interface, together with the options used to
 * load it on 32-bit. Callback-typed parameters hand Java objects to native code, which calls them
 * later. JNA requires those objects to stay referenced from Java for as long as native code may
 * call them.
 */
package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * JNA binds each method to the native function of the same name (on 32-bit through the decorated
 * names in FunctionNameMap). Argument and return types must match the native signatures exactly,
 * or calls read wrong arguments.
 */
public interface HciLibrary extends StdCallLibrary {
	
	public final static int MAX_SCAN_RESULTS = 6;
	public final static int MAX_CONNECTIONS = 31;
	
	/**
	 * FunctionNameMapper reads this map to resolve each method it maps.
	 */
	@SuppressWarnings("rawtypes")
	public static final HashMap FUNCTION_NAME_MAP = new FunctionNameMap();
	
	/**
	 * Holds the function mapper and is passed to Native.loadLibrary only on x86.
	 */
	@SuppressWarnings("rawtypes")
	public static final Map OPTIONS = new LibraryOptionsMap();
		
	boolean hci_init();
	boolean ble_c_disconnect();

	boolean ble_c_set_conn_parameters(ConnParamsByReference conn_params);
	byte ble_c_start_scan(ScanParamsByReference pParams, NotificationCallback2 scanManager, ScanCompleteHandler scanCompleteHandler);

	boolean ble_c_char_read_req(short start, NotificationCallback callton);
	boolean ble_p_add_service(boolean is_above_0xffff, short char_handle, short first, LinkEventHandler linkEventHandler);
	/**
	 * Passes the UUID bytes with an explicit length because a C array carries no length of its
	 * own.
	 */
	boolean ble_c_connect(byte[] uuid,byte len,LinkEventHandler linkEventHandler, CharacteristicDiscoveryDelegate discoverCallDelegate,DiscoveryHandler discoverHandler);

	boolean ble_c_char_write_req(short handle,byte[] value,short value_size,StatusCallback writeCallback, byte type);
	
	boolean device_set_mode(byte bootmode,RebootResultHandler rebootResultHandler);
	boolean ble_c_start_pairing(boolean has_address, boolean is_public, byte[] local_address);
	boolean ble_c_cancel_scan();
	boolean ble_p_send_notification(int timeout);
	boolean ble_p_send_indication(int timeout);
	boolean ble_read_version(VersionReadHandler versionReadHandler);
	boolean ble_p_adv_req(byte memSpace, byte transLength,int address, Pointer pBuffer);
	boolean ble_p_add_attribute(int min_interval,int max_interval,int adv_address, byte adv_type, byte[] manuf_data, Pointer p);
	boolean ble_p_att_get_value(int handle,Pointer adv_mask_ptr);
	boolean ble_p_att_set_value(int handle, int valueLength,byte[] parameters,Pointer piStatusP);
	IntByReference ble_c_get_conn_parameters();
	public byte uart_open_port(byte bootmode, boolean useNmi, ReadResponseCallback modeCallBack);
}
