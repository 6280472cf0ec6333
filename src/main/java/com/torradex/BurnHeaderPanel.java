/*
 * Base dock panel for editing and burning an OTP header. Each instance builds the shared button
 * panel and wires its five buttons to abstract actions that a subclass implements, and forChip
 * picks that subclass from the chip family. Static helpers find the header bytes and table for the
 * running family. They also prepare data for burning: verifyWriteData checks the data against what
 * was last read from memory, and resolveOverwrites finds read-only words the data would change and
 * either prompts the user or follows a flag. When words are skipped, resolveOverwrites hands them
 * to replaceReadOnlyWords to be rewritten.
 */
package com.torradex;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.burn.OtpHeaderEditor;
import com.pridarix.download.FirmwareController;
import com.lorrelia.OtpHeaderTab;
import com.gallabex.burn.OtpConfigPage;
import com.r.config.OtpConfig;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.RegisterPopupTable;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;


public abstract class BurnHeaderPanel extends DockPanel
{
	/**
	 * Static, so every instance shares one panel; each constructor call replaces it, and
	 * getButtonPanel returns whichever was built last.
	 */
	protected static HeaderControlPanel buttonPanel;
	protected String filePrefix = "";
	protected String fileSuffix = "";
	protected int wordLength = 8;

	/**
	 * DA1469x, DA1470x and DA1459x all get an OtpConfig; any family not listed yields null, which
	 * callers have to check before use.
	 */
	public static BurnHeaderPanel forChip(ChipFamily chip)
	{
		if (chip.equals(ChipFamily.DA1468x))
		{
			return new OtpHeaderEditor();
		}
		if (chip.equals(ChipFamily.DA1469x))
		{
			return new OtpConfig();
		}
		if (chip.equals(ChipFamily.DA1470x))
		{
			return new OtpConfig();
		}
		if (chip.equals(ChipFamily.DA1459x))
		{
			return new OtpConfig();
		}
		if (chip.equals(ChipFamily.DA1458x))
		{
			return new OtpHeaderTab();
		}

		if (chip.equals(ChipFamily.DA14585_586))
		{
			return new OtpConfigPage();
		}
		if (chip.equals(ChipFamily.DA1453x))
		{
			return new FirmwareController();
		}
		return null;
	}

	/**
	 * Returns the memory data, regardless of the chip type.
	 */
	public static byte[] getMemoryBytes()
	{
		// Beta families are checked first, then alpha ones; only DA1458x reads from OtpHeaderTab
		// and every other match uses OtpHeaderEditor. A family that matches neither its group nor
		// any listed chip, such as DA1468x under a beta flag, falls through to null.
		if (DeviceUtils.isFamilyBeta())
		{
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
			{
				return OtpHeaderTab.getOtpContents();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586))
			{
				return OtpHeaderEditor.getHeaderData();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x))
			{
				return OtpHeaderEditor.getHeaderData();
			}
		}
		if (DeviceUtils.isFamilyAlpha())
		{
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
			{
				return OtpHeaderEditor.getHeaderData();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x))
			{
				return OtpHeaderEditor.getHeaderData();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
			{
				return OtpHeaderEditor.getHeaderData();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
			{
				return OtpHeaderEditor.getHeaderData();
			}
		}
		return null;
	}

	/**
	 * Returns the OTP header table, regardless of the chip type.
	 */
	public static JTable getMemoryTable()
	{
		// Uses the same family and chip matching as getMemoryBytes, so a chip that gets bytes here
		// also gets a table from the same class, and null in the same cases.
		if (DeviceUtils.isFamilyBeta())
		{
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
			{
				return OtpHeaderTab.getTable();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586))
			{
				return OtpHeaderEditor.getTable();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x))
			{
				return OtpHeaderEditor.getTable();
			}
		}
		if (DeviceUtils.isFamilyAlpha())
		{
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
			{
				return OtpHeaderEditor.getTable();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x))
			{
				return OtpHeaderEditor.getTable();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
			{
				return OtpHeaderEditor.getTable();
			}
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
			{
				return OtpHeaderEditor.getTable();
			}
		}
		return null;
	}

	/**
	 * Primary items follow the enabled state both ways, but secondary items are only ever switched
	 * off here and never back on. Example: connected=true, target=false, force=false gives
	 * enabled=false and disables both groups.
	 */
	@Override
	protected void updateState(boolean connected, boolean target, boolean force)
	{
		boolean enabled = (connected && target) || force;
		for (JComponent c : getPrimaryItems())
		{
			c.setEnabled(enabled);
		}
		if (!enabled)
		{
			for (JComponent c : getSecondaryItems())
			{
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * Every one of these except reset is reached from a button through addButtonListeners; the
	 * Thread returned by connect is dropped by ConnectListener.
	 */
	public abstract void reset();

	public abstract Thread connect();

	public abstract void burn();

	public abstract void readFromMemory();

	public abstract void importHeader();

	public abstract void exportHeader();

	/**
	 * The button panel must be built before setScrollContent, or that call would get null or an
	 * earlier instance's panel; refresh runs last, once the content is in place.
	 */
	public BurnHeaderPanel()
	{
		super(ToolType.OH, new InterfaceModeMap());
		createComponents();
		setScrollContent(buttonPanel);
		refresh();
	}

	private void createComponents()
	{
		buttonPanel = new HeaderControlPanel();
		addButtonListeners();
	}

	/**
	 * Each listener keeps this panel and forwards a click to the matching abstract method, so the
	 * subclass's own implementation runs.
	 */
	private void addButtonListeners()
	{
		buttonPanel.getConnectButton().addActionListener(new ConnectListener(this));
		buttonPanel.getReadButton().addActionListener(new ReadListener(this));
		buttonPanel.getBurnButton().addActionListener(new BurnListener(this));
		buttonPanel.getExportButton().addActionListener(new ExportListener(this));
		buttonPanel.getImportButton().addActionListener(new ImportListener(this));
	}

	/**
	 * Returns the input string concatenated with the needed zeros padded to the start
	 */
	public static String padWithZeros(String str, int newLength)
	{
		// When str is already newLength or longer, zeros is zero or negative, the loop never runs
		// and str comes back as is. Example: ("1F", 4) gives "001F".
		int zeros = newLength - str.length();
		String appendZeros = new String();
		for (int i = 0; i < zeros; i++)
		{
			appendZeros += '0';
		}
		return appendZeros + str;
	}

	public HeaderControlPanel getButtonPanel()
	{
		return buttonPanel;
	}

	// Replaces data that cannot overwrite already written memory and logs the affected addresses.
	public static byte[] verifyWriteData(byte[] data, byte[] current, int start, int end, String type)
	{
		// Positions that cannot be overwritten are reported as taking this OTP fill byte,
		// formatted once as 0x.. for the warnings.
		byte nullByte = DeviceUtils.getFillByte(MemoryType.OTP);
		String replaceString = "0x" + DeviceUtils.bytesToSpacedHex(new byte[] { nullByte } );
		// Without data from a prior read there is nothing to compare against, so an error is
		// logged and null returned instead of data.
		if (current == null)
		{
			LogBuffer.log(ToolType.OH, Severity.Error,
					"Cannot read data from memory to check with data to be written. Please try read command first.");
			return null;
		}
		// The list holds the adjusted data at index 0 and, at index 1, a map from address to the
		// rejected value, used below only for logging.
		ArrayList<?> srr = FlashUtils.eraseUnwritableBlocks(data, current, start, end, nullByte);
		byte[] result = (byte[]) srr.get(0);
		TreeMap<?, ?> caughtWriteErrors = (TreeMap<?, ?>) srr.get(1);
		if (!caughtWriteErrors.isEmpty())
		{
			String message = "";
			// Up to five conflicts are each logged; with more, only the first five in key order
			// are logged and the whole map goes to writeUnwritableAddressLog. Example: 7 conflicts
			// give 5 warnings plus that log.
			int addressesWithErrors = 5;
			if (caughtWriteErrors.size() <= addressesWithErrors)
			{
				for (Map.Entry<?, ?> i : caughtWriteErrors.entrySet())
				{
					message = "Cannot overwrite address: 0x" + i.getKey() + ". Value 0x" + i.getValue() + " will be replaced with " + replaceString;
					LogBuffer.logMessage(type, Severity.Warning, message);
				}
			}
			else
			{
				Iterator<?> it = caughtWriteErrors.entrySet().iterator();
				int j = 0;
				while (it.hasNext() && j < addressesWithErrors)
				{
					@SuppressWarnings("unchecked")
					Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
					message = "Cannot overwrite address: 0x" + entry.getKey() + ". Value 0x" + entry.getValue() + " will be replaced with " + replaceString;
					LogBuffer.logMessage(type, Severity.Warning, message);
					++j;
				}
				FlashUtils.writeUnwritableAddressLog((TreeMap) caughtWriteErrors);
			}
		}
		return result;
	}

	// Finds read-only words the user tries to change and asks whether to burn them anyway, skip them or cancel.
	public static byte[] resolveOverwrites(JTable table, int start, int end, byte[] data, byte[] currentData, boolean replaceFill, String type, int baseAddress)
	{
		int rowSize, wordIndex, memIndex, size;
		HexNumber nextAddr;
		byte[] iDataInMemory, iDataToBurn;
		RegisterPopupTable ttable;
		List<HexNumber> excluded;
		ArrayList<String> pair;
		TreeMap<HexNumber, ArrayList<String>> none;
		// Only rows whose first column is a HexNumber count, with their byte size as a string in
		// column 1; other rows are skipped without moving either index.
		int usableCount = table.getRowCount();
		pair = null;
		size = 0;
		// DA1458x tables list the read-only addresses directly; for other families the table must
		// be a RegisterPopupTable, whose property tree is walked from its root.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
		{
			excluded = ((MemoryTable) table).getReadOnlyKeys();
		}
		else
		{
			ttable = (RegisterPopupTable) table;
			excluded = ttable.collectReadableValues(ttable.getPropertyTreeModel().getRoot(), null);
		}
		size = DeviceUtils.getWordSize();
		none = new TreeMap<HexNumber, ArrayList<String>>();
		// wordIndex walks data and memIndex walks currentData; both move by the same amounts and
		// stay equal, so both arrays line up with the first counted table row.
		wordIndex = 0;
		memIndex = 0;
		for (int i = 0; i < usableCount; i++)
		{
			if (table.getValueAt(i, 0) instanceof HexNumber)
			{
				nextAddr = (HexNumber) table.getValueAt(i, 0);
				rowSize = Integer.parseInt((String) table.getValueAt(i, 1));
				// check if register address is in valid memory range
				if (type.equalsIgnoreCase("OI"))
				{
					// This range check runs only for type "OI": rows below start still advance
					// both indexes so later rows stay aligned, and the first row at or past end
					// stops the scan. Example: start 0x10 and a 4-byte row at 0x08 move both
					// indexes to 4.
					if ((int) nextAddr.getValue() < start)
					{
						memIndex += rowSize;
						wordIndex += rowSize;
						continue;
					}
					else if ((int) nextAddr.getValue() >= end)
					{
						break;
					}
				}
				// Check only excluded addresses
				if (excluded.contains(nextAddr))
				{
					// A read-only row is compared one word at a time. Example: rowSize 8 and word
					// size 4 give two words, at the row address and at that address plus 4.
					for (int m = 0; m < rowSize; m += size)
					{
						iDataInMemory = new byte[size];
						iDataToBurn = new byte[size];
						for (int j = 0; j < size; ++j)
						{
							iDataToBurn[j] = data[wordIndex];
							iDataInMemory[j] = currentData[memIndex];
							++wordIndex;
							++memIndex;
						}
						String dataBurnString = DeviceUtils.bytesToHex(iDataToBurn);
						String dataMemString = DeviceUtils.bytesToHex(iDataInMemory);
						// Check if user wants to write write protected data.
						String zeroString = "";
						// zeroString is the fill byte's hex repeated once per word byte, matching
						// the hex of an unwritten word.
						byte[] byteString = { 0 };
						byteString[0] = DeviceUtils.getFillByte(MemoryType.OTP);
						String byteStr = DeviceUtils.bytesToHex(byteString);
						// Create string for null word
						for (int k = 0; k < size; k++)
						{
							zeroString += byteStr;
						}
						// A word is flagged only if the new value is not blank, differs from
						// memory, and memory is still blank; words already written in memory are
						// not flagged here.
						if (!dataBurnString.equals(zeroString) && !dataBurnString.equals(dataMemString) && (dataMemString.equals(zeroString)))
						{
							pair = new ArrayList<String>();
							pair.add(dataBurnString);
							pair.add(dataMemString);
							// The value list is [word to burn, word in memory], the order
							// createOverwritePanel reads it in.
							none.put(nextAddr, pair);
						}
						nextAddr = new HexNumber((int) nextAddr.getValue() + size);
					}
				}
				else
				{
					wordIndex += rowSize;
					memIndex += rowSize;
				}
			}
		}
		// With nothing flagged the caller gets back the same data array it passed in.
		if (none.isEmpty())
		{
			return data;
		}
		else
		{
			byte[] resourceData;
			// With chip detection a dialog decides; without it replaceFill decides silently: true
			// burns data as is, false replaces the flagged words.
			if (AbstractMain.isChipDetectEnabled())
			{
				JPanel readPanel = createOverwritePanel(none);
				// The listener makes the option dialog resizable once the panel has been placed in
				// it.
				readPanel.addHierarchyListener(new ResizableDialogListener(readPanel));
				int choice = JOptionPane.CANCEL_OPTION;
				String[] options = { "Burn", "Skip", "Cancel" };
				choice = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), readPanel, "Overwrite read-only words ?", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, UIManager.getIcon("OptionPane.warningIcon"), options, options[2]);
				// Burn keeps data, Skip writes the fill byte over flagged words, and Cancel or
				// closing the dialog (CLOSED_OPTION) yields null.
				if (choice == JOptionPane.YES_OPTION)
				{
					resourceData = data;
				}
				else if (choice == JOptionPane.NO_OPTION)
				{
					// baseAddress turns array offsets back into the addresses used as keys of
					// none.
					resourceData = replaceReadOnlyWords(none, data, currentData, baseAddress, true);
				}
				else
				{
					resourceData = null;
				}
			}
			else
			{
				if (replaceFill)
				{
					resourceData = data;
				}
				else
				{
					resourceData = replaceReadOnlyWords(none, data, currentData, baseAddress, true);
				}
			}
			return resourceData;
		}
	}

	// This method replaces read-only words with fill pattern or current memory values.
	public static byte[] replaceReadOnlyWords(TreeMap<HexNumber, ArrayList<String>> none, byte[] data, byte[] iData, int startAddress, boolean writeFill)
	{
		int size = DeviceUtils.getWordSize();
		byte nullByte = DeviceUtils.getFillByte(MemoryType.OTP);
		// j reads data, k writes result and l reads iData; j and l each move one word per step, so
		// data and iData offsets stay equal. Example: word size 4, startAddress 0x100, 0x104
		// flagged, 12 bytes: bytes 0-3 copied, 4-7 replaced, 8-11 copied.
		int j = 0;
		int k = 0;
		int l = 0;
		byte[] result = new byte[data.length];
		byte[] word;
		int i = 0;
		while (i < data.length)
		{
			HexNumber wordAddress = new HexNumber(startAddress + i);
			if (none.containsKey(wordAddress))
			{
				byte[] memoryWord = new byte[size];
				for (int m = 0; m < size; m++)
				{
					memoryWord[m] = iData[l];
					++l;
				}
				word = new byte[size];
				// writeFill true writes the OTP fill byte; false puts back the word now in memory,
				// and both callers shown pass true.
				if (writeFill)
				{
					for (int m = 0; m < size; m++)
					{
						result[k] = nullByte;
						++k;
						word[m] = nullByte;
					}
				}
				else
				{
					for (int m = 0; m < size; m++)
					{
						result[k] = memoryWord[m];
						++k;
						word[m] = memoryWord[m];
					}
				}
				j += size;
				// Without chip detection the note goes to AlertHandler with a hint about
				// -writeReadOnlyOTPHeaderFields; otherwise it is a warning in the OH log.
				if (!AbstractMain.isChipDetectEnabled())
				{
					String message = "Data in read-only word " + wordAddress + " replaced with " + FlashUtils.toHexString(word);
					message += "\nUse -writeReadOnlyOTPHeaderFields to write read only words\n";
					AlertHandler.printLine(new LogMessage(MessageLevel.INFO, message, true));
				}
				else
				{
					LogBuffer.log(ToolType.OH, Severity.Warning, "Data in read-only word " + wordAddress + " replaced with " + FlashUtils.toHexString(word));
				}
			}
			else
			{
				for (int m = 0; m < size; m++)
				{
					result[k] = data[j];
					++k;
					++j;
				}
				l += size;
			}
			i += size;
		}
		return result;
	}

	/**
	 * Keys and values come from one TreeMap, so index i of both arrays is the same entry; keys
	 * must be HexNumber. The labels describe the Burn, Skip and Cancel choices offered by
	 * resolveOverwrites.
	 */
	public static JPanel createOverwritePanel(TreeMap<?, ?> none)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JLabel infoLabel = new JLabel("You are trying to write the following read only words:");
		JLabel dummy = new JLabel(" ");
		JLabel dummy2 = new JLabel(" ");
		JLabel dummy3 = new JLabel("Burning invalid values to those addresses may destroy your chip.");
		JLabel warningLabel = new JLabel("What do you want to do?");
		JLabel warningLabel2 = new JLabel(" ");
		JLabel helpTextYes = new JLabel("<html><b>Burn:</b>\t\tBurn these values anyway.</html>");
		JLabel helpTextNo = new JLabel("<html><b>Skip:</b>\t\tSafe replace these values with 0 (or 0xFF for DA1469x family chips) and continue burn.</html>");
		JLabel helpTextCancel = new JLabel("<html><b>Cancel:</b>\tCancel burn operation.</html>");
		Object[][] rowdata = new Object[none.size()][3];
		String[] columnNames = { "Address", "Word to Burn", "Word in Memory" };
		JTable table = new JTable();
		int i = 0;
		Object[] one = none.keySet().toArray();
		Object[] two = none.values().toArray();
		while (i < rowdata.length)
		{
			rowdata[i][0] = ((HexNumber) one[i]).toString();
			rowdata[i][1] = ((ArrayList<?>) two[i]).get(0);
			rowdata[i][2] = ((ArrayList<?>) two[i]).get(1);
			++i;
		}
		table.setModel(new ReadOnlyTableModel(rowdata, columnNames));
		JScrollPane scrollpane = new JScrollPane(table);
		panel.setPreferredSize(new Dimension(450, 270));
		panel.add(infoLabel);
		panel.add(dummy);
		panel.add(scrollpane);
		panel.add(dummy2);
		panel.add(dummy3);
		panel.add(warningLabel);
		panel.add(warningLabel2);
		panel.add(helpTextYes);
		panel.add(helpTextNo);
		panel.add(helpTextCancel);
		return panel;
	}

	/**
	 * Expects String keys and shows pair index 1 as the value to be written and index 0 as the
	 * memory value; the table is disabled so its cells can't be edited.
	 */
	public static JPanel createWrittenPanel(TreeMap<?, ?> none)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JLabel infoLabel = new JLabel("The following addresses are already written and cannot be overwritten.");
		JLabel warningLabel = new JLabel("Do you want to replace with 0 ?");
		JLabel blankspaceLabel = new JLabel("");
		String[][] rowdata = new String[none.size()][3];
		Object[] columnNames = { "Address", "Value to be written", "Memory value" };
		int i = 0;
		Object[] one = none.keySet().toArray();
		Object[] two = none.values().toArray();
		while (i < rowdata.length)
		{
			rowdata[i][0] = (String) one[i];
			rowdata[i][1] = (String) ((ArrayList<?>) two[i]).get(1);
			rowdata[i][2] = (String) ((ArrayList<?>) two[i]).get(0);
			++i;
		}
		// The table model copies the rows, so it is built after they are filled.
		JTable table = new JTable(rowdata, columnNames);
		table.setEnabled(false);
		JScrollPane scrollpane = new JScrollPane(table);
		panel.setPreferredSize(new Dimension(450, 270));
		panel.add(infoLabel);
		panel.add(warningLabel);
		panel.add(blankspaceLabel);
		panel.add(scrollpane);
		return panel;
	}

	/**
	 * With chip detection the log goes in the workspace directory; otherwise it goes in a
	 * Command_Line_Logs folder under the user directory, which is created if missing.
	 */
	public static String getHeaderLogPath()
	{
		final String logDir;
		if (AbstractMain.isChipDetectEnabled())
		{
			logDir = AbstractMain.getWorkspaceDir();
		}
		else
		{
			logDir = AbstractMain.getUserDir() + ToolSettings.fileSeparator + "Command_Line_Logs";
			ensureDirectory(logDir);
		}
		final String logName = "header_log.txt";
		return logDir + ToolSettings.fileSeparator + logName;
	}

	/**
	 * File.mkdir creates only the last path element, so a missing parent directory leaves this
	 * directory uncreated.
	 */
	public static void ensureDirectory(String dirPath)
	{
		File dir = new File(dirPath);
		if (!dir.exists())
		{
			dir.mkdir();
		}
	}
}
