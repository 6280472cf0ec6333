package com.TorriNor.SuperFamily6XX;

import com.sun.jna.Structure;

import java.util.List;

/**
 * 
 * Structure that contains gdb server connection parameters.
 *
 ****************************************************************************************
 */
public class GdbServerConfig_69x$ByReference extends GdbServerConfig_69x implements Structure.ByReference 
{
	/**
	 * 
	 * @param port server port
	 * @param host_name server host name
	 * @param gdb_server_path server path
	 * @param no_kill_gdb_server
	 * @param connect_gdb_server
	  * @param check_bootloader
	 */
  public GdbServerConfig_69x$ByReference(int port, String host_name, String gdb_server_path, int no_kill_gdb_server, byte connect_gdb_server, byte check_bootloader) 
  {
  	// Implementing Structure.ByReference makes JNA pass a pointer to this structure rather than
  	// its contents.
  	super(port, host_name, gdb_server_path, no_kill_gdb_server, connect_gdb_server, check_bootloader);

  }
	
	/**
	 *  Returns the order of the structure fields
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected List getFieldOrder() 
	{
    // Same order as the parent, so the by-reference form keeps an identical layout.
    return super.getFieldOrder();
	}
}
