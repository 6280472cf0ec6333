package com.ixreno;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * JNA binds each method to a native function. Argument and return types must match the native
 * signatures exactly, or calls read wrong arguments.
 */
public interface HciLibrary extends StdCallLibrary {
	
	public final static int MAX_SCAN_RESULTS = 6;
	public final static int MAX_CONNECTIONS = 31;
	
	/**
	 * Read by FunctionNameMapper on every lookup, with Java method names as keys.
	 */
	@SuppressWarnings("rawtypes")
	public static final HashMap FUNCTION_NAME_MAP = new FunctionNameMap();
	
	/**
	 * Used only for the 32-bit load, where it supplies FunctionNameMapper.
	 */
	@SuppressWarnings("rawtypes")
	public static final Map OPTIONS = new LibraryOptionsMap();
		
	boolean initialize();
	boolean close();

	boolean startScan(ConnParamsByReference conn_params);
	byte connect(ScanParamsByReference pParams, ScanManager scanManager, ScanCompleteHandler scanCompleteHandler);

	boolean discoverServices(short start, ServiceCallback callton);
	boolean discoverDescriptors(boolean is_above_0xffff, short char_handle, short first, LinkEventHandler linkEventHandler);
	boolean discoverCharacteristics(byte[] uuid,byte len,LinkEventHandler linkEventHandler, CharacteristicDiscoveryDelegate discoverCallDelegate,DiscoveryHandler discoverHandler);

	boolean writeCharacteristic(short handle,byte[] value,short value_size,WriteCallback writeCallback, byte type);
	
	boolean reboot(byte bootmode,RebootResultHandler rebootResultHandler);
	boolean setAddress(boolean has_address, boolean is_public, byte[] local_address);
	boolean isConnected();
	boolean setConnTimeout(int timeout);
	boolean setScanTimeout(int timeout);
	boolean setVersionCallback(VersionReadHandler versionReadHandler);
	boolean readMemory(byte memSpace, byte transLength,int address, Pointer pBuffer);
	boolean startAdvertising(int min_interval,int max_interval,int adv_address, byte adv_type, byte[] manuf_data, Pointer p);
	boolean getValue(int handle,Pointer adv_mask_ptr);
	boolean setValue(int handle, int valueLength,byte[] parameters,Pointer piStatusP);
	IntByReference getErrorCode();
	public byte setMode(byte bootmode, boolean useNmi, ModeCallback modeCallBack);
}
