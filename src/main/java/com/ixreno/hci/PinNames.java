/*
 * Supplies the fixed list of GPIO pin labels; createPinNames walks port 0 and then port 1,
 * producing P0_00 through P0_15 followed by P1_00 through P1_15.
 */
package com.ixreno.hci;

public class PinNames extends BaseResponse {
	private static final int PORT_COUNT = 2, PIN_COUNT_A = 16, PIN_COUNT_B = 16;
	
	public static String[] createPinNames() {
		// The array size must equal the total of both per-port counts, here 32, or the loop
		// overruns or leaves null slots.
		String[] result = new String[(PIN_COUNT_A + PIN_COUNT_B)];
		int i = 0, pin_count = 0;
		for (int port = 0; port < PORT_COUNT; ++port) {
			pin_count = (port == 0) ? PIN_COUNT_A : PIN_COUNT_B;
			for (int pin = 0; pin < pin_count; ++pin) {
				result[i++] = "P" + String.format("%d", port) + "_" + String.format("%02d", pin);
			}
		}
		return result;
	}

}
