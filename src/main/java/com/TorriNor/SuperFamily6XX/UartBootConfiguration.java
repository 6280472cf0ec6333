// UART boot patch configuration passed by pointer to libprogrammer's prog_uartboot_patch_config.
package com.TorriNor.SuperFamily6XX;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Structure holding the baud rate and the nine patch values of the UART boot configuration.
 * BootloaderProgrammer fills all fields for DA1470x; other families set the baud rate and the
 * first flag only.
 *
 ****************************************************************************************
 */
public class UartBootConfiguration extends Structure
{
	public int baudrate;
	public int patch_baudrate;
	public int param1;
	public int param2;
	public int param3;
	public int param4;
	public int param5;
	public int param6;
	public int param7;
	public int param8;

	public UartBootConfiguration(int baudrate, int patch_baudrate, int param1, int param2, int param3,
			int param4, int param5, int param6, int param7, int param8)
	{
		super();
		setAlignType(com.sun.jna.Structure.ALIGN_DEFAULT);
		this.baudrate = baudrate;
		this.patch_baudrate = patch_baudrate;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
		this.param5 = param5;
		this.param6 = param6;
		this.param7 = param7;
		this.param8 = param8;
	}

	// Returns the order of the structure fields
	@SuppressWarnings("rawtypes")
	@Override
	protected List getFieldOrder()
	{
		List<String> fieldOrder = new ArrayList<String>();
		fieldOrder.add("baudrate");
		fieldOrder.add("patch_baudrate");
		fieldOrder.add("param1");
		fieldOrder.add("param2");
		fieldOrder.add("param3");
		fieldOrder.add("param4");
		fieldOrder.add("param5");
		fieldOrder.add("param6");
		fieldOrder.add("param7");
		fieldOrder.add("param8");
		return fieldOrder;
	}

	/**
	 * Passed where native code expects a pointer to the configuration.
	 */
	public static class ByReference extends UartBootConfiguration implements Structure.ByReference
	{
		public ByReference(int baudrate, int patch_baudrate, int param1, int param2, int param3,
				int param4, int param5, int param6, int param7, int param8)
		{
			super(baudrate, patch_baudrate, param1, param2, param3, param4, param5, param6, param7, param8);
		}
	}
}
