package com.lorravo;

import com.sun.jna.Structure;

import java.util.List;

/**
 * Pointer form passed to FT_GetDeviceInfoList. The constructor calls read() to copy native memory
 * into the fields.
 */
public class FTD2XX$FT_DEVICE_LIST_INFO_NODE$ByReference extends FTD2XX$FT_DEVICE_LIST_INFO_NODE
			implements Structure.ByReference {
		public FTD2XX$FT_DEVICE_LIST_INFO_NODE$ByReference() {
			super();
			read();
		}

		@Override
		protected List getFieldOrder() {
			return super.getFieldOrder();
		}
	}
