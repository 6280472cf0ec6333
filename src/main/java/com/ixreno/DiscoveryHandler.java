/*
 * Handles each native event that delivers a batch of discovered attribute entries and records a
 * UUID-to-handle mapping for them in the controller's shared UUID map. The first event after the
 * controller is idle logs that discovery started and clears the idle flag. Every event also
 * restarts the discovery timeout. The entries are then read straight from native memory and
 * formatted as hex. Enable-notification entries are kept only when they sit right after the status
 * characteristic's handle.
 */
package com.ixreno;

import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

public class DiscoveryHandler implements EventCallback {

	private SpotaController controller;

	public DiscoveryHandler(SpotaController controller) {
		this.controller = controller;
	}

	@Override
	public synchronized void onEvent(CharListHeaderByReference param) {
		// Only the first batch after an idle period logs the start message, because the idle flag
		// is cleared here and later batches see it false.
		if (SpotaController.isIdle()) {
			LogBuffer.log(ToolType.SPOTA, Severity.Info, "Characteristics discovery started.");
			SpotaController.setIdle(false);
		}
		// The running timeout is finished before a new one replaces it, so the timer restarts on
		// every batch instead of running from the first one.
		if (SpotaUtils.discoveryTask != null) {
			SpotaUtils.discoveryTask.finish();
		}
		SpotaUtils.discoveryTask = new TimeoutDelegate(ToolSettings.discoveryTimeout,
			"DiscoverCharacteristicsDescriptionDelegate", controller);
		IntByReference listPointer = param.char_list;
		for (int i = 0; i < param.nb_entries; ++i) {
			String handle, uuid;
			byte[] charInfoBuffer = new byte[param.uuid_size];
			// The UUID size picks the native entry layout: 2 means 16-bit AttrInfo entries and 16
			// means 128-bit DescriptorInfo entries. Any other size skips every entry.
			if (param.uuid_size == 2) {
				// Entries are packed back to back, so entry i starts at i times the structure size
				// measured at the list base; with a 4-byte structure, entry 3 starts at offset 12.
				Pointer infoPointer = listPointer.getPointer().share((long) i * new AttrInfo(listPointer.getPointer()).size());
				AttrInfo info = new AttrInfo(infoPointer);
				// Handles become four uppercase hex digits, so 0x1A is stored as "001A", which is
				// the form parsed back below.
				handle = String.format("%04X", info.attr_handle);
				uuid = String.format("%04X", info.desc_uuid);
				String name = GattUuidNames.nameOf(info.desc_uuid);
				Object[] row = new Object[] { handle, uuid, "-", name };
				String desiredUuidStr = (String) SpotaController.getUuidMap()
					.get(ToolSettings.ralsanexUuids.get("SERVICE_STATUS_OF_WRITE_PATCH_DATA"));
				// The enable-notifications entry is kept only when its handle is exactly one past
				// the handle already stored for the write-patch-data status UUID: a status at
				// "0020" accepts a descriptor at "0021". If that status handle is absent, parsing
				// fails and the entry is skipped by the continue.
				if (uuid.equals(ToolSettings.ralsanexUuids.get("ENABLE_NOTIFICATIONS"))) {
					try {
						int handleInt = Integer.parseInt(handle, 16);
						int desiredUuidInt = Integer.parseInt(desiredUuidStr, 16);
						if (handleInt == desiredUuidInt + 1) {
							SpotaController.getUuidMap().put(uuid, handle);
						}
					} catch (NumberFormatException e) {
						continue;
					}
				} else {
					// Every other UUID is stored unconditionally, so a later entry with the same
					// UUID overwrites the earlier handle.
					SpotaController.getUuidMap().put(uuid, handle);
				}
			} else if (param.uuid_size == 16) {
				Pointer infoPointer = listPointer.getPointer().share((long) i * new DescriptorInfo(listPointer.getPointer(), 1).size());
				DescriptorInfo info = new DescriptorInfo(infoPointer, 1);
				handle = String.format("%04X", info.attr_handle);
				// The 128-bit UUID is printed as two 16-digit hex halves, low half first, giving a
				// 32-character key.
				uuid = String.format("%016X%016X", info.desc_uuid_lsb, info.desc_uuid_msb);
				uuid = uuid.replaceAll(" ", "");
				String name = "User-defined UUID";
				Object[] row = new Object[] { handle, uuid, "-", name };
				String desiredUuidStr = (String) SpotaController.getUuidMap()
					.get(ToolSettings.ralsanexUuids.get("SERVICE_STATUS_OF_WRITE_PATCH_DATA"));
				// Same adjacency rule as the 16-bit branch, applied to the 128-bit key.
				if (uuid.equals(ToolSettings.ralsanexUuids.get("ENABLE_NOTIFICATIONS"))) {
					try {
						int handleInt = Integer.parseInt(handle, 16);
						int desiredUuidInt = Integer.parseInt(desiredUuidStr, 16);
						if (handleInt == desiredUuidInt + 1) {
							SpotaController.getUuidMap().put(uuid, handle);
						}
					} catch (NumberFormatException e) {
						continue;
					}
				} else {
					SpotaController.getUuidMap().put(uuid, handle);
				}
			}
		}
	}
}
