package com.TorriNor.SuperFamily6XX;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Structure that contains gdb server connection parameters.
 *
 ****************************************************************************************
 */
public class GdbServerConfig_69x extends Structure 
{
   /**
    * 
    * @param port_ server port
    * @param host_name_ server host name
    * @param gdb_server_path_ server path
    * @param no_kill_gdb_server_ 
    * @param connect_gdb_server_
    * @param check_bootloader_
    */
   public GdbServerConfig_69x(int port_, String host_name_, String gdb_server_path_, int no_kill_gdb_server_, byte connect_gdb_server_, byte check_bootloader_) 
   {
      super();
 		// Platform default alignment. This layout has no reset byte, so it is not interchangeable
 		// with GdbServerConfig_68x.
 		setAlignType(com.sun.jna.Structure.ALIGN_DEFAULT);

     port = port_;
     host_name = host_name_;
     gdb_server_path = gdb_server_path_;
     no_kill_gdb_server = no_kill_gdb_server_;
     connect_gdb_server = connect_gdb_server_;
     check_bootloader = check_bootloader_;

   }
 
   /**
    *  Returns the order of the structure fields
    */
   @SuppressWarnings("rawtypes")
	@Override
   protected List getFieldOrder()
   {
      // JNA writes fields in exactly this order. Each public field must be listed here to match
      // the native struct, or later fields land at wrong offsets.
      List<String> fieldOrder = new ArrayList<String>();		
      fieldOrder.add("port");
      fieldOrder.add("host_name");
      fieldOrder.add("gdb_server_path");
      fieldOrder.add("no_kill_gdb_server");
      fieldOrder.add("connect_gdb_server");
      fieldOrder.add("check_bootloader");
      return fieldOrder;			
   }
   
   public int port;  
   public String host_name;
   public String gdb_server_path;
   public int no_kill_gdb_server;
   public byte connect_gdb_server;
   public byte check_bootloader;

	/**
	 * 
	 * Structure that contains gdb server connection parameters.
	 *
	 ****************************************************************************************
	 */
	public static class ByReference extends GdbServerConfig_69x implements Structure.ByReference 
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
	  public ByReference(int port, String host_name, String gdb_server_path, int no_kill_gdb_server, byte connect_gdb_server, byte check_bootloader) 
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
}
