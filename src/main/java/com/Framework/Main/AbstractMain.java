/*
 * Starts the tool and keeps its process-wide state in static fields. main works out the platform
 * and product, creates the subclass instance through createMain, sets the user data folder and
 * launch flags, and then starts an AppLauncher thread for the rest of start-up. The protected
 * instance steps read and fill the same static fields. The device registry and the properties must
 * therefore be loaded before the preferences, update checks and debug log use them. Later, setChip
 * maps a chip name to its family and resolves that chip's resource files through the registry, and
 * the memory-length accessors pick the field that belongs to the current family.
 */
package com.Framework.Main;

import com.Framework.ChipFamily;
import com.Framework.HashMapProvider;
import com.Framework.SmartSnippetsTool;
import com.Framework.BundledFile;
import com.Framework.OwnerWindow;
import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.feature.FeatureManager;
import com.ralsanex.widget.Theme;
import com.formdev.flatlaf.IntelliJTheme;
import com.velverex.PreferencesStore;
import com.velverex.PropertiesStore;
import com.velverex.SettingKey;
import com.velraria.packs.DeviceSupportManager;
import com.velraria.packs.ToolboxConfigLoader;
import com.log.console.ConsolePanel;
import com.m.update.UpdateChecker;
import com.m.update.UpdateEntry;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectRegistry;
import com.m.project.ProjectXml;
import com.dorvitra.info.SupportPackManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Static holder for launch state, the selected chip, resource paths and memory lengths. The one
 * instance is whatever createMain returns, and the abstract hooks let that subclass react to the
 * theme, project save, exit and RF Master firmware path requests made through the static methods.
 */
public abstract class AbstractMain
{
	/**
	 * Set from the debugMode system property in main; any value other than "true" leaves it off.
	 */
	public static boolean debugMode = false;
	private static boolean appUpdateEnabled = true;
	protected boolean updatesAvailable = false;
	protected static boolean chipDetectEnabled = true;
	protected static boolean parallelProgrammer = false;
	protected static boolean secondaryMode = false;
	protected static boolean verboseMode = false;
	/**
	 * Filled once in main from createMain; every static method that forwards to an abstract hook
	 * dereferences it, so those methods need main to have run first.
	 */
	static AbstractMain instance;
	/**
	 * Stays null when detectPlatform matches no known OS name, and main stops in that case.
	 */
	private static String osName = null;
	private static SmartSnippetsTool product = null;
	private static String userDir = null;
	private static String appDir;
	private static String overrideDir = null;
	/**
	 * Kept in step with overrideDir by setOverrideDir, so it is true exactly when a non-null
	 * folder was last given.
	 */
	private static boolean overrideSet = false;
	/**
	 * Opened only by openDebugLog, so it stays null unless the DEBUG or CREATE_DEVICE_INFO_LISTS
	 * property is "true" and the file could be opened.
	 */
	private static BufferedWriter outputWriter;
	private static boolean rfMasterLaunch = false;
	/**
	 * Set to UNKNOWN at the start of main so the family-based accessors below never see null;
	 * setChip replaces it.
	 */
	private static ChipFamily chipFamily;
	private static String chipName;
	private static ProjectXml configCache = new ProjectXml();
	private static DeviceSupportManager deviceDb;
	/**
	 * Used as a scratch reference in loadPreferences; after that method it points at the DA1470x
	 * loader, or is null if the registry has none, until setFamilyResources changes it.
	 */
	private static ToolboxConfigLoader familyResources;
	private static PropertiesStore properties;
	private static PreferencesStore preferences;
	private static ConsolePanel consolePanel;
	private static FeatureManager featureManager;
	private static String selectedPath = null;
	private static String headerPath;
	private static String ramXmlPath;
	private static String registersXmlPath;
	private static String csGroupsXmlPath;
	private static String otpVersion;
	private final static String defaultChip = "DA16200";
	static OwnerWindow uiHelper;
	private static JPanel mainPanel;
	private static JFrame mainFrame = null;
	private static boolean guiReady = false;
	/**
	 * The memory lengths start at the int default of 0, are filled by loadPreferences, and are
	 * written back by saveMemLengths under the same preference keys.
	 */
	private static int spiMemLength;
	private static int spiMemLength585;
	private static int qspiMemLength;
	private static int qspiMemLengthDa1469x;
	private static String programmerSetting;
	private static int qspiMemLengthDa1470x;
	private static int flashMemLengthDa1459x;
	private static int qspiMemLengthDa1459x;
	private static int oqspiMemLengthDa1470x;
	private static int eepromMemLength;
	private static int eepromMemLength585;
	private static int singleUartChunk;
	/**
	 * Starts at the ToolSettings default and is replaced only by a property that parses in base
	 * 16.
	 */
	private static int readBufferSize = ToolSettings.DEFAULT_READ_BUFFER_SIZE;
	private static int verifyBufferSize = ToolSettings.DEFAULT_VERIFY_BUFFER_SIZE;
	protected static boolean launchFlag = false;

	protected abstract void setUp();

	protected abstract boolean handleArgs(String[] args);

	protected abstract void configure();

	protected abstract void applyDockTheme(boolean enabled);

	protected abstract void writeProject(boolean enabled);

	protected abstract void exitApplication(boolean enabled);

	protected abstract void showRfMasterFirmwarePath(boolean force);

	protected abstract HashMapProvider createView();

	/**
	 * Each call goes through MainFactory, and main stores the single result in instance.
	 */
	public static AbstractMain createMain(SmartSnippetsTool smartSnippetsTool)
	{
		return MainFactory.create(smartSnippetsTool);
	}

	public static void main(String[] args)
	{
		// Fixing the default locale to US keeps the lower-casing and number formatting done later
		// independent of the user's system locale.
		Locale.setDefault(Locale.US);
		boolean identifiedOS = detectPlatform();
		if (!identifiedOS)
		{
			DeviceUtils.showMessage(null, "", "Cannot identify platform.", 0, null);
			JOptionPane.showMessageDialog(null, "Cannot identify platform.");
			return;
		}
		// Only the exact value "true" turns debug mode on.
		if (System.getProperty("debugMode") != null && System.getProperty("debugMode").equals("true"))
		{
			debugMode = true;
			System.out.println((Object)"DEBUG_MODE is true");
		}
		AbstractMain.setChipFamily(ChipFamily.UNKNOWN);
		// The product has to be chosen before createMain, and before handleLaunchArgs, which logs
		// the product title and version.
		product = AbstractMain.selectProduct(args);
		instance = AbstractMain.createMain(product);
		ToolSettings.activeProject = product.getFolder();
		// The user data folder is the home directory plus the product's folder name, joined with
		// the platform separator.
		userDir = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(System.getProperty("file.separator")).append(ToolSettings.activeProject).toString();
		// This runs after createMain, so a product change made here by a -chip argument does not
		// change which subclass instance was created.
		AbstractMain.handleLaunchArgs(args);
		new Thread(new AppLauncher(args)).start();
	}

	private static final boolean detectPlatform()
	{
		boolean result = false;
		// The checks are tried in order on the lower-cased os.name, so a name containing "windows"
		// wins over a later match. Any other OS leaves osName null and returns false.
		if (System.getProperty("os.name").toLowerCase().contains("windows"))
		{
			osName = "windows";
			result = true;
		} else if (System.getProperty("os.name").toLowerCase().contains("linux"))
		{
			osName = "linux";
			result = true;
		} else if (System.getProperty("os.name").toLowerCase().contains("mac"))
		{
			osName = "mac";
			result = true;
		}
		return result;
	}

	private static final SmartSnippetsTool selectProduct(String[] args)
	{
		// The ParallelProgrammer argument is accepted as the first of any number of arguments.
		// Every other tool argument counts only when it is the sole argument, and anything else
		// falls back to ToolBox.
		if (args.length > 0)
		{
			if (SmartSnippetsTool.ParallelProgrammer.getArgument().equals(args[0]))
			{
				return SmartSnippetsTool.ParallelProgrammer;
			}
			if (args.length == 1)
			{
				SmartSnippetsTool[] smartSnippetsToolArray;
				for (SmartSnippetsTool tool : smartSnippetsToolArray = SmartSnippetsTool.values())
				{
					if (!tool.getArgument().equals(args[0]))
					{
						continue;
					}
					return tool;
				}
			}
		}
		return SmartSnippetsTool.ToolBox;
	}

	private static final void handleLaunchArgs(String[] args)
	{
		if (args.length > 0)
		{
			// Only the first argument is inspected for these flags. -rfmaster and -detectChip end
			// the method at once, so no chip argument is parsed after them.
			if (args[0].equals("-parallelProgrammer"))
			{
				parallelProgrammer = true;
			} else
			{
				if (args[0].equalsIgnoreCase("-rfmaster"))
				{
					rfMasterLaunch = true;
					return;
				}
				if (args[0].equals("-detectChip"))
				{
					chipDetectEnabled = false;
					return;
				}
				// "-studio_sdk <path>" points the support packs at that SDK. Given alone it keeps the
				// UI; followed by more arguments (e.g. "-detectChip") it runs headless as below.
				if (AbstractMain.handleSdkArg(args) && args.length == 2)
				{
					return;
				}
				// A lone argument naming a product was already handled by selectProduct. Any other
				// argument list is treated as a command-line run: chip detection is turned off and
				// -chip is looked for.
				boolean isProduct = false;
				if (args.length == 1)
				{
					SmartSnippetsTool[] smartSnippetsToolArray;
					for (SmartSnippetsTool tool : smartSnippetsToolArray = SmartSnippetsTool.values())
					{
						if (!tool.getArgument().equals(args[0]))
						{
							continue;
						}
						isProduct = true;
						break;
					}
				}
				if (!isProduct)
				{
					chipDetectEnabled = false;
					AbstractMain.detectChipArg(args);
					LogBuffer.log(ToolType.GENERAL, Severity.Info, new StringBuilder("Launching ").append(product.getTitle()).append(" v").append(product.getVersion()).toString());
				}
			}
		}
	}

	private static final void detectChipArg(String[] args)
	{
		String chip = null;
		// The loop stops one short of the end because each "-chip" needs a following value; if
		// "-chip" appears more than once, the last one wins. For example, with the arguments "-x
		// -chip da16200" the chip is "DA16200", which matches defaultChip and switches the
		// product.
		for (int i = 0; i < args.length - 1; ++i)
		{
			if (!args[i].toLowerCase().equals("-chip"))
			{
				continue;
			}
			chip = args[i + 1].toUpperCase();
		}
		if (chip != null && chip.equalsIgnoreCase(defaultChip))
		{
			product = SmartSnippetsTool.WiFi_IoT_Power_Profiler;
		}
	}

	private static final boolean handleSdkArg(String[] args)
	{
		// Quote characters are stripped from the path. The override is set only if that path
		// exists, but true is returned for any -studio_sdk with a value, so handleLaunchArgs
		// treats the flag as consumed either way.
		if (args.length > 1 && args[0].equals("-studio_sdk"))
		{
			String sdk = args[1].replaceAll("\"", "");
			File sdkDir = new File(sdk);
			if (sdkDir.exists())
			{
				AbstractMain.setOverrideDir(sdk);
			}
			return true;
		}
		return false;
	}

	protected final boolean ensureDataDir()
	{
		String DATA_DIR = AbstractMain.getUserDir();
		File dataDir = new File(DATA_DIR);
		// mkdir creates only the last folder level, so this relies on the home directory already
		// existing. On failure the user sees a message and the caller gets false.
		if (!dataDir.exists() && !dataDir.mkdir())
		{
			DeviceUtils.showMessage(null, new StringBuilder("'").append(DATA_DIR).append("' folder creation has failed").toString(), new StringBuilder("<html>An error has occurred while trying to create folder '").append(DATA_DIR).append("'. <br>Please make sure you have necessary permissions and try again.</html>").toString(), 0, null);
			return false;
		}
		return true;
	}

	/**
	 * The start steps have left the user data folder, the device registry and the properties in
	 * place.
	 */
	protected final boolean isReady()
	{
		// Relies on initDeviceRegistry and loadProperties having run; getUserDir is set in main.
		return AbstractMain.getUserDir() != null && new File(AbstractMain.getUserDir()).isDirectory() && deviceDb != null && properties != null;
	}

	protected final void initSession()
	{
		consolePanel = new ConsolePanel();
	}

	protected final void initMessages()
	{
		DeviceUtils.initFileChooser();
	}

	protected final void locateExecutable()
	{
		// The code source is the jar when the tool is packaged, or a class folder when it runs
		// unpacked.
		URL location = AbstractMain.class.getProtectionDomain().getCodeSource().getLocation();
		if (location == null || location.getPath().equals(""))
		{
			// Failing here ends the process, because every resource path below is built from
			// appDir.
			DeviceUtils.showMessage(null, "", new StringBuilder("Cannot get ").append(AbstractMain.getProductName()).append(" executable location").toString(), 0, null);
			System.exit(0);
		}
		File jarFile = null;
		try
		{
			jarFile = new File(location.toURI());
		}
		catch (URISyntaxException e)
		{
			DeviceUtils.showMessage(null, "", new StringBuilder("Cannot get ").append(AbstractMain.getProductName()).append(" executable location").toString(), 0, null);
			System.exit(0);
		}
		// For a jar, appDir is its parent folder, cut at the last platform separator; for example,
		// a jar at C:\tools\app.jar gives C:\tools. For a class folder, the folder itself is used.
		if (jarFile.isFile())
		{
			if (AbstractMain.getPlatform().equals("windows"))
			{
				appDir = jarFile.toString().substring(0, jarFile.toString().lastIndexOf("\\"));
			} else if (AbstractMain.getPlatform().equals("linux"))
			{
				appDir = jarFile.toString().substring(0, jarFile.toString().lastIndexOf("/"));
			} else if (AbstractMain.getPlatform().equals("mac"))
			{
				appDir = jarFile.toString().substring(0, jarFile.toString().lastIndexOf("/"));
			}
		} else
		{
			appDir = jarFile.toString();
		}
	}

	protected final void initDeviceRegistry()
	{
		// SDK mode is switched on only for the reload and switched off right after, so later
		// registry calls run with it off.
		deviceDb = DeviceSupportManager.getInstance();
		deviceDb.setSdkMode(true);
		deviceDb.reloadFromConfig();
		deviceDb.setSdkMode(false);
	}

	protected final void checkUpdates()
	{
		// updatesAvailable stays true unless every listed update was ignored; for example, with
		// three updates of which two are ignored, it stays true.
		updatesAvailable = UpdateChecker.getInstance().checkForUpdates();
		if (updatesAvailable)
		{
			int ignoredCount = 0;
			for (UpdateEntry update : (ArrayList<UpdateEntry>)UpdateChecker.getInstance().getUpdates())
			{
				String product = update.getProduct();
				String version = update.getVersion();
				// The ignore key is the IgnoreAppUpdate key followed by the product, an underscore
				// and the version, and only a stored "true" (in any case) counts as ignored.
				String key = new StringBuilder(String.valueOf(SettingKey.IgnoreAppUpdate.getKey())).append(product).append("_").append(version).toString();
				Object ignore = AbstractMain.getProperties().getProperty(key);
				if (ignore == null || !((String)ignore).equalsIgnoreCase("true"))
				{
					continue;
				}
				++ignoredCount;
			}
			// every available update was ignored by the user
			if (ignoredCount == UpdateChecker.getInstance().getUpdates().size())
			{
				updatesAvailable = false;
			}
		}
	}

	protected final void loadPreferences()
	{
		// Requires initDeviceRegistry to have run, because the DA1459x and DA1470x defaults are
		// read from the registry's active loaders.
		String filePath = new StringBuilder(String.valueOf(AbstractMain.getUserDir())).append(System.getProperty("file.separator")).append("preferences.xml").toString();
		preferences = new PreferencesStore(filePath);
		spiMemLength = this.readIntPref("SPI_MEM_LENGTH", ToolSettings.DEFAULT_SPI_MEM_LENGTH);
		spiMemLength585 = this.readIntPref("SPI_MEM_LENGTH_585_586", ToolSettings.DEFAULT_SPI_MEM_LENGTH_585);
		eepromMemLength = this.readIntPref("EEPROM_MEM_LENGTH", ToolSettings.DEFAULT_SPI_MEM_LENGTH);
		eepromMemLength585 = this.readIntPref("EEPROM_MEM_LENGTH_585_586", ToolSettings.DEFAULT_SPI_MEM_LENGTH_585);
		qspiMemLength = this.readIntPref("QSPI_MEM_LENGTH", ToolSettings.DEFAULT_QSPI_MEM_LENGTH);
		qspiMemLengthDa1469x = this.readIntPref("QSPI_MEM_LENGTH_DA1469X", ToolSettings.DEFAULT_QSPI_MEM_LENGTH_DA1469X);
		// When the registry has no loader for a family, that family's lengths keep their previous
		// values, which start at 0.
		familyResources = (ToolboxConfigLoader)deviceDb.getActiveInfo().get(ChipFamily.DA1459x);
		if (familyResources != null)
		{
			flashMemLengthDa1459x = this.readIntPref("FLASH_MEM_LENGTH_DA1459X", familyResources.getDefaultValue("EFLASH_M_SIZE", null, ChipFamily.DA1459x));
			qspiMemLengthDa1459x = this.readIntPref("QSPI_MEM_LENGTH_DA1459X", familyResources.getDefaultValue("QSPIC_M_SIZE", null, ChipFamily.DA1459x));
		}
		familyResources = (ToolboxConfigLoader)deviceDb.getActiveInfo().get(ChipFamily.DA1470x);
		if (familyResources != null)
		{
			oqspiMemLengthDa1470x = this.readIntPref("OQSPI_MEM_LENGTH_DA1470X", familyResources.getDefaultValue("OQSPIF_M_SIZE", null, ChipFamily.DA1470x));
			qspiMemLengthDa1470x = this.readIntPref("QSPI_MEM_LENGTH_DA1470X", familyResources.getDefaultValue("QSPIC_M_SIZE", null, ChipFamily.DA1470x));
		}
		singleUartChunk = this.readIntPref("SINGLE_UART_DATA_CHUNK", ToolSettings.DEFAULT_SINGLE_UART_CHUNK);
	}

	private final int readIntPref(String aKey, int defaultValue)
	{
		// A stored value is used only when it parses to a positive number; a missing, zero or
		// negative value keeps the default.
		int id = defaultValue;
		String pref = (String)preferences.getPreference(aKey);
		if (pref != null)
		{
			int prefVal = DeviceUtils.parseIntOrHex(pref);
			if (prefVal > 0)
			{
				id = prefVal;
			}
		}
		return id;
	}

	protected final void initResources()
	{
		featureManager = new FeatureManager();
	}

	protected final void loadProperties()
	{
		String propPath = new StringBuilder(String.valueOf(AbstractMain.getUserDir())).append(System.getProperty("file.separator")).append("properties.txt").toString();
		// Must run before checkUpdates and openDebugLog, which both read these properties.
		properties = new PropertiesStore(propPath);
		if (!AbstractMain.getProperties().getProperties().isEmpty())
		{
			System.out.println((Object)new StringBuilder("Loaded the following properties from ").append(propPath).append("\n").append(AbstractMain.getProperties().getProperties().toString()).toString());
		}
		Object valueRB = null;
		valueRB = AbstractMain.getProperties().getProperty(SettingKey.ReadBufferSize);
		if (valueRB != null && valueRB instanceof String)
		{
			try
			{
				// The digits are read in base 16, so a stored 1000 gives a buffer of 4096.
				readBufferSize = Integer.parseInt(DeviceUtils.stripHexPrefix((String)valueRB), 16);
			}
			catch (NumberFormatException e)
			{
				// keep the default size
			}
		}
		Object valueVB = null;
		valueVB = AbstractMain.getProperties().getProperty(SettingKey.VerifyBufferSize);
		if (valueVB != null && valueVB instanceof String)
		{
			try
			{
				verifyBufferSize = Integer.parseInt(DeviceUtils.stripHexPrefix((String)valueVB), 16);
			}
			catch (NumberFormatException e)
			{
				// keep the default size
			}
		}
	}

	protected final void refreshDevices()
	{
		// Needs initDeviceRegistry first. Bundled timestamps are loaded before the online packs,
		// and the active packs are chosen only after both.
		SupportPackManager.getInstance().loadBundledTimestamps();
		deviceDb.loadOnlinePacks(true);
		deviceDb.updateActivePacks();
	}

	protected final void openDebugLog()
	{
		Object debug = AbstractMain.getProperties().getProperty("DEBUG");
		Object createAtStartup = AbstractMain.getProperties().getProperty("CREATE_DEVICE_INFO_LISTS");
		// Either property set to "true" (in any case) enables the log. Creation or open failures
		// are swallowed and leave outputWriter as it was.
		if (debug != null && ((String)debug).equalsIgnoreCase("true") || createAtStartup != null && ((String)createAtStartup).equalsIgnoreCase("true"))
		{
			String DEBUG_LOG_PATH = new StringBuilder(String.valueOf(AbstractMain.getUserDir())).append(System.getProperty("file.separator")).append("out.txt").toString();
			File fdebug = new File(DEBUG_LOG_PATH);
			if (!fdebug.exists())
			{
				try
				{
					fdebug.createNewFile();
				}
				catch (IOException e)
				{
				}
			}
			FileWriter fw2 = null;
			try
			{
				// Opening with append false empties out.txt at each start.
				fw2 = new FileWriter(DEBUG_LOG_PATH, false);
			}
			catch (IOException e)
			{
			}
			if (fw2 != null)
			{
				outputWriter = new BufferedWriter(fw2);
			}
		}
	}

	protected final void initPanel()
	{
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		// The panel is made opaque white only where the default screen supports per-pixel
		// translucency.
		if (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT))
		{
			mainPanel.setOpaque(true);
			mainPanel.setBackground(Color.WHITE);
		}
	}

	public static final String getProgrammerPathFor(boolean isUart, boolean useMinimal, boolean isQspi, ChipFamily chipFamily, String aDevice)
	{
		String key;
		String programmer = null;
		// The active details map, per family, from a bundled file name to a map from device name,
		// or "default", to an Object array whose first element is the path.
		HashMap bundledDetails = (HashMap)AbstractMain.getDeviceDb().getActiveDetails().get(chipFamily);
		if (bundledDetails == null)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, new StringBuilder("Cannot find resources for family ").append(chipFamily).toString());
			return programmer;
		}
		switch (chipFamily)
		{
			// For DA1458x over UART, the QSPI flag picks the flash programmer instead of the UART
			// one; JTAG is used without UART whatever the other flags are.
			case DA1458x: {
				key = "";
				if (isUart)
				{
					key = BundledFile.uart_programmer.getFileName();
					if (isQspi)
					{
						key = BundledFile.flash_programmer.getFileName();
						break;
					}
					break;
				}
				key = BundledFile.jtag_programmer.getFileName();
				break;
			}
			case DA14585_586: 
			case DA1453x: {
				key = "";
				// These families have no separate UART programmer: UART selects the flash
				// programmer and anything else selects JTAG.
				key = !isUart ? BundledFile.jtag_programmer.getFileName() : BundledFile.flash_programmer.getFileName();
				break;
			}
			case DA1459x: 
			case DA1468x: 
			case DA1469x: {
				key = "";
				// For these families only useMinimal matters, and isUart and isQspi are not read.
				key = useMinimal ? BundledFile.uartboot_minimal.getFileName() : BundledFile.uartboot.getFileName();
				break;
			}
			case DA1470x: {
				key = "";
				key = BundledFile.uartboot.getFileName();
				break;
			}
			default: {
				key = "";
			}
		}
		HashMap programmers = (HashMap)bundledDetails.get(key);
		// A device-specific entry wins when present and non-empty; otherwise the family's
		// "default" entry is used.
		if (aDevice != null && programmers.get(aDevice) != null)
		{
			programmer = (String)((Object[])programmers.get(aDevice))[0];
		}
		if (programmer == null || programmer.length() == 0)
		{
			programmer = (String)((Object[])programmers.get("default"))[0];
		}
		return programmer;
	}

	public static int getDefaultMemLength()
	{
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
		{
			return ToolSettings.DEFAULT_MEM_LENGTH_DA1459X;
		}
		return ToolSettings.DEFAULT_MEM_LENGTH;
	}

	public static final String getResourcePath(String fileKey, ChipFamily chipFamily, String device)
	{
		String resPath = null;
		// Returns null when the family or the file key has no details in the active registry.
		HashMap allDetails = (HashMap)AbstractMain.getDeviceDb().getActiveDetails().get(chipFamily);
		if (allDetails == null)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, new StringBuilder("Cannot find resources for family ").append(chipFamily).toString());
			return resPath;
		}
		HashMap fileDetails = (HashMap)allDetails.get(fileKey);
		if (fileDetails != null)
		{
			if (device != null)
			{
				Object[] aDevice = (Object[])fileDetails.get(device);
				// A device entry is used only when it is an array of exactly two elements. Its
				// first element is the path, and an empty path falls back to "default".
				if (aDevice != null && aDevice.length == 2)
				{
					resPath = (String)aDevice[0];
				}
			}
			if (resPath == null || resPath.length() == 0)
			{
				resPath = (String)((Object[])fileDetails.get("default"))[0];
			}
		}
		return resPath;
	}

	public static final String getRfMasterResourcePath(String fileVer, ChipFamily chipFamily, String device)
	{
		String fileKey = "rf_master_fw";
		String resPath = null;
		HashMap allDetails = (HashMap)AbstractMain.getDeviceDb().getActiveDetails().get(chipFamily);
		if (allDetails == null)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, new StringBuilder("Cannot find resources for family ").append(chipFamily).toString());
			return resPath;
		}
		HashMap fileDetails = (HashMap)allDetails.get(fileKey);
		if (fileDetails != null)
		{
			if (device != null)
			{
				// A non-empty version is joined to the device name with "--", so device X and
				// version 2 look up the key "X--2"; without a version, the plain device name is
				// the key.
				String key = device;
				if (fileVer != null && fileVer.length() > 0)
				{
					key = new StringBuilder(String.valueOf(device)).append("--").append(fileVer).toString();
				}
				Object[] aDevice = (Object[])fileDetails.get(key);
				if (aDevice != null && aDevice.length == 2)
				{
					resPath = (String)aDevice[0];
				}
			}
			if (resPath == null || resPath.length() == 0)
			{
				resPath = (String)((Object[])fileDetails.get("default"))[0];
			}
		}
		return resPath;
	}

	public static void setChip(String aChipName)
	{
		// For the WiFi_IoT_Power_Profiler product only chipName changes; the family and the
		// resource paths keep their earlier values.
		if (AbstractMain.getProduct() != null && !AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
		{
			chipFamily = AbstractMain.getFamilyByName(aChipName);
		}
		chipName = aChipName;
		if (AbstractMain.getProduct() != null && !AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
		{
			// The four checks store their paths even when the file is missing. Only a missing
			// header or RAM file is shown to the user, and the boolean results are not used here.
			AbstractMain.checkHeaderFile();
			AbstractMain.checkRamXml();
			AbstractMain.checkRegistersXml();
			AbstractMain.checkCsGroupsXml();
			// Only DA1459x and DA1470x read an OTP layout version.
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
			{
				AbstractMain.loadOtpVersion();
			}
		}
	}

	public static ChipFamily getFamilyByName(String chipName)
	{
		// Names not in the registry map to UNKNOWN, so callers never get null.
		ChipFamily chipFamily = (ChipFamily)AbstractMain.getDeviceDb().getActiveNames().get(chipName);
		if (chipFamily == null)
		{
			chipFamily = ChipFamily.UNKNOWN;
		}
		return chipFamily;
	}

	private static boolean checkHeaderFile()
	{
		// For an UNKNOWN family the stored path is left as it was and false is returned; the same
		// holds for the three checks below.
		if (AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
		{
			return false;
		}
		headerPath = AbstractMain.getResourcePath(BundledFile.header_txt.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		if (headerPath == null || !new File(headerPath).exists())
		{
			JOptionPane.showMessageDialog(null, new StringBuilder("Cannot find ").append(AbstractMain.getProgrammerDir()).append(System.getProperty("file.separator")).append(headerPath).toString());
			return false;
		}
		return true;
	}

	private static boolean checkRamXml()
	{
		if (AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
		{
			return false;
		}
		ramXmlPath = AbstractMain.getResourcePath(BundledFile.ram_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		if (ramXmlPath == null || !new File(ramXmlPath).exists())
		{
			JOptionPane.showMessageDialog(null, new StringBuilder("Cannot find ").append(AbstractMain.getProgrammerDir()).append(System.getProperty("file.separator")).append(ramXmlPath).toString());
			return false;
		}
		return true;
	}

	private static boolean checkRegistersXml()
	{
		if (AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
		{
			return false;
		}
		registersXmlPath = AbstractMain.getResourcePath(BundledFile.registers_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		if (registersXmlPath == null || !new File(registersXmlPath).exists())
		{
			return false;
		}
		return true;
	}

	private static boolean checkCsGroupsXml()
	{
		if (AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
		{
			return false;
		}
		csGroupsXmlPath = AbstractMain.getResourcePath(BundledFile.cs_groups_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		if (csGroupsXmlPath == null || !new File(csGroupsXmlPath).exists())
		{
			return false;
		}
		return true;
	}

	private static boolean loadOtpVersion()
	{
		// Needs chipFamily and chipName set, as done by setChip just before the call.
		String nfFile = AbstractMain.getResourcePath(BundledFile.otp_layout_txt.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(nfFile));
		}
		catch (FileNotFoundException e)
		{
			LogBuffer.log(ToolType.OP, Severity.Error, new StringBuilder("File ").append(nfFile).append(" could not be found.").toString());
			return false;
		}
		if (reader != null)
		{
			String line = null;
			try
			{
				// the version line has the form "<version>=value"; '#' lines are comments
				while ((line = reader.readLine()) != null)
				{
					if (line.matches("^\\s*#.*$") || !line.contains("<version>"))
					{
						continue;
					}
					// The line is split on every "=" and the second piece is kept, so
					// "<version>=3" gives "3". If several version lines exist, the last one wins.
					String[] lineArray = line.trim().split("=");
					if (lineArray.length <= 1)
					{
						continue;
					}
					otpVersion = lineArray[1];
				}
			}
			catch (IOException e)
			{
				LogBuffer.log(ToolType.OP, Severity.Error, new StringBuilder("Error while reading ").append(nfFile).append(".").toString());
				return false;
			}
			finally
			{
				try
				{
					// Closing in finally releases the file even when a read fails part way.
					reader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return true;
	}

	public static final boolean setLookAndFeel(String lookAndFeel, boolean themeOnly)
	{
		// Once the GUI is marked ready, later calls change nothing and report success.
		if (guiReady)
		{
			return true;
		}
		// A name matching no installed look and feel changes nothing, but applyDockTheme still runs and
		// true is returned.
		if (!lookAndFeel.equalsIgnoreCase("flatlaf"))
		{
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
			{
				if (!lookAndFeel.equalsIgnoreCase(info.getName()))
				{
					continue;
				}
				try
				{
					UIManager.setLookAndFeel(info.getClassName());
				}
				catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e)
				{
					// An installed look and feel that fails to load returns false before
					// applyDockTheme runs.
					return false;
				}
				break;
			}
		} else
		{
			// Any case of "flatlaf" installs the bundled Gray theme JSON through FlatLaf, then the
			// widget Theme defaults on top of it.
			IntelliJTheme.install(AbstractMain.class.getResourceAsStream("/resources/docs/Gray.theme.json"));
			Theme.getInstance().installDefaults();
		}
		AbstractMain.getInstance().applyDockTheme(themeOnly);
		return true;
	}

	public static void saveProject(boolean display)
	{
		// Forwards to the subclass hook; this needs main to have stored instance.
		AbstractMain.getInstance().writeProject(display);
	}

	public static HashMapProvider getView()
	{
		// Calls createView on each request and does not cache the result.
		return AbstractMain.getInstance().createView();
	}

	public static void saveMemLengths()
	{
		// All eleven lengths are written regardless of the current family, under the same keys
		// that loadPreferences reads.
		preferences.setPreference("SPI_MEM_LENGTH", spiMemLength);
		preferences.setPreference("SPI_MEM_LENGTH_585_586", spiMemLength585);
		preferences.setPreference("EEPROM_MEM_LENGTH", eepromMemLength);
		preferences.setPreference("EEPROM_MEM_LENGTH_585_586", eepromMemLength585);
		preferences.setPreference("QSPI_MEM_LENGTH", qspiMemLength);
		preferences.setPreference("QSPI_MEM_LENGTH_DA1469X", qspiMemLengthDa1469x);
		preferences.setPreference("QSPI_MEM_LENGTH_DA1470X", qspiMemLengthDa1470x);
		preferences.setPreference("FLASH_MEM_LENGTH_DA1459X", flashMemLengthDa1459x);
		preferences.setPreference("QSPI_MEM_LENGTH_DA1459X", qspiMemLengthDa1459x);
		preferences.setPreference("OQSPI_MEM_LENGTH_DA1470X", oqspiMemLengthDa1470x);
		preferences.setPreference("SINGLE_UART_DATA_CHUNK", singleUartChunk);
	}

	public static int getSpiMemLength()
	{
		// DA14585_586 and DA1453x share the 585 value; every other family, UNKNOWN included, uses
		// the general SPI length.
		if (chipFamily.equals(ChipFamily.DA14585_586) || chipFamily.equals(ChipFamily.DA1453x))
		{
			return spiMemLength585;
		}
		return spiMemLength;
	}

	public static void setSpiMemLength(int memLength)
	{
		// Writes the same field that getSpiMemLength reads for the current family.
		if (chipFamily.equals(ChipFamily.DA14585_586) || chipFamily.equals(ChipFamily.DA1453x))
		{
			spiMemLength585 = memLength;
		} else
		{
			spiMemLength = memLength;
		}
	}

	public static int getEepromMemLength()
	{
		// EEPROM lengths follow the same family split as the SPI lengths.
		if (chipFamily.equals(ChipFamily.DA14585_586) || chipFamily.equals(ChipFamily.DA1453x))
		{
			return eepromMemLength585;
		}
		return eepromMemLength;
	}

	public static void setEepromMemLength(int memLength)
	{
		if (chipFamily.equals(ChipFamily.DA14585_586) || chipFamily.equals(ChipFamily.DA1453x))
		{
			eepromMemLength585 = memLength;
		} else
		{
			eepromMemLength = memLength;
		}
	}

	public static int getMemLength()
	{
		// Chooses between the QSPI and SPI lengths from DeviceUtils.isFamilyAlpha().
		if (DeviceUtils.isFamilyAlpha())
		{
			return AbstractMain.getQspiMemLength();
		}
		return AbstractMain.getSpiMemLength();
	}

	public static int getQspiMemLength()
	{
		// DA1459x returns its embedded flash length and DA1470x its OQSPI length. Their QSPI
		// lengths are read through the separate getters.
		if (chipFamily.equals(ChipFamily.DA1469x))
		{
			return qspiMemLengthDa1469x;
		}
		if (chipFamily.equals(ChipFamily.DA1459x))
		{
			return flashMemLengthDa1459x;
		}
		if (chipFamily.equals(ChipFamily.DA1470x))
		{
			return oqspiMemLengthDa1470x;
		}
		return qspiMemLength;
	}

	public static int getQspiMemLengthDa1459x()
	{
		return qspiMemLengthDa1459x;
	}

	public static void setQspiMemLengthDa1459x(int memLength)
	{
		qspiMemLengthDa1459x = memLength;
	}

	public static int getFlashMemLengthDa1459x()
	{
		return flashMemLengthDa1459x;
	}

	public static void setQspiMemLength(int memLength)
	{
		// Mirrors getQspiMemLength, so a value set for a family is read back by the same getter.
		if (chipFamily.equals(ChipFamily.DA1469x))
		{
			qspiMemLengthDa1469x = memLength;
		} else if (chipFamily.equals(ChipFamily.DA1459x))
		{
			flashMemLengthDa1459x = memLength;
		} else if (chipFamily.equals(ChipFamily.DA1470x))
		{
			oqspiMemLengthDa1470x = memLength;
		} else
		{
			qspiMemLength = memLength;
		}
	}

	public static int getSingleUartChunk()
	{
		return singleUartChunk;
	}

	public static int getReadBufferSize()
	{
		return readBufferSize;
	}

	public static int getVerifyBufferSize()
	{
		return verifyBufferSize;
	}

	public static final AbstractMain getInstance()
	{
		return instance;
	}

	protected static final void setMainFrame(JFrame frame)
	{
		mainFrame = frame;
	}

	protected static final void setGuiReady(boolean ready)
	{
		guiReady = ready;
	}

	public static String getProgrammerDir()
	{
		// Built from appDir on each call, so it is valid only after locateExecutable has run.
		return new String(new StringBuilder(String.valueOf(AbstractMain.getAppDir())).append(ToolSettings.fileSeparator).append(ToolSettings.commonResourcesDir).toString());
	}

	public static String getSdkDir()
	{
		return new String(new StringBuilder(String.valueOf(AbstractMain.getAppDir())).append(ToolSettings.fileSeparator).append(ToolSettings.SUPPORT_PACKAGES_PATH).toString());
	}

	public static String getRemoteSupportPacksDir()
	{
		// These folders sit under the user data folder and are not created here.
		return new String(new StringBuilder(String.valueOf(AbstractMain.getUserDir())).append(ToolSettings.fileSeparator).append("RemoteSupportPacks").toString());
	}

	public static String getAppWebUpdatesDir()
	{
		return new String(new StringBuilder(String.valueOf(AbstractMain.getUserDir())).append(ToolSettings.fileSeparator).append("AppWebUpdates").toString());
	}

	public static String getProjectsDir()
	{
		return new String(new StringBuilder(String.valueOf(AbstractMain.getUserDir())).append(ToolSettings.fileSeparator).append("Projects").toString());
	}

	public static String getWorkspaceDir()
	{
		ProjectRegistry registry = ProjectRegistry.getInstance();
		// The latest registered project folder is used only if the registry is loaded and the
		// folder exists as a directory. Otherwise the Projects folder, then the user data folder,
		// is tried, and null is returned when none exists.
		if (registry.isLoaded() && registry.getLatest() != null && registry.getProjectPath(registry.getLatest()) != null && new File(registry.getProjectPath(registry.getLatest())).exists() && new File(registry.getProjectPath(registry.getLatest())).isDirectory())
		{
			return registry.getProjectPath(registry.getLatest());
		}
		String projectPath = AbstractMain.getProjectsDir();
		File f = new File(projectPath);
		if (f.exists() && f.isDirectory())
		{
			return projectPath;
		}
		String userPath = AbstractMain.getUserDir();
		File userFile = new File(userPath);
		if (userFile.exists() && userFile.isDirectory())
		{
			return userPath;
		}
		return null;
	}

	public static void requestExit(boolean enabled)
	{
		// Forwards to the subclass hook, so instance must be set.
		AbstractMain.getInstance().exitApplication(enabled);
	}

	public static String getPlatform()
	{
		return osName;
	}

	public static SmartSnippetsTool getProduct()
	{
		return product;
	}

	public static String getProductName()
	{
		// Throws if no product was chosen yet; main sets it before anything else runs.
		return product.getTitle();
	}

	public static String getProductVersion()
	{
		return product.getVersion();
	}

	public static String getLogoPath()
	{
		return "/resources/images/SmartSnippetsLogoTransparent.png";
	}

	public static String getUserDir()
	{
		return userDir;
	}

	public static String getAppDir()
	{
		return appDir;
	}

	public static String getOverrideDir()
	{
		return overrideDir;
	}

	public static void setOverrideDir(String dir)
	{
		overrideDir = dir;
		overrideSet = overrideDir != null;
	}

	public static boolean isOverrideSet()
	{
		return overrideSet;
	}

	public static BufferedWriter getOutputWriter()
	{
		return outputWriter;
	}

	public static boolean isRfMasterLaunch()
	{
		return rfMasterLaunch;
	}

	public static boolean isChipDetectEnabled()
	{
		return chipDetectEnabled;
	}

	/**
	 * Chip detection is on exactly when the program runs with its windows, off in command-line
	 * mode.
	 */
	public static boolean isGuiMode()
	{
		// Returns the same flag as isChipDetectEnabled.
		return chipDetectEnabled;
	}

	public static boolean isParallelProgrammer()
	{
		return parallelProgrammer;
	}

	public static boolean isSecondaryMode()
	{
		return secondaryMode;
	}

	public static boolean isVerboseMode()
	{
		return verboseMode;
	}

	public static ChipFamily getChipFamily()
	{
		return chipFamily;
	}

	public static void setChipFamily(ChipFamily chip)
	{
		chipFamily = chip;
	}

	public static ChipFamily getDeviceFamily()
	{
		// Returns the same field as getChipFamily; getDeviceName likewise returns chipName.
		return chipFamily;
	}

	public static String getDeviceName()
	{
		return chipName;
	}

	public static ToolboxConfigLoader getDeviceConfig()
	{
		// Returns the same field as getFamilyResources.
		return familyResources;
	}

	public static String getChipName()
	{
		return chipName;
	}

	public static DeviceSupportManager getDeviceDb()
	{
		return deviceDb;
	}

	public static ToolboxConfigLoader getFamilyResources()
	{
		return familyResources;
	}

	public static void setFamilyResources(ToolboxConfigLoader firstInfo)
	{
		familyResources = firstInfo;
	}

	public static PropertiesStore getProperties()
	{
		return properties;
	}

	public static ConsolePanel getConsolePanel()
	{
		return consolePanel;
	}

	public static FeatureManager getFeatureManager()
	{
		return featureManager;
	}

	public static OwnerWindow getUiHelper()
	{
		return uiHelper;
	}

	public static JPanel getMainPanel()
	{
		return mainPanel;
	}

	public static JFrame getMainFrame()
	{
		return mainFrame;
	}

	public static boolean isGuiReady()
	{
		return guiReady;
	}

	public static boolean isLaunchFlag()
	{
		return launchFlag;
	}

	public static boolean isAppUpdateEnabled()
	{
		return appUpdateEnabled;
	}

	public static void setAppUpdateEnabled(boolean appUpdateEnabled)
	{
		AbstractMain.appUpdateEnabled = appUpdateEnabled;
	}

	public static String getSelectedPath()
	{
		return selectedPath;
	}

	public static void setSelectedPath(String selectedPath)
	{
		AbstractMain.selectedPath = selectedPath;
	}

	public static String getHeaderPath()
	{
		return headerPath;
	}

	public static String getRamXmlPath()
	{
		return ramXmlPath;
	}

	public static String getRegistersXmlPath()
	{
		return registersXmlPath;
	}

	public static String getCsGroupsXmlPath()
	{
		return csGroupsXmlPath;
	}

	public static String getOtpVersion()
	{
		return otpVersion;
	}

	public static ProjectXml getConfigCache()
	{
		return configCache;
	}

	public static void setConfigCache(ProjectXml configCache)
	{
		AbstractMain.configCache = configCache;
	}

	public static PreferencesStore getPreferences()
	{
		return preferences;
	}

	public static int getQspiMemLengthDa1470x()
	{
		return qspiMemLengthDa1470x;
	}

	public static void setQspiMemLengthDa1470x(int memLength)
	{
		qspiMemLengthDa1470x = memLength;
	}

	public static void refreshRfMasterFirmwarePath(boolean force)
	{
		// Forwards to the subclass hook, which needs main to have stored instance.
		AbstractMain.getInstance().showRfMasterFirmwarePath(force);
	}

	public static void setProduct(SmartSnippetsTool product)
	{
		AbstractMain.product = product;
	}

	public static String getDefaultChipName()
	{
		// The same constant that detectChipArg compares a -chip value with.
		return defaultChip;
	}

	public static String getProgrammerSetting()
	{
		return programmerSetting;
	}

	public static void setProgrammerSetting(String programmerSetting)
	{
		AbstractMain.programmerSetting = programmerSetting;
	}
}
