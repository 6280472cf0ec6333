package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.Framework.MemoryType;
import com.Framework.ImageType;
import com.Framework.PortAction;
import com.Framework.ProgrammingInterface;
import com.Framework.FlashUtils;
import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.docking.SettingKey;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.config.CsSpecParser;
import com.m.memory.AbstractMemoryDevice;
import com.galvatro.keys.DeviceImageBuilder;
import com.talvivex.HexFile;
import com.m.project.ProjectXml;
import com.pridarix.OtpTableIo;
import com.qualarel.ScriptEditorDialog;
import com.TorriNor.TorriNor;
import com.ai.grid.register.RegisterPopupTable;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ralsanex.widget.HoverIconButton;
import com.selratix.ItemListReceiver;
import com.renromex.BaseDownloadPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Download panel that also receives item lists through setItems. Most state sits in
 * package-visible fields so that the listener and task classes created with this page can read and
 * change it.
 */
public class QspiFlashPage
  extends BaseDownloadPanel implements ItemListReceiver
{
   /**
    * Total flash size in bytes. refresh loads it from the project cache or from
    * ToolSettings.defaultFlashSize, and getAddressList splits it into maxImageSize slots.
    */
   int flashSize;
   /**
    * Size of one image slot. It is the divisor in getAddressList and getFirmwareAddresses, so a
    * cached value of zero makes both throw ArithmeticException.
    */
   int maxImageSize;
   private ToolPanel toolbar;
   /**
    * Builds the layout models. loadTable creates a new one on every rebuild, and appendImage,
    * insertConfigScript and insertProductHeader later extend the current model through it.
    */
   private HeaderLayout tableBuilder;
   /**
    * Main tree table. loadTable, refreshTable, reloadFirmwareTable and addSection each replace it
    * with a new instance built on a new model.
    */
   RegisterPopupTable table;
   /**
    * Table for the backup product header. When it is non-null, checkCrc and buildProductHeader
    * read it instead of table. The only assignment is in viewBackupHeader, so after a backup
    * header has been shown those CRC calculations keep using it.
    */
   RegisterPopupTable backupTable;
   /**
    * Set by readConfigScript when the script magic matches. collectBytes puts configScriptBytes at
    * the head of its list only while this is true.
    */
   boolean configScriptValid = false;
   private boolean productHeaderValid = false;
   private boolean flashProgrammed = false;
   /**
    * Flash address where the product header is expected. It starts at baseAddress,
    * readConfigScript and updateConfigScript move it to the script's start address or to
    * baseAddress + pageSize, and the backup header is read chunkSize bytes after it.
    */
   int activeAddress;
   int baseAddress;
   private MemoryType memoryType;
   /**
    * Fallback offset from baseAddress when the configuration script yields no start address, for
    * example 0 + 4096 gives 0x1000.
    */
   int pageSize = 4096;
   /**
    * Length of each script and header read, the target size of the script padding, and the
    * sector-size alignment unit. detectMemoryType replaces it with the eFLASH sector size on
    * DA1459x.
    */
   int chunkSize = AbstractMain.getDefaultMemLength();
   private String lastFilePath = null;
   /**
    * -1 until readConfigScript runs. readConfigScript sets it to 0 first and leaves it there when
    * no valid script is found.
    */
   int scriptSize = -1;
   /**
    * Chooses how loadTable fills the flag cells: true keeps the labels of the saved layout
    * (markActiveImages), false decodes bytes from collectBytes (applyImageSelection). reset sets
    * it back to true and setItems sets it to false.
    */
   boolean useSavedLayout = true;

   byte[] configScriptBytes = null;
   byte[] firmwareBytes = null;
   byte[] productHeaderBytes = null;
   /**
    * Set by markFlashProgrammed once the header's image address fields have been overwritten.
    */
   boolean dirty = false;

   /**
    * Nodes of the "FW Image" sections. collectFirmwareImages appends to it on each table rebuild
    * while loaded is false and never clears it.
    */
   ArrayList firmwareImages = new ArrayList();

   boolean loaded = false;

   /**
    * Static, so every instance shares it. Only the no-argument constructor creates it (through
    * initialize), and countScriptEntries and OtpTableIo.findStartAddress both depend on it.
    */
   static CsSpecParser logger;

   /**
    * Insertion-ordered map from SimpleEntry(address, [image length, image start offset]) to image
    * bytes, filled by parseFirmwareImage from setItems. The last entry is treated as the active
    * image.
    */
   LinkedHashMap customImages = null;

   public QspiFlashPage()
   {
     // Full UI construction. The base class gets the tool type, the toolbar and table are built,
     // the toolbar becomes the scroll content, and refresh loads the flash sizes from the project
     // cache.
     super(ToolType.QSPILC);
     initialize();
     setScrollContent(toolbar);
     refresh();
   }

   public QspiFlashPage(ToolType type)
   {
     // Lightweight construction without toolbar, table, builder or logger; only the memory type
     // and addresses are set. Methods that touch table or tableBuilder need them supplied first,
     // for example through setTable and setTableBuilder. readProductHeader checks toolbar for null
     // for this case.
     super(type);
     detectMemoryType();
   }

   private void initialize()
   {
     // Order matters here. buildToolbar must create the buttons before bindListeners attaches to
     // them, and reset ends in loadTable, whose configureTable places the table inside the
     // toolbar's content area.
     buildToolbar();
     bindListeners();
     detectMemoryType();
     reset();
     createLogger();
   }

   private void createLogger()
   {
     logger = new CsSpecParser("QSPI");
   }

   private void detectMemoryType()
   {
     // baseAddress is 0 in every branch. Only DA1459x parts change chunkSize, to the eFLASH sector
     // size; the others keep the default memory length set at field initialization.
     if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
     {
       baseAddress = 0;
       memoryType = MemoryType.OQSPI;
     }
     else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
     {
       baseAddress = 0;
       memoryType = MemoryType.eFLASH;
       chunkSize = ToolSettings.eflashSectorSize;
     }
     else
     {
       baseAddress = 0;
       memoryType = MemoryType.SPI;
     }
     // Restarts the header address at the base, so a previously detected script start address is
     // discarded.
     activeAddress = baseAddress;
   }

   public void setMemoryType(MemoryType type)
   {
     // Changes only the memory type passed to reads, burns and erases; baseAddress and chunkSize
     // stay as detectMemoryType set them.
     memoryType = type;
   }

   public void reset()
   {
     // Forces the saved layout before rebuilding the table through onStop, so the rebuilt flag
     // cells show the layout labels rather than decoded bytes.
     useSavedLayout = true;
     onStop();
   }

   private void bindListeners()
   {
     // Each listener receives this page and acts on its shared fields; the toolbar getter names do
     // not always match the listener classes they are given.
     toolbar.getFlashParametersButton().addActionListener(new ConfigChangeListener(this));
     toolbar.getConnectButton().addActionListener(new QspiListener(this));
     toolbar.getReadButton().addActionListener(new ProcessListener(this));
     toolbar.getBurnButton().addActionListener(new LoadFileListener(this));
     toolbar.getEraseButton().addActionListener(new ResetListener(this));
     toolbar.getAddButton().addActionListener(new ClearListener(this));
     toolbar.getViewButton().addActionListener(new ShowListener(this));
   }

   @SuppressWarnings("unchecked")
   public ArrayList checkCrc()
   {
     // Picks the same table buildProductHeader will pick, so the stored CRC and the computed CRC
     // come from one header.
     RegisterPopupTable headerTable = backupTable != null ? backupTable : table;
     // CRC-16 over all header fields that come before the CRC field; -1 when the table has no
     // "Product Header" section.
     short productHeaderCrc = buildProductHeader();
     // Stays -1 unless a CRC field with INTEGER type is found, so a header without a CRC field
     // matches only when buildProductHeader also returned -1.
     short calculatedCrc = -1;
     PropertyNode baseNode = headerTable.findNodeByValue("Product Header", (PropertyNode)headerTable.getPropertyTreeModel().getRoot());
     if (baseNode != null)
     {
       ArrayList nodes = headerTable.getPropertyTreeModel().collectNodes(new ArrayList(), baseNode);
       int columns = headerTable.getModel().getColumnCount();
       for (int i = 0; i < nodes.size(); i++)
       {
         PropertyNode node = (PropertyNode)nodes.get(i);
         if (node.isLeaf()) {
           if (node.getCategory().contains("CRC"))
           {
             int size = 0;
             try
             {
               // A non-numeric length leaves size at 0, so the left padding below adds nothing.
               size = Integer.parseInt((String)node.getValueAt(1));
             }
             catch (NumberFormatException ignored) {}
             if (node.getType().equals(FieldType.INTEGER))
             {
               String text = (String)node.getValueAt(columns - 1);
               // A blank CRC cell returns a FlagList for this page instead of the usual
               // Boolean-first result list.
               if (text.matches("\\s*")) {
                 return new FlagList(this);
               }
               if (node.getType().equals(FieldType.INTEGER)) {
                 text = FlashUtils.padLeft(text, 2 *
                   size, "0");
               }
               // The CRC cell is zero-padded to 2 × size hex digits and its byte order is reversed
               // over the whole field before conversion; a 2-byte cell "1A2B" becomes bytes 1A 2B,
               // reversed to 2B 1A.
               byte[] value = FlashUtils.hexStringToBytes(text);
               byte[] bytesToCrc = FlashUtils.reverseBytesInChunks(value, value.length);
               calculatedCrc = ByteUtils.bytesToShort(bytesToCrc, true);
             }
           }
         }
       }
     }
     // Result layout: element 0 is the Boolean match. On a mismatch, element 1 is the value stored
     // in the CRC cell and element 2 is the CRC computed from the header fields.
     boolean crcMatch = calculatedCrc == productHeaderCrc;
     ArrayList list = new ArrayList();
     list.add(Boolean.valueOf(crcMatch));
     if (!crcMatch)
     {
       list.add(Short.valueOf(calculatedCrc));
       list.add(Short.valueOf(productHeaderCrc));
     }
     return list;
   }

   final void viewBackupHeader()
   {
     // Shows a one-choice dialog; the dialog's existing message text gets "view." appended, and
     // null means the user cancelled.
     String section = "Backup Product Header";
     String[] backupSelections = { section };
     SectionSelectDialog dialog = new SectionSelectDialog(backupSelections);
     String messageText = dialog.getMessageLabel().getText();
     dialog.getMessageLabel().setText(messageText + "view.");
     dialog.setVisible(true);
     String selection = dialog.getSelectedSection();
     if (selection == null) {
       return;
     }
     if (selection.equalsIgnoreCase(section))
     {
       AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       // A fresh HeaderLayout builds a separate product-header model, so the backup view never
       // changes the main table.
       HeaderLayout tempBuilder = new HeaderLayout(this);
       tempBuilder.buildProductLayout();
       PropertyTreeModel model = tempBuilder.getProductLayout();
       if (model != null)
       {
         backupTable = new RegisterPopupTable(model, this);

         // Fills the flag cells from productHeaderBytes, which readProductHeader sets to the
         // backup-header read; those bytes must be present before this dialog is opened.
         applyFirmwareBytes(backupTable);
         backupTable.getColumnModel().getColumn(0).setPreferredWidth(60);
         backupTable.getColumnModel().getColumn(1).setPreferredWidth(30);
         backupTable.getColumnModel().getColumn(2).setPreferredWidth(180);
         backupTable.getColumnModel().getColumn(3).setPreferredWidth(180);
         backupTable.getColumnModel().getColumn(4).setPreferredWidth(180);
         // The model must be given its view before the columns are used, in the same way loadTable
         // pairs model and table.
         model.setView(backupTable);
         JDialog backupDialog = new JDialog(AbstractMain.getMainFrame(), section, true);
         JScrollPane scrollPane = new JScrollPane();
         scrollPane.setBorder(BorderFactory.createEmptyBorder());
         scrollPane.setViewportView(backupTable);
         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
         backupDialog.getContentPane().add(scrollPane, "Center");
         backupDialog.getContentPane().add(buttonPanel, "South");
         buttonPanel.add(Box.createHorizontalGlue());
         HoverIconButton okButton = new HoverIconButton("OK");
         buttonPanel.add(okButton);
         buttonPanel.add(Box.createRigidArea(new Dimension(20, 60)));
         okButton.addActionListener(new DialogCloseListener(this, backupDialog));
         // The dialog is modal, so setVisible blocks until it is closed; the wait cursor is
         // restored afterwards whether or not a model was built.
         backupDialog.addWindowListener(new WindowCloseListener(this));
         backupDialog.setSize(1060, 400);
         backupDialog.setLocationRelativeTo(null);
         backupDialog.setVisible(true);
       }
       AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
     }
   }

   @SuppressWarnings("unchecked")
   public void updateConfigScript()
   {
     // Assumes the "Configuration Script" section exists and that its first two leaves are the
     // script data row and the padding row that follows it.
     PropertyNode rootNode = (PropertyNode)table.getPropertyTreeModel().getRoot();
     PropertyNode scriptSection = table.findNodeByValue("Configuration Script", rootNode);
     ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), scriptSection);
     PropertyNode scriptSizeNode = (PropertyNode)nodes.get(0);
     PropertyNode paddingNode = (PropertyNode)nodes.get(1);
     String sizeText = (String)scriptSizeNode.getValueAt(((PropertyNode)nodes.get(0)).getColumnCount() - 1);
     // The start address encoded in the script moves the header address; when none is found it
     // falls back to baseAddress + pageSize, as readConfigScript does.
     activeAddress = OtpTableIo.findStartAddress(FlashUtils.hexStringToBytes(sizeText), logger);
     if (activeAddress == -1) {
       activeAddress = (baseAddress + pageSize);
     }
     // The cell holds hex text, so the byte count is half its length: 40 hex characters give a
     // length column of 20.
     int sizeValue = sizeText.length() / 2;
     scriptSizeNode.setValueAt(String.format("%d", new Object[] { Integer.valueOf(sizeValue) }), 1);

     // The padding row starts right after the script: a script row at 0x1000 with 20 bytes puts
     // the padding at 0x1014.
     int fixedLength = (int)((HexNumber)scriptSizeNode.getValueAt(0)).getValue();
     paddingNode.setValueAt(new HexNumber(fixedLength + sizeValue), 0);

     // Padding fills the rest of one chunk: with a chunkSize of 4096 and a 20-byte script, 4076
     // bytes of padding follow.
     int paddingBytes = chunkSize - sizeValue;
     paddingNode.setValueAt(String.format("%d", new Object[] { Integer.valueOf(paddingBytes) }), 1);
     // Reads back the length just written, so paddingLength equals paddingBytes here.
     int paddingLength = Integer.parseInt((String)paddingNode.getValueAt(1));
     String paddingText = (String)paddingNode.getValueAt(paddingNode.getColumnCount() - 1);
     if (paddingText.length() < paddingLength * 2) {
       paddingText = FlashUtils.padRight(paddingText,
         paddingLength * 2, "F");
     }
     String paddingFinal;
     // Overlong padding is cut to exactly 2 × paddingBytes hex digits and short padding is filled
     // with 'F', so the script and its padding together always span one chunk.
     if (paddingText.length() > paddingBytes * 2) {
       paddingFinal = paddingText.substring(0, paddingBytes * 2);
     } else {
       paddingFinal = FlashUtils.padRight(paddingText,
         paddingBytes * 2, "F");
     }
     paddingNode.setValueAt(paddingFinal, paddingNode.getColumnCount() - 1);
   }

   public ArrayList getAddressList()
   {
     ArrayList addresses = new ArrayList();
     int pageCount = 0;
     // Ceiling division, so a partial final slot still gets an address. With a flashSize of
     // 0x100000 and a maxImageSize of 0x30000 there are 6 slots, starting at 0x00000000 and ending
     // at 0x000F0000.
     if (flashSize % maxImageSize != 0) {
       pageCount = flashSize / maxImageSize + 1;
     } else {
       pageCount = flashSize / maxImageSize;
     }
     int currentAddress = 0;
     for (int i = 0; i < pageCount; i++)
     {
       addresses.add(String.format("0x%08X", new Object[] { Integer.valueOf(currentAddress) }));
       currentAddress += maxImageSize;
     }
     return addresses;
   }

   private void buildToolbar()
   {
     toolbar = new ToolPanel();
     toolbar.getFlashParametersButton().setText("Change default flash params");
     toolbar.getAddButton().setEnabled(true);
     // The view button for the backup header is shown only for DA1469x00 chip names and the
     // DA1470x family; the chip name must be known first.
     if ((AbstractMain.getChipName() != null) && ((ProgrammerMain.isDA1469x00(AbstractMain.getChipName())) ||
       (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)))) {
       toolbar.getViewButton().setVisible(true);
     }
     // primaryItems and secondaryItems come from the base panel, which enables or disables whole
     // groups. Every button in them starts disabled here, while the add button stays enabled
     // because it is in neither list.
     primaryItems.add(toolbar.getConnectButton());
     secondaryItems.add(toolbar.getReadButton());
     secondaryItems.add(toolbar.getBurnButton());
     secondaryItems.add(toolbar.getEraseButton());
     secondaryItems.add(toolbar.getViewButton());
     for (int i = 0; i < primaryItems.size(); i++)
     {
       JComponent obj = primaryItems.get(i);
       obj.setEnabled(false);
     }
     for (int i = 0; i < secondaryItems.size(); i++)
     {
       JComponent obj = secondaryItems.get(i);
       obj.setEnabled(false);
     }
   }

   @Override
   public void onStop()
   {
     // The download panel calls this on stop, and it rebuilds the table from scratch.
     loadTable();
   }

   private void loadTable()
   {
     // The positional flags and the two -1 values go to HeaderLayout unchanged; only
     // useSavedLayout varies between calls. A null model leaves the previous table in place.
     tableBuilder = new HeaderLayout(this, this.useSavedLayout, false, false, false, false, true, -1, -1);
     PropertyTreeModel model = tableBuilder.getLayoutModel();
     if (model != null)
     {
       table = new RegisterPopupTable(model, this);
       model.setView(table);
       configureTable();
       // Skipped once loaded is true, because collectFirmwareImages appends rather than replaces.
       if (!loaded) {
         collectFirmwareImages();
       }
       // An unsaved layout decodes every section from the byte buffers; a saved layout shows the
       // labels already stored in the flag nodes.
       if (!this.useSavedLayout) {
         applyImageSelection(false, false);
       } else {
         markActiveImages();
       }
     }
   }

   @SuppressWarnings("unchecked")
   public void collectFirmwareImages()
   {
     PropertyNode root = (PropertyNode)table.getPropertyTreeModel().getRoot();
     // Appends every "FW Image" node under the root without clearing the list first.
     ArrayList images = table.lookupValues("FW Image", root, new ArrayList(), false);
     firmwareImages.addAll(images);
   }

   private PropertyNode findSizeNode(PropertyNode parent)
   {
     // The lookup may return matches anywhere under parent, so only a "Size" node that is a direct
     // child counts; null when there is none.
     ArrayList list = table.lookupValues("Size", parent, new ArrayList(), true);
     Iterator it = list.iterator();
     while (it.hasNext())
     {
       PropertyNode node = (PropertyNode)it.next();
       if (((PropertyNode)node.getParent()).equals(parent)) {
         return node;
       }
     }
     return null;
   }

   public boolean hasValidMagic(byte[] bytes)
   {
     // Needs at least four bytes or an ArrayIndexOutOfBoundsException is thrown. The first word is
     // read with ByteUtils.toInt(..., false) and compared with ToolSettings.configScriptMagic.
     byte[] magicBytes = new byte[4];
     for (int i = 0; i < 4; i++) {
       magicBytes[i] = bytes[i];
     }
     int magic = ByteUtils.toInt(magicBytes, false);
     if (magic == ToolSettings.configScriptMagic) {
       return true;
     }
     return false;
   }

   private int countScriptEntries(byte[] scriptBytes)
   {
     // The shared static parser turns the script into rows. The row count minus one becomes the
     // entry count, so 6 rows give 5; -1 means the parser rejected the script.
     Object[][] commands = logger.buildRows(FlashUtils.toHexString(scriptBytes), false);
     if (commands != null) {
       return commands.length - 1;
     }
     return -1;
   }

   public byte[] readConfigScript()
   {
     // Every call resets the header address, the validity flag and scriptSize, so a failed read
     // clears the results of an earlier successful one.
     activeAddress = baseAddress;
     int address = baseAddress;
     configScriptValid = false;
     scriptSize = 0;
     LogBuffer.log(this.type, Severity.Info, "Started reading Configuration Script from Memory.");
     byte[] buffer = readFlash(address, chunkSize);
     if (buffer != null)
     {
       // Flash returns the script with the byte order of each 4-byte word swapped, so each word is
       // reversed before the magic check and parsing; the returned array is also in this reversed
       // form.
       byte[] scriptBytes = FlashUtils.reverseBytesInChunks(buffer, 4);
       int size = countScriptEntries(scriptBytes);
       if (hasValidMagic(scriptBytes))
       {
         configScriptValid = true;
         if (size >= 0) {
           // The size counts the entries plus one more word, at 4 bytes each: 5 entries give (5 +
           // 1) × 4 = 24 bytes. An unparsable but correctly tagged script is assumed to fill the
           // maximum script size.
           scriptSize = ((size + 1) * 4);
         } else {
           scriptSize = ToolSettings.maxConfigScriptSize;
         }
         // The script itself may name where the product header lives; without it the header is
         // expected one page above the base.
         activeAddress = OtpTableIo.findStartAddress(scriptBytes, logger);
         if (activeAddress == -1) {
           activeAddress =
             (baseAddress + pageSize);
         }
         LogBuffer.log(this.type, Severity.Info, "Valid Configuration Script detected with size " +
           scriptSize + " bytes.");
         // The caller receives the bytes; this method does not store them in configScriptBytes.
         return scriptBytes;
       }
     }
     if (!configScriptValid) {
       LogBuffer.log(this.type, Severity.Info, "Configuration Script has not been found.");
     }
     return null;
   }

   private void splitHeader(byte[] headerData)
   {
     byte[] magicBytes = new byte[2];
     int i = 0;
     int start = 0;
     int end = 2;
     for (i = start; i < end; i++) {
       magicBytes[(i - start)] = headerData[i];
     }
     byte[] crcBytes = new byte[4];
     start = 2;
     end = 6;
     for (i = start; i < end; i++) {
       crcBytes[(i - start)] = headerData[i];
     }
     FlashUtils.reverseBytesInChunks(crcBytes, 4);
     byte[] totalLenBytes = new byte[4];
     start = 6;
     end = 10;
     for (i = start; i < end; i++) {
       totalLenBytes[(i - start)] = headerData[i];
     }
     FlashUtils.reverseBytesInChunks(totalLenBytes, 4);
     byte[] imageLenBytes = new byte[4];
     start = 10;
     end = 14;
     for (i = start; i < end; i++) {
       imageLenBytes[(i - start)] = headerData[i];
     }
     FlashUtils.reverseBytesInChunks(imageLenBytes, 4);
     byte[] entryPointBytes = new byte[4];
     start = 14;
     end = 20;
     for (i = start; i < end; i++) {
       entryPointBytes[(i - start)] = headerData[i];
     }
     FlashUtils.reverseBytesInChunks(entryPointBytes, 4);
   }

   @SuppressWarnings("unchecked")
   public short buildProductHeader()
   {
     // Reads the backup table once viewBackupHeader has created it, otherwise the main table.
     RegisterPopupTable headerTable = backupTable != null ? backupTable : table;
     PropertyNode baseNode = headerTable.findNodeByValue("Product Header", (PropertyNode)headerTable.getPropertyTreeModel().getRoot());
     if (baseNode == null) {
       return -1;
     }
     ArrayList nodes = headerTable.getPropertyTreeModel().collectNodes(new ArrayList(), baseNode);
     int columns = headerTable.getModel().getColumnCount();
     ArrayList bytesList = new ArrayList();
     for (int i = 0; i < nodes.size(); i++)
     {
       PropertyNode node = (PropertyNode)nodes.get(i);
       // Leaves are taken in tree order, so the bytes follow the table row order of the header.
       if (node.isLeaf()) {
         // the CRC covers every field before the CRC field
         if (node.getCategory().contains("CRC")) {
           break;
         }
         int size = 0;
         try
         {
           // A non-numeric length leaves size at 0, so INTEGER and STRING_REV values are not
           // padded.
           size = Integer.parseInt((String)node.getValueAt(1));
         }
         catch (NumberFormatException ignored) {}
         byte[] bytes;
         // Flag cells hold display text. The matching option gives the hex value, with a leading
         // 0x or 0X removed; a non-String cell uses the node label instead. FLAG_REV values have
         // their byte order reversed.
         if ((node.getType().equals(FieldType.FLAG)) || (node.getType().equals(FieldType.FLAG_REV)))
         {
           String chosen = null;
           Object obj = node.getValueAt(columns - 1);
           if ((obj instanceof String))
           {
             String text = (String)obj;
             if (node.getFlagValues() != null) {
               for (int j = 0; j < node.getFlagValues().length; j++) {
                 if (node.getFlagValues()[j].equals(text))
                 {
                   chosen = new String(node.getOptions()[j]);
                   if ((!chosen.startsWith("0x")) && (!chosen.startsWith("0X"))) {
                     break;
                   }
                   chosen = chosen.substring(2);
                   break;
                 }
               }
             }
           }
           else
           {
             chosen = node.getLabel();
           }
           bytes = FlashUtils.hexStringToBytes(chosen);
           if (node.getType().equals(FieldType.FLAG_REV)) {
             bytes = FlashUtils.reverseBytesInChunks(bytes, bytes.length);
           }
         }
         else if ((node.getType().equals(FieldType.INTEGER)) ||
           (node.getType().equals(FieldType.STRING_REV)))
         {
           String padding = "0";
           String text = (String)node.getValueAt(columns - 1);
           // INTEGER values are zero-padded on the left to the field width and then reversed over
           // the whole field: "1234" in a 4-byte field becomes 00 00 12 34 and is emitted as 34 12
           // 00 00.
           if (node.getType().equals(FieldType.INTEGER)) {
             text = FlashUtils.padLeft(text, 2 * size, padding);
           } else if (node.getType().equals(FieldType.STRING_REV)) {
             text = FlashUtils.padRight(text, 2 * size, padding);
           }
           byte[] value = FlashUtils.hexStringToBytes(text);
           // STRING_REV values are padded on the right. Inside the configuration script they are
           // reversed per 4-byte word, matching the word swap readConfigScript undoes; elsewhere
           // they are reversed over the whole field.
           if ((node.getType().equals(FieldType.STRING_REV)) &&
             (node.getCategory().contains(ImageType.CONFIGURATION_SCRIPT.getName())))
           {
             bytes = FlashUtils.reverseBytesInChunks(value, 4);
           }
           else
           {
             bytes = FlashUtils.reverseBytesInChunks(value, value.length);
           }
         }
         else
         {
           // Any other field type is emitted as its hex text without reordering.
           String value = (String)node.getValueAt(columns - 1);
           bytes = FlashUtils.hexStringToBytes(value);
         }
         int k = bytes.length;
         for (int j = 0; j < k; j++)
         {
           byte b = bytes[j];
           bytesList.add(Byte.valueOf(b));
         }
       }
     }
     byte[] bytes = new byte[bytesList.size()];
     int i = 0;
     Byte[] boxedBytes;
     int k = (boxedBytes = (Byte[])bytesList.toArray(new Byte[bytesList.size()])).length;
     for (int j = 0; j < k; j++)
     {
       byte b = boxedBytes[j].byteValue();
       bytes[(i++)] = b;
     }
     // The CRC is computed over the concatenated bytes of every leaf before the CRC field.
     return FlashUtils.crc16Ccitt(bytes);
   }

   public byte[] readProductHeader()
   {
     // Reads one chunk at activeAddress, so readConfigScript or setActiveAddress must have placed
     // it first.
     int headerSize = chunkSize;
     LogBuffer.log(this.type, Severity.Info, "Trying to detect Product Header at address " +
       String.format("0x%08X", new Object[] { Integer.valueOf(activeAddress) }) + ".");
     byte[] buffer = readFlash(activeAddress, headerSize);
     if (buffer != null)
     {
       byte[] magicBytes = new byte[2];
       int i = 0;
       int start = 0;
       int end = 2;
       for (i = start; i < end; i++) {
         magicBytes[(i - start)] = buffer[i];
       }
       // The first two bytes become hex text that is parsed in base 16 and compared with
       // ToolSettings.productHeaderMagic.
       int magic = Integer.parseInt(ByteUtils.toHexString(magicBytes), 16);
       if (magic == ToolSettings.productHeaderMagic)
       {
         // productHeaderValid is only ever set to true here, so a true value from an earlier read
         // or from setProductHeaderFlag carries over into the log decision below.
         productHeaderValid = true;
         LogBuffer.log(this.type, Severity.Info, "Valid Product Header detected at address " +
           String.format("0x%08X", new Object[] { Integer.valueOf(activeAddress) }) + ".");
       }
       if (!productHeaderValid) {
         LogBuffer.log(this.type, Severity.Info, "Could not detect Product Header at address " +
           String.format("0x%08X", new Object[] { Integer.valueOf(activeAddress) }) + ".");
       }
     }
     // Only the DA1469x00, DA1470x and DA1459x kinds keep a backup header; other chips return the
     // primary read without a second read.
     if ((!ProgrammerMain.isDA1469x00(AbstractMain.getChipName())) &&
       (!AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) &&
       (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))) {
       return buffer;
     }
     // The backup header sits one chunk above the primary one; see getBackupHeaderAddress.
     int headerAddress = getBackupHeaderAddress();
     byte[] backupBuffer = readFlash(headerAddress, headerSize);
     if (backupBuffer != null)
     {
       if (toolbar != null) {
         // toolbar is null on pages built with the one-argument constructor, hence the check.
         toolbar.getViewButton().setEnabled(true);
       }
       byte[] magicBytes = new byte[2];
       int i = 0;
       int start = 0;
       int end = 2;
       for (i = start; i < end; i++) {
         magicBytes[(i - start)] = backupBuffer[i];
       }
       int magic = Integer.parseInt(ByteUtils.toHexString(magicBytes), 16);
       if (magic == ToolSettings.productHeaderMagic)
       {
         // A valid backup alone marks the header valid, even when the primary header failed its
         // check.
         productHeaderValid = true;
         LogBuffer.log(this.type, Severity.Info, "Valid Backup Product Header detected at address " +
           String.format("0x%08X", new Object[] { Integer.valueOf(headerAddress) }) + ".");
       }
       if (!productHeaderValid) {
         LogBuffer.log(this.type, Severity.Info, "Could not detect Backup Product Header at address " +
           String.format("0x%08X", new Object[] { Integer.valueOf(headerAddress) }) + ".");
       }
       // The backup read, not the primary one, is kept in productHeaderBytes, which
       // viewBackupHeader and applyFirmwareBytes decode.
       productHeaderBytes = backupBuffer;
     }
     // Always returns the primary read, which is null when that read failed.
     return buffer;
   }

   public int getScriptSize()
   {
     return scriptSize;
   }

   public void setScriptSize(int scriptSize)
   {
     this.scriptSize = scriptSize;
   }

   public LinkedHashMap readFirmwareImages(int imageAddress)
   {
     // firmwareBytes must already hold the product header bytes, since readFlashRegionInfo takes
     // the image addresses from them.
     if (firmwareBytes == null) {
       return null;
     }
     // The argument also selects the mode: -1 reads only image headers, 0 reads every image in
     // full, and any other value reads in full only the image at that address.
     if (imageAddress == -1) {
       LogBuffer.log(this.type, Severity.Info, "Started reading Firmware Image(s) header from Memory. Please wait...");
     } else if (imageAddress == 0) {
       LogBuffer.log(this.type, Severity.Info, "Started reading Firmware Image(s) from Memory. Please wait...");
     } else {
       LogBuffer.log(this.type, Severity.Info, "Started reading Firmware Image from address " +
         String.format("0x%08X", new Object[] { Integer.valueOf(imageAddress) }) + ". Please wait...");
     }
     int primaryImageAddress = 0;
     int secondaryImageAddress = 0;
     ArrayList imageAddresses = readFlashRegionInfo();

     // Element 0 is 1 only when the header magic matched, and only then are elements 1 and 2 real
     // addresses rather than null.
     flashProgrammed = ((Integer)imageAddresses.get(0)).intValue() != 0;
     if (flashProgrammed)
     {
       primaryImageAddress = ((Integer)imageAddresses.get(1)).intValue();
       secondaryImageAddress = ((Integer)imageAddresses.get(2)).intValue();
     }
     if (flashProgrammed)
     {
       LinkedHashMap resultMap = new LinkedHashMap();
       // 34 bytes cover one image header. parseFirmwareImage recognizes this exact length and
       // reads the rest of the image itself when the mode asks for it.
       byte[] buffer = readFlash(primaryImageAddress, 34);
       LinkedHashMap images = parseFirmwareImage(buffer, primaryImageAddress, resultMap, imageAddress);
       // Equal active and upgrade addresses give a single map entry instead of parsing the same
       // image twice.
       if (secondaryImageAddress != primaryImageAddress)
       {
         buffer = readFlash(secondaryImageAddress, 34);
         images = parseFirmwareImage(buffer, secondaryImageAddress, images, imageAddress);
       }
       return images;
     }
     LogBuffer.log(this.type, Severity.Info, "Flash Programmed indication could not be detected. Cannot find active/upgrade FW Image address.");
     return null;
   }

   private ArrayList readFlashRegionInfo()
   {
     ArrayList info = new ArrayList();
     // Header layout used here: a 2-byte magic at offset 0, the active image address in 4 bytes at
     // offset 2 and the upgrade address in 4 bytes at offset 6. firmwareBytes must hold at least
     // 10 bytes.
     int bootRegionLength = 2;
     int activeImageAddressOffset = 2;
     int secondaryImageAddressOffset = 6;
     Integer activeImageAddress = null;
     Integer secondaryImageAddress = null;
     boolean flashIsProgrammed = false;
     byte[] buffer = new byte[bootRegionLength];
     int i = 0;
     int start = 0;
     int end = bootRegionLength;
     for (i = start; i < end; i++) {
       buffer[(i - start)] = firmwareBytes[i];
     }
     int magic = Integer.parseInt(ByteUtils.toHexString(buffer), 16);
     if (magic == ToolSettings.productHeaderMagic)
     {
       flashIsProgrammed = true;
       byte[] addressBytes = Arrays.copyOfRange(firmwareBytes, activeImageAddressOffset, activeImageAddressOffset + 4);
       byte[] secondaryBytes = Arrays.copyOfRange(firmwareBytes, secondaryImageAddressOffset, secondaryImageAddressOffset + 4);
       // Both addresses are decoded with ByteUtils.toInt(..., true); they are stored as Integer
       // objects so the not-programmed case can leave them null.
       activeImageAddress = ByteUtils.toInt(addressBytes, true);
       secondaryImageAddress = ByteUtils.toInt(secondaryBytes, true);
     }
     info.add(Integer.valueOf(flashIsProgrammed ? 1 : 0));
     info.add(activeImageAddress);
     info.add(secondaryImageAddress);
     return info;
   }

   public int getBackupHeaderAddress()
   {
     // One chunk above the primary header: with activeAddress 0x1000 and chunkSize 4096 the backup
     // is read at 0x2000.
     return activeAddress + chunkSize;
   }

   public LinkedHashMap parseFirmwareImage(byte[] firmwareBuffer, int address, LinkedHashMap firmwareImages, int section)
   {
     // Image header layout: a 2-byte magic at offset 0, the 4-byte image length at offset 2, and
     // the 4-byte offset where the code starts at offset 30, for 34 header bytes in all.
     int magicAddr = 0;
     int magicLen = 2;
     int imageLengthAddr = 2;
     int imageLengthLen = 4;
     int imageStartAddr = 30;
     int imageStartLen = 4;
     int firmwareInfoLen = 34;
     if (firmwareBuffer != null)
     {
       byte[] magicBytes = new byte[magicLen];
       int i = 0;
       int start = magicAddr;
       int end = magicAddr + magicLen;
       for (i = start; i < end; i++) {
         magicBytes[(i - start)] = firmwareBuffer[i];
       }
       int magic = Integer.parseInt(ByteUtils.toHexString(magicBytes), 16);
       if (magic == ToolSettings.firmwareImageMagic)
       {
         byte[] imageLengthBytes = new byte[imageLengthLen];
         int j = 0;
         start = imageLengthAddr;
         end = imageLengthAddr + imageLengthLen;
         for (j = start; j < end; j++) {
           imageLengthBytes[(j - start)] = firmwareBuffer[j];
         }
         int imageLength = ByteUtils.toInt(imageLengthBytes, true);
         byte[] imageStartBytes = new byte[imageStartLen];
         int k = 0;
         start = imageStartAddr;
         end = imageStartAddr + imageStartLen;
         for (k = start; k < end; k++) {
           imageStartBytes[(k - start)] = firmwareBuffer[k];
         }
         int imageStartBeg = ByteUtils.toInt(imageStartBytes, true);
         // A zero or negative length records nothing and returns the map unchanged, as a wrong
         // magic or a null buffer does.
         if (imageLength > 0)
         {
           // The address terms cancel, so the full length is the start offset plus the image
           // length: an offset of 0x400 and a length of 0x8000 give 0x8400 bytes.
           int imageInfoLength = address + imageStartBeg + imageLength - address;
           byte[] imageBuffer = new byte[imageInfoLength];
           // A header-only buffer (exactly 34 bytes) is read again in full from flash when the
           // mode selects this address. A longer buffer, such as a file passed through setItems,
           // is stored as it is. In header-only mode (-1) the zero-filled array of the computed
           // size is stored instead.
           if ((section == 0) || (section == address)) {
             if (firmwareBuffer.length == firmwareInfoLen) {
               imageBuffer = readFlash(address, imageInfoLength);
             } else {
               imageBuffer = firmwareBuffer;
             }
           }
           if (imageBuffer != null)
           {
             ArrayList sizes = new ArrayList();
             sizes.add(Integer.valueOf(imageLength));
             sizes.add(Integer.valueOf(imageStartBeg));
             // AbstractMap.SimpleEntry compares both key and value, so an image at the same
             // address with the same sizes replaces the earlier entry rather than adding one.
             AbstractMap.SimpleEntry entry = new AbstractMap.SimpleEntry(
               Integer.valueOf(address), sizes);
             // A null map is created here, so the first image can be parsed into a missing
             // customImages.
             if (firmwareImages == null) {
               firmwareImages = new LinkedHashMap();
             }
             firmwareImages.put(entry, imageBuffer);
             LogBuffer.log(this.type, Severity.Info, "Found Firmware Image with size " +
               imageLength + " bytes starting at address " +
               String.format("0x%08X", new Object[] { Integer.valueOf(address) }));
             return firmwareImages;
           }
         }
       }
     }
     return firmwareImages;
   }

   public static int maskBits(int bitWidth, int stringValue)
   {
     // Java shift counts wrap modulo 32, so 1 << 32 is 1 and the mask would be 0; a 32-bit width
     // therefore returns the value untouched. Example: maskBits(4, 0x1234ABCD) keeps the low
     // nibble, 0xD.
     if (bitWidth == 32) {
       return stringValue;
     }
     int mask = (1 << bitWidth) - 1;
     return stringValue & mask;
   }

   private void readFlashRegionSize()
   {
     int cacheFlashRegSize = 4;
     LogBuffer.log(this.type, Severity.Info, "Reading CACHE_FLASH_REG " +
       String.format("(0x%08X)", new Object[] { Integer.valueOf(ToolSettings.cacheFlashRegAddress) }) + " to get FLASH_REGION_SIZE.");
     byte[] buffer = new byte[cacheFlashRegSize];
     TorriNor jtagManager = null;
     // Without a framework JTAG manager, the connected probes are counted. Several probes leave
     // the default region size in place, exactly one gets its own TorriNor, and none skips the
     // read entirely.
     if (ProgrammerMain.getFramework().getJtagManager() == null)
     {
       ArrayList serialNumbers =
         new TorriNor(null, null).getCommunicator().getConnectedSerialNumbers();
       if (serialNumbers.size() > 1)
       {
         LogBuffer.log(this.type, Severity.Info, "Using default FLASH_REGION_SIZE value: " +
           String.format("0x%08X", new Object[] { Integer.valueOf(ToolSettings.flashRegionSize) }) + ".");
         return;
       }
       if (serialNumbers.size() == 1)
       {
         int serialNumber = ((Integer)serialNumbers.get(0)).intValue();
         jtagManager = new TorriNor(serialNumber, AbstractMain.getChipFamily());
       }
     }
     else
     {
       jtagManager = ProgrammerMain.getFramework().getJtagManager();
     }
     if (jtagManager != null)
     {
       // Connects only when the manager is not yet connected and a positive port number is
       // configured.
       if ((!jtagManager.isConnected()) && (ProgrammerMain.getFramework().getJtagPortNumber() > 0)) {
         jtagManager.getCommunicator().connect(
           ProgrammerMain.getFramework().getJtagPortNumber());
       }
       int flashRegionSizeBit = 4;
       // The register is read through the JTAG library directly. A nonzero status logs an error
       // and keeps the current ToolSettings.flashRegionSize.
       int status = ProgrammerMain.getJtagLibrary().JLINKARM_ReadMem(ToolSettings.cacheFlashRegAddress, cacheFlashRegSize, buffer);
       if (status != 0)
       {
         LogBuffer.log(this.type, Severity.Error,
           String.format("Failed reading memory at address 0x%08X.", new Object[] { Integer.valueOf(ToolSettings.cacheFlashRegAddress) }));
       }
       else
       {
         boolean flashRegionSizeFound = false;
         if (buffer != null)
         {
           int value = ByteUtils.toInt(buffer, true);
           // Only the low 4 bits select the region size. The index is mapped through
           // ToolSettings.flashRegionSizes, and an unknown index keeps the default.
           int flashRegionSize = maskBits(flashRegionSizeBit, value);
           if (ToolSettings.flashRegionSizes.containsKey(flashRegionSize))
           {
             // Writes the global setting that importImageFile's size check and the flash-region
             // alignment in alignmentPadding read.
             ToolSettings.flashRegionSize = ((Integer)ToolSettings.flashRegionSizes.get(flashRegionSize)).intValue();
             flashRegionSizeFound = true;
             LogBuffer.log(this.type, Severity.Info, "FLASH_REGION_SIZE value: " +
               String.format("0x%08X", new Object[] { Integer.valueOf(ToolSettings.flashRegionSize) }) + ".");
           }
         }
         if (!flashRegionSizeFound) {
           LogBuffer.log(this.type, Severity.Info, "Using default FLASH_REGION_SIZE value: " +
             String.format("0x%08X", new Object[] { Integer.valueOf(ToolSettings.flashRegionSize) }) + ".");
         }
       }
     }
   }

   final byte[] readFlash(int address, int length)
   {
     byte[] readBuffer = null;
     // JTAG mode reads through the manager's communicator. Any other mode uses the bootloader
     // programmer, which opens and closes the port for each call.
     if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
     {
       TorriNor manager = ProgrammerMain.getFramework().getJtagManager();
       if ((manager != null) && (manager.getCommunicator() != null))
       {
         readBuffer = manager.getCommunicator().jtag_read(address, length, memoryType, "QSPI", true);
         if (readBuffer == null) {
           LogBuffer.log(this.type, Severity.Error, "Failed reading " + length + " bytes from address " +
             String.format("0x%08X", new Object[] { Integer.valueOf(address) }) + ".");
         }
       }
     }
     else if (ProgrammerMain.getFramework().getBootloaderProgrammer() != null)
     {
       ArrayList readResult = ProgrammerMain.getFramework().getBootloaderProgrammer().readFlash(address,
         length, "QSPI", PortAction.OPEN_CLOSE, ByteUtils.getDefaultBaudRate(), memoryType);

       // The bootloader answers with [status, list of Byte]. The bytes are copied even when the
       // status reports a failure, so the caller can receive data while an error is logged.
       int returnValue = ((Integer)readResult.get(0)).intValue();
       ArrayList bytes = (ArrayList)readResult.get(1);
       if (bytes != null)
       {
         readBuffer = new byte[bytes.size()];
         for (int i = 0; i < bytes.size(); i++)
         {
           byte b = ((Byte)bytes.get(i)).byteValue();
           readBuffer[i] = b;
         }
       }
       if (returnValue != 0) {
         LogBuffer.log(this.type, Severity.Error, "Failed reading " + length + " bytes from address " +
           String.format("0x%08X", new Object[] { Integer.valueOf(address) }) + ".");
       }
     }
     // null when no programmer is available or the read produced no bytes; every caller here
     // checks for null.
     return readBuffer;
   }

   @Override
   public void onStart()
   {
     // The read sequence runs on its own thread so the UI is not blocked while the flash is read.
     new Thread(new MemoryReadTask(this)).start();
   }

   private void configureTable()
   {
     // A zero preferred viewport lets the surrounding scroll pane decide the size. Every new table
     // must pass through this method to become the visible one, and the model needs at least five
     // columns.
     table.setPreferredScrollableViewportSize(new Dimension(0, 0));
     toolbar.getContentArea().setViewportView(table);
     table.getColumnModel().getColumn(0).setPreferredWidth(180);
     table.getColumnModel().getColumn(1).setPreferredWidth(30);
     table.getColumnModel().getColumn(2).setPreferredWidth(180);
     table.getColumnModel().getColumn(3).setPreferredWidth(180);
     table.getColumnModel().getColumn(4).setPreferredWidth(180);
   }

   public void refreshTable()
   {
     // Does nothing until setCustomImages has supplied an image.
     if (customImages == null) {
       return;
     }
     // Adds a section for the new image to the current model, then decodes only the newest image's
     // flag cells.
     PropertyTreeModel model = tableBuilder.appendImage(table.getPropertyTreeModel());
     if (model != null)
     {
       table = new RegisterPopupTable(model, this);
       model.setView(table);
       configureTable();
       applyImageSelection(true, false);
     }
   }

   public void reloadFirmwareTable()
   {
     // Adds a configuration-script section and shows the new table; the cells keep the values from
     // the layout and are not decoded from bytes.
     PropertyTreeModel model = tableBuilder.insertConfigScript(table.getPropertyTreeModel());
     if (model != null)
     {
       table = new RegisterPopupTable(model, this);
       model.setView(table);
       configureTable();
     }
   }

   private void removeNode(PropertyNode node)
   {
     ArrayList nodes = new ArrayList();
     // removeNodes takes a list of (index, node) entries, the same form writeFieldValue collects.
     nodes.add(new AbstractMap.SimpleEntry(Integer.valueOf(0), node));
     table.getPropertyTreeModel().removeNodes(nodes);
     table.getParent().repaint();
   }

   public void setCustomImages(LinkedHashMap map)
   {
     customImages = map;
   }

   public void setUseSavedLayout(boolean flag)
   {
     useSavedLayout = flag;
   }

   private int rowIndexOf(PropertyNode node)
   {
     // Walks the rows the tree table currently shows, so a node under a collapsed parent is not
     // found and -1 is returned.
     int rows = table.getModel().getRowCount();
     for (int i = 0; i < rows; i++)
     {
       PropertyNode rowNode = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (rowNode.equals(node)) {
         return i;
       }
     }
     return -1;
   }

   @SuppressWarnings("unchecked")
   private Map.Entry buildFieldEntry(String section, String stringValue)
   {
     if (section == null) {
       return null;
     }
     // Uses the same per-type encoding as buildProductHeader but covers the whole section,
     // including the CRC, and pads INTEGER and STRING_REV values with the given character.
     int totalColumns = table.getModel().getColumnCount();
     ArrayList valueList = new ArrayList();
     int startAddress = -1;
     PropertyNode node = table.findNodeByValue(section, (PropertyNode)table.getPropertyTreeModel().getRoot());

     ArrayList leaves = table.getPropertyTreeModel().collectNodes(new ArrayList(), node);
     for (int i = 0; i < leaves.size(); i++)
     {
       PropertyNode leaf = (PropertyNode)leaves.get(i);
       if (leaf.isLeaf())
       {
         // The key of the result is the address of the first leaf that has one, so the bytes can
         // be burned at the section's start; it is -1 when the section has no leaves.
         if (startAddress == -1) {
           try
           {
             startAddress = (int)((HexNumber)leaf.getValueAt(0)).getValue();
           }
           catch (NumberFormatException ignored) {}
         }
         int size = 0;
         try
         {
           size = Integer.parseInt((String)leaf.getValueAt(1));
         }
         catch (NumberFormatException ignored) {}
         byte[] bytes;
         if ((leaf.getType().equals(FieldType.FLAG)) || (leaf.getType().equals(FieldType.FLAG_REV)))
         {
           String chosen = null;
           Object obj = leaf.getValueAt(totalColumns - 1);
           if ((obj instanceof String))
           {
             String text = (String)obj;
             if (leaf.getFlagValues() != null) {
               for (int j = 0; j < leaf.getFlagValues().length; j++) {
                 if (leaf.getFlagValues()[j].equals(text))
                 {
                   chosen = new String(leaf.getOptions()[j]);
                   if ((!chosen.startsWith("0x")) && (!chosen.startsWith("0X"))) {
                     break;
                   }
                   chosen = chosen.substring(2);
                   break;
                 }
               }
             }
           }
           else
           {
             chosen = leaf.getLabel();
           }
           bytes = FlashUtils.hexStringToBytes(chosen);
           if (leaf.getType().equals(FieldType.FLAG_REV)) {
             bytes = FlashUtils.reverseBytesInChunks(bytes, bytes.length);
           }
         }
         else if ((leaf.getType().equals(FieldType.INTEGER)) ||
           (leaf.getType().equals(FieldType.STRING_REV)))
         {
           String paddingValue = stringValue;
           String value = (String)leaf.getValueAt(totalColumns - 1);
           if (leaf.getType().equals(FieldType.INTEGER)) {
             // With padding "0", an INTEGER cell "1" in a 4-byte field becomes "00000001" and is
             // emitted reversed as 01 00 00 00.
             value = FlashUtils.padLeft(value, 2 * size, paddingValue);
           } else if (leaf.getType().equals(FieldType.STRING_REV)) {
             value = FlashUtils.padRight(value, 2 * size, paddingValue);
           }
           byte[] valueArray = FlashUtils.hexStringToBytes(value);
           if ((leaf.getType().equals(FieldType.STRING_REV)) &&
             (leaf.getCategory().contains(ImageType.CONFIGURATION_SCRIPT.getName())))
           {
             bytes = FlashUtils.reverseBytesInChunks(valueArray, 4);
           }
           else
           {
             bytes = FlashUtils.reverseBytesInChunks(valueArray, valueArray.length);
           }
         }
         else
         {
           String tableValue = (String)leaf.getValueAt(totalColumns - 1);
           bytes = FlashUtils.hexStringToBytes(tableValue);
         }
         int k = bytes.length;
         for (int j = 0; j < k; j++)
         {
           byte b = bytes[j];
           valueList.add(Byte.valueOf(b));
         }
       }
     }
     byte[] bytes = new byte[valueList.size()];
     int i = 0;
     Byte[] boxedBytes;
     int k = (boxedBytes = (Byte[])valueList.toArray(new Byte[valueList.size()])).length;
     for (int j = 0; j < k; j++)
     {
       byte b = boxedBytes[j].byteValue();
       bytes[(i++)] = b;
     }
     // Returns (section start address, section bytes).
     return new AbstractMap.SimpleEntry(Integer.valueOf(startAddress), bytes);
   }

   @SuppressWarnings("unchecked")
   private ArrayList sumSizes(String section)
   {
     int columns = table.getModel().getColumnCount();
     ArrayList valueList = new ArrayList();
     int startAddress = -1;
     int totalSize = 0;
     PropertyNode node = table.findNodeByValue(section, (PropertyNode)table.getPropertyTreeModel().getRoot());
     ArrayList leaves = table.getPropertyTreeModel().collectNodes(new ArrayList(), node);
     for (int i = 0; i < leaves.size(); i++)
     {
       PropertyNode leaf = (PropertyNode)leaves.get(i);
       if (leaf.isLeaf())
       {
         if (startAddress == -1) {
           try
           {
             startAddress = (int)((HexNumber)leaf.getValueAt(0)).getValue();
           }
           catch (NumberFormatException ignored) {}
         }
         // Unlike the address read, the length is parsed without a guard, so a non-numeric length
         // cell throws NumberFormatException to the caller.
         String firstLengthVal = (String)leaf.getValueAt(1);
         totalSize += Integer.parseInt(firstLengthVal);
       }
     }
     ArrayList result = new ArrayList();
     // Result layout: [first leaf address, sum of all leaf lengths], the range eraseSelected
     // erases.
     result.add(Integer.valueOf(startAddress));
     result.add(Integer.valueOf(totalSize));
     return result;
   }

   private void dumpBytes(byte[] bytes)
   {
     for (int byteNumber = 0; byteNumber < bytes.length; byteNumber++)
     {
       // Debug dump with eight bytes per line, each line starting with the offset of its first
       // byte: 0x00000000, 0x00000008 and so on.
       if (byteNumber % 8 == 0)
       {
         System.out.println();
         System.out.print(String.format("0x%08X: ", new Object[] { Integer.valueOf(byteNumber) }));
       }
       System.out.print(String.format("%02X ", new Object[] { Byte.valueOf(bytes[byteNumber]) }));
     }
     System.out.println();
   }

   final void eraseSelected()
   {
     String[] selections = selectedSections();
     SectionSelectDialog dialog = new SectionSelectDialog(selections);
     String messageText = dialog.getMessageLabel().getText();
     dialog.getMessageLabel().setText(messageText + "erase.");
     dialog.setVisible(true);
     final String section = dialog.getSelectedSection();
     if (section == null) {
       return;
     }
     // The erase starts at the section's first leaf address and covers the sum of its leaf
     // lengths; it runs on a worker thread.
     ArrayList rangeInfo = sumSizes(section);
     final int startAddress = ((Integer)rangeInfo.get(0)).intValue();
     final int progressLength = ((Integer)rangeInfo.get(1)).intValue();
     new Thread(new SectionEraseTask(this, progressLength, startAddress, section)).start();
   }

   final void updateAddresses()
   {
     // Only the direct children of the top-level "Product Header" node are renumbered; other
     // sections keep their addresses.
     for (int i = 0; i < table.getPropertyTreeModel().getChildCount(table.getPropertyTreeModel().getRoot()); i++)
     {
       PropertyNode node = (PropertyNode)table.getPropertyTreeModel().getChild(table.getPropertyTreeModel().getRoot(), i);
       if ((node != null) &&
         ((node.getFirstValue() instanceof String)))
       {
         String nodeText = (String)node.getFirstValue();
         // Addresses run on from activeAddress: fields of 2, 2 and 4 bytes at 0x1000 become
         // 0x1000, 0x1002 and 0x1004.
         int currentAddress = activeAddress;
         if (nodeText.equals("Product Header")) {
           for (int j = 0; j < table.getPropertyTreeModel().getChildCount(node); j++)
           {
             PropertyNode currentNode = (PropertyNode)table.getPropertyTreeModel().getChild(node, j);
             int size = 0;
             try
             {
               size = Integer.parseInt((String)currentNode.getValueAt(1));
             }
             catch (NumberFormatException ignored) {}
             HexNumber address = new HexNumber(currentAddress);
             table.getPropertyTreeModel().setValueAt(address, currentNode, 0);
             currentAddress += size;
           }
         }
       }
     }
   }

   private String[] availableSections()
   {
     String[] existingSections = selectedSections();
     ArrayList sections = new ArrayList();
     boolean isScriptAdded = false;
     boolean isHeaderAdded = false;
     // Sections are matched by substring, so any present section whose name contains
     // "Configuration" counts as the script.
     for (int i = 0; i < existingSections.length; i++)
     {
       String section = existingSections[i];
       if (section.contains("Configuration")) {
         isScriptAdded = true;
       }
       if (section.contains(ImageType.PRODUCT_HEADER.getName())) {
         isHeaderAdded = true;
       }
     }
     // The product header and the script can be added only while absent, and the script only when
     // ProgrammerMain.isCsInQspi() allows it; a firmware image is always offered, since several
     // may exist.
     if (!isHeaderAdded) {
       sections.add(ImageType.PRODUCT_HEADER.getName());
     }
     if ((!isScriptAdded) && (ProgrammerMain.isCsInQspi())) {
       sections.add(ImageType.CONFIGURATION_SCRIPT.getName());
     }
     sections.add(ImageType.FIRMWARE_IMAGE.getName());
     return (String[])sections.toArray(new String[sections.size()]);
   }

   private String[] selectedSections()
   {
     // Lists the top-level sections present in the table, taken from the rows currently shown.
     int leafCount = table.getModel().getRowCount();

     ArrayList selections = new ArrayList();
     for (int i = 0; i < leafCount; i++)
     {
       PropertyNode pathComponent = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if ((!pathComponent.isLeaf()) &&
         (pathComponent.getParent().equals(table.getPropertyTreeModel().getRoot()))) {
         selections.add((String)pathComponent.getValueAt(0));
       }
     }
     return (String[])selections.toArray(new String[selections.size()]);
   }

   final String chooseBurnSection()
   {
     String[] selections = selectedSections();
     SectionSelectDialog dialog = new SectionSelectDialog(selections);
     String messageText = dialog.getMessageLabel().getText();
     dialog.getMessageLabel().setText(messageText + "burn.");
     dialog.setVisible(true);
     // null when the dialog was cancelled.
     String selection = dialog.getSelectedSection();
     return selection;
   }

   public byte[] readSection(String section)
   {
     // Serializes the section from the table with zero padding; nothing is read from flash.
     Map.Entry entry = buildFieldEntry(section, "0");
     if (entry != null) {
       return (byte[])entry.getValue();
     }
     return null;
   }

   public void burnSection(final String section, final boolean useLastFile)
   {
     Map.Entry entry = buildFieldEntry(section, "0");
     // A missing section burns null bytes at address 0; SectionBurnTask receives them as they are.
     final int address = entry != null ? ((Integer)entry.getKey()).intValue() : 0;

     final byte[] bytes = entry != null ? (byte[])entry.getValue() : null;
     Thread thread = new Thread(new SectionBurnTask(this, useLastFile, bytes, address, section));
     thread.start();
     try
     {
       // Joining makes the call synchronous: it returns only after the burn task has finished.
       thread.join();
     }
     catch (InterruptedException e)
     {
       e.printStackTrace();
     }
   }

   public ArrayList getFirmwareImages()
   {
     return firmwareImages;
   }

   @SuppressWarnings("unchecked")
   final void setFlashProgrammedFlag()
   {
     int columns = table.getModel().getColumnCount();
     String nodeName = "Flash Programmed Identifier";
     PropertyNode baseNode = table.findNodeByValue(ImageType.PRODUCT_HEADER.getName(), (PropertyNode)table.getPropertyTreeModel().getRoot());
     if (baseNode == null) {
       return;
     }
     ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), baseNode);
     for (int i = 0; i < nodes.size(); i++)
     {
       PropertyNode node = (PropertyNode)nodes.get(i);
       // The condition accepts any FLAG leaf, or a FLAG_REV leaf whose category equals the
       // identifier name. The first leaf accepted ends the search, whether or not it offers a
       // "Flash Programmed" choice.
       if ((node.isLeaf()) && (
         (node.getType().equals(FieldType.FLAG)) ||
         ((node.getType().equals(FieldType.FLAG_REV)) &&
         (node.getCategory().equals(nodeName)))))
       {
         for (int j = 0; j < node.getFlagValues().length; j++) {
           if (node.getFlagValues()[j].equalsIgnoreCase("Flash Programmed"))
           {
             node.setValueAt(node.getFlagValues()[j], columns - 1);
             return;
           }
         }
         return;
       }
     }
   }

   @SuppressWarnings("unchecked")
   public void markFlashProgrammed(int startAddressInt)
   {
     dirty = true;
     // Both header address fields get the same address, so the active and upgrade images point at
     // the newly written image.
     String[] fieldNames = { "Active FW image address", "Upgrade FW image address" };
     PropertyNode baseNode = table.findNodeByValue(ImageType.PRODUCT_HEADER.getName(), (PropertyNode)table.getPropertyTreeModel().getRoot());
     if (baseNode == null) {
       return;
     }
     ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), baseNode);
     int k = fieldNames.length;
     for (int j = 0; j < k; j++)
     {
       String nodeName = fieldNames[j];
       for (int i = 0; i < nodes.size(); i++)
       {
         PropertyNode node = (PropertyNode)nodes.get(i);
         if ((node.isLeaf()) && (node.getCategory().equals(nodeName)))
         {
           try
           {
             int size = Integer.parseInt(((String) node.getValueAt(1)));
             // The address is written as hex zero-padded to twice the field size: 0x2000 in a
             // 4-byte field becomes "00002000". Fields with a non-numeric length are skipped.
             node.setValueAt(String.format("%0" + 2 *
               size + "X", new Object[] { Integer.valueOf(startAddressInt) }), node.getColumnCount() - 1);
           }
           catch (NumberFormatException ignored) {}
         }
       }
     }
     // For these chip kinds the CRC is recomputed right after the edit so the header stays
     // consistent with its new address fields.
     if ((ProgrammerMain.isDA1469x00(AbstractMain.getChipName())) || (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) ||
       (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))) {
       writeCrc(buildProductHeader());
     }
   }

   @SuppressWarnings("unchecked")
   public void writeCrc(short crcValue)
   {
     String fieldName = "CRC";
     PropertyNode baseNode = table.findNodeByValue(ImageType.PRODUCT_HEADER.getName(), (PropertyNode)table.getPropertyTreeModel().getRoot());
     if (baseNode == null) {
       return;
     }
     ArrayList nodes = table.getPropertyTreeModel().collectNodes(new ArrayList(), baseNode);
     for (int i = 0; i < nodes.size(); i++) {
       PropertyNode node = (PropertyNode)nodes.get(i);
       // Only a leaf whose category is exactly "CRC" is written, while checkCrc and
       // buildProductHeader accept any category containing "CRC".
       if (node.isLeaf() && node.getCategory().equals(fieldName)) {
         try {
           int size = Integer.parseInt(((String) node.getValueAt(1)));
           // Formatter prints a negative Short as its unsigned 16-bit form, so -1 in a 2-byte
           // field becomes "FFFF".
           node.setValueAt(String.format("%0" + 2 * size + "X", crcValue), node.getColumnCount() - 1);
         } catch (NumberFormatException ex) {
         }
       }
     }
   }

   boolean burnBytes(byte[] bytes, int address)
   {
     boolean success = false;
     int status = 0;
     // JTAG mode burns through the communicator; any other mode writes through the bootloader
     // programmer. true is returned only when the write reports success.
     if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
     {
       success = ProgrammerMain.getFramework().getJtagManager().getCommunicator()
         .jtag_burn(bytes, address, memoryType, "QSPI", false, false);
       if (success) {
         LogBuffer.log(this.type, Severity.Info, "Memory burning completed successfully.");
       } else {
         LogBuffer.log(this.type, Severity.Error, "Memory burning failed.");
       }
     }
     else
     {
       status = -1;
       status = ProgrammerMain.getFramework().getBootloaderProgrammer().writeFlash(address, bytes, "QSPI", ByteUtils.getDefaultBaudRate(), true, memoryType);
       success = status == 0;
       if (success) {
         LogBuffer.log(this.type, Severity.Info, "Memory burning completed successfully.");
       } else {
         LogBuffer.log(this.type, Severity.Info, "Memory burning failed.");
       }
     }
     return success;
   }

   final boolean eraseFlash(int address, int length)
   {
     boolean success = false;

     int status = 0;
     // The device image builder is created only to supply the maximum memory size that both erase
     // paths require.
     DeviceImageBuilder imageBuilder = (DeviceImageBuilder)AbstractMemoryDevice.createFor(ToolType.QSPI);
     if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
     {
       success = ProgrammerMain.getFramework().getJtagManager().getCommunicator()
         .jtag_erase_flash("QSPI", false, address, length, imageBuilder.getMaxSize(), memoryType);
       if (success) {
         LogBuffer.log(this.type, Severity.Info, "QSPI Memory erasing completed successfully.");
       } else {
         LogBuffer.log(this.type, Severity.Error, "QSPI Memory erasing failed.");
       }
     }
     else
     {
       status = ProgrammerMain.getFramework().getBootloaderProgrammer().eraseFlashRange(address, length, "QSPI", memoryType
         .toString(), ByteUtils.getDefaultBaudRate(), imageBuilder.getMaxSize(), memoryType);
       if (status == 0)
       {
         success = true;
         LogBuffer.log(this.type, Severity.Info, "QSPI Memory erasing completed successfully.");
       }
       else
       {
         success = false;
         LogBuffer.log(this.type, Severity.Error, "QSPI Memory erasing failed.");
       }
     }
     return success;
   }

   @SuppressWarnings({ "unchecked" })
   private ArrayList collectBytes(boolean activeFirmwareOnly, boolean upgradeFirmwareOnly, boolean skipConfigUpgrade)
   {
     // Returns one byte array per section in table order, the order applyImageSelection consumes
     // them in; null when no firmware bytes are loaded.
     if (firmwareBytes == null) {
       return null;
     }
     ArrayList bytesList = new ArrayList();
     if (activeFirmwareOnly)
     {
       // Active-only mode returns just the last custom image. Without custom images the list is
       // empty.
       if (customImages != null)
       {
         // the last inserted image is the active one
         Iterator index = customImages.keySet().iterator();
         Map.Entry config = null;
         Map.Entry entity;
         while (index.hasNext())
         {
           entity = (Map.Entry)index.next();
           config = entity;
         }
         if (config != null)
         {
           byte[] spec = (byte[])customImages.get(config);
           bytesList.add(spec);
         }
         return bytesList;
       }
     }
     else if (upgradeFirmwareOnly)
     {
       // Upgrade-only mode yields the configuration script alone when it is valid, otherwise an
       // empty list.
       if (configScriptValid) {
         bytesList.add(configScriptBytes);
       }
     }
     else
     {
       // The default order is the script when valid, then firmwareBytes for the product header,
       // then each custom image in insertion order.
       if (configScriptValid)
       {
         bytesList.add(configScriptBytes);
         bytesList.add(firmwareBytes);
       }
       else
       {
         bytesList.add(firmwareBytes);
       }
       if (customImages != null)
       {
         for (Map.Entry individual : (Set<Map.Entry>)customImages.keySet())
         {
           byte[] version = (byte[])customImages.get(individual);
           bytesList.add(version);
         }
         return bytesList;
       }
     }
     return bytesList;
   }

   private ArrayList getFirmwareBytesList()
   {
     // Wraps productHeaderBytes, the backup-header read, as a one-element list.
     ArrayList results = new ArrayList();
     byte[] bytes = productHeaderBytes;
     results.add(bytes);
     return results;
   }

   private ArrayList getProductHeaderList()
   {
     ArrayList results = new ArrayList();
     // Wraps firmwareBytes as a one-element list.
     results.add(firmwareBytes);
     return results;
   }

   private void markActiveImages()
   {
     int rowCount = table.getModel().getRowCount();
     int colCount = table.getColumnCount();
     for (int i = 0; i < rowCount; i++)
     {
       PropertyNode node = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (node.isLeaf())
       {
         String lengthCell = (String)table.getValueAt(i, 1);
         int length = Integer.parseInt(lengthCell);
         FieldType fieldType = node.getType();
         if ((node.getType().equals(FieldType.FLAG)) || (node.getType().equals(FieldType.FLAG_REV)))
         {
           // Flag nodes keep their raw value as a label without the prefix, so "0x" is added
           // before matching it against the options; the matching display text goes into the last
           // column, and unmatched labels leave the cell as it is.
           String value = "0x" + node.getLabel();
           boolean found = false;
           for (int j = 0; j < node.getOptions().length; j++) {
             if (node.getOptions()[j].equals(value))
             {
               String foundValue = node.getFlagValues()[j];
               table.getModel().setValueAt(foundValue, i, colCount - 1);
               found = true;
               break;
             }
           }
         }
       }
     }
     table.getParent().repaint();
   }

   public void clearFlags()
   {
     // Applies the same label-to-display mapping as markActiveImages, without the repaint.
     int rowCount = table.getModel().getRowCount();
     int colCount = table.getColumnCount();
     for (int i = 0; i < rowCount; i++)
     {
       PropertyNode node = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (node.isLeaf())
       {
         String lengthCell = (String)table.getValueAt(i, 1);
         int length = Integer.parseInt(lengthCell);
         if ((node.getType().equals(FieldType.FLAG)) || (node.getType().equals(FieldType.FLAG_REV)))
         {
           String value = "0x" + node.getLabel();
           boolean found = false;
           for (int j = 0; j < node.getOptions().length; j++) {
             if (node.getOptions()[j].equals(value))
             {
               String foundValue = node.getFlagValues()[j];
               table.getModel().setValueAt(foundValue, i, colCount - 1);
               found = true;
               break;
             }
           }
         }
       }
     }
   }

   private byte[] importImageFile(ImageType type)
   {
     byte[] dataBuffer = null;
     // The chooser opens at the previous path; lastFilePath is updated as soon as a file is
     // picked, even if importing it then fails.
     String filePath = ByteUtils.chooseFilePath(lastFilePath, (FileFilter)ToolSettings.fileFilters.get("Hex/ihex/bin files"), 1);
     if (filePath != null)
     {
       lastFilePath = filePath;
       // The "hex" suffix test also covers "ihex". Those files go through HexFile; any other file
       // is read as raw bytes, and an empty result counts as a failure.
       if ((filePath.toLowerCase().endsWith("hex")) || (filePath.toLowerCase().endsWith("ihex")))
       {
         HexFile hexFile = HexFile.create(filePath, false, "QSPI");
         if ((hexFile == null) || (hexFile.parse() == null))
         {
           LogBuffer.log(this.type, Severity.Error, "Failed importing data from file " + filePath + ".");
           return null;
         }
         dataBuffer = hexFile.getBytes();
       }
       else
       {
         dataBuffer = FlashUtils.readFileBytes(filePath, false, "SPI", false, null, 0);
         if ((dataBuffer == null) || (dataBuffer.length == 0))
         {
           LogBuffer.log(this.type, Severity.Error, "Failed importing data from file " + filePath + ".");
           return null;
         }
       }
       LogBuffer.log(this.type, Severity.Info, "Read " + dataBuffer.length + " bytes from file " + filePath + ".");
       // Size limits depend on the target: a script may not exceed
       // ToolSettings.maxConfigScriptSize and a firmware image may not exceed
       // ToolSettings.flashRegionSize. The product header has no limit here.
       if ((type.equals(ImageType.CONFIGURATION_SCRIPT)) &&
         (dataBuffer.length > ToolSettings.maxConfigScriptSize))
       {
         LogBuffer.log(this.type, Severity.Error, "Size of data of file " + filePath +
           " is larger than the maximum allowed to be written to " +
           ImageType.CONFIGURATION_SCRIPT.getName() + " section (" + ToolSettings.maxConfigScriptSize + " bytes).");
         return null;
       }
       if ((type.equals(ImageType.FIRMWARE_IMAGE)) &&
         (dataBuffer.length > ToolSettings.flashRegionSize))
       {
         LogBuffer.log(this.type, Severity.Error, "Size of data of file " + filePath +
           " is larger than the maximum allowed to be written to " + ImageType.FIRMWARE_IMAGE.getName() + " section (" + ToolSettings.flashRegionSize + " bytes).");

         return null;
       }
     }
     return dataBuffer;
   }

   final void addSection()
   {
     String[] availableSections = availableSections();
     SectionSelectDialog dialog = new SectionSelectDialog(availableSections);
     String messageText = dialog.getMessageLabel().getText();
     dialog.getMessageLabel().setText(messageText + "add.");
     dialog.setVisible(true);
     String section = dialog.getSelectedSection();
     if (section == null)
     {
       return;
     }
     // The three checks are independent ifs on the one choice, so exactly one branch runs for a
     // recognized section.
     if (section.equals(ImageType.FIRMWARE_IMAGE.getName()))
     {
       new FlashImageDialog(this);
     }

     if (section.equals(ImageType.CONFIGURATION_SCRIPT.getName()))
     {
       ScriptEditorDialog scriptDialog = new ScriptEditorDialog("", "QSPI");
       String inputString = scriptDialog.getScriptText();
       // The editor returns hex text. Empty or unconvertible text writes nothing, and a valid
       // script is written on a worker thread.
       if ((inputString != null) && (inputString.length() > 0))
       {
         byte[] data = FlashUtils.hexStringToBytes(inputString);
         if (data != null) {
           startScriptWrite(data);
         }
       }
     }
     if (section.equals(ImageType.PRODUCT_HEADER.getName())) {
       // A null model leaves the current table unchanged.
       PropertyTreeModel model = tableBuilder.insertProductHeader(table.getPropertyTreeModel());
       if (model != null)
       {
         table = new RegisterPopupTable(model, this);
         model.setView(table);
         configureTable();
       }
     }
   }

   public String formatAddressText(int endingAddress)
   {
     int limit = 10000;
     String address = "";
     // Builds the fill pattern in pieces of at most 10000: 25000 gives two full pieces plus one of
     // 5000. A value of exactly 10000 takes the single-piece branch.
     if (endingAddress > limit)
     {
       int remaining = endingAddress / limit;
       int rem = endingAddress % limit;
       String addr = "";
       for (int i = 0; i < remaining; i++)
       {
         String temp = HeaderLayout.ffPattern(limit);
         addr = new String(addr + temp);
       }
       String temp = HeaderLayout.ffPattern(rem);
       address = new String(addr + temp);
     }
     else
     {
       address = HeaderLayout.ffPattern(endingAddress);
     }
     return address;
   }

   private void startScriptWrite(byte[] data)
   {
     new Thread(new FlashLoadTask(this, data)).start();
   }

   @SuppressWarnings("unchecked")
   public ArrayList findSectionRange(String section)
   {
     PropertyNode node = table.findNodeByValue(section, (PropertyNode)table.getPropertyTreeModel().getRoot());
     if (node != null)
     {
       ArrayList leaves = table.getPropertyTreeModel().collectNodes(new ArrayList(), node);
       PropertyNode lastNode = null;
       int startAddress = -1;
       int endAddress = -1;
       int lastNodeAddress = 0;
       int lastNodeSize = 0;
       // Only leaves count; the start is the first leaf's address.
       for (int i = 0; i < leaves.size(); i++)
       {
         PropertyNode leaf = (PropertyNode)leaves.get(i);
         if (leaf.isLeaf())
         {
           lastNode = leaf;
           if (startAddress == -1) {
             try
             {
               startAddress = (int)((HexNumber)leaf.getValueAt(0)).getValue();
             }
             catch (NumberFormatException ignored) {}
           }
         }
       }
       lastNodeAddress = 0;
       lastNodeSize = 0;
       if (lastNode != null)
       {
         try
         {
           lastNodeAddress = (int)((HexNumber)lastNode.getValueAt(0)).getValue();
         }
         catch (NumberFormatException ignored) {}
         try
         {
           lastNodeSize = Integer.parseInt((String)lastNode.getValueAt(1));
         }
         catch (NumberFormatException ignored) {}
         // The end is exclusive: a last leaf at 0x1010 with 4 bytes gives 0x1014. Both values stay
         // -1 for a section without leaves, and a missing section returns null.
         endAddress = lastNodeAddress + lastNodeSize;
       }
       ArrayList addressRange = new ArrayList();
       addressRange.add(Integer.valueOf(startAddress));
       addressRange.add(Integer.valueOf(endAddress));
       return addressRange;
     }
     return null;
   }

   public void applyImageSelection(boolean activeFirmwareOnly, boolean upgradeFirmwareOnly)
   {
     int rows = table.getModel().getRowCount();
     int columns = table.getColumnCount();
     // The list must hold at least one byte array for each recognized section header in the table,
     // since the walk below takes them by index.
     ArrayList bytes =
       collectBytes(activeFirmwareOnly, upgradeFirmwareOnly, false);
     if (bytes == null) {
       return;
     }
     PropertyNode activeImageNode = null;
     if (activeFirmwareOnly)
     {
       // In active-only mode the last top-level section is the active image, and only rows after
       // its header are decoded.
       int last = table.getPropertyTreeModel().getChildCount(table.getPropertyTreeModel().getRoot());
       activeImageNode =
         (PropertyNode)table.getPropertyTreeModel().getChild(table.getPropertyTreeModel().getRoot(), last - 1);
     }
     int cursor = 0;
     int sectionIndex = -1;
     byte[] currentBytes = (byte[])bytes.get(0);
     boolean insideActiveImage = false;
     for (int i = 0; i < rows; i++)
     {
       PropertyNode node = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       // Script, product header and firmware image headers each start a new byte array at offset
       // 0; in active-only mode the single array is kept and only the start flag changes.
       if (!node.isLeaf())
       {
         String sectionName = (String)node.getValueAt(0);
         if ((sectionName.contains(ImageType.CONFIGURATION_SCRIPT.getName())) ||
           (node.getValueAt(0).equals(ImageType.PRODUCT_HEADER.getName())) ||
           (node.getValueAt(0).toString().startsWith(ImageType.FIRMWARE_IMAGE.getName())))
         {
           sectionIndex++;
           cursor = 0;
           if (!activeFirmwareOnly) {
             currentBytes = (byte[])bytes.get(sectionIndex);
           } else if (node.getValueAt(0).toString().equals(activeImageNode.getValueAt(0).toString())) {
             insideActiveImage = true;
           }
         }
       }
       else if ((!activeFirmwareOnly) || (insideActiveImage))
       {
         // Every leaf moves the cursor by its length, so the order and sizes of the rows must
         // match the byte layout of the section.
         int length = Integer.parseInt((String)node.getValueAt(1));
         // Flag bytes are formatted as uppercase hex with a 0x prefix and matched against the
         // options: bytes AA 55 give "0xAA55". Running out of bytes stops the whole walk.
         if ((node.getType().equals(FieldType.FLAG)) || (node.getType().equals(FieldType.FLAG_REV)))
         {
           byte[] array = new byte[length];
           for (int byteIndex = 0; byteIndex < array.length; byteIndex++)
           {
             if (cursor >= currentBytes.length) {
               return;
             }
             array[byteIndex] = currentBytes[(cursor++)];
           }
           String result = "";
           for (int byteIndex = 0; byteIndex < array.length; byteIndex++) {
             result = result + String.format("%02X", new Object[] { Byte.valueOf(array[byteIndex]) });
           }
           String value = "0x" + result;
           boolean found = false;
           for (int j = 0; j < node.getOptions().length; j++) {
             if (node.getOptions()[j].equals(value))
             {
               String foundValue = node.getFlagValues()[j];
               table.getModel().setValueAt(foundValue, i, columns - 1);
               found = true;
               break;
             }
           }
           // An unknown value falls back to the first option, and its renderer and editor
           // components are enabled so the cell stays editable; a warning names the row address
           // and the replacement.
           if (!found)
           {
             int lastColumn = table.getModel().getColumnCount() - 1;
             table.getModel().setValueAt(node.getFlagValues()[0], i, columns - 1);
             table.getCellRenderer(i, lastColumn).getTableCellRendererComponent(table, node.getFlagValues()[0], false, false, i, lastColumn).setEnabled(true);
             table.getCellEditor(i, lastColumn).getTableCellEditorComponent(table, node.getFlagValues()[0], false, i, lastColumn).setEnabled(true);
             String errorText = "Invalid value for address " + table.getModel().getValueAt(i, 0) + ": " + value + " Replace with:" + node.getOptions()[0] + " (" +
               node.getFlagValues()[0] + ")";
             LogBuffer.log(this.type, Severity.Warning, errorText);
           }
         }
         else
         {
           // Other field types are skipped over without being written.
           cursor += length;
         }
       }
     }
     table.getParent().repaint();
   }

   public void applyCustomImage(int base)
   {
     int rows = table.getModel().getRowCount();
     int columns = table.getColumnCount();
     ArrayList partitions = new ArrayList();
     Map.Entry range;
     if (customImages != null)
     {
       // Collects, in insertion order, every custom image whose address equals base; with none,
       // nothing is decoded.
       Iterator it = customImages.keySet().iterator();
       while (it.hasNext())
       {
         range = (Map.Entry)it.next();
         if (((Integer)range.getKey()).intValue() == base)
         {
           byte[] bytes = (byte[])customImages.get(range);
           partitions.add(bytes);
         }
       }
     }
     if (partitions.isEmpty()) {
       return;
     }
     int cursor = 0;
     int j = -1;
     byte[] currentBytes = (byte[])partitions.get(0);
     for (int i = 0; i < rows; i++)
     {
       PropertyNode node = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (!node.isLeaf())
       {
         // Each firmware-image header takes the next collected image. The walk stops when the
         // table has more firmware sections than images, and this method does not repaint.
         if (node.getValueAt(0).toString().startsWith(ImageType.FIRMWARE_IMAGE.getName()))
         {
           j++;
           cursor = 0;
           if (j >= partitions.size()) {
             return;
           }
           currentBytes = (byte[])partitions.get(j);
         }
       }
       else
       {
         int length = Integer.parseInt((String)node.getValueAt(1));
         if ((node.getType().equals(FieldType.FLAG)) || (node.getType().equals(FieldType.FLAG_REV)))
         {
           byte[] value = new byte[length];
           for (int byteIndex = 0; byteIndex < value.length; byteIndex++)
           {
             if (cursor >= currentBytes.length) {
               return;
             }
             value[byteIndex] = currentBytes[(cursor++)];
           }
           String convertedValue = "";
           for (int byteIndex = 0; byteIndex < value.length; byteIndex++) {
             convertedValue = convertedValue + String.format("%02X", new Object[] { Byte.valueOf(value[byteIndex]) });
           }
           String valueText = "0x" + convertedValue;
           boolean found = false;
           for (int k = 0; k < node.getOptions().length; k++) {
             if (node.getOptions()[k].equals(valueText))
             {
               String foundValue = node.getFlagValues()[k];
               table.getModel().setValueAt(foundValue, i, columns - 1);
               found = true;
               break;
             }
           }
           if (!found)
           {
             int lastColumn = table.getModel().getColumnCount() - 1;
             table.getModel().setValueAt(node.getFlagValues()[0], i, columns - 1);
             table.getCellRenderer(i, lastColumn).getTableCellRendererComponent(table, node.getFlagValues()[0], false, false, i, lastColumn).setEnabled(true);
             table.getCellEditor(i, lastColumn).getTableCellEditorComponent(table, node.getFlagValues()[0], false, i, lastColumn).setEnabled(true);
             String errorText = "Invalid value for address " + table.getModel().getValueAt(i,
               0) + ": " + valueText + " Replace with:" + node.getOptions()[0] + " (" +
               node.getFlagValues()[0] + ")";
             LogBuffer.log(this.type, Severity.Warning, errorText);
           }
         }
         else
         {
           cursor += length;
         }
       }
     }
   }

   public void writeFirmwareData(boolean skipProductHeader)
   {
     int rows = table.getModel().getRowCount();
     int columns = table.getColumnCount();
     ArrayList bytes;
     // true decodes productHeaderBytes and false decodes firmwareBytes, as a single array that
     // each "Product Header" section header restarts at offset 0.
     if (skipProductHeader) {
       bytes = getFirmwareBytesList();
     } else {
       bytes = getProductHeaderList();
     }
     if (bytes == null) {
       return;
     }
     int cursor = 0;
     int sectionIndex = -1;
     byte[] currentBytes = (byte[])bytes.get(0);
     for (int i = 0; i < rows; i++)
     {
       PropertyNode node = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (!node.isLeaf())
       {
         if (node.getValueAt(0).equals(ImageType.PRODUCT_HEADER.getName()))
         {
           sectionIndex++;
           cursor = 0;
           currentBytes = (byte[])bytes.get(sectionIndex);
         }
       }
       else
       {
         // Uses the same flag decoding, fallback and warning as applyImageSelection.
         int length = Integer.parseInt((String)node.getValueAt(1));
         if ((node.getType().equals(FieldType.FLAG)) || (node.getType().equals(FieldType.FLAG_REV)))
         {
           byte[] array = new byte[length];
           for (int byteIndex = 0; byteIndex < array.length; byteIndex++)
           {
             if (cursor >= currentBytes.length) {
               return;
             }
             array[byteIndex] = currentBytes[(cursor++)];
           }
           String result = "";
           for (int byteIndex = 0; byteIndex < array.length; byteIndex++) {
             result = result + String.format("%02X", new Object[] { Byte.valueOf(array[byteIndex]) });
           }
           String value = "0x" + result;
           boolean found = false;
           for (int j = 0; j < node.getOptions().length; j++) {
             if (node.getOptions()[j].equals(value))
             {
               String foundValue = node.getFlagValues()[j];
               table.getModel().setValueAt(foundValue, i, columns - 1);
               found = true;
               break;
             }
           }
           if (!found)
           {
             int lastColumn = table.getModel().getColumnCount() - 1;
             table.getModel().setValueAt(node.getFlagValues()[0], i, columns - 1);
             table.getCellRenderer(i, lastColumn).getTableCellRendererComponent(table, node.getFlagValues()[0], false, false, i, lastColumn).setEnabled(true);
             table.getCellEditor(i, lastColumn).getTableCellEditorComponent(table, node.getFlagValues()[0], false, i, lastColumn).setEnabled(true);
             String errorText = "Invalid value for address " + table.getModel().getValueAt(i, 0) + ": " + value + " Replace with:" + node.getOptions()[0] + " (" +
               node.getFlagValues()[0] + ")";
             LogBuffer.log(this.type, Severity.Warning, errorText);
           }
         }
         else
         {
           cursor += length;
         }
       }
     }
   }

   public void refreshFlashImages()
   {
     int rows = table.getModel().getRowCount();
     int columns = table.getColumnCount();
     ArrayList bytes = collectBytes(false, true, false);
     if (bytes == null) {
       return;
     }
     int cursor = 0;

     int sectionIndex = -1;
     byte[] currentBytes = (byte[])bytes.get(0);
     int length = 0;
     for (int i = 0; i < rows; i++)
     {
       PropertyNode node = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (!node.isLeaf())
       {
         String sectionName = (String)node.getValueAt(0);
         if (sectionName.contains(ImageType.CONFIGURATION_SCRIPT.getName()))
         {
           sectionIndex++;
           cursor = 0;
           currentBytes = (byte[])bytes.get(sectionIndex);
         }
       }
       else
       {
         String cell = (String)node.getValueAt(1);
         length = Integer.parseInt(cell);

         cursor += length;
       }
     }
   }

   private void applyFirmwareBytes(RegisterPopupTable layout)
   {
     int rows = layout.getModel().getRowCount();
     int columns = layout.getColumnCount();

     // One cursor runs over every leaf of the given table, whatever sections they belong to,
     // starting at offset 0 of productHeaderBytes.
     int cursor = 0;
     for (int i = 0; i < rows; i++)
     {
       PropertyNode node = (PropertyNode)layout.getPathForRow(i).getLastPathComponent();
       if (node.isLeaf())
       {
         int length = Integer.parseInt((String)node.getValueAt(1));
         FieldType fieldType = node.getType();
         if ((fieldType.equals(FieldType.FLAG)) || (fieldType.equals(FieldType.FLAG_REV)))
         {
           byte[] value = new byte[length];
           for (int j = 0; j < value.length; j++)
           {
             // The walk stops quietly when the header bytes run out before the rows do.
             if (cursor >= productHeaderBytes.length) {
               return;
             }
             value[j] = productHeaderBytes[(cursor++)];
           }
           String result = "";
           for (int j = 0; j < value.length; j++) {
             result = result + String.format("%02X", new Object[] { Byte.valueOf(value[j]) });
           }
           result = "0x" + result;

           boolean matchingValueFound = false;
           for (int j = 0; j < node.getOptions().length; j++) {
             if (node.getOptions()[j].equals(result))
             {
               String stringValue = node.getFlagValues()[j];
               layout.getModel().setValueAt(stringValue, i, columns - 1);
               matchingValueFound = true;
               break;
             }
           }
           if (!matchingValueFound)
           {
             int lastColumn = layout.getModel().getColumnCount() - 1;
             layout.getModel().setValueAt(node.getFlagValues()[0], i, columns - 1);
             layout.getCellRenderer(i, lastColumn).getTableCellRendererComponent(layout, node.getFlagValues()[0], false, false, i, lastColumn).setEnabled(true);
             layout.getCellEditor(i, lastColumn).getTableCellEditorComponent(layout, node.getFlagValues()[0], false, i, lastColumn).setEnabled(true);
             String errorText = "Invalid value for address " + layout.getModel().getValueAt(i, 0) + ": " + result + " Replace with:" + node.getOptions()[0] + " (" +
               node.getFlagValues()[0] + ")";
             LogBuffer.log(this.type, Severity.Warning, errorText);
           }
         }
         else
         {
           cursor += length;
         }
       }
     }
   }

   private boolean isFlagSet(ArrayList fieldList, String fieldName)
   {
     // Returns whether the first field definition with that name is variable; false when no
     // definition has the name.
     for (Iterator it = fieldList.iterator(); it.hasNext();)
     {
       HeaderField field = (HeaderField)it.next();
       if (field.getName().equals(fieldName)) {
         return field.isVariable();
       }
     }
     return false;
   }

   // Adds or removes the fields controlled by a length field so that their sizes sum up to its current value.
   @SuppressWarnings("unchecked")
   public void writeFieldValue(PropertyNode fieldNode, String previousValueString)
   {
     // The new value comes from the value column (index 4) of the edited node and the old value
     // from the caller.
     String nodeName = fieldNode.getCategory();
     int fieldSize = Integer.parseInt(((String) fieldNode.getValueAt(1)));
     String currentValueString = (String)fieldNode.getValues()[4];
     FieldType fieldType = fieldNode.getType();
     byte[] currentValueBytes = FlashUtils.hexStringToBytes(currentValueString);
     byte[] previousValueBytes = FlashUtils.hexStringToBytes(previousValueString);
     int oldValue = 0;
     int newValue = 0;
     // Only 2-byte length fields are decoded, as unsigned 0..65535; for any other size both values
     // stay 0, which leads to the removal path below.
     if (fieldSize == 2)
     {
       short newVal = ByteUtils.bytesToShort(currentValueBytes, false);
       short oldVal = ByteUtils.bytesToShort(previousValueBytes, false);
       newValue = newVal & 0xFFFF;
       oldValue = oldVal & 0xFFFF;
     }
     if (newValue < 0) {
       return;
     }
     // The field definitions controlled by this length field, in the order HeaderLayout lists
     // them.
     ArrayList fieldList = tableBuilder.getFieldsNamed(nodeName);

     PropertyNode parent = (PropertyNode)fieldNode.getParent();
     int totalLengthValue = 0;

     ArrayList collectedNodes = new ArrayList();

     boolean justOne = false;
     boolean nodesAdded = false;
     int hint = 0;
     int filler = 0;
     int filler2 = 0;
     int prevSize = 0;

     // Insertion addresses are counted from the edited field's own address and size.
     int address = (int)fieldNode.getTarget().getValue();
     try
     {
       prevSize = Integer.parseInt(((String) fieldNode.getValueAt(1)));
     }
     catch (NumberFormatException ignored) {}
     int i = parent.getIndex(fieldNode);
     // A new value of zero collects every existing dependent node for removal and adds nothing.
     if (newValue == 0) {
       justOne = true;
     }
     boolean shortenedFirst = false;

     for (int j = 0; j < fieldList.size(); j++)
     {
       HeaderField field = (HeaderField)fieldList.get(j);
       String fieldName = field.getName();
       // Existing rows for this definition are looked up under the edited field's parent; for a
       // variable definition they are replaced below by all variable rows after the start address.
       ArrayList list = table.lookupValues(fieldName, parent, new ArrayList(), true);
       boolean isVariable = isFlagSet(fieldList, fieldName);

       boolean firstInGroup = false;
       if ((isVariable) && (j == 0)) {
         firstInGroup = true;
       }
       if (isVariable)
       {
         list = collectValidNodes(address, 0, list, fieldList,
           parent);
       }
       if (list.size() > 0)
       {
         // Existing rows are counted in order. Once their lengths add up to the new value, justOne
         // is set and every later row is collected for removal: with a value of 8 and rows of 4, 4
         // and 4, the third row goes.
         for (PropertyNode node : (ArrayList<PropertyNode>)list)
         {
           i = parent.getIndex(node);
           if (justOne)
           {
             AbstractMap.SimpleEntry nextEntry = new AbstractMap.SimpleEntry(Integer.valueOf(i), node);
             if (!collectedNodes.contains(nextEntry)) {
               collectedNodes.add(nextEntry);
             }
             continue;
           }
           int nodeLength = 0;
           try
           {
             nodeLength = Integer.parseInt(((String) node.getValueAt(1)));
           }
           catch (NumberFormatException ignored) {}
           int nodeAddress = 0;
           try
           {
             nodeAddress = (int)node.getTarget().getValue();
           }
           catch (NumberFormatException ignored) {}
           // A definition with its own length field takes the row length from that field's hex
           // value rather than from the length column.
           String hintText = field.getLengthFieldName();
           if (hintText != null) {
             nodeLength = parseFieldHex(hintText, parent);
           }
           prevSize = nodeLength;
           address = nodeAddress;
           totalLengthValue += nodeLength;
           if (totalLengthValue == newValue)
           {
             justOne = true;
             continue;
           }
           // Overshooting aborts with a message before anything changes: rows of 3, 3 and 3
           // against a value of 8 reach 9 and stop.
           if (totalLengthValue > newValue)
           {
             JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
               "<html>Invalid length has been entered for field " + fieldNode.getCategory() +
               ".</html>", "",
               0);
             return;
           }
         }
         // If the existing rows fall short, whole groups of every definition are appended until
         // the added size reaches the gap. Groups are never split, so with groups of 2 + 4 bytes a
         // gap of 8 adds two groups, 12 bytes.
         if (firstInGroup) {
           if (totalLengthValue < newValue)
           {
             nodesAdded = true;

             int increment = newValue - totalLengthValue;
             int sum = 0;
             while (sum < increment)
             {
               for (int k = 0; k < fieldList.size(); k++)
               {
                 Object[] fillArray = new Object[5];
                 int nextAddress = address + prevSize;
                 fillArray[0] = new HexNumber(nextAddress);
                 address = nextAddress;
                 prevSize = ((HeaderField)fieldList.get(k)).getSize();
                 fillArray[1] = String.format("%d", new Object[] { Integer.valueOf(prevSize) });
                 fillArray[2] = ((HeaderField)fieldList.get(k)).getName();
                 fillArray[3] = ((HeaderField)fieldList.get(k)).getDescription();
                 // New cells get the default option for flags, zeros for names listed as aliases
                 // of a known field, and FF bytes otherwise.
                 if (((HeaderField)fieldList.get(k)).getType().equals(FieldType.FLAG)) {
                   fillArray[4] = ((HeaderField)fieldList.get(k)).getDefaultOption();
                 } else if (matchesKnownField(((HeaderField)fieldList.get(k)).getName())) {
                   fillArray[4] = HeaderLayout.zeroPattern(prevSize);
                 } else {
                   fillArray[4] = HeaderLayout.ffPattern(prevSize);
                 }
                 PropertyNode insertNode = new PropertyNode(fillArray,
                   ((HeaderField)fieldList.get(k)).getType(), ((HeaderField)fieldList.get(k)).getMode(), ((HeaderField)fieldList.get(k)).getDefaultValue(), ((HeaderField)fieldList.get(k)).getOptionValues());

                 i++;
                 collectedNodes.add(new AbstractMap.SimpleEntry(Integer.valueOf(i), insertNode));

                 sum += prevSize;
               }
             }
           }
           break;
         }
       }
       else if (!justOne)
       {
         nodesAdded = true;
         int length = field.getSize();
         // A negative size in the definition means the length comes from another field's current
         // value.
         if (length < 0) {
           length = parseFieldHex(field.getLengthFieldName(), parent);
         }
         if (length > 0)
         {
           if (!firstInGroup)
           {
             // Fixed definitions always get a row. Variable ones get a row only after a
             // key-revocation length field has been inserted, which sets shortenedFirst.
             if ((!isVariable) || ((shortenedFirst) && (isVariable)))
             {
               Object[] fillArray = new Object[5];
               int nextAddress = address + prevSize;
               fillArray[0] = new HexNumber(nextAddress);
               fillArray[1] = String.format("%d", new Object[] { Integer.valueOf(length) });
               fillArray[2] = ((HeaderField)fieldList.get(j)).getName();
               fillArray[3] = ((HeaderField)fieldList.get(j)).getDescription();
               if (field.getType().equals(FieldType.FLAG)) {
                 fillArray[4] = field.getDefaultOption();
               } else if (matchesKnownField((String)fillArray[2])) {
                 // The revocation length field gets the fixed text "0002" instead of a zero
                 // pattern.
                 if (containsRevocationLength((String)fillArray[2])) {
                   shortenedFirst = true;
                   fillArray[4] = "0002";
                 } else {
                   fillArray[4] = HeaderLayout.zeroPattern(length);
                 }
               } else {
                 fillArray[4] = HeaderLayout.ffPattern(length);
               }
               totalLengthValue += length;
               if (totalLengthValue > newValue)
               {
                 JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
                   "<html>Invalid length has been entered for field " + fieldNode.getCategory() +
                   ".</html>", "",
                   0);
                 return;
               }
               PropertyNode insertNode = new PropertyNode(fillArray, field
                 .getType(), field.getMode(), field.getDefaultValue(), field.getOptionValues());

               i++;
               collectedNodes.add(new AbstractMap.SimpleEntry(Integer.valueOf(i), insertNode));

               address = nextAddress;
               prevSize = length;
             }
           }
           else if (totalLengthValue < newValue)
           {
             // The first variable definition without existing rows fills the remaining gap with
             // whole groups, using the same rule as above.
             nodesAdded = true;

             int increment = newValue - totalLengthValue;
             int sum = 0;
             while (sum < increment)
             {
               for (int k = 0; k < fieldList.size(); k++)
               {
                 Object[] fillArray = new Object[5];
                 int nextAddress = address + prevSize;
                 fillArray[0] = new HexNumber(nextAddress);
                 address = nextAddress;
                 prevSize = ((HeaderField)fieldList.get(k)).getSize();
                 fillArray[1] = String.format("%d", new Object[] { Integer.valueOf(prevSize) });
                 fillArray[2] = ((HeaderField)fieldList.get(k)).getName();
                 fillArray[3] = ((HeaderField)fieldList.get(k)).getDescription();
                 if (((HeaderField)fieldList.get(k)).getType().equals(FieldType.FLAG)) {
                   fillArray[4] = ((HeaderField)fieldList.get(k)).getDefaultOption();
                 } else if (matchesKnownField(((HeaderField)fieldList.get(k)).getName())) {
                   fillArray[4] = HeaderLayout.zeroPattern(prevSize);
                 } else {
                   fillArray[4] = HeaderLayout.ffPattern(prevSize);
                 }
                 PropertyNode insertNode = new PropertyNode(fillArray,
                   ((HeaderField)fieldList.get(k)).getType(), ((HeaderField)fieldList.get(k)).getMode(), ((HeaderField)fieldList.get(k)).getDefaultValue(), ((HeaderField)fieldList.get(k)).getOptionValues());

                 i++;
                 collectedNodes.add(new AbstractMap.SimpleEntry(Integer.valueOf(i), insertNode));

                 sum += prevSize;
               }
             }
             totalLengthValue += sum;
           }
           if (totalLengthValue == newValue) {
             break;
           }
         }
       }
     }
     // The containing section's "Size" field, found under the parent's parent, grows or shrinks by
     // the change: going from 4 to 12 adds 8.
     if (oldValue < newValue) {
       adjustSizeValue(newValue - oldValue, true, (PropertyNode)parent.getParent());
     }
     if (oldValue > newValue) {
       adjustSizeValue(oldValue - newValue, false, (PropertyNode)parent.getParent());
     }
     // Collected (index, node) entries are sorted with EntryKeyComparator before insertion or
     // removal.
     collectedNodes.sort(new EntryKeyComparator(this));

     String lastRange = (String)table.getModel().getValueAt(table
       .getModel().getRowCount() - 1, table
       .getModel().getColumnCount() - 1);

     PropertyNode lastAdded = fieldNode;
     if (nodesAdded)
     {
       // New rows go under the parent, and the last new row becomes the point from which following
       // addresses are recomputed.
       table.getPropertyTreeModel().insertNodes(collectedNodes, parent);

       lastRange =
         (String)table.getModel().getValueAt(table.getModel().getRowCount() - 1, table
         .getModel().getColumnCount() - 1);
       if (collectedNodes.size() > 0) {
         lastAdded = (PropertyNode)((Map.Entry)collectedNodes.get(collectedNodes.size() - 1))
           .getValue();
       }
     }
     // In removal mode the collected existing rows are removed, and addresses are recomputed from
     // the edited field itself.
     if (justOne)
     {
       table.getPropertyTreeModel().removeNodes(collectedNodes);
       lastAdded = fieldNode;
     }
     HeaderField headerField = tableBuilder.findField(nodeName);
     String fieldName = null;
     if (headerField != null) {
       fieldName = headerField.getName();
     }
     // Rows after the last touched row are re-addressed, alignment rows are resized, and the field
     // named by this length field's definition is resized to the new value.
     adjustAddressAfter(lastAdded, fieldName, newValue);

     table.getParent().repaint();
   }

   private boolean containsRevocationLength(String name)
   {
     // Substring match, so any name containing the phrase counts.
     if (name.contains("Length of Key revocation")) {
       return true;
     }
     return false;
   }

   @SuppressWarnings("unchecked")
   private boolean matchesKnownField(String name)
   {
     // True when the name appears in the alias list of any header field definition.
     for (HeaderField field : tableBuilder.getHeaderFields()) {
       if (field.getAliases() != null) {
         Iterator it = field.getAliases().iterator();
         while (it.hasNext()) {
           if (((String)it.next()).equals(name)) {
             return true;
           }
         }
       }
     }
     return false;
   }

   private void fireTreeEvent(TreePath path, int eventType)
   {
     TreeModelEvent e =
       new TreeModelEvent(table.getPropertyTreeModel(), path);
     TreeModelListener[] tmListeners =
       table.getPropertyTreeModel().getTreeModelListeners();
     int j = tmListeners.length;
     for (int i = 0; i < j; i++)
     {
       TreeModelListener tml = tmListeners[i];
       // Event codes: 0 inserted, 1 removed, 2 changed; any other code notifies nobody. The event
       // carries only the path, without child indices.
       switch (eventType)
       {
       case 0:
         tml.treeNodesInserted(e);
         break;
       case 1:
         tml.treeNodesRemoved(e);
         break;
       case 2:
         tml.treeNodesChanged(e);
         break;
       default:
         break;
       }
     }
   }

   @SuppressWarnings("unchecked")
   private ArrayList collectValidNodes(int startAddress, int startIndex, ArrayList fieldNodes, ArrayList fieldList, PropertyNode node)
   {
     // Rows of every variable definition from startIndex on are merged into fieldNodes, which is
     // changed in place and then sorted with PartitionComparator.
     for (int i = startIndex; i < fieldList.size(); i++)
     {
       HeaderField item = (HeaderField)fieldList.get(i);
       if (item.isVariable())
       {
         String fieldName = item.getName();
         ArrayList list = table.lookupValues(fieldName, node, new ArrayList(), true);
         if (list != null) {
           if (list.size() > 0) {
             for (PropertyNode pathNode : (ArrayList<PropertyNode>)list)
               if (!fieldNodes.contains(pathNode)) {
                 fieldNodes.add(pathNode);
               }
           }
         }
       }
     }
     fieldNodes.sort(new PartitionComparator(this));

     ArrayList results = new ArrayList();
     for (PropertyNode selectedNode : (ArrayList<PropertyNode>)fieldNodes)
     {
       int nodeAddress = 0;
       nodeAddress = (int)selectedNode.getTarget().getValue();
       // Only rows strictly after startAddress are returned; writeFieldValue passes 0, which drops
       // a row at address 0.
       if (nodeAddress > startAddress) {
         results.add(selectedNode);
       }
     }
     return results;
   }

   public ArrayList getFirmwareAddresses()
   {
     ArrayList addresses = new ArrayList();

     PropertyNode root = (PropertyNode)table.getPropertyTreeModel().getRoot();

     ArrayList images = table.lookupValues("FW Image", root, new ArrayList(), false);
     for (int i = 0; i < images.size(); i++)
     {
       int startAddress = 0;
       PropertyNode imageNode = (PropertyNode)images.get(i);
       // Assumes each image node has a child that itself has a child, whose first value is a
       // HexNumber address.
       PropertyNode data = (PropertyNode)((PropertyNode)imageNode.getChildAt(0)).getChildAt(0);
       // Rounds down to the start of the image slot: 0x2A400 with a maxImageSize of 0x10000 gives
       // 0x20000.
       startAddress = (int)(((HexNumber)data.getFirstValue()).getValue() / maxImageSize) * maxImageSize;
       addresses.add(String.format("0x%08X", new Object[] { Integer.valueOf(startAddress) }));
     }
     return addresses;
   }

   private int parseFieldHex(String fieldName, PropertyNode node)
   {
     int result = 0;
     ArrayList list = table.lookupValues(fieldName, node, new ArrayList(), true);
     // The value is used only when exactly one row has the name; otherwise the result is 0.
     if (list.size() == 1)
     {
       PropertyNode item = (PropertyNode)list.get(0);
       String value = (String)item.getValueAt(4);
       try
       {
         // Parsed as signed base 16, so eight-digit values from 80000000 up throw, and that is
         // caught and gives 0.
         result = Integer.parseInt(value, 16);
       }
       catch (NumberFormatException ignored) {}
       result &= 0xFFFFFFFF;
     }
     return result;
   }

   private void adjustSizeValue(int sizeToAdjust, boolean shouldAdd, PropertyNode node)
   {
     PropertyNode sizeNode = findSizeNode(node);
     if (sizeNode != null)
     {
       String lengthText = ((String) sizeNode.getValueAt(1));
       int length = Integer.parseInt(lengthText);
       String stringValue = (String)sizeNode.getValues()[4];
       FieldType valueType = sizeNode.getType();
       byte[] valueBytes = FlashUtils.hexStringToBytes(stringValue);
       int valueToAdjust = 0;
       // Only 4-byte size fields are decoded, with ByteUtils.toInt(..., false); for other widths
       // the adjustment starts from 0.
       if (length == 4)
       {
         int adjustedSize = ByteUtils.toInt(valueBytes, false);
         valueToAdjust = adjustedSize & 0xFFFFFFFF;
       }
       int newValue = 0;
       if (shouldAdd) {
         newValue = valueToAdjust + sizeToAdjust;
       } else {
         newValue = valueToAdjust - sizeToAdjust;
       }
       // The result is written back as eight uppercase hex digits: a decoded 256 plus 16 is stored
       // as "00000110".
       sizeNode.setValueAt(String.format("%08X", new Object[] { Integer.valueOf(newValue) }), 4);
     }
   }

   @SuppressWarnings("unused")
   private void adjustAddressAfter(PropertyNode node, String nodeName, int valueToWrite)
   {
     int sizeToWrite = 0;
     int previousAddress = 0;
     int previousSize = 0;
     int lastIndex = 0;

     int columns = table.getModel().getColumnCount();
     int rows = table.getModel().getRowCount();
     for (int i = 0; i < rows; i++)
     {
       int newAddress = 0;
       PropertyNode current = (PropertyNode)table.getPathForRow(i).getLastPathComponent();
       if (current.isLeaf())
       {
         // Once the edited row has been passed, each leaf starts where the previous one ended;
         // rows before it keep their addresses.
         if (sizeToWrite != 0)
         {
           newAddress = previousAddress + previousSize;
           HexNumber newAddressHex = new HexNumber(newAddress);
           table.getModel().setValueAt(newAddressHex, i, 0);
         }
         if (current.equals(node)) {
           sizeToWrite = 1;
         }
         previousAddress = (int)current.getTarget().getValue();
         try
         {
           previousSize = Integer.parseInt(((String) current.getValueAt(1)));
         }
         catch (NumberFormatException ignored) {}
         // After that point, alignment rows are sized to reach the next boundary and the row named
         // nodeName is sized to the new value; the hex text is cut from the end or extended with
         // FF bytes to match.
         if ((sizeToWrite != 0) &&
           ((current.getType().equals(FieldType.ALIGN)) || (current.getName().equals(nodeName))))
         {
           int alignmentNeeded = 0;
           if (current.getType().equals(FieldType.ALIGN)) {
             alignmentNeeded = alignmentPadding(lastIndex, newAddress);
           } else if (current.getName().equals(nodeName)) {
             alignmentNeeded = valueToWrite;
           }
           String finalBytes = (String)table.getModel().getValueAt(i, columns - 1);

           String tableBytes = (String)table.getValueAt(i, columns - 1);
           if (alignmentNeeded < previousSize)
           {
             int dif = previousSize - alignmentNeeded;
             int offset = dif * 2;
             if (finalBytes.length() - offset > 0) {
               finalBytes = finalBytes.substring(0, finalBytes.length() - offset);
             }
             table.getModel().setValueAt(finalBytes, i, columns - 1);
           }
           else if (alignmentNeeded > previousSize)
           {
             int dif = alignmentNeeded - previousSize;

             finalBytes = finalBytes + HeaderLayout.ffPattern(dif);

             table.getModel().setValueAt(finalBytes, i, columns - 1);
           }
           if (alignmentNeeded != previousSize) {
             table.getModel().setValueAt(String.format("%d", new Object[] { Integer.valueOf(alignmentNeeded) }), i, 1);
           }
           previousSize = alignmentNeeded;
         }
         // Counts alignment rows so that each one is matched with its own entry in the builder's
         // aligned-entry list.
         if (current.getType().equals(FieldType.ALIGN)) {
           lastIndex++;
         }
       }
     }
   }

   private int alignmentPadding(int sectionIndex, int address)
   {
     int result = -1;

     // Entries without the alignment prefix give -1.
     String sectionName = tableBuilder.getAlignedEntries().get(sectionIndex);
     if (sectionName.startsWith(tableBuilder.alignPrefix))
     {
       int sectionName_len = 0;
       // The sector-size entry aligns to chunkSize, the flash-region entry aligns to
       // ToolSettings.flashRegionSize, and any other entry aligns to the decimal number after the
       // first underscore.
       if (sectionName.equals(tableBuilder.alignSectorSize))
       {
         sectionName_len = chunkSize;
       }
       else if (sectionName.equals(tableBuilder.alignFlashRegionSize))
       {
         sectionName_len = ToolSettings.flashRegionSize;
       }
       else
       {
         String[] parts = sectionName.split("_");
         sectionName_len = Integer.parseInt(parts[1]);
       }
       // Padding up to the next boundary: 0x1234 with 4096 needs 0x2000 - 0x1234 = 0xDCC bytes. An
       // address already on a boundary gets a full boundary of padding, not 0.
       int nextBound = address / sectionName_len * sectionName_len + sectionName_len;
       result = nextBound - address;
     }
     return result;
   }

   @Override
   public void setItems(ArrayList values)
   {
     // Expects [image bytes, image address as Integer, useLast as Boolean]; shorter lists are
     // ignored.
     if (values.size() < 3) {
       return;
     }
     byte[] imageBytes = (byte[])values.get(0);
     int imageAddress = ((Integer)values.get(1)).intValue();

     boolean useLast = ((Boolean)values.get(2)).booleanValue();
     LogBuffer.log(this.type, Severity.Info, "Updating table with FW Image data...");
     // The file buffer is longer than a header, so parseFirmwareImage stores it as it is in
     // customImages. The table is then rebuilt and the new image's flag cells decoded.
     setCustomImages(parseFirmwareImage(imageBytes, imageAddress, getCustomImages(), 0));
     setUseSavedLayout(false);
     refreshTable();
     // Unless the previous file is reused, the header's image address fields are pointed at the
     // new image and the CRC is refreshed.
     if (!useLast) {
       markFlashProgrammed(imageAddress);
     }
   }

   public HeaderLayout getTableBuilder()
   {
     return tableBuilder;
   }

   public ToolPanel getToolbar()
   {
     return toolbar;
   }

   @Override
   public void setContent(ProjectXml cache)
   {
     HashMap config = new HashMap();

     // Both sizes are saved as "0x%08X" text, the form refresh parses back.
     config.put(SettingKey.QSPILC_FlashSize, String.format("0x%08X", new Object[] { Integer.valueOf(flashSize) }));
     config.put(SettingKey.QSPILC_MaxImageSize, String.format("0x%08X", new Object[] { Integer.valueOf(maxImageSize) }));

     cache.writeSection(this.type, config);
   }

   @Override
   protected void refresh()
   {
     ProjectXml cache = AbstractMain.getConfigCache();
     // Defaults are set first so that a missing or unparsable cached value keeps them;
     // "0x00100000" becomes 1048576 once ByteUtils.stripHexPrefix has processed it.
     flashSize = ToolSettings.defaultFlashSize;
     maxImageSize = ToolSettings.defaultMaxImageSize;
     String s = (String)cache.getValues().get(SettingKey.QSPILC_FlashSize);
     if (s != null) {
       try
       {
         flashSize = Integer.parseInt(ByteUtils.stripHexPrefix(s), 16);
       }
       catch (NumberFormatException ignored) {}
     }
     s = (String)cache.getValues().get(SettingKey.QSPILC_MaxImageSize);
     if (s != null) {
       try
       {
         maxImageSize = Integer.parseInt(ByteUtils.stripHexPrefix(s), 16);
       }
       catch (NumberFormatException ignored) {}
     }
   }

   public boolean isConfigScriptValid()
   {
     return configScriptValid;
   }

   public boolean isProductHeaderValid()
   {
     return productHeaderValid;
   }

   public boolean isFlashProgrammed()
   {
     return flashProgrammed;
   }

   public LinkedHashMap getCustomImages()
   {
     return customImages;
   }

   public byte[] getConfigScriptBytes()
   {
     return configScriptBytes;
   }

   public byte[] getFirmwareBytes()
   {
     return firmwareBytes;
   }

   public void setProductHeaderBytes(byte[] productHeaderBytes)
   {
     this.productHeaderBytes = productHeaderBytes;
   }

   public byte[] getProductHeaderBytes()
   {
     return productHeaderBytes;
   }

   public void setFirmwareBytes(byte[] firmwareBytes)
   {
     this.firmwareBytes = firmwareBytes;
   }

   public int getFlashSize()
   {
     return flashSize;
   }

   public int getBaseAddress()
   {
     return baseAddress;
   }

   public int getBaseAddressAlias()
   {
     // Returns the same value as getBaseAddress.
     return baseAddress;
   }

   public void setConfigScriptBytes(byte[] configScriptBytes)
   {
     this.configScriptBytes = configScriptBytes;
   }

   public void setTable(RegisterPopupTable table)
   {
     this.table = table;
   }

   public void setTableBuilder(HeaderLayout tableBuilder)
   {
     this.tableBuilder = tableBuilder;
   }

   public int getActiveAddress()
   {
     return activeAddress;
   }

   public void setActiveAddress(int activeAddress)
   {
     this.activeAddress = activeAddress;
   }

   public boolean isConfigScriptFlag()
   {
     // Same flag as isConfigScriptValid.
     return configScriptValid;
   }

   public void setConfigScriptFlag(boolean flag)
   {
     configScriptValid = flag;
   }

   public boolean isProductHeaderFlag()
   {
     return productHeaderValid;
   }

   public void setProductHeaderFlag(boolean flag)
   {
     productHeaderValid = flag;
   }

   public boolean isFlashProgrammedFlag()
   {
     return flashProgrammed;
   }

   public void setFlashProgrammedFlag(boolean flag)
   {
     // Only sets the field, unlike the no-argument setFlashProgrammedFlag, which changes the
     // header table.
     flashProgrammed = flag;
   }

   public int getPageSize()
   {
     return pageSize;
   }

   public boolean isLoaded()
   {
     return loaded;
   }

   public void setLoaded(boolean loaded)
   {
     this.loaded = loaded;
   }

   public RegisterPopupTable getTable()
   {
     return table;
   }
}
