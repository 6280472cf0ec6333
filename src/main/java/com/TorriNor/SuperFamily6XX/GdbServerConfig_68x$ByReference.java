package com.TorriNor.SuperFamily6XX;

import com.sun.jna.Structure;

import java.util.List;

/**
 * 
 * Structure that contains gdb server connection parameters.
 *
 ****************************************************************************************
 */
public class GdbServerConfig_68x$ByReference extends GdbServerConfig_68x implements Structure.ByReference 
{
	/**
	 * 
	 * @param port server port
	 * @param host_name server host name
	 * @param gdb_server_path server path
	 * @param no_kill_gdb_server
	 * @param connect_gdb_server
	 * @param reset
	 * @param check_bootloader
	 */
  public GdbServerConfig_68x$ByReference(int port, String host_name, String gdb_server_path, int no_kill_gdb_server, byte connect_gdb_server, byte reset, byte check_bootloader) 
  {
  	// Implementing Structure.ByReference makes JNA pass a pointer to this structure wherever it
  	// appears as an argument or field.
  	super(port, host_name, gdb_server_path, no_kill_gdb_server, connect_gdb_server, reset, check_bootloader);
  }
	
	/**
	 *  Returns the order of the structure fields
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected List getFieldOrder() 
	{
    // Reuses the parent order unchanged, so both forms share one memory layout.
    return super.getFieldOrder();
	}
}
