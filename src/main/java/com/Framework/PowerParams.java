/*
 * Fixed table of named Double constants plus one nested VoltageTable, and it keeps a link to its
 * owning DeviceMap. Readers must cast values to Double, except batteryDischarge, which holds the
 * nested map.
 */
package com.Framework;

import java.util.HashMap;

// Sleep currents, charge values and receive parameters, plus the battery discharge table
class PowerParams extends HashMap {
	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor. This map never reads it itself.
	 */
	final DeviceMap owner;
	
	PowerParams(DeviceMap owner) {
		this.owner = owner;
		
		this.put("DeepSleep", 0.00055);
		this.put("ExtendedSleep", 0.0012);
		this.put("DCDC_Charge_DeepSleep", 0.55);
		this.put("XTAL_SetNTrim_Charge", 1.08);
		this.put("CPU_Read_Data_Charge", 0.075);
		this.put("BLE_CORE_Tasks_Charge", 1.4427);
		this.put("Interframe_Space_Charge", 0.1275);
		this.put("DeepSleep_Preparation_Charge", 0.0225);
		this.put("RxMS_S_param1", 0.0006);
		this.put("RxMS_S_param2", 0.12);
		this.put("RxMS_T_param1", 4.5);
		this.put("RxMS_T_param2", 0.3);
		this.put("RxSM_S_param1", 0.08);
		this.put("RxSM_S_param2", 0.0125);
		this.put("RxSM_T_param1", 4.8);
		this.put("RxSM_T_param2", 0.1);
		// Passing this gives the nested table a link back to these parameters.
		this.put("batteryDischarge", new VoltageTable(this));
	}
}
