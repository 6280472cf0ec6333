/*
 * Receives the native list of discovered characteristics and records each UUID against its handle
 * in the controller's UUID map. The constructor and each callback replace the timeout shared
 * through SpotaUtils.spotaTask.
 */
package com.ixreno;

import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.m.log.LogBuffer;
import com.m.log.Severity;

/**
 * Characteristic discovery
 */
public class CharacteristicDiscoveryDelegate  implements CharacteristicDiscoveryCallback
{
	private SpotaController			connection;

	public CharacteristicDiscoveryDelegate(TimeoutDelegate timeoutDelegate, SpotaController connection)
	{
		SpotaUtils.spotaTask	= timeoutDelegate;
		this.connection			= connection;
	}

	@Override
	public void onCharacteristicsDiscovered(CharListHeaderAltByReference charHeader) 
	{
		// finish timeout delegate
		SpotaUtils.spotaTask.finish();
		// create new timeoutdelegate
		SpotaUtils.spotaTask = new TimeoutDelegate(ToolSettings.discoverTimeout, "DiscoverCharacteristicsDelegate", connection);
		if ( connection != null)
		{
			connection.getPendingDelegates().add(SpotaUtils.spotaTask);
		}
		
		// Only the first callback while idle logs the start message, because idle is cleared right
		// after.
		if (SpotaController.isIdle()) 
		{
			LogBuffer.log(ToolType.SPOTA, Severity.Info, "Characteristics discovery started.");
			SpotaController.setIdle(false);
		}
		
		IntByReference char_List = charHeader.char_list;
		for (int i = 0; i < charHeader.nb_entries; i++) 
		{	
			String[] row;
			int handle = 0;
			int valuehandle = 0;
			// A uuid_size of 2 selects CharDeclInfo records and 16 selects CharInfo records; any
			// other size skips the entry.
			if (charHeader.uuid_size ==  0x02)
			{
				// Entry i lies i record sizes past the list start, so with an 8-byte record, entry
				// 2 starts at byte 16. The long cast keeps the multiplication from overflowing
				// int.
				Pointer char_ptr = char_List.getPointer().share((long) i * new CharDeclInfo(char_List.getPointer()).size());
				CharDeclInfo attr  = new CharDeclInfo(char_ptr);
				
				byte prop = attr.prop;
				short pHandle = attr.pointer_hdl;
				
				String ch_Handle = String.format("%04X", attr.pointer_hdl);
				String ch_UUID = String.format("%04X", attr.uuid);
				String ch_Prop = CharacteristicProperties.describeProperties(attr.prop);
				String ch_UUIDName = GattUuidNames.nameOf(attr.uuid);
				
				row = new String[] {ch_Handle, ch_UUID, ch_Prop, ch_UUIDName};
				
				// A duplicate UUID overwrites the handle stored earlier.
				SpotaController.getUuidMap().put(ch_UUID, ch_Handle);
			}
			
			else if (charHeader.uuid_size ==  0x10)
			{
				Pointer char_ptr = char_List.getPointer().share((long) i * new CharInfo(char_List.getPointer(), 1).size());
				CharInfo attr  = new CharInfo(char_ptr, 1);
				
				short prop = attr.prop;
				short pHandle = attr.pointer_hdl;
				
				String ch_Handle = String.format("%04X", attr.pointer_hdl);
				// The text is uuid_lsb followed by uuid_msb, each padded to 16 hex digits.
				String ptr = String.format("%016X%016X", attr.uuid_lsb, attr.uuid_msb).replaceAll(" ", "");
				String ch_UUID = ptr;
				String ch_Prop = "-";
				String ch_UUIDName = "User-defined UUID";
				row = new String[] {ch_Handle, ch_UUID, ch_Prop, ch_UUIDName};
				
				SpotaController.getUuidMap().put(ch_UUID, ch_Handle);
			}
		}
	}
}
