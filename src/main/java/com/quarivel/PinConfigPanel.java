/*
 * Builds and drives the pin configuration panel: the UART Tx/Rx choice, the OTP GPIO for the
 * DA1458x family, and the SPI and I2C pin tables. configure builds each CheckList from family
 * resources, attaches a listener to every item, and places the list in the matching scroll pane of
 * PinConfigView. Selections flow from the tables into the PinConfig singleton through
 * applyTxRxSelection, applyOtpGpioSelection and the SPI and I2C listeners, and setContent writes
 * them to the project cache. refresh reads the cache back into the tables and into pinSelections,
 * which createPinValues consults, so refresh has to run before the pin tables are created.
 */
package com.quarivel;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.m.PinConfig;
import com.m.project.ProjectXml;
import com.i.devices.BusType;
import com.i.devices.CheckList;
import com.i.devices.DevicePanel;
import com.i.devices.SelectableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class PinConfigPanel extends DockPanel
{
	/**
	 * UART table keyed by strings of the form "<pair>, <baud> Bd"; it is created only outside the
	 * alpha family.
	 */
	private CheckList				txRxTable;
	private CheckList				otpGpioTable;
	private	PinConfigView			view;
	/**
	 * Signal name to stored pin, filled by refresh from the cache and read by createPinValues.
	 */
	private HashMap					pinSelections;	
	
	public PinConfigPanel()
	{
		// configure must run before setScrollContent, because configure is what creates view.
		super(ToolType.CC, new NoneSelectionMap());
		configure();
		setScrollContent(view);
	}

	/**
	 * Creates pinSelections first, because buildPinTables calls refresh, which writes into it.
	 */
	private void configure ()
	{
		pinSelections = new SignalPinMap(this);
		
		view = new PinConfigView();
		String[] txRxPairs;
		
		if ( !DeviceUtils.isFamilyAlpha() )
		{
			// The uart port map is keyed by chip family; its inner map goes from Tx/Rx pair to
			// baud rate, and its keys become the table entries.
			txRxPairs = new String[((HashMap)AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily())).keySet().size()];
			txRxPairs = (String[]) ((HashMap)AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily())).keySet().toArray(txRxPairs);
			ArrayList<String> txRxProtocols = new ArrayList<String>();
			for (int i = 0; i < txRxPairs.length; i++)
			{
				// Each entry becomes "<pair>, <baud> Bd", the format applyTxRxSelection splits on
				// ", "; a pair such as "P0_0, P0_1" with 115200 gives "P0_0, P0_1, 115200 Bd".
				txRxProtocols.add(txRxPairs[i] + ", " + ((HashMap)AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily())).get(txRxPairs[i]) + " Bd");
			}
			txRxTable = new CheckList(null, createTxRxMap(txRxProtocols), txRxProtocols, true);
			
			Iterator<String> tti = txRxTable.getItems().keySet().iterator();
			while (tti.hasNext())
			{
				String key = tti.next();
				SelectableItem sp = (SelectableItem) txRxTable.getItems().get( key );
				// Each item's listener carries that item's own key, which TxRxPairListener splits
				// to compare the Tx and Rx pins.
				sp.setCallback( new TxRxPairListener( this, key ) );
			}
			view.getUartTxRxTable().setViewportView(txRxTable);
		}
		
		// OTP GPIO selection exists only for the DA1458x family; the same test gates the OTP table
		// in refresh and setContent.
		final boolean otpCapable = AbstractMain.getChipFamily().equals(ChipFamily.DA1458x);
			
		if (otpCapable)
		{
			ArrayList<String> otpGpios = ((ArrayList<String>)AbstractMain.getFamilyResources().getOtpGpios().get(AbstractMain.getChipFamily()));
			otpGpioTable = new CheckList(null, createOtpMap(otpGpios), otpGpios, true);
			Iterator<String> otpit = otpGpioTable.getItems().keySet().iterator();
			while (otpit.hasNext())
			{
				SelectableItem sp = (SelectableItem) otpGpioTable.getItems().get( otpit.next() );
				sp.setCallback (new OtpGpioListener(this) );
			}
			// Preselects the first OTP GPIO; refresh may then replace it with the cached or
			// default one.
			otpGpioTable.setSelectedKeys( new FirstOtpGpioList(this, otpGpios) );
			view.getOtpGpioTable().setViewportView(otpGpioTable);
		}
		
		if ( !DeviceUtils.isFamilyAlpha() )
		{
			// The first argument is false only for chips where isDA1458x583 is true; the I2C
			// tables ignore it and always pass true.
			buildPinTables( !ProgrammerMain.isDA1458x583( AbstractMain.getChipName()), true ) ;
		}
		
		view.getOtpGpioTable().setVisible( otpCapable );
		view.getOtpHintLabel().setVisible( otpCapable );
		// Shows the single-wire note when PinConfig reports Tx and Rx as equal.
		view.getSingleWireLabel().setVisible( PinConfig.getInstance().isTxRxEqual() );
	}
	
	
	/**
	 * Maps each entry string to a new DevicePanel labelled with it; a repeated entry replaces the
	 * earlier panel.
	 */
	private HashMap createTxRxMap( final ArrayList<String> pairs )
	{
		final HashMap map = new HashMap();
		Iterator<String> it = pairs.iterator();
		while (it.hasNext())
		{
			final String key = it.next();
			final DevicePanel device = new DevicePanel( key );
			map.put( key,  device );
		}
		
		return map;
	}
	
	/**
	 * spi tables built, they need to know what the 
	 * spi_clk selection is, each table can trigger an update
	 * of the pin configuration
	 */
	private void buildPinTables( boolean unLimited, boolean zeroIfInvalid )
	{
		// SPI and I2C tables all offer the same GPIO list from the family resources.
		final ArrayList<String> pins = ((ArrayList<String>)AbstractMain.getFamilyResources().getSpiI2cGpios().get(AbstractMain.getChipFamily()));
		
		// refresh must come first: it loads pinSelections from the cache, and createPinValues
		// reads that map for every table below.
		refresh();
		
		CheckList csTable = createPinTable( BusType.SPI, "CS", pins, unLimited, zeroIfInvalid );
		CheckList clkTable =  createPinTable( BusType.SPI, "CLK", pins, unLimited, zeroIfInvalid );
		CheckList mosiTable = createPinTable( BusType.SPI, "MOSI", pins, unLimited, zeroIfInvalid );
		CheckList misoTable =  createPinTable( BusType.SPI, "MISO", pins, unLimited, zeroIfInvalid );
	
		CheckList sclTable = createPinTable( BusType.I2C, "SCL", pins, true, zeroIfInvalid );
		CheckList sdaTable =  createPinTable( BusType.I2C, "SDA", pins, true, zeroIfInvalid );
		
		Iterator<String> si = csTable.getItems().keySet().iterator();
		while (si.hasNext())
		{
			SelectableItem sp = (SelectableItem) csTable.getItems().get( si.next() );
			// A new listener per item, each holding all four SPI tables, so a change in any one
			// table re-sends the whole SPI set.
			sp.setCallback(new SpiPinListener(this, csTable, clkTable, mosiTable, misoTable) );
		}
		
		Iterator<String> sci = clkTable.getItems().keySet().iterator();
		while (sci.hasNext())
		{
			SelectableItem sp = (SelectableItem) clkTable.getItems().get( sci.next() );
			sp.setCallback(new SpiPinListener(this, csTable, clkTable, mosiTable, misoTable) );
		}
		
		Iterator<String> mi = mosiTable.getItems().keySet().iterator();
		while (mi.hasNext())
		{
			SelectableItem sp = (SelectableItem) mosiTable.getItems().get( mi.next() );
			sp.setCallback(new SpiPinListener(this, csTable, clkTable, mosiTable, misoTable) );
		}
		
		Iterator<String> mii = misoTable.getItems().keySet().iterator();
		while (mii.hasNext())
		{
			SelectableItem sp = (SelectableItem) misoTable.getItems().get( mii.next() );
			sp.setCallback(new SpiPinListener(this, csTable, clkTable, mosiTable, misoTable) );
		}
		
		Iterator<String> scli = sclTable.getItems().keySet().iterator();
		while (scli.hasNext())
		{
			SelectableItem sp = (SelectableItem) sclTable.getItems().get( scli.next() );
			// Same pattern for I2C: every item of either table re-sends both SCL and SDA.
			sp.setCallback(new I2cPinListener(this, sclTable, sdaTable) );
		}
		
		Iterator<String> sdai = sdaTable.getItems().keySet().iterator();
		while (sdai.hasNext())
		{
			SelectableItem sp = (SelectableItem) sdaTable.getItems().get( sdai.next() );
			sp.setCallback(new I2cPinListener(this, sclTable, sdaTable) );
		}
		
		// place them on the UI
		view.getSpiCsTable().setViewportView(csTable);
		view.getSpiClkTable().setViewportView(clkTable);
		view.getSpiMosiTable().setViewportView(mosiTable);
		view.getSpiMisoTable().setViewportView(misoTable);
		
		view.getI2cSclTable().setViewportView(sclTable);
		view.getI2cSdaTable().setViewportView(sdaTable);
		
		// Pushes the initial selections in cs, clk, mosi, miso order, the same order setContent
		// reads back from getSpiPins.
		PinConfig.getInstance().setSpiPins( (String) csTable.getSelectedKeys().get(0), (String) clkTable.getSelectedKeys().get(0), (String) mosiTable.getSelectedKeys().get(0), (String) misoTable.getSelectedKeys().get(0) );
		PinConfig.getInstance().setI2cPins( (String) sclTable.getSelectedKeys().get(0), (String) sdaTable.getSelectedKeys().get(0) );
	}
	
	/**
	 * Builds one signal's table over all chip pins and preselects the pin chosen by
	 * createPinValues; disableIfConflict is passed on as its switch for stored selections.
	 */
	private CheckList createPinTable (BusType pt, String signal, ArrayList<String> pins, boolean unlimited, boolean disableIfConflict)
	{
		// build an interactive table, just like the uart
		CheckList table = new CheckList( null, createPinMap(pins), pins, true, true, unlimited );
		table.setProtocol( pt );
		table.setSelectedKeys( createPinValues(signal, pins, disableIfConflict ));
		return table;
	}
	
	private HashMap createPinMap( final ArrayList<String> pins )
	{
		final HashMap map = new HashMap();
		Iterator<String> it = pins.iterator();
		while (it.hasNext())
		{
			final String key = it.next();
			DevicePanel device = new DevicePanel( key );
			map.put( key,  device );
		}
		return map;
	}
	
	private HashMap createOtpMap( final ArrayList<String> pins )
	{
		final HashMap map = new HashMap();
		Iterator<String> it = pins.iterator();
		while (it.hasNext())
		{
			final String key = it.next();
			final DevicePanel device = new DevicePanel( key );
			map.put( key,  device );
		}
		
		return map;
	}
	
	/**
	 * Picks the preselected pin for signal: the stored pinSelections when CLK is set,
	 * disableIfConflict is true and every stored value is a chip pin, otherwise the family
	 * defaults. A missing (null) stored value fails the check when the pin list holds no null. So
	 * a stored CLK "P0_4" with SDA absent sends all six signals to the defaults.
	 */
	private ArrayList createPinValues (final String signal, final ArrayList<String> chipPins, boolean disableIfConflict)
	{
		final String clk = (String) pinSelections.get("CLK");
		// the stored selections are only used when all of them are pins of the chip
		boolean validSelections = disableIfConflict;
		Iterator check = pinSelections.values().iterator();
		while ( check.hasNext() )
		{
			String val = (String) check.next();
			if (!chipPins.contains(val))
			{
				validSelections = false;
				break;
			}
		}
		
		// Family defaults are looked up by chip name and family and use the same signal keys as
		// pinSelections.
		HashMap defaults = clk==null || !validSelections ? AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()) : pinSelections;
		// No defaults map gives an empty selection; a defaults map without this signal gives null.
		String selection = defaults != null ?( (String) defaults.get(signal)) : "";
		return new PinValueList(this, selection);
	}
	
	/**
	 * Splits the first selected key on ", ": "P0_0, P0_1, 115200 Bd" gives Tx "P0_0", Rx "P0_1"
	 * and baud 115200. With no selection it does nothing.
	 */
	void applyTxRxSelection ()
	{		
		if (txRxTable.getSelectedKeys() != null && txRxTable.getSelectedKeys().size() > 0)
		{
			String[] parts = ((String) txRxTable.getSelectedKeys().get(0)).split(", ");
			PinConfig.getInstance().setTxRx(parts[0], parts[1]);
			view.getSingleWireLabel().setVisible( PinConfig.getInstance().isTxRxEqual() );
			int baud = PinConfig.getInstance().getBaudRate();
			// A baud that does not parse keeps the rate PinConfig already holds.
			try { baud = Integer.parseInt( parts[2].replace(" Bd", "") ); } catch (NumberFormatException e) { }
			PinConfig.getInstance().setBaudRate( baud );
		}
	}
	
	/**
	 * Pushes the first selected OTP GPIO to PinConfig; with no selection PinConfig is left
	 * unchanged.
	 */
	void applyOtpGpioSelection ()
	{
		if (otpGpioTable.getSelectedKeys() != null && otpGpioTable.getSelectedKeys().size() > 0)
		{
			final String opt = (String) otpGpioTable.getSelectedKeys().get(0);
			PinConfig.getInstance().setOtpGpio( opt );
		}
	}

	/**
	 * returns the configuration view that relates to this config
	 */
	public PinConfigView getView()
	{
		return view;
	}
	
	/**
	 * store the window content in the configuration cache
	 */
	@Override
	public void setContent(ProjectXml cache)
	{
		// SPI and I2C values come from PinConfig, not from the tables, so they are what the
		// listeners last pushed.
		HashMap pinref = new HashMap();
		String[] spi = PinConfig.getInstance().getSpiPins();
		String[] i2c = PinConfig.getInstance().getI2cPins();
		// Tx/Rx is written only when exactly one entry is selected; otherwise the key is absent
		// from the section.
		if (txRxTable.getSelectedKeys() != null && txRxTable.getSelectedKeys().size() == 1)
		{
			pinref.put(SettingKey.CC_TXRXBD, (String)txRxTable.getSelectedKeys().get(0) );
		}
		pinref.put (SettingKey.CC_CS , spi[0]);
		pinref.put (SettingKey.CC_CLK, spi[1]);
		pinref.put (SettingKey.CC_MOSI, spi[2]);
		pinref.put (SettingKey.CC_MISO, spi[3]);
		pinref.put (SettingKey.CC_SCL, i2c[0]);
		pinref.put (SettingKey.CC_SDA, i2c[1]);
		
		final boolean otpCheck = AbstractMain.getChipFamily().equals(ChipFamily.DA1458x);
		// OTP GPIO is saved only for DA1458x and only with a single selection.
		if (otpCheck && otpGpioTable.getSelectedKeys().size() == 1 )
		{
			pinref.put (SettingKey.CC_GPIO, (String)otpGpioTable.getSelectedKeys().get(0) );
		}
		
		cache.writeSection(type, pinref );
	}
	
	@Override
	protected void refresh() 
	{		
		ProjectXml cache = AbstractMain.getConfigCache();
		String storedTxRx = (String) cache.getValues().get( SettingKey.CC_TXRXBD );
		// A stored Tx/Rx entry is used only when it is non-blank and still a key of the table.
		if ( storedTxRx != null && !storedTxRx.matches("\\s*") && txRxTable.containsKey( storedTxRx ))
		{
			txRxTable.setSelectedKeys( new TxRxValueList(this, storedTxRx ) );
		}
		else if ( (txRxTable.getSelectedKeys() == null || txRxTable.getSelectedKeys().size() <= 0   ) )
		{
			// Without a usable stored entry and with no current selection, the family "TXRX"
			// default is used.
			String defaultProtocol = (String) AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("TXRX");
			// Defaults may hold a bare pair; the baud from the uart port map is appended to match
			// the table key format, so "P0_0, P0_1" becomes "P0_0, P0_1, <baud> Bd".
			defaultProtocol = defaultProtocol.contains(" Bd") ? defaultProtocol : defaultProtocol + ", " + ((LinkedHashMap)AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily())).get(defaultProtocol) + " Bd";
			txRxTable.setSelectedKeys( new DefaultTxRxList(this, defaultProtocol) );
		}
		// Runs after either branch, so PinConfig follows the table selection even when it was kept
		// unchanged.
		applyTxRxSelection();
		
		// Keys match the signal names createPinValues looks up; buildPinTables relies on these
		// being loaded before its tables are built.
		pinSelections.put("CLK", (String)cache.getValues().get(SettingKey.CC_CLK) );
		pinSelections.put("CS", (String) cache.getValues().get(SettingKey.CC_CS) );
		pinSelections.put("MISO", (String) cache.getValues().get(SettingKey.CC_MISO) );
		pinSelections.put("MOSI", (String) cache.getValues().get(SettingKey.CC_MOSI) );
		pinSelections.put("SCL", (String) cache.getValues().get(SettingKey.CC_SCL) );
		pinSelections.put("SDA", (String) cache.getValues().get(SettingKey.CC_SDA) );
		
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
		{
			String gpio = (String) cache.getValues().get(SettingKey.CC_GPIO);
			// A blank or missing cached GPIO falls back to the family "OTP_GPIO" default.
			gpio = gpio != null && !gpio.matches("\\s*") ? gpio : (String) AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("OTP_GPIO");
			otpGpioTable.setSelectedKeys( new OtpGpioList(this, gpio ) );
			applyOtpGpioSelection();
		}
		
		
	}

	@Override
	protected void updateState(boolean isConnected, boolean operationRunning,
			boolean ready_for_user) 
	{
		// pin configuration update state
	}

	
}
