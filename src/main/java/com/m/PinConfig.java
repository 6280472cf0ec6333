/*
 * Keeps one shared set of pin and port assignments for the current chip: the UART transmit and
 * receive pins with their baud rate, the SPI and I2C pins, and an OTP GPIO for the DA1458x family.
 * load fills these from the family resources' pin map and UART port table, and the constructor
 * runs it once. Setters let callers override any value. configure sends either the SPI or the I2C
 * pins to the active UART or JTAG connection. It records the type it last configured and clears
 * that type's pending flag, so repeat calls are skipped until the flag is set again or force is
 * passed.
 */
package com.m;

import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class PinConfig 
{
	/**
	 * Created on the first getInstance call; because the constructor calls load only once, a later
	 * chip change needs an explicit load call to refresh the pins.
	 */
	private static PinConfig instance;
	
	/**
	 * Index 0 is the transmit pin and index 1 the receive pin; spiPins holds CS, CLK, MOSI, MISO
	 * in that order and i2cPins holds SCL, SDA.
	 */
	private final String[] txRx			= new String[2]; 
	private int baudRate				= 0;
	private String otpGpio				= null;
	private final String[] spiPins		= new String[4];
	private final String[] i2cPins 		= new String[2];
	/**
	 * Empty until the first successful configure, so the first call for any type is always
	 * pending.
	 */
	private String configuredType		= "";
	private boolean spiPending			= true;
	private boolean eepromPending		= true;
	
	public static PinConfig getInstance() 
	{
		if (instance == null)
			instance = new PinConfig();	
		return instance;
	}

	@SuppressWarnings("unchecked")
	private PinConfig() { load(); }
	
	/** 
	 * Load port and pin configuration for the current chip.
	 */
	@SuppressWarnings ("unchecked")
	public boolean load()
	{
		String chipName = AbstractMain.getChipName();
		ChipFamily chipFamily = AbstractMain.getChipFamily();
		
		// When the chip name is null or empty or the family is null, no field is touched and false
		// is returned.
		if ((chipName != null) && (!chipName.isEmpty()) && (chipFamily != null))
		{
			HashMap<String, String> chipPinMap = AbstractMain.getFamilyResources().getPinMap(chipName, chipFamily);
			
			// The TXRX entry must hold two pins separated by a comma and a space, so "A, B" gives
			// tx "A" and rx "B".
			String[] ss = chipPinMap.get("TXRX").split(", ");
			txRx[0] = ss[0]; 
			txRx[1] = ss[1];
			
			// The baud rate is looked up in the family's UART port table, keyed by the unsplit
			// TXRX string.
			String s = ((LinkedHashMap<String, String>)(AbstractMain.getFamilyResources().getUartPorts().get(chipFamily))).get(chipPinMap.get("TXRX"));
			int tempBaudRate = baudRate;
			// A missing entry (parseInt of null) or a non-numeric value throws
			// NumberFormatException, which is swallowed so the previous baud rate is kept (0
			// before any load).
			try { tempBaudRate = Integer.parseInt(s); } catch (NumberFormatException e) { }
			setBaudRate(tempBaudRate);
		
			setSpiPins(chipPinMap.get("CS"), chipPinMap.get("CLK"), chipPinMap.get("MOSI"), chipPinMap.get("MISO"));
			setI2cPins(chipPinMap.get("SCL"), chipPinMap.get("SDA"));
			if (chipFamily == ChipFamily.DA1458x) 
				setOtpGpio(chipPinMap.get("OTP_GPIO"));

			return true;
		} else
			return false;
	}
	
	/**
	 * Configure the ports and pins of the type passed on the active connection. Also set {@link #configuredType} accordingly.
	 * @param type Either "SPI" or "EEPROM".
	 * @param force force configuration even when set as "not pending".
	 * @return If setting ports and pins to connection was successful.
	 */
	public final boolean configure(String type, boolean force)
	{
		boolean ok = true;
		String[] pins;
		byte direction;
		int length;

		// Any type other than "SPI", including "EEPROM", selects the I2C pins, the I2C direction
		// and length 5.
		pins = type.equals("SPI") ? PinConfig.getInstance().getSpiPins() : PinConfig.getInstance().getI2cPins();
		direction = type.equals("SPI") ? ToolSettings.SPI_DIRECTION : ToolSettings.I2C_DIRECTION;
		length = type.equals("SPI") ? 9 : 5;		
		
		// Example: after a successful configure("SPI", false), a second identical call skips this
		// block and returns true, while configure("EEPROM", false) runs because configuredType
		// differs.
		if (force || isPending(type)) {
			// In any mode other than UART or JTAG nothing is sent, ok stays true and the type is
			// still marked configured.
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
				ok = ProgrammerMain.getFramework().getUartController().setSpiI2cGpios(PinConfig.getInstance().getBaudRate(), type, true, direction, pins, length);
			else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
				ok = ProgrammerMain.getFramework().getJtagManager().getCommunicator().setSpiI2cGpios(type, true, direction, pins);
			
			if (ok) {
				markConfigured(type);
				LogBuffer.logMessage(type, Severity.Info, "Successfully configured " + type + " ports and pins.");
			} else
				LogBuffer.logMessage(type, Severity.Warning, "Failed configuring " + type + " ports and pins.");
		}
		
		return ok;	
	}
	
	/** 
	 * Test if configuration pending according to {@link #configuredType}, {@link #spiPending}, {@link #eepromPending}.
	 * @param type Either "SPI" or "EEPROM".
	 * @return If configuration pending. False means already configured.
	 */
	private boolean isPending(String type) 
	{
		// A different last-configured type always counts as pending; for the same type, only that
		// type's own pending flag decides.
		if (!configuredType.equals(type)) 
			return true;
		if (configuredType.equals(MemoryType.SPI.name()) && spiPending)
			return true;
		if (configuredType.equals(MemoryType.EEPROM.name()) && eepromPending)
			return true;
		return false;
	}
	
	/** 
	 * Mark configuration as done. Set {@link #configuredType}, {@link #spiPending}, {@link #eepromPending} accordingly.
	 * @param type Either "SPI" or "EEPROM".
	 */
	private void markConfigured(String type) 
	{
		// Only the given type's flag is cleared, and the other type's flag keeps whatever value it
		// had.
		configuredType = type;
		
		if (configuredType.equals(MemoryType.SPI.name()))
			spiPending = false;
		if (configuredType.equals(MemoryType.EEPROM.name()))
			eepromPending = false;
	}

	public void setTxRx(String tx, String rx) 
	{
		txRx[0] = tx;
		txRx[1] = rx;
		// Changing the UART pins here triggers a firmware path refresh, which load does not do
		// because it writes txRx directly.
		AbstractMain.refreshRfMasterFirmwarePath(true);
	}
	
	public void setOtpGpio(String otpGpio) 
	{
		// For any family other than DA1458x, the stored value is forced to null whatever is
		// passed.
		if (AbstractMain.getChipFamily() != ChipFamily.DA1458x) otpGpio = null;
		this.otpGpio = otpGpio;
	}
	
	public void setSpiPins(String cs, String clk, String mosi, String miso) 
	{
		spiPins[0] = cs;
		spiPins[1] = clk;
		spiPins[2] = mosi;
		spiPins[3] = miso;
	}
	
	public void setI2cPins(String scl, String sda) 
	{
		i2cPins[0] = scl;
		i2cPins[1] = sda;
	}
	
	public void setBaudRate(int baudRate) { this.baudRate = baudRate; }
	
	public void setSpiPending(boolean pending) { this.spiPending = pending; }
	
	public void setEepromPending(boolean pending) { this.eepromPending = pending; }

	/**
	 * Returns the internal array, so writes by the caller change the stored pins; getSpiPins and
	 * getI2cPins behave the same way.
	 */
	public String[] getTxRx() { return txRx; }

	public String getOtpGpio() 
	{
		// Besides returning the value, this clears it for other families and, for DA1458x, refills
		// a null value from the chip's pin map.
		if (AbstractMain.getChipFamily() != ChipFamily.DA1458x) otpGpio = null;
		else if (AbstractMain.getChipFamily() == ChipFamily.DA1458x) {
			if (otpGpio == null) {
				HashMap<String,String> chipPinMap = AbstractMain.getFamilyResources().getPinMap(AbstractMain.getChipName(), AbstractMain.getChipFamily());
				otpGpio = chipPinMap.get("OTP_GPIO");
			}
		}
		return otpGpio;
	}

	public String[] getSpiPins() { return spiPins; }
	
	public String[] getI2cPins() { return i2cPins; }
	
	public int getBaudRate() { return baudRate; }
	
	public boolean isTxRxEqual() 
	{
		// Only the DA1453x family can report equal pins; every other family gets false.
		if (AbstractMain.getChipFamily() == ChipFamily.DA1453x)
			return txRx[0].equals(txRx[1]);
		else                
			return false;
	}
	
	public void printConfig() 
	{
		// Reads through getOtpGpio, so printing can clear or reload the stored OTP GPIO.
		String otpgpio = getOtpGpio(); 
		if (otpgpio == null) otpgpio = "null";
		System.out.println("Tx   = " + txRx[0]);
		System.out.println("Rx   = " + txRx[1]);
		System.out.println("BR   = " + baudRate);
		System.out.println("--------------------");
		System.out.println("CS   = " + spiPins[0]);
		System.out.println("CLK  = " + spiPins[1]);
		System.out.println("MOSI = " + spiPins[2]);	
		System.out.println("MISO = " + spiPins[3]);	
		System.out.println("--------------------");
		System.out.println("SCL  = " + i2cPins[0]);
		System.out.println("SDA  = " + i2cPins[1]);
		System.out.println("--------------------");
		System.out.println("GPIO = " + otpgpio);
		System.out.println();
	}
}
