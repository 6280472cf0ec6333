package com.lorravo;

import com.sun.jna.Structure;

import java.util.List;

/**
 * JNA passes this form by pointer. The constructor calls read() to copy native memory into the
 * fields.
 */
public class FTD2XX$ChannelConfig$ByReference extends FTD2XX$ChannelConfig
			implements Structure.ByReference {
		public FTD2XX$ChannelConfig$ByReference() {
			super();
			read();
		}

		@Override
		protected List getFieldOrder() {
			return super.getFieldOrder();
		}
	}
