/*
 * Holds one flash configuration, as filled in by SelraTixLoader from a configuration element. It
 * carries a name, a size, a supported flag, four optional byte arrays and an NVMS partition table
 * start. All values are set once in the constructor and only read afterwards. The arrays are kept
 * and returned by reference, so a caller that changes a returned array changes this object's data.
 * toString prints the values in hex.
 */
package com.selratix;

public class SelraTix 
{
    private String name=null;
    private int flashSize=0;
    private boolean supported;
    
    private byte[] burstCmdaRegValue=null;
    private byte[] burstCmdbRegValue=null;
    private byte[] ctrlModeRegValue=null;
    private byte[] writeConfigCommand=null;
    
    private int nvmsPartitionTableStart=0;

    public SelraTix (String name, int flashSize, boolean supported, byte [] burstcmda_reg_value, 
                        byte [] burstcmdb_reg_value, byte [] ctrlmode_reg_value, 
                        byte [] write_config_command,  int nvmsPartitionTableStart) 
    {
        this.name=name;
        this.flashSize=flashSize;
        this.supported=supported;
        
        this.burstCmdaRegValue=burstcmda_reg_value;
        this.burstCmdbRegValue=burstcmdb_reg_value;
        this.ctrlModeRegValue=ctrlmode_reg_value;
        this.writeConfigCommand=write_config_command;
        
        this.nvmsPartitionTableStart=nvmsPartitionTableStart;
    }
    
    @Override
    public String toString ()
    {
        String output=new String();
        
        output+="-----------------Flash Configuration------------------\n"; 
        // The size prints in hex with at least two digits, so 4096 gives "0x1000" and 10 gives
        // "0x0A".
        output+= "name: " + this.name+ "  " + "size: "+ String.format("0x%02X",this.flashSize)+"  "+"isSupported: " + this.supported + "\n" ;
       
        // burstCmdaRegValue is an array
        output+="burstcmda_reg_value: ";
        if(burstCmdaRegValue != null)
        for(byte value: burstCmdaRegValue) 
        {        
            // Each byte prints as two unsigned hex digits, so (byte)-1 gives "FF" and {1, 0x2A}
            // prints "01 2A ".
            output+= String.format("%02X ",value);
        }  
        output+= "\n"; 
        
        output+="burstcmdb_reg_value: ";
        if(burstCmdbRegValue != null)
        for(byte value: burstCmdbRegValue) 
        {        
            output+= String.format("%02X ",value);
        }  
        output+= "\n"; 
        
        // The other arrays print their label line even when null, but the ctrlmode line is left
        // out entirely when its array is null.
        if(ctrlModeRegValue != null)
        {
        	output+="ctrlmode_reg_value: ";
            for(byte value: ctrlModeRegValue) 
            {        
                output+= String.format("%02X ",value);
            }  
            output+= "\n"; 
        }
        
        // write_config_command is an array
        output+="write_config_command: ";
        if(writeConfigCommand != null)
        for(byte value: writeConfigCommand) 
        {        
            output+= String.format("%02X ",value);
        }  
        output+= "\n";
        output+="------------------------------------------------------\n"; 
        
        return output;
    }

    public String getName() {
        return name;
    }

    public int getFlashSize() {
        return flashSize;
    }

    public boolean getSupported() {
        return supported;
    }

    public byte[] getBurstCmdaRegValue() {
        return burstCmdaRegValue;
    }

    public byte[] getBurstCmdbRegValue() {
        return burstCmdbRegValue;
    }

    public byte[] getCtrlModeRegValue() {
        return ctrlModeRegValue;
    }

    public byte[] getWriteConfigCommand() {
        return writeConfigCommand;
    }

	public int getNvmsPartitionTableStart() {
		return nvmsPartitionTableStart;
	}
}
