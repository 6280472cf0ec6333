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
public class GdbServerConfig_68x extends Structure 
{
   /**
    * 
    * @param port server port
    * @param hostName server host name
    * @param gdb_server_path server path
    * @param no_kill_gdb_server 
    * @param connectGdbServer
    * @param reset_
    * @param checkBootloader_
    */
   public GdbServerConfig_68x(int port, String hostName, String gdb_server_path, int no_kill_gdb_server, byte connectGdbServer, byte reset_, byte checkBootloader_) 
   {
      super();
 		// Platform default alignment, so padding between the int, pointer and byte fields follows
 		// the native compiler's layout.
 		setAlignType(com.sun.jna.Structure.ALIGN_DEFAULT);

     this.port = port;
     this.host_name = hostName;
     this.gdb_server_path= gdb_server_path;
     this.no_kill_gdb_server=no_kill_gdb_server;
     this.connect_gdb_server=connectGdbServer;
     this.reset=reset_;
     this.check_bootloader=checkBootloader_;
   }
 
   /**
    *  Returns the order of the structure fields
    */
   @SuppressWarnings("rawtypes")
	@Override
   protected List getFieldOrder()
   {
      // JNA lays out memory in exactly this order. Every public field must be listed here in the
      // native struct's order, or the native side reads shifted values.
      List<String> fieldOrder = new ArrayList<String>();		
      fieldOrder.add("port");
      fieldOrder.add("host_name");
      fieldOrder.add("gdb_server_path");
      fieldOrder.add("no_kill_gdb_server");
      fieldOrder.add("connect_gdb_server");
      fieldOrder.add("reset");
      fieldOrder.add("check_bootloader");
      return fieldOrder;			
   }
   
   public int port;  
   public String host_name;
   /**
    * Java String fields are marshalled to native code as char pointers.
    */
   public String gdb_server_path;
   public int no_kill_gdb_server;
   public byte connect_gdb_server;
   public byte reset;
   public byte check_bootloader;
  

	/**
	 * 
	 * Structure that contains gdb server connection parameters.
	 *
	 ****************************************************************************************
	 */
	public static class ByReference extends GdbServerConfig_68x implements Structure.ByReference 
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
	  public ByReference(int port, String host_name, String gdb_server_path, int no_kill_gdb_server, byte connect_gdb_server, byte reset, byte check_bootloader) 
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
}
