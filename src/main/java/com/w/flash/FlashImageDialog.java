/*
 * Swing dialog that turns a hex or binary file the user picks into a firmware image or a whole
 * flash image, and hands the result back to the docked panel that opened it. The host panel's type
 * and the current chip family steer most steps: which controls show, how the input is classified,
 * which layout is built and what is returned. Input flows from chooseInputFile through
 * updateFileState's header detection. prepareImage then builds the bytes, validateImageLayout
 * checks them and submitResult passes them to the host. The detection flags, burnAddress,
 * inputData, fwImageData and flashImageData carry state between these calls, so they depend on
 * running in that order.
 */
package com.w.flash;

import com.Framework.Libs.DllLoader;
import com.Framework.Libs.LibMkimage;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;
import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.selratix.AbstractMemoryPanel;
import com.selratix.SelraTix;
import com.selratix.ItemListReceiver;
import com.selratix.TextFieldHolder;
import com.norvetra.ui.FlashPanel;
import com.norvetra.ui.FlashPanel2;
import com.renromex.QspiPanel;
import com.pridarix.OtpTableIo;
import com.log.console.ConsolePanel;
import com.m.config.CsSpecParser;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.talvivex.HexFile;
import com.galvatro.keys.DeviceImageBuilder;
import com.galvatro.keys.KeyType;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.HoverSpinner;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;
import com.ai.configtable.MemoryTable;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Non-modal dialog whose detection and build results live in instance fields. Listener objects are
 * constructed with this instance, and the package-private methods below are the steps they can
 * call.
 */
public class FlashImageDialog extends JDialog
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Header of the two-column keys table. It is reused when createKeysTable rebuilds the table,
     * so both tables share the same columns.
     */
    private final String[] columnNames = new String[] { "Key Index", "Key Type" };
    /**
     * HTML wrapper that marks already used load addresses in red in loadAddressCombo.
     * validateImageLayout removes it and the suffix with replaceAll, which acts as a literal
     * removal because neither string holds a regex metacharacter.
     */
    private final String errorHtmlPrefix = "<html><font  color=" + '"' + "red" + '"' + ">";
    private final String errorHtmlSuffix = "</font></html>";
    
    /**
     * Panel that opened the dialog. Its runtime type (FlashPanel2, QspiPanel, QspiFlashPage,
     * FlashPanel, AbstractMemoryPanel, ItemListReceiver) is tested throughout and decides the
     * labels, the enabled paths and which result items are returned.
     */
    final DockPanel host;
    /**
     * Detection flags, reset and set by updateFileState for FlashPanel2 hosts and read by
     * prepareImage to choose a build path. For every other host they stay false.
     */
    private boolean hasProductHeader = false;
    private boolean hasImageHeader = false;
    /**
     * Must be set before detectProductHeader runs, because that method reads it to decide whether
     * to look at offset 0 or at the burn address.
     */
    private boolean hasConfigScript = false;
    /**
     * -1 means not yet resolved. resolveBurnAddress fills it in, and outside ChipFamily.DA1459x it
     * reuses any value other than -1. submitResult only updates the host start address when it is
     * 0 or more.
     */
    private int burnAddress = -1;
    /**
     * Detection messages queued before the dialog is visible. logPendingMessages writes them out
     * after setVisible.
     */
    private ArrayList<String> messages = new ArrayList<>();
    /**
     * Set by generateImage (with a temp-file default) and by buildFlashImage from the output
     * field. submitResult passes it to QspiPanel hosts.
     */
    private String outputPath;
    /**
     * Firmware image, either produced by generateImage or re-read from an input file that already
     * carries an image header. It is the payload for QspiPanel and QspiFlashPage hosts and the
     * tail of the flash image.
     */
    private byte[] fwImageData;
    /**
     * Whole flash image, either the input file itself when it is already complete or the output of
     * buildFlashImage or buildStandaloneImage. FlashPanel hosts receive it.
     */
    private byte[] flashImageData;
    /**
     * Raw bytes of the selected file, read in updateFileState. resolveBurnAddress and
     * buildStandaloneImage depend on it being set.
     */
    private byte[] inputData;
    /**
     * Layout warnings from the latest validateImageLayout call. The list is cleared at the start
     * of each validation and logged again by flushLog.
     */
    private ArrayList<String> warnings = new ArrayList<>();
    /**
     * Load address plus the optional hex offset, computed in validateImageLayout and returned to
     * QspiFlashPage hosts.
     */
    private int fwImageOffset;
    
    /**
     * Native mkimage binding, loaded near the end of the constructor. Both key generators call
     * into it.
     */
    private LibMkimage mkimageLib;
    private RoundedTextField inputFileField;
    RoundedTextField fwVersionField;
    RoundedTextField offsetField;
    RoundedTextField symmetricKeyField;
    RoundedTextField privateKeyField;
    RoundedTextField nonceField;
    RoundedTextField minFwVersionField;
    private RoundedTextField outputFileField;
    private HoverIconButton browseInputButton;
    private DescriptionLabel fwVersionLabel;
    JCheckBox addSecurityBox;
    private HoverIconButton generateSymKeyButton;
    private HoverSpinner symKeyIndexSpinner;
    private HoverIconButton generatePrivKeyButton;
    JCheckBox addDeviceAdminBox;
    HoverSpinner keyCountSpinner;
    private HoverIconButton addKeysButton;
    private CustomComboBox loadAddressCombo;
    private javax.swing.JCheckBox skipProductHeaderBox;
    private HoverIconButton prepareButton;
    private HoverIconButton clearLogButton;
    private HoverIconButton cancelButton;
    private HoverIconButton okButton;
    private BorderedScrollPane keysScrollPane;
    private JCheckBox setMinFwBox;
    private DescriptionLabel minFwVersionLabel;
    private MemoryTable keysTable;
    JXCollapsiblePane deviceAdminPane;
    JXCollapsiblePane securityPane;
    ConsolePanel logPanel;
    private JPanel loadAddressPanel;
    private HoverSpinner asymKeyIndexSpinner;
    private HoverIconButton browseOutputButton;
    private com.ralsanex.widget.CustomComboBox flashTypeCombo;
    private com.ralsanex.widget.DescriptionLabel flashTypeLabel;
    
    /**
     * Builds and shows the dialog in a fixed order. Each step relies on the components or models
     * that the step before it created.
     */
    public FlashImageDialog(DockPanel host)
    {
        // false makes the dialog non-modal. setVisible below therefore returns at once, and the
        // constructor goes on to log the queued messages.
        super(AbstractMain.getMainFrame(), "Prepare Code image", false);
        ByteUtils.setDialogIcon(this, null);
        
        this.host = host;
        
        initComponents();
        
        // Runs after initComponents because it hides components that only exist once that call has
        // finished.
        updateVisibility();
        
        // Keeps the main console refreshing while the dialog is open. flushLog later turns this
        // off and starts refreshing on the dialog's own log panel.
        AbstractMain.getConsolePanel().setRefreshing(true);
        
        // Fills the combo boxes, sets the enabled states and may queue a flash detection message
        // in messages instead of logging it.
        populateFields();
        // Besides the listeners, this sets the keyCountSpinner model and shows the load address
        // panel only for QspiFlashPage hosts.
        addListeners();
        
        // The native library is loaded only after the UI exists. The key generate buttons depend
        // on it through generateSymmetricKey and generateAsymmetricKey.
        mkimageLib = (LibMkimage) DllLoader.loadNativeLibrary(DllLoader.LibraryType.LIBMKIMAGE);
        
        setSize(new Dimension(660, 700));
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setVisible(true);
        
        // Placed after setVisible so the lines queued by populateFields reach the log once the
        // dialog is showing.
        logPendingMessages(); // Log messages reporting state detections.
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Initializes the components of the Firmware Image dialog.
     *
     */
    private void initComponents()
    {
        // Outer layout with one column and two rows. Row 0 has weight 1.0 and takes all spare
        // height for the scrollable form. Row 1 holds the button bar at its preferred size.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
        getContentPane().setLayout(gridBagLayout);
        
        // The form sits in a scroll pane, so the dialog can stay shorter than its content, for
        // example when both collapsible panes are expanded.
        BorderedScrollPane scrollPane = new BorderedScrollPane();
        scrollPane.setBackgroundMode(true, true);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        getContentPane().add(scrollPane, gbc_scrollPane);
        
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        scrollPane.setViewportView(contentPanel);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[] { 0, 0, 0, 0 };
        // Rows 4 and 7 are 10-pixel spacers. Row 11, the log panel, starts at 200 pixels and has
        // the only non-zero row weight, so it absorbs any extra height.
        gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 10, 0, 0, 10, 0, 0, 0, 200, 0 };
        gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        contentPanel.setLayout(gbl_contentPanel);
        
        DescriptionLabel selectBinaryLabel = new DescriptionLabel("Select binary file:");
        GridBagConstraints gbc_selectBinaryLabel = new GridBagConstraints();
        gbc_selectBinaryLabel.insets = new Insets(0, 0, 5, 5);
        gbc_selectBinaryLabel.anchor = GridBagConstraints.WEST;
        gbc_selectBinaryLabel.gridx = 0;
        gbc_selectBinaryLabel.gridy = 0;
        contentPanel.add(selectBinaryLabel, gbc_selectBinaryLabel);
        
        inputFileField = new RoundedTextField();
        GridBagConstraints gbc_inputFileField = new GridBagConstraints();
        gbc_inputFileField.insets = new Insets(0, 0, 5, 5);
        gbc_inputFileField.fill = GridBagConstraints.HORIZONTAL;
        gbc_inputFileField.gridx = 1;
        gbc_inputFileField.gridy = 0;
        contentPanel.add(inputFileField, gbc_inputFileField);
        inputFileField.setColumns(10);
        
        browseInputButton = new HoverIconButton("Browse");
        GridBagConstraints gbc_browseInputButton = new GridBagConstraints();
        gbc_browseInputButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_browseInputButton.insets = new Insets(0, 0, 5, 0);
        gbc_browseInputButton.gridx = 2;
        gbc_browseInputButton.gridy = 0;
        contentPanel.add(browseInputButton, gbc_browseInputButton);
        
        // The output row offers a whole flash image for FlashPanel2 hosts and a firmware image
        // otherwise, matching what each kind of host receives in submitResult.
        String outputDescr = host instanceof FlashPanel2 ? "Save FLASH image to file (Optional):" : "Save FW image to file (Optional):";
        DescriptionLabel saveFileLabel = new DescriptionLabel(outputDescr);
        GridBagConstraints gbc_saveFileLabel = new GridBagConstraints();
        gbc_saveFileLabel.anchor = GridBagConstraints.WEST;
        gbc_saveFileLabel.insets = new Insets(0, 0, 5, 5);
        gbc_saveFileLabel.gridx = 0;
        gbc_saveFileLabel.gridy = 1;
        contentPanel.add(saveFileLabel, gbc_saveFileLabel);
        
        outputFileField = new RoundedTextField();
        GridBagConstraints gbc_outputFileField = new GridBagConstraints();
        gbc_outputFileField.insets = new Insets(0, 0, 5, 5);
        gbc_outputFileField.fill = GridBagConstraints.HORIZONTAL;
        gbc_outputFileField.gridx = 1;
        gbc_outputFileField.gridy = 1;
        contentPanel.add(outputFileField, gbc_outputFileField);
        
        browseOutputButton = new HoverIconButton("Browse");
        GridBagConstraints gbc_browseOutputButton = new GridBagConstraints();
        gbc_browseOutputButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_browseOutputButton.insets = new Insets(0, 0, 5, 0);
        gbc_browseOutputButton.gridx = 2;
        gbc_browseOutputButton.gridy = 1;
        contentPanel.add(browseOutputButton, gbc_browseOutputButton);
        
        flashTypeLabel = new DescriptionLabel("Flash type:");
        GridBagConstraints gbc_flashTypeLabel = new GridBagConstraints();
        gbc_flashTypeLabel.anchor = GridBagConstraints.WEST;
        gbc_flashTypeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_flashTypeLabel.gridx = 0;
        gbc_flashTypeLabel.gridy = 2;
        contentPanel.add(flashTypeLabel, gbc_flashTypeLabel);
        
        // Filled by populateFields and visible only for FlashPanel2 hosts. buildProductHeader
        // looks up the flash parameters by the name selected here.
        flashTypeCombo = new CustomComboBox();
        GridBagConstraints gbc_flashTypeCombo = new GridBagConstraints();
        gbc_flashTypeCombo.anchor = GridBagConstraints.WEST;
        gbc_flashTypeCombo.insets = new Insets(0, 0, 5, 5);
        gbc_flashTypeCombo.gridx = 1;
        gbc_flashTypeCombo.gridy = 2;
        contentPanel.add(flashTypeCombo, gbc_flashTypeCombo);
        
        fwVersionLabel = new DescriptionLabel("Firmware version (dec):");
        GridBagConstraints gbc_fwVersionLabel = new GridBagConstraints();
        gbc_fwVersionLabel.anchor = GridBagConstraints.WEST;
        gbc_fwVersionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_fwVersionLabel.gridx = 0;
        gbc_fwVersionLabel.gridy = 3;
        contentPanel.add(fwVersionLabel, gbc_fwVersionLabel);
        
        // Visible only for ChipFamily.DA1470x. generateImage reads it only in that family and only
        // when device administration is on.
        fwVersionField = new RoundedTextField();
        GridBagConstraints gbc_fwVersionField = new GridBagConstraints();
        gbc_fwVersionField.insets = new Insets(0, 0, 5, 5);
        gbc_fwVersionField.fill = GridBagConstraints.HORIZONTAL;
        gbc_fwVersionField.gridx = 1;
        gbc_fwVersionField.gridy = 3;
        contentPanel.add(fwVersionField, gbc_fwVersionField);
        fwVersionField.setColumns(10);
        
        // generateImage encrypts only when this box is selected and securityPane is enabled.
        // populateFields sets the enabled state once from ProgrammerMain.isFwImgSecurity.
        addSecurityBox = new javax.swing.JCheckBox("Add Security");
        GridBagConstraints gbc_addSecurityBox = new GridBagConstraints();
        gbc_addSecurityBox.anchor = GridBagConstraints.WEST;
        gbc_addSecurityBox.insets = new Insets(0, 0, 5, 5);
        gbc_addSecurityBox.gridx = 0;
        gbc_addSecurityBox.gridy = 5;
        contentPanel.add(addSecurityBox, gbc_addSecurityBox);
        
        // Spans all three form columns. Its own grid gives column 1, holding the key fields, all
        // the extra width.
        securityPane = new JXCollapsiblePane();
        securityPane.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Security"));
        GridBagConstraints gbc_securityPane = new GridBagConstraints();
        gbc_securityPane.insets = new Insets(0, 0, 5, 0);
        gbc_securityPane.fill = GridBagConstraints.BOTH;
        gbc_securityPane.gridwidth = 3;
        gbc_securityPane.gridx = 0;
        gbc_securityPane.gridy = 6;
        contentPanel.add(securityPane, gbc_securityPane);
        GridBagLayout gbl_securityPane = new GridBagLayout();
        gbl_securityPane.columnWidths = new int[] { 0, 0, 0, 0 };
        // Row 5 is a 10-pixel gap before the device administration checkbox, and row 7, the nested
        // pane, gets the extra height.
        gbl_securityPane.rowHeights = new int[] { 0, 0, 0, 0, 0, 10, 0, 0, 0 };
        gbl_securityPane.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gbl_securityPane.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        securityPane.getContentPane().setLayout(gbl_securityPane);
        
        DescriptionLabel symKeyLabel = new DescriptionLabel("Generate / paste symmetric key:");
        symKeyLabel.setToolTipText("Symmetric key - used in executable encryption (32 bytes in length)");
        GridBagConstraints gbc_symKeyLabel = new GridBagConstraints();
        gbc_symKeyLabel.anchor = GridBagConstraints.WEST;
        gbc_symKeyLabel.insets = new Insets(0, 0, 5, 5);
        gbc_symKeyLabel.gridx = 0;
        gbc_symKeyLabel.gridy = 0;
        securityPane.getContentPane().add(symKeyLabel, gbc_symKeyLabel);
        
        symmetricKeyField = new RoundedTextField();
        GridBagConstraints gbc_symmetricKeyField = new GridBagConstraints();
        gbc_symmetricKeyField.insets = new Insets(0, 0, 5, 5);
        gbc_symmetricKeyField.fill = GridBagConstraints.HORIZONTAL;
        gbc_symmetricKeyField.gridx = 1;
        gbc_symmetricKeyField.gridy = 0;
        securityPane.getContentPane().add(symmetricKeyField, gbc_symmetricKeyField);
        symmetricKeyField.setColumns(10);
        
        generateSymKeyButton = new HoverIconButton("Generate");
        GridBagConstraints gbc_generateSymKeyButton = new GridBagConstraints();
        gbc_generateSymKeyButton.insets = new Insets(0, 0, 5, 0);
        gbc_generateSymKeyButton.gridx = 2;
        gbc_generateSymKeyButton.gridy = 0;
        securityPane.getContentPane().add(generateSymKeyButton, gbc_generateSymKeyButton);
        
        DescriptionLabel symKeyIndexLabel = new DescriptionLabel("Symmetric key index:");
        symKeyIndexLabel.setToolTipText("Symmetric key index - used in executable decryption. It must match to the");
        GridBagConstraints gbc_symKeyIndexLabel = new GridBagConstraints();
        gbc_symKeyIndexLabel.anchor = GridBagConstraints.WEST;
        gbc_symKeyIndexLabel.insets = new Insets(0, 0, 5, 5);
        gbc_symKeyIndexLabel.gridx = 0;
        gbc_symKeyIndexLabel.gridy = 1;
        securityPane.getContentPane().add(symKeyIndexLabel, gbc_symKeyIndexLabel);
        
        // addInputVerifiers casts this spinner's editor to JSpinner.NumberEditor, and
        // generateImage casts its value to int. The spinner must therefore keep an Integer number
        // model.
        symKeyIndexSpinner = new HoverSpinner();
        GridBagConstraints gbc_symKeyIndexSpinner = new GridBagConstraints();
        gbc_symKeyIndexSpinner.fill = GridBagConstraints.HORIZONTAL;
        gbc_symKeyIndexSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_symKeyIndexSpinner.gridx = 1;
        gbc_symKeyIndexSpinner.gridy = 1;
        securityPane.getContentPane().add(symKeyIndexSpinner, gbc_symKeyIndexSpinner);
        
        DescriptionLabel privKeyLabel = new DescriptionLabel("Generate / paste private key:");
        privKeyLabel.setToolTipText("Private key - used in signature generation (32 bytes in length)");
        GridBagConstraints gbc_privKeyLabel = new GridBagConstraints();
        gbc_privKeyLabel.anchor = GridBagConstraints.WEST;
        gbc_privKeyLabel.insets = new Insets(0, 0, 5, 5);
        gbc_privKeyLabel.gridx = 0;
        gbc_privKeyLabel.gridy = 2;
        securityPane.getContentPane().add(privKeyLabel, gbc_privKeyLabel);
        
        privateKeyField = new RoundedTextField();
        GridBagConstraints gbc_privateKeyField = new GridBagConstraints();
        gbc_privateKeyField.insets = new Insets(0, 0, 5, 5);
        gbc_privateKeyField.fill = GridBagConstraints.HORIZONTAL;
        gbc_privateKeyField.gridx = 1;
        gbc_privateKeyField.gridy = 2;
        securityPane.getContentPane().add(privateKeyField, gbc_privateKeyField);
        privateKeyField.setColumns(10);
        
        generatePrivKeyButton = new HoverIconButton("Generate");
        GridBagConstraints gbc_generatePrivKeyButton = new GridBagConstraints();
        gbc_generatePrivKeyButton.insets = new Insets(0, 0, 5, 0);
        gbc_generatePrivKeyButton.gridx = 2;
        gbc_generatePrivKeyButton.gridy = 2;
        securityPane.getContentPane().add(generatePrivKeyButton, gbc_generatePrivKeyButton);
        
        DescriptionLabel pubKeyIndexLabel = new DescriptionLabel("Public key index:");
        pubKeyIndexLabel.setToolTipText("Public key index - used in signature validation. It must match to the used");
        GridBagConstraints gbc_pubKeyIndexLabel = new GridBagConstraints();
        gbc_pubKeyIndexLabel.anchor = GridBagConstraints.WEST;
        gbc_pubKeyIndexLabel.insets = new Insets(0, 0, 5, 5);
        gbc_pubKeyIndexLabel.gridx = 0;
        gbc_pubKeyIndexLabel.gridy = 3;
        securityPane.getContentPane().add(pubKeyIndexLabel, gbc_pubKeyIndexLabel);
        
        asymKeyIndexSpinner = new HoverSpinner();
        GridBagConstraints gbc_asymKeyIndexSpinner = new GridBagConstraints();
        gbc_asymKeyIndexSpinner.fill = GridBagConstraints.HORIZONTAL;
        gbc_asymKeyIndexSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_asymKeyIndexSpinner.gridx = 1;
        gbc_asymKeyIndexSpinner.gridy = 3;
        securityPane.getContentPane().add(asymKeyIndexSpinner, gbc_asymKeyIndexSpinner);
        
        DescriptionLabel nonceLabel = new DescriptionLabel("Nonce:");
        nonceLabel.setToolTipText("Nonce is used in AES CTR encryption/decryption (8 bytes in length). If left empty it will be generated using random number generator.");
        GridBagConstraints gbc_nonceLabel = new GridBagConstraints();
        gbc_nonceLabel.anchor = GridBagConstraints.WEST;
        gbc_nonceLabel.insets = new Insets(0, 0, 5, 5);
        gbc_nonceLabel.gridx = 0;
        gbc_nonceLabel.gridy = 4;
        securityPane.getContentPane().add(nonceLabel, gbc_nonceLabel);
        
        nonceField = new RoundedTextField();
        GridBagConstraints gbc_nonceField = new GridBagConstraints();
        gbc_nonceField.insets = new Insets(0, 0, 5, 5);
        gbc_nonceField.fill = GridBagConstraints.HORIZONTAL;
        gbc_nonceField.gridx = 1;
        gbc_nonceField.gridy = 4;
        securityPane.getContentPane().add(nonceField, gbc_nonceField);
        nonceField.setColumns(10);
        
        // Placed inside securityPane, so the device administration options can only be reached
        // while the security pane is expanded and enabled.
        addDeviceAdminBox = new javax.swing.JCheckBox("Add Device Administration");
        GridBagConstraints gbc_addDeviceAdminBox = new GridBagConstraints();
        gbc_addDeviceAdminBox.insets = new Insets(0, 0, 5, 0);
        gbc_addDeviceAdminBox.anchor = GridBagConstraints.WEST;
        gbc_addDeviceAdminBox.gridwidth = 3;
        gbc_addDeviceAdminBox.gridx = 0;
        gbc_addDeviceAdminBox.gridy = 6;
        securityPane.getContentPane().add(addDeviceAdminBox, gbc_addDeviceAdminBox);
        
        deviceAdminPane = new JXCollapsiblePane();
        deviceAdminPane.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Device Administration"));
        GridBagConstraints gbc_deviceAttachmentsPane = new GridBagConstraints();
        gbc_deviceAttachmentsPane.insets = new Insets(0, 0, 0, 5);
        gbc_deviceAttachmentsPane.fill = GridBagConstraints.BOTH;
        gbc_deviceAttachmentsPane.gridwidth = 3;
        gbc_deviceAttachmentsPane.gridx = 0;
        gbc_deviceAttachmentsPane.gridy = 7;
        securityPane.getContentPane().add(deviceAdminPane, gbc_deviceAttachmentsPane);
        GridBagLayout gbl_deviceAdminPane = new GridBagLayout();
        gbl_deviceAdminPane.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 };
        // Row 2 is 150 pixels high and holds the keys table. Columns 0, 3 and 5 share the extra
        // width.
        gbl_deviceAdminPane.rowHeights = new int[] { 0, 0, 150, 0 };
        gbl_deviceAdminPane.columnWeights = new double[] { 1.0, 0.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
        gbl_deviceAdminPane.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        deviceAdminPane.getContentPane().setLayout(gbl_deviceAdminPane);
        
        DescriptionLabel keyCountLabel = new DescriptionLabel("Number of keys:");
        GridBagConstraints gbc_keyCountLabel = new GridBagConstraints();
        gbc_keyCountLabel.insets = new Insets(0, 0, 5, 5);
        gbc_keyCountLabel.gridx = 0;
        gbc_keyCountLabel.gridy = 0;
        deviceAdminPane.getContentPane().add(keyCountLabel, gbc_keyCountLabel);
        
        // addListeners replaces its model with one whose minimum is 1, so key counts entered here
        // start at 1.
        keyCountSpinner = new HoverSpinner();
        GridBagConstraints gbc_keyCountSpinner = new GridBagConstraints();
        gbc_keyCountSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_keyCountSpinner.gridx = 1;
        gbc_keyCountSpinner.gridy = 0;
        deviceAdminPane.getContentPane().add(keyCountSpinner, gbc_keyCountSpinner);
        
        addKeysButton = new HoverIconButton("Add Keys");
        GridBagConstraints gbc_addKeysButton = new GridBagConstraints();
        gbc_addKeysButton.insets = new Insets(0, 0, 5, 5);
        gbc_addKeysButton.gridx = 2;
        gbc_addKeysButton.gridy = 0;
        deviceAdminPane.getContentPane().add(addKeysButton, gbc_addKeysButton);
        
        setMinFwBox = new JCheckBox("Set min FW version");
        GridBagConstraints gbc_setMinFwBox = new GridBagConstraints();
        gbc_setMinFwBox.anchor = GridBagConstraints.WEST;
        gbc_setMinFwBox.insets = new Insets(0, 0, 5, 0);
        gbc_setMinFwBox.gridwidth = 2;
        gbc_setMinFwBox.gridx = 4;
        gbc_setMinFwBox.gridy = 0;
        deviceAdminPane.getContentPane().add(setMinFwBox, gbc_setMinFwBox);
        
        minFwVersionLabel = new DescriptionLabel("Min FW version (dec):");
        GridBagConstraints gbc_minFwVersionLabel = new GridBagConstraints();
        gbc_minFwVersionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_minFwVersionLabel.anchor = GridBagConstraints.EAST;
        gbc_minFwVersionLabel.gridx = 4;
        gbc_minFwVersionLabel.gridy = 1;
        deviceAdminPane.getContentPane().add(minFwVersionLabel, gbc_minFwVersionLabel);
        
        minFwVersionField = new RoundedTextField();
        GridBagConstraints gbc_minFwVersionField = new GridBagConstraints();
        gbc_minFwVersionField.fill = GridBagConstraints.HORIZONTAL;
        gbc_minFwVersionField.insets = new Insets(0, 0, 5, 0);
        gbc_minFwVersionField.gridx = 5;
        gbc_minFwVersionField.gridy = 1;
        deviceAdminPane.getContentPane().add(minFwVersionField, gbc_minFwVersionField);
        minFwVersionField.setColumns(10);
        
        keysScrollPane = new BorderedScrollPane();
        GridBagConstraints gbc_keysScrollPane = new GridBagConstraints();
        gbc_keysScrollPane.insets = new Insets(0, 0, 0, 5);
        gbc_keysScrollPane.fill = GridBagConstraints.BOTH;
        gbc_keysScrollPane.gridwidth = 6;
        gbc_keysScrollPane.gridx = 0;
        gbc_keysScrollPane.gridy = 2;
        deviceAdminPane.getContentPane().add(keysScrollPane, gbc_keysScrollPane);
        
        // Four placeholder rows of empty strings. createKeysTable replaces the whole table once a
        // key count is applied. generateImage reads row 0, so any table installed here must keep
        // at least one row.
        keysTable = new MemoryTable(new Object[][] { { "", "" }, { "", "" }, { "", "" }, { "", "" } }, columnNames, this);
        keysScrollPane.setViewportView(keysTable);
        
        // Made visible only for QspiFlashPage hosts in addListeners. validateImageLayout reads
        // both the address combo and the offset field from it.
        loadAddressPanel = new JPanel();
        GridBagConstraints gbc_loadAddressPanel = new GridBagConstraints();
        gbc_loadAddressPanel.insets = new Insets(0, 0, 5, 0);
        gbc_loadAddressPanel.fill = GridBagConstraints.BOTH;
        gbc_loadAddressPanel.gridwidth = 3;
        gbc_loadAddressPanel.gridx = 0;
        gbc_loadAddressPanel.gridy = 8;
        contentPanel.add(loadAddressPanel, gbc_loadAddressPanel);
        GridBagLayout gbl_loadAddressPanel = new GridBagLayout();
        gbl_loadAddressPanel.columnWidths = new int[] { 0, 0, 10, 0, 0, 0 };
        gbl_loadAddressPanel.rowHeights = new int[] { 0, 0 };
        gbl_loadAddressPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gbl_loadAddressPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        loadAddressPanel.setLayout(gbl_loadAddressPanel);
        
        DescriptionLabel loadAddressLabel = new DescriptionLabel("Load image at flash region address:");
        GridBagConstraints gbc_loadAddressLabel = new GridBagConstraints();
        gbc_loadAddressLabel.insets = new Insets(0, 0, 0, 5);
        gbc_loadAddressLabel.anchor = GridBagConstraints.EAST;
        gbc_loadAddressLabel.gridx = 0;
        gbc_loadAddressLabel.gridy = 0;
        loadAddressPanel.add(loadAddressLabel, gbc_loadAddressLabel);
        
        loadAddressCombo = new CustomComboBox();
        GridBagConstraints gbc_loadAddressCombo = new GridBagConstraints();
        gbc_loadAddressCombo.insets = new Insets(0, 0, 0, 5);
        gbc_loadAddressCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_loadAddressCombo.gridx = 1;
        gbc_loadAddressCombo.gridy = 0;
        loadAddressPanel.add(loadAddressCombo, gbc_loadAddressCombo);
        
        DescriptionLabel offsetLabel = new DescriptionLabel("Offset (hex):");
        GridBagConstraints gbc_offsetLabel = new GridBagConstraints();
        gbc_offsetLabel.anchor = GridBagConstraints.EAST;
        gbc_offsetLabel.insets = new Insets(0, 0, 0, 5);
        gbc_offsetLabel.gridx = 3;
        gbc_offsetLabel.gridy = 0;
        loadAddressPanel.add(offsetLabel, gbc_offsetLabel);
        
        offsetField = new RoundedTextField();
        GridBagConstraints gbc_offsetField = new GridBagConstraints();
        gbc_offsetField.fill = GridBagConstraints.HORIZONTAL;
        gbc_offsetField.gridx = 4;
        gbc_offsetField.gridy = 0;
        loadAddressPanel.add(offsetField, gbc_offsetField);
        offsetField.setColumns(10);
        
        // populateFields hides this box for every host except QspiFlashPage, whose branch returns
        // before the hiding line. submitResult passes its state only to that host.
        skipProductHeaderBox = new javax.swing.JCheckBox("Do not write Upgrade FW image address in Product Header");
        GridBagConstraints gbc_skipProductHeaderBox = new GridBagConstraints();
        gbc_skipProductHeaderBox.insets = new Insets(0, 0, 5, 0);
        gbc_skipProductHeaderBox.anchor = GridBagConstraints.WEST;
        gbc_skipProductHeaderBox.gridwidth = 3;
        gbc_skipProductHeaderBox.gridx = 0;
        gbc_skipProductHeaderBox.gridy = 9;
        contentPanel.add(skipProductHeaderBox, gbc_skipProductHeaderBox);
        
        clearLogButton = new HoverIconButton("Clear Log");
        GridBagConstraints gbc_clearLogButton = new GridBagConstraints();
        gbc_clearLogButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_clearLogButton.insets = new Insets(0, 0, 5, 0);
        gbc_clearLogButton.gridx = 2;
        gbc_clearLogButton.gridy = 10;
        contentPanel.add(clearLogButton, gbc_clearLogButton);
        
        logPanel = new ConsolePanel(LogBuffer.getInstance().size());
        logPanel.getEditorPane().setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // Overrides only the preferred width, at 200 pixels, and keeps the preferred height the
        // console panel computes for itself.
        logPanel.setPreferredSize(new Dimension(200, (int) logPanel.getPreferredSize().getHeight()));
        GridBagConstraints gbc_logPanel = new GridBagConstraints();
        gbc_logPanel.fill = GridBagConstraints.BOTH;
        gbc_logPanel.gridwidth = 3;
        gbc_logPanel.gridx = 0;
        gbc_logPanel.gridy = 11;
        contentPanel.add(logPanel, gbc_logPanel);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        GridBagConstraints gbc_buttonPane = new GridBagConstraints();
        gbc_buttonPane.gridx = 0;
        gbc_buttonPane.gridy = 1;
        // No fill is set, so the button bar keeps its preferred size and sits centred in row 1.
        getContentPane().add(buttonPane, gbc_buttonPane);
        GridBagLayout gbl_buttonPane = new GridBagLayout();
        gbl_buttonPane.columnWidths = new int[] { 0, 0, 0 };
        gbl_buttonPane.rowHeights = new int[] { 0, 0 };
        gbl_buttonPane.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        gbl_buttonPane.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        buttonPane.setLayout(gbl_buttonPane);
        
        prepareButton = new HoverIconButton("Prepare FW Image");
        prepareButton.setToolTipText("Prepares a firmware image");
        // FlashPanel2 hosts get a whole-image label. The tooltip mentions the configuration script
        // only for ChipFamily.DA1459x, the one family where buildFlashImage adds a 4096-byte
        // script block.
        if (host instanceof FlashPanel2)
        {
            prepareButton.setText("Prepare Image");
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
                prepareButton.setToolTipText("Preares a whole FLASH image, inlcuding Configuration Scrpt, Product Header, Backup Product Header and Firmware Images");
            } else {
                prepareButton.setToolTipText("Preares a whole FLASH image, inlcuding Product Header, Backup Product Header and Firmware Images");
            }
        }
        
        GridBagConstraints gbc_prepareButton = new GridBagConstraints();
        gbc_prepareButton.insets = new Insets(0, 0, 0, 5);
        gbc_prepareButton.gridx = 0;
        gbc_prepareButton.gridy = 0;
        buttonPane.add(prepareButton, gbc_prepareButton);
        
        okButton = new HoverIconButton("OK");
        GridBagConstraints gbc_okButton = new GridBagConstraints();
        gbc_okButton.insets = new Insets(0, 0, 0, 5);
        gbc_okButton.gridx = 1;
        gbc_okButton.gridy = 0;
        buttonPane.add(okButton, gbc_okButton);
        
        cancelButton = new HoverIconButton("Cancel");
        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.gridx = 2;
        gbc_cancelButton.gridy = 0;
        buttonPane.add(cancelButton, gbc_cancelButton);
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Adjusts the visibility of components according to the chip type.
     *
     */
    private void updateVisibility()
    {
        // Every call below passes this constant false. Nothing here shows a component, so
        // components that are not hidden keep their default visibility.
        boolean visible = false;
        
        // generateImage uses the firmware version and minimum version inputs only for
        // ChipFamily.DA1470x, so they are hidden for every other family.
        if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
        {
            fwVersionLabel.setVisible(visible);
            fwVersionField.setVisible(visible);
            setMinFwBox.setVisible(visible);
            minFwVersionLabel.setVisible(visible);
            minFwVersionField.setVisible(visible);
        }
        
        // The flash type only matters for FlashPanel2 hosts, whose product header is built from
        // the selected flash parameters.
        if (!(host instanceof FlashPanel2))
        {
            flashTypeLabel.setVisible(visible);
            flashTypeCombo.setVisible(visible);
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Populates components with their initial values.
     *
     */
    private void populateFields()
    {
        // Both buttons stay disabled until a file is chosen. chooseInputFile, updateFileState and
        // generateImage enable them later.
        okButton.setEnabled(false);
        prepareButton.setEnabled(false);
        
        /*
         * Flash Connect Panel
         */
        if (host instanceof FlashPanel2)
        {
            // Flash configurations are keyed by flash name, and those keys become the combo
            // entries in the map's iteration order.
            HashMap<String, SelraTix> validFlashTypes = ToolboxMain.getFlashConfigLoader().getConfigurations();
            String[] validFlashNames = validFlashTypes.keySet().toArray(new String[validFlashTypes.size()]);
            String eflash = null;
            // On ChipFamily.DA1459x the list is narrowed to match the eFlash choice in the host's
            // flash widget. filterFlashTypes needs that choice to be non-null.
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
            {
                eflash = (String) ((FlashPanel2) host).getControls().getFlashWidget().getSelectedItem();
                validFlashNames = filterFlashTypes(validFlashNames, eflash);
            }
            flashTypeCombo.setModel(new DefaultComboBoxModel<String>(validFlashNames));
            // The family's default flash name is preselected, except on ChipFamily.DA1459x when
            // the widget choice is eflash or absent. In that case the combo keeps the first
            // filtered entry, which a new DefaultComboBoxModel selects.
            if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || (eflash != null && !eflash.equalsIgnoreCase("eflash"))) {
                flashTypeCombo.setSelectedItem(ToolSettings.defaultFlashNames.get(AbstractMain.getChipFamily()));
            }
            
            // Later setSelectedItem calls win, so the order of precedence is the default, then a
            // flash detected by the host, then the programmer setting.
            SelraTix flashParams = ((FlashPanel2) host).getNvParams();
            if (flashParams != null)
            {
                String flashName = flashParams.getName();
                flashTypeCombo.setSelectedItem(flashName);
                
                // The advice message is queued outside ChipFamily.DA1459x, and on that family only
                // when the widget choice is not eflash. It calls the flash QSPI on
                // ChipFamily.DA1459x and OQSPI otherwise.
                if ((AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && eflash != null && !eflash.equalsIgnoreCase("eflash")) || !AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
                {
                    messages.add("Detected " + (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ? "QSPI" : "OQSPI") + " FLASH with name " + flashName + " has been preselected. " + "You are strongly advised to not change the Flash type.");
                }
            }
            
            // On ChipFamily.DA1469x, a programmer setting that is present overrides both earlier
            // selections.
            if (AbstractMain.getProgrammerSetting() != null && AbstractMain.getChipFamily().equals(ChipFamily.DA1469x))
            {
                flashTypeCombo.setSelectedItem(AbstractMain.getProgrammerSetting());
            }
        }
        
        /*
         * Collapsable panels
         */
        boolean collapsed = true;
        // collapsed is constant true, so both panes start closed, and their animation is switched
        // off at the same time.
        if (collapsed)
        {
            securityPane.setCollapsed(collapsed);
            securityPane.setAnimated(!collapsed);
            deviceAdminPane.setCollapsed(collapsed);
            deviceAdminPane.setAnimated(!collapsed);
        }
        
        /*
         * Security
         */
        boolean fwSecurity = ProgrammerMain.isFwImgSecurity();
        // Security support is decided once, here. setComponentsEnabled disables every nested
        // control when it is off, and generateImage checks securityPane.isEnabled() before
        // encrypting.
        addSecurityBox.setEnabled(fwSecurity);
        setComponentsEnabled(securityPane, fwSecurity);
        
        /*
         * Load address
         */
        if (host instanceof QspiFlashPage)
        {
            // QspiFlashPage hosts only need the load address list. The addresses come from the
            // flash page held by the panel context rather than from host itself.
            QspiFlashPage qspiFlashPage = ToolboxMain.getPanelContext().getQspiPanel().getFlashPage();
            ArrayList<String> partitionNames = qspiFlashPage.getAddressList();
            String[] partitionArr = partitionNames.toArray(new String[partitionNames.size()]);
            ArrayList<String> partitionsUsed = qspiFlashPage.getFirmwareAddresses();
            
            /*
             * Mark already used addresses in red
             */
            for (int i = 0; i < partitionArr.length; i++)
            {
                // Addresses that already hold firmware stay selectable but are wrapped in red
                // HTML. validateImageLayout strips that markup before parsing.
                if (partitionsUsed.contains(partitionArr[i]))
                {
                    partitionArr[i] = errorHtmlPrefix + partitionArr[i] + errorHtmlSuffix;
                }
            }
            
            DefaultComboBoxModel<String> modelAddress = new DefaultComboBoxModel<>(partitionArr);
            loadAddressCombo.setModel(modelAddress);
            // The address list must not be empty, because JComboBox.setSelectedIndex(0) throws
            // IllegalArgumentException on an empty model.
            loadAddressCombo.setSelectedIndex(0);
            loadAddressCombo.setToolTipText("<html>Addresses with red color have <br>already been used for fw images.</html>");
            // Returning here skips the input prefill and the line that hides skipProductHeaderBox,
            // so only this host sees that box.
            return;
        }
        
        /*
         * Input file
         */
        String filePath = null;
        if (host instanceof QspiPanel)
        {
            // For QspiPanel hosts the path is taken from the panel's filter text field.
            filePath = ((TextFieldHolder) ((QspiPanel) host).getPanel()).getFilterTextField().getText();
        }
        // A null, empty or whitespace-only path leaves the input field as it is.
        if (filePath != null && !filePath.matches("\\s*"))
        {
            inputFileField.setText(filePath);
        }
        
        /*
         * The Upgrade FW address option applies only to the flash page
         */
        skipProductHeaderBox.setVisible(false);
    }
    
    // -------------------------------------------------------------------------
    
    /**
     * Filters flash type names according to selected eFlash.
     *
     * @param types The flash types
     * @param eflash The value of eFlash parameter
     * @return Filtered flash type names
     */
    private String[] filterFlashTypes(String[] types, String eflash)
    {
        // Matching on the name eflash ignores case. When the selection is eflash, only entries
        // named eflash survive; otherwise every other entry is kept. For example, types {eflash,
        // A, B} give {eflash} for selection EFLASH and {A, B} for selection A.
        ArrayList<String> filtered = new ArrayList<String>();
        for (String type : types)
        {
            if (eflash.equalsIgnoreCase("eflash"))
            {
                if (type.equalsIgnoreCase("eflash")) {
                    filtered.add(type);
                }
            }
            else
            {
                if (!type.equalsIgnoreCase("eflash")) {
                    filtered.add(type);
                }
            }
        }
        
        return filtered.toArray(new String[filtered.size()]);
    }
    
    // -------------------------------------------------------------------------
    
    /**
     * Logs pending messages in the messages buffer.
     *
     */
    private void logPendingMessages()
    {
        // Each queued line goes to the shared log as Info under the host's type. The list is not
        // cleared, so a second call would log the same lines again.
        for (String message : messages)
        {
            LogBuffer.log(host.getType(), Severity.Info, message);
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Adds listeners to dialog components.
     *
     */
    private void addListeners()
    {
        /*
         * Add input verifiers
         */
        addInputVerifiers();
        
        /*
         * Spinners
         */
        keyCountSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
        // The load address row is only used for QspiFlashPage hosts, whose result includes the
        // offset computed from it.
        loadAddressPanel.setVisible(host instanceof QspiFlashPage);
        
        /*
         * Buttons and check boxes
         */
        browseInputButton.addActionListener(new AsyncActionListener(this));
        // Each button and checkbox gets its own listener object, each constructed with this dialog
        // instance.
        browseOutputButton.addActionListener(new RunHandlerListener(this));
        addSecurityBox.addActionListener(new CollapseToggleListener(this));
        addDeviceAdminBox.addActionListener(new CollapseListener(this));
        generateSymKeyButton.addActionListener(new FillSymmetricKeyListener(this));
        generatePrivKeyButton.addActionListener(new FillPrivateKeyListener(this));
        addKeysButton.addActionListener(new AddKeysListener(this));
        prepareButton.addActionListener(new BurnListener(this));
        okButton.addActionListener(new ExitListener(this));
        cancelButton.addActionListener(new CloseButtonListener(this));
        clearLogButton.addActionListener(new SaveButtonListener(this));
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Adds input verifiers to dialog components.
     *
     */
    private void addInputVerifiers()
    {
        // One array shared by all verifiers; its element is reassigned below.
        Object[] controls;
        
        /*
         * Firmware version
         */
        controls = new Object[1];
        // The version, key-index, key and nonce validators are all built while controls[0] holds
        // prepareButton.
        controls[0] = prepareButton;
        fwVersionField.setInputVerifier(new IntegerRadixValidator(fwVersionField, "FW Verrsion", false, 0, true, Integer.MAX_VALUE, controls, Radix._10));
        fwVersionField.getDocument().addDocumentListener(new FwVersionVerifyListener(this));
        
        /*
         * Min firmware version
         */
        minFwVersionField.setInputVerifier(new IntegerRadixValidator(minFwVersionField, "Min FW Verrsion", false, 0, true, Integer.MAX_VALUE, controls, Radix._10));
        minFwVersionField.getDocument().addDocumentListener(new MinFwVersionVerifyListener(this));
        
        /*
         * Symmetric key index
         */
        ((JSpinner.NumberEditor) symKeyIndexSpinner.getEditor()).getTextField().setInputVerifier(new IntegerRadixValidator(((JSpinner.NumberEditor) symKeyIndexSpinner.getEditor()).getTextField(), "Symmetric Key Index", false, 0, true, Integer.MAX_VALUE, controls, Radix._10));
        
        /*
         * Asymmetric key index
         */
        ((JSpinner.NumberEditor) asymKeyIndexSpinner.getEditor()).getTextField().setInputVerifier(new IntegerRadixValidator(((JSpinner.NumberEditor) asymKeyIndexSpinner.getEditor()).getTextField(), "Asymmetric Key Index", false, 0, true, Integer.MAX_VALUE, controls, Radix._10));
        
        /*
         * Symmetric key
         */
        symmetricKeyField.setInputVerifier(new HexValidator(symmetricKeyField, controls, 64));
        
        /*
         * Private key
         */
        privateKeyField.setInputVerifier(new HexValidator(privateKeyField, controls, 64));
        
        /*
         * Nonce
         */
        nonceField.setInputVerifier(new HexValidator(nonceField, controls, 16));
        
        /*
         * Number of keys spinner
         */
        controls[0] = addKeysButton;
        ((JSpinner.NumberEditor) keyCountSpinner.getEditor()).getTextField().setInputVerifier(new IntegerRadixValidator(((JSpinner.NumberEditor) keyCountSpinner.getEditor()).getTextField(), "Number of keys", false, 1, true, Integer.MAX_VALUE, controls, Radix._10));
        
        /*
         * FW image offset
         */
        controls[0] = okButton;
        // The size argument 8 uses the same unit as the 64 given for the 32-byte keys, so it
        // corresponds to 4 bytes.
        offsetField.setInputVerifier(new HexValidator(offsetField, controls, 8));
        
        /*
         * Others
         */
        // Symmetric key index
        JFormattedTextField symKeyIndexField = ((JSpinner.NumberEditor) symKeyIndexSpinner.getEditor()).getTextField();
        // Each spinner's editor text field gets its own document listener, built with this dialog
        // and that field.
        symKeyIndexField.getDocument().addDocumentListener(new FormattedFieldVerifyListener(this, symKeyIndexField));
        
        // Asymmetric key index
        JFormattedTextField asymKeyIndexField = ((JSpinner.NumberEditor) asymKeyIndexSpinner.getEditor()).getTextField();
        asymKeyIndexField.getDocument().addDocumentListener(new FormattedFieldEditVerifier(this, asymKeyIndexField));
        
        // Number of keys
        JFormattedTextField keyCountField = ((JSpinner.NumberEditor) keyCountSpinner.getEditor()).getTextField();
        keyCountField.getDocument().addDocumentListener(new FormattedFieldChangeVerifier(this, keyCountField));
        
        // Document listeners fire on every edit, while the input verifiers attached above run only
        // when focus leaves a field.
        privateKeyField.getDocument().addDocumentListener(new PrivateKeyVerifyListener(this));
        
        symmetricKeyField.getDocument().addDocumentListener(new SymmetricKeyVerifyListener(this));
        
        nonceField.getDocument().addDocumentListener(new NonceVerifyListener(this));
        
        offsetField.getDocument().addDocumentListener(new OffsetVerifyListener(this));
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Sets the enabled state of a container and its components.
     *
     * @param container The container
     * @param enabled The enabled state
     */
    private void setComponentsEnabled(Component container, boolean enabled)
    {
        // Every Swing JComponent is also a Container, so the recursion reaches all nested
        // controls, including the inner editors of spinners. Components without children end the
        // recursion after being set.
        container.setEnabled(enabled);
        
        if (container instanceof Container)
        {
            for (Component component : ((Container) container).getComponents())
            {
                setComponentsEnabled(component, enabled);
            }
        }
    }
    
    
    // -------------------------------------------------------------------------
    
    /**
     * Creates the keys table for entering keys and their indexes.
     *
     * @param numOfKeys The number of keys in the table
     */
    void createKeysTable(int numOfKeys)
    {
        // A count of 0 leaves the current table and its contents untouched.
        if (numOfKeys == 0) {
            return;
        }
        
        // Every new row starts with key index 0 and the KeyType descriptions in the type column.
        // The old table and anything typed into it are discarded.
        Object[][] dataSet = new Object[numOfKeys][2];
        for (int i = 0; i < numOfKeys; ++i)
        {
            dataSet[i][0] = 0;
            dataSet[i][1] = KeyType.getDescriptions();
        }
        // The new table is given this dialog, like the initial one, and replaces the scroll pane's
        // view.
        keysTable = new MemoryTable(dataSet, columnNames, this);
        keysScrollPane.setViewportView(keysTable);
        
        /*
         * Verifiers and listeners
         */
        for (int i = 0; i < keysTable.getModel().getRowCount(); i++)
        {
            // Column 0 holds 0 in every new row. Each row's editor component therefore gets a Key
            // Index validator tied to prepareButton, plus a document listener.
            if (keysTable.getModel().getValueAt(i, 0) != null)
            {
                TableCellEditor tableEditor = keysTable.getCellEditor(i, 0);
                final JTextComponent textComponent = (JTextComponent) tableEditor.getTableCellEditorComponent(keysTable, keysTable.getValueAt(i, 0), false, i, 0);
                textComponent.setInputVerifier(new IntegerRadixValidator(textComponent, "Key Index", false, 0, true, Integer.MAX_VALUE, new Object[] { prepareButton }, Radix._10));
                textComponent.getDocument().addDocumentListener(new TextComponentVerifyListener(this, textComponent));
            }
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Lets the user choose the input image file.
     *
     */
    final void chooseInputFile()
    {
        String path = null;
        FileNameExtensionFilter filter = null;
        // .img files are offered only to FlashPanel2 hosts, which can take an input that is
        // already a complete flash image.
        if (host instanceof FlashPanel2) {
            filter = (FileNameExtensionFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files");
        } else {
            filter = (FileNameExtensionFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files");
        }
        
        String dir = null;
        // AbstractMemoryPanel hosts remember a folder. It is used as the chooser's starting
        // directory and updated below.
        if (host instanceof AbstractMemoryPanel) {
            dir = ((AbstractMemoryPanel) host).getFilePath();
        }
        
        path = ByteUtils.chooseFilePath(dir, filter, JFileChooser.OPEN_DIALOG);
        
        // A cancelled chooser gives null and changes nothing.
        if (path != null)
        {
            LogBuffer.log(host.getType(), Severity.Info, String.format("Processing Image File..."));
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            File file = new File(path);
            // The remembered folder is updated only when the chosen file exists.
            if (file.exists())
            {
                if (host instanceof AbstractMemoryPanel)
                {
                    String folderPath = file.getParent();
                    ((AbstractMemoryPanel) host).setFilePath(folderPath);
                }
            }
            
            inputFileField.setText(path);
            // Prepare is enabled before detection runs. updateFileState may disable it again for a
            // complete or unreadable image.
            prepareButton.setEnabled(true);
            
            // false sends detection messages straight to the log, since the dialog is already
            // visible at this point.
            updateFileState(false);
            
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Updates UI state flags according to the image types and availability.
     *
     * @param isInitSelection Whether detection messages are buffered instead of logged
     */
    private void updateFileState(boolean isInitSelection)
    {
        // Only FlashPanel2 hosts classify the file. For other hosts the flags stay false, and
        // prepareImage takes the generateImage path.
        if (host instanceof FlashPanel2)
        {
            /*
             * Read input image data
             */
            inputData = readImageData(inputFileField.getText());
            // An unreadable or empty file clears all flags and the flash image and disables both
            // buttons, so nothing from an earlier file can be submitted.
            if (inputData == null)
            {
                hasProductHeader = false;
                hasImageHeader = false;
                hasConfigScript = false;
                flashImageData = null;
                okButton.setEnabled(false);
                prepareButton.setEnabled(false);
                return;
            }
            
            /*
             * Check image type
             */
            hasProductHeader = false;
            hasImageHeader = false;
            hasConfigScript = false;
            // The script check must run first, because detectProductHeader reads hasConfigScript
            // to decide where the header should be.
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
            {
                hasConfigScript = detectConfigScript(inputData, isInitSelection);
            }
            hasProductHeader = detectProductHeader(inputData, isInitSelection);
            // A product header takes precedence. The image header check runs only when none was
            // found, so at most one of the two header flags is true.
            if (!hasProductHeader)
            {
                hasImageHeader = detectImageHeader(inputData, true, isInitSelection);
            }
            
            // The file already counts as a complete flash image when it has a product header
            // outside ChipFamily.DA1459x, or a configuration script on ChipFamily.DA1459x. Its
            // bytes are then used as they are, and only OK stays enabled.
            if ((!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && hasProductHeader) || (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && hasConfigScript))
            {
                flashImageData = inputData;
                // Flash type, security and version no longer apply to a finished image, so those
                // controls are locked.
                flashTypeCombo.setEnabled(false);
                addSecurityBox.setEnabled(false);
                fwVersionLabel.setEnabled(false);
                fwVersionField.setEditable(false);
                prepareButton.setEnabled(false);
                
                /*
                 * Set focus on the ok button
                 */
                okButton.setEnabled(true);
                okButton.grabFocus();
            }
            // The image still needs to be completed into a flash image
            else
            {
                flashTypeCombo.setEnabled(true);
                flashImageData = null;
                okButton.setEnabled(false);
                // Input that already carries an image header, or a ChipFamily.DA1459x product
                // header without a script, gets no new security or version. Only a plain binary
                // keeps those options editable. For example, a raw ChipFamily.DA1469x binary with
                // neither header leaves security enabled and Prepare on.
                if (hasImageHeader || (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && hasProductHeader))
                {
                    addSecurityBox.setEnabled(false);
                    fwVersionLabel.setEnabled(false);
                    fwVersionField.setEditable(false);
                }
                else
                {
                    addSecurityBox.setEnabled(true);
                    fwVersionLabel.setEnabled(true);
                    fwVersionField.setEditable(true);
                }
                prepareButton.setEnabled(true);
            }
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Lets the user choose an output file.
     *
     */
    final void chooseOutputFile()
    {
        String[] exts = { "bin", "img" };
        String path = ByteUtils.chooseFilePath(null, new FileNameExtensionFilter("Binary files (.bin), Image files (.img)", exts), JFileChooser.SAVE_DIALOG);
        
        if (path != null)
        {
            /*
             * If no extension is specified
             */
            if (!path.endsWith(".bin") && !path.endsWith(".img"))
            {
                // The extension check is case-sensitive: out becomes out.bin, out.img stays as it
                // is, and out.BIN becomes out.BIN.bin.
                path += ".bin";
            }
            outputFileField.setText(path);
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Detects a Config Script in the loaded image.
     *
     * @param data The byte data of the image
     * @return Whether a Config Script has been detected
     */
    private boolean detectConfigScript(byte[] data, boolean isInitSelection)
    {
        // Only the first configScriptMaxSize bytes are examined, or the whole file when it is
        // smaller. isConfigScript still needs at least four of them.
        byte[] head = new byte[Math.min(data.length, ToolSettings.configScriptMaxSize)];
        System.arraycopy(data, 0, head, 0, head.length);
        boolean configScriptDetected = isConfigScript(head);
        String message = "";
        if (configScriptDetected)
        {
            message = String.format("Configuration Script (CS) detected.");
        }
        else
        {
            message = String.format("Configuration Script (CS) not detected.");
        }
        // During the initial selection the message is queued for logPendingMessages; otherwise it
        // is logged at once. The result is reported either way.
        if (isInitSelection)
        {
            messages.add(message);
        }
        else
        {
            LogBuffer.log(host.getType(), Severity.Info, message);
        }
        return configScriptDetected;
    }
    
    // -------------------------------------------------------------------------
    
    /**
     * Checks if a CS exists in the input data.
     *
     * @param data The data to check for CS
     * @return {@code true} if a CS is found; otherwise {@code false}
     */
    public boolean isConfigScript(byte[] data)
    {
        // Precondition: data holds at least four bytes. Otherwise the copy loop throws
        // ArrayIndexOutOfBoundsException, so a file shorter than four bytes fails here.
        byte[] buffer = new byte[4];
        for (int i = 0; i < 4; ++i)
        {
            buffer[i] = data[i];
        }
        
        /*
         * Compare the first 4 bytes against the CS magic
         */
        int magic = ByteUtils.bytesToInt(buffer, false);
        if (magic == ToolSettings.configScriptMagic) {
            return true;
        }
        
        return false;
    }
    
    // -------------------------------------------------------------------------
    
    /**
     * Detects a Product Header in a firmware image.
     *
     * @param data The byte data of the image
     * @return Whether a Product Header has been detected
     */
    private boolean detectProductHeader(byte[] data, boolean isInitSelection)
    {
        int offset = 0;
        // The header is normally expected at offset 0. On ChipFamily.DA1459x with a detected
        // script it sits at the burn address, which resolveBurnAddress also stores in burnAddress
        // for submitResult.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && hasConfigScript)
        {
            burnAddress = resolveBurnAddress();
            offset = burnAddress;
        }
        
        // Ten bytes are needed from the offset: a 2-byte identifier, then a 4-byte active firmware
        // address and a 4-byte upgrade firmware address. Shorter data falls through to the
        // not-detected message at the end.
        if (data.length >= offset + 10)
        {
            int magicLen = 2;
            byte[] buffer = new byte[magicLen];
            int x = 0;
            for (int i = offset; i < offset + magicLen; i++)
            {
                buffer[x++] = data[i];
            }
            String hexValue = ByteUtils.bytesToHex(buffer);
            
            // The two identifier bytes are turned into a hex string and parsed in base 16, then
            // compared with ToolSettings.productHeaderId.
            if (Integer.parseInt(hexValue, 16) == ToolSettings.productHeaderId)
            {
                boolean productHeaderDetected = false;
                String message = "";
                
                // With offset 0 and exactly 10 bytes this test fails, so the header is reported as
                // not detected even though the identifier matched.
                if (data.length > 10)
                {
                    int activeAddrOffset = offset + magicLen;
                    int upgradeAddrOffset = offset + magicLen + 4;
                    byte[] activeAddrData = Arrays.copyOfRange(data, activeAddrOffset, activeAddrOffset + 4);
                    byte[] upgradeAddrData = Arrays.copyOfRange(data, upgradeAddrOffset, upgradeAddrOffset + 4);
                    
                    int activeAddress = ByteUtils.bytesToInt(activeAddrData, true);
                    int upgradeAddress = ByteUtils.bytesToInt(upgradeAddrData, true);
                    
                    boolean pointingToActiveFW = false;
                    boolean pointingToUpgradeFW = false;
                    // Each address must leave at least two bytes after it inside data, so
                    // copyOfRange never runs past the end. For example, in a 0x3000-byte file an
                    // active address of 0x2000 is checked by reading bytes 0x2000 and 0x2001.
                    if (activeAddress >= 0 && activeAddress < data.length - 2)
                    {
                        byte[] activeFwData = Arrays.copyOfRange(data, activeAddress, activeAddress + 2);
                        // false keeps detectImageHeader silent, so only this method's own summary
                        // message is reported.
                        pointingToActiveFW = detectImageHeader(activeFwData, false, isInitSelection);
                    }
                    
                    if (upgradeAddress >= 0 && upgradeAddress < data.length - 2)
                    {
                        byte[] upgradeFwData = Arrays.copyOfRange(data, upgradeAddress, upgradeAddress + 2);
                        pointingToUpgradeFW = detectImageHeader(upgradeFwData, false, isInitSelection);
                    }
                    
                    // Both addresses must lead to an image header. A matching identifier alone
                    // does not count as a product header.
                    if (pointingToActiveFW && pointingToUpgradeFW)
                    {
                        productHeaderDetected = true;
                        // %02X prints at least two hex digits and more when needed, so an address
                        // of 0x2000 appears in full.
                        message = String.format("Product Header detected with Active FW address 0x%02X and Upgrade FW address 0x%02X.", activeAddress, upgradeAddress);
                    }
                    else
                    {
                        message = String.format("Product Header not detected.");
                    }
                }
                else
                {
                    message = String.format("Product Header not detected.");
                }
                
                if (isInitSelection)
                {
                    messages.add(message);
                }
                else
                {
                    LogBuffer.log(host.getType(), Severity.Info, message);
                }
                
                if (productHeaderDetected)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        
        String message = String.format("Product Header not detected.");
        if (isInitSelection)
        {
            messages.add(message);
        }
        else
        {
            LogBuffer.log(host.getType(), Severity.Info, message);
        }
        
        return false;
    }
    
    // -------------------------------------------------------------------------
    
    /**
     * Detects an Image Header in a firmware image.
     *
     * @param data The byte data of the image
     * @return Whether an Image Header has been detected
     */
    private boolean detectImageHeader(byte[] data, boolean reportNotFound, boolean isInitSelection)
    {
        // Precondition: data holds at least two bytes. The reportNotFound flag controls the
        // messages for both outcomes. The address probes from detectProductHeader pass false and
        // stay silent.
        int length = 2;
        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++)
        {
            buffer[i] = data[i];
        }
        String hexValue = ByteUtils.bytesToHex(buffer);
        
        /*
         * Compare the first 2 bytes against the Image Header magic
         */
        if (Integer.parseInt(hexValue, 16) == ToolSettings.imageHeaderId)
        {
            if (reportNotFound)
            {
                String message = "Image Header detected.";
                if (isInitSelection)
                {
                    messages.add(message);
                }
                else
                {
                    LogBuffer.log(host.getType(), Severity.Info, message);
                }
            }
            return true;
        }
        else
        {
            if (reportNotFound)
            {
                String message = "Image Header not detected.";
                if (isInitSelection)
                {
                    messages.add(message);
                }
                else
                {
                    LogBuffer.log(host.getType(), Severity.Info, message);
                }
            }
            return false;
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Generates a new symmetric key.
     *
     * @return The generated symmetric key in hex
     */
    final String generateSymmetricKey()
    {
        // The key is 32 bytes long, matching the symmetric key tooltip and the 64 hex digits the
        // field's validator is given.
        int numOfBytes = 32;
        Pointer pSymKey = new Memory(numOfBytes);
        
        /*
         * Call C function
         */
        int status = mkimageLib.mkimage_generate_symmetric_key(numOfBytes, pSymKey);
        // The native call returns a status ordinal. Anything other than MKIMAGE_STATUS_OK is
        // mapped back to its enum for the error message, and the caller gets null.
        if (status != LibMkimage.mkimage_status_t.MKIMAGE_STATUS_OK.ordinal())
        {
            LibMkimage.mkimage_status_t code = LibMkimage.mkimage_status_t.getStatusByOrdinal(status);
            LogBuffer.log(host.getType(), Severity.Error, "Failed creating symmetric key:" + LibMkimage.get_mkimage_status_message(code));
            return null;
        }
        
        /*
         * Read the result from native memory
         */
        byte[] symKey = new byte[numOfBytes];
        // The array allocated just above is replaced by the copy read from native memory, and the
        // hex string of those 32 bytes is returned.
        symKey = pSymKey.getByteArray(0, numOfBytes);
        return FlashUtils.toHexString(symKey);
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Generates a new asymmetric key pair using the Edwards25519 elliptic curve.
     *
     * @return The generated private key in hex or {@code null} for error
     */
    final String generateAsymmetricKey()
    {
        /*
         * Define size for private key and public key
         */
        int bufferSize = 1024;
        // Both length holders start at the 1024-byte capacity of their buffers. They are read back
        // after the call as the number of bytes each key actually occupies.
        LongByReference privateKeyLen = new LongByReference(bufferSize);
        LongByReference publicKeyLen = new LongByReference(bufferSize);
        
        Pointer pPrivKey = new Memory(bufferSize);
        Pointer pPubKey = new Memory(bufferSize);
        
        /*
         * Call C function
         */
        int status = mkimageLib.mkimage_generate_asymmetric_key(LibMkimage.ELLIPTIC_CURVE.EDWARDS25519.ordinal(), privateKeyLen, pPrivKey, publicKeyLen, pPubKey);
        // A failure is logged with the mapped status message and gives null, which the caller must
        // handle.
        if (status != LibMkimage.mkimage_status_t.MKIMAGE_STATUS_OK.ordinal())
        {
            LibMkimage.mkimage_status_t code = LibMkimage.mkimage_status_t.getStatusByOrdinal(status);
            LogBuffer.log(host.getType(), Severity.Error, "Failed creating asyymetric key:" + LibMkimage.get_mkimage_status_message(code));
            return null;
        }
        
        /*
         * Read the results from native memory
         */
        int privLen = (int) privateKeyLen.getValue();
        int pubLen = (int) publicKeyLen.getValue();
        
        // Exactly privLen bytes are copied out of native memory, so the returned hex string
        // reflects the reported key length rather than the 1024-byte buffer.
        byte[] privateKey = new byte[privLen];
        privateKey = pPrivKey.getByteArray(0, privLen);
        Pointer privateKeyBuffer = Pointer.NULL;
        String privateKeyHex = FlashUtils.toHexString(privateKey);
        
        ByteUtils.bytesToHex(privateKey);
        
        byte[] publicKey = new byte[pubLen];
        publicKey = pPubKey.getByteArray(0, pubLen);
        Pointer publicKeyBuffer = Pointer.NULL;
        FlashUtils.toHexString(publicKey);
        
        ByteUtils.bytesToHex(publicKey);
        
        return privateKeyHex;
        
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Reads flash image data from a specified file.
     *
     * @param filePath The path where the image file exists
     * @return The byte data of the image
     */
    private byte[] readImageData(String filePath)
    {
        byte[] imageData = null;
        // The check lowercases the path and tests for the suffix hex, so .hex, .HEX and .ihex
        // files all go to the hex parser. Every other file is read as raw bytes.
        if (filePath.toLowerCase().endsWith("hex") || filePath.toLowerCase().endsWith("ihex"))
        {
            HexFile hexFile = HexFile.create(filePath, false, "QSPI");
            // A hex file yields data only when both creation and parsing succeed.
            if (hexFile != null && hexFile.parse() != null)
            {
                imageData = hexFile.getBytes();
            }
        }
        else
        {
            imageData = FlashUtils.readFileBytes(filePath, false, null, false, null, 0);
        }
        
        // Empty results are treated like failures, so callers get either null or at least one
        // byte, never an empty array.
        if (imageData == null || imageData.length == 0)
        {
            LogBuffer.log(host.getType(), Severity.Error, "Failed importing data from file " + filePath + ".");
            return null;
        }
        
        return imageData;
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Builds a standalone image using image data of a raw image or a firmware image.
     *
     */
    private void buildStandaloneImage()
    {
        // The local variable shadows the field, but resolveBurnAddress also stores the value in
        // burnAddress, which submitResult later reads.
        int burnAddress = resolveBurnAddress();
        // The output is a block of burnAddress bytes followed by the input. With burnAddress 4096
        // and a 100-byte input, for example, it is 4196 bytes long, with the input starting at
        // index 4096.
        flashImageData = new byte[burnAddress + inputData.length];
        
        byte[] productHdrBuilder = new byte[burnAddress];
        // The block is 0xFF except for its first eight bytes, so burnAddress must be at least 8.
        Arrays.fill(productHdrBuilder, (byte) 0xFF);
        
        /* Leading 0xA5 magic bytes followed by fixed values */
        for (int i = 0; i < 4; i++)
        {
            productHdrBuilder[i] = (byte) 0xA5;
        }
        
        // Bytes 4 to 7 take the fixed values 0x00, 0x10, 0x00 and 0x60. These are the same bytes
        // buildFlashImage writes at the start of its configuration script block.
        productHdrBuilder[4] = 0x00;
        productHdrBuilder[5] = 0x10;
        
        productHdrBuilder[6] = 0x00;
        productHdrBuilder[7] = 0x60;
        
        System.arraycopy(productHdrBuilder, 0, flashImageData, 0, productHdrBuilder.length);
        // flashImageData is set here but not written to the output file, unlike in
        // buildFlashImage.
        System.arraycopy(inputData, 0, flashImageData, productHdrBuilder.length, inputData.length);
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Builds a flash image.
     *
     */
    private void buildFlashImage()
    {
        // Only ChipFamily.DA1459x reserves a 4096-byte configuration script block at the front of
        // the image.
        int configScriptSize = 0;
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            configScriptSize = 4096;
        }
        byte[] productHeaderData = buildProductHeader();
        
        // The primary and backup product headers sit back to back, and padding fills the rest of
        // the flash region. On ChipFamily.DA1470x, 8192 bytes of headers plus 4096 bytes of
        // padding fill the 0x3000 region. On ChipFamily.DA1469x and ChipFamily.DA1459x the two
        // headers fill the region exactly, so the padding is 0.
        int productHeaderSize = productHeaderData.length * 2;
        int backupProductHeaderOffset = productHeaderData.length;
        int productHeaderPaddingSize = getFlashRegionSize() - productHeaderSize;
        
        // The total is the script block plus the region size plus the firmware. A 0x5000-byte
        // firmware on ChipFamily.DA1459x, for example, gives 0x1000 + 0x1000 + 0x5000 = 0x7000
        // bytes.
        flashImageData = new byte[configScriptSize + productHeaderSize + productHeaderPaddingSize + fwImageData.length];
        
        
        /*
         * Config Script
         */
        int firmwareImageAddress = 0;
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
        {
            /*
             * Copy booter value to start of the config script data
             */
            byte[] configScriptData = new byte[configScriptSize];
            // The script block is 0xFF apart from its first eight bytes, which match the block
            // buildStandaloneImage writes.
            Arrays.fill(configScriptData, (byte) 0xFF);
            
            /* Create booter value for config script and copy it */
            for (int i = 0; i < 4; i++)
            {
                configScriptData[i] = (byte) 0xA5;
            }
            configScriptData[4] = 0x00;
            configScriptData[5] = 0x10;
            configScriptData[6] = 0x00;
            configScriptData[7] = 0x60;
            System.arraycopy(configScriptData, 0, flashImageData, 0, configScriptData.length);
            // From here on, firmwareImageAddress is the start of the product header area: 4096 on
            // ChipFamily.DA1459x and 0 otherwise.
            firmwareImageAddress += configScriptSize;
        }
        
        /*
         * Product header primary and backup
         */
        System.arraycopy(productHeaderData, 0, flashImageData, firmwareImageAddress, productHeaderData.length);
        // The backup copy starts right after the primary, at an offset equal to the header's
        // length.
        System.arraycopy(productHeaderData, 0, flashImageData, firmwareImageAddress + backupProductHeaderOffset, productHeaderData.length);
        
        /*
         * Reserved space
         */
        int addr = firmwareImageAddress + productHeaderSize;
        // New Java arrays are zero-filled, so the padding has to be set to 0xFF explicitly. The
        // header copies already end in 0xFF.
        for (int i = addr; i < addr + productHeaderPaddingSize; i++)
        {
            flashImageData[i] = (byte) 0xFF;
        }
        
        /*
         * Input image binary
         */
        System.arraycopy(fwImageData, 0, flashImageData, firmwareImageAddress + getFlashRegionSize(), fwImageData.length);
        
        // The firmware copied just above starts at the end of the flash region, which matches the
        // active address written into the header. On ChipFamily.DA1469x with burn address 0, for
        // example, both are 0x2000.
        outputPath = outputFileField.getText();
        
        // When the output field is blank, the image stays in memory only.
        if (!outputPath.matches("\\s*"))
        {
            ByteUtils.writeBytesToFile(flashImageData, outputPath, ToolType.FCODE.getDisplayName(), false);
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Prepares the image according to its state.
     *
     * @return Whether the file has been successfully prepared for burning
     */
    final boolean prepareImage()
    {
        LogBuffer.log(host.getType(), Severity.Info, String.format("Preparing the Flash Image..."));
        // With a FlashPanel2 host, updateFileState leaves Prepare enabled with this flag set only
        // for ChipFamily.DA1459x input that has a product header but no configuration script.
        // buildStandaloneImage then puts the script-style block in front of it.
        if (hasProductHeader)
        {
            buildStandaloneImage();
            /*
             * Set focus on the ok button
             */
            okButton.setEnabled(true);
            okButton.grabFocus();
            return true;
        }
        else if (hasImageHeader)
        {
            // Input with an image header is read again as the firmware and wrapped in product
            // headers. A read failure leaves fwImageData null.
            fwImageData = readImageData(inputFileField.getText());
            buildFlashImage();
            /*
             * Set focus on the ok button
             */
            okButton.setEnabled(true);
            okButton.grabFocus();
            return true;
        }
        else
        {
            // Plain input is first turned into a firmware image by generateImage. On failure
            // nothing is built, false is returned, and OK stays in whatever state generateImage
            // left it.
            if (generateImage()) {
                buildFlashImage();
            } else {
                return false;
            }
        }
        /*
         * Set focus on the ok button
         */
        okButton.setEnabled(true);
        okButton.grabFocus();
        return true;
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Builds a product header for a firmwware image.
     *
     * @return A byte array with data of the product header
     */
    private byte[] buildProductHeader()
    {
        /*
         * Initialize buffer
         */
        byte[] headerData = new byte[AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ? 2048 : 4096];
        
        /*
         * Initialize index
         */
        int byteIndex = 0;
        
        /*
         * 1. Header ID
         */
        int headerId = ToolSettings.productHeaderId;
        // The identifier is formatted as four hex digits, converted to two bytes and written
        // without reversal.
        byte[] partialBytes = ByteUtils.hexToBytes(String.format("%04X", headerId));
        for (int i = 0; i < partialBytes.length; i++)
        {
            headerData[byteIndex++] = partialBytes[i];
        }
        
        /*
         * 2. Active firmware address 4 bytes
         */
        int activeFirmwareAddress = resolveBurnAddress() + getFlashRegionSize();
        // The active firmware address is the burn address plus the flash region size, for example
        // 0 + 0x2000 on ChipFamily.DA1469x, which is where buildFlashImage places the firmware.
        // Eight hex digits give four bytes, which are then passed through reverseBytesInChunks.
        byte[] activeFwAddrBuffer = ByteUtils.hexToBytes(String.format("%08X", activeFirmwareAddress));
        
        /* Reverse bytes in chunks */
        activeFwAddrBuffer = FlashUtils.reverseBytesInChunks(activeFwAddrBuffer, 4);
        for (int i = 0; i < activeFwAddrBuffer.length; i++)
        {
            headerData[byteIndex++] = activeFwAddrBuffer[i];
        }
        
        /*
         * 3. Upgrade firmware address 4 bytes (same as the active one)
         */
        activeFwAddrBuffer = ByteUtils.hexToBytes(String.format("%08X", activeFirmwareAddress));
        
        /* Reverse bytes in chunks */
        activeFwAddrBuffer = FlashUtils.reverseBytesInChunks(activeFwAddrBuffer, 4);
        // The upgrade address repeats the active one, so both header addresses point at the same
        // firmware image.
        for (int i = 0; i < activeFwAddrBuffer.length; i++)
        {
            headerData[byteIndex++] = activeFwAddrBuffer[i];
        }
        
        /*
         * 4. configCmda
         */
        String selectedFlashName = (String) flashTypeCombo.getSelectedItem();
        // The selected flash name must have an entry in the configuration map, because every
        // register value below comes from it.
        SelraTix flashParameters = (SelraTix) ToolboxMain.getFlashConfigLoader().getConfigurations().get(selectedFlashName);
        byte[] configCmdaBuffer = flashParameters.getBurstCmdaRegValue();
        
        /* Reverse bytes in chunks */
        configCmdaBuffer = FlashUtils.reverseBytesInChunks(configCmdaBuffer, 4);
        for (int i = 0; i < configCmdaBuffer.length; i++)
        {
            headerData[byteIndex++] = configCmdaBuffer[i];
        }
        
        /*
         * 5. configCmdb
         */
        byte[] configCmdbBuffer = flashParameters.getBurstCmdbRegValue();
        
        /* Reverse bytes in chunks */
        configCmdbBuffer = FlashUtils.reverseBytesInChunks(configCmdbBuffer, 4);
        for (int i = 0; i < configCmdbBuffer.length; i++)
        {
            headerData[byteIndex++] = configCmdbBuffer[i];
        }
        
        /*
         * 6. ctrlMode (only for 1470)
         */
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
        {
            // Only ChipFamily.DA1470x headers carry this extra field, so every later field sits
            // further along for that family.
            byte[] ctrlModeBuffer = flashParameters.getCtrlModeRegValue();
            
            /* Reverse bytes in chunks */
            ctrlModeBuffer = FlashUtils.reverseBytesInChunks(ctrlModeBuffer, 4);
            for (int i = 0; i < ctrlModeBuffer.length; i++)
            {
                headerData[byteIndex++] = ctrlModeBuffer[i];
            }
        }
        
        /*
         * 7. Config ID
         */
        int configID = ToolSettings.selraTixId;
        // The config ID is written as two bytes without reversal, like the header identifier.
        byte[] configIDBuffer = ByteUtils.hexToBytes(String.format("%04X", configID));
        for (int i = 0; i < configIDBuffer.length; i++)
        {
            headerData[byteIndex++] = configIDBuffer[i];
        }
        
        /*
         * 8. Config script chunk size
         */
        int configScriptDataSize = flashParameters.getWriteConfigCommand() != null ? flashParameters.getWriteConfigCommand().length : 0;
        // A flash with no write-config command records size 0, and step 9 adds no data bytes.
        byte[] configScriptDataSizeHex = ByteUtils.hexToBytes(String.format("%04X", configScriptDataSize));
        
        /* Reverse bytes in chunks */
        configScriptDataSizeHex = FlashUtils.reverseBytesInChunks(configScriptDataSizeHex, 4);
        for (int i = 0; i < configScriptDataSizeHex.length; i++)
        {
            headerData[byteIndex++] = configScriptDataSizeHex[i];
        }
        
        /*
         * 9. Config script Data
         */
        byte[] writeConfigCommandBuffer = flashParameters.getWriteConfigCommand();
        if (writeConfigCommandBuffer != null)
        {
            for (int i = 0; i < writeConfigCommandBuffer.length; i++)
            {
                headerData[byteIndex++] = writeConfigCommandBuffer[i];
            }
        }
        
        /*
         * 10. CRC
         */
        byte[] silHeaderData = Arrays.copyOfRange(headerData, 0, byteIndex);
        // The CRC covers every byte written so far, from the identifier through the config data,
        // and is appended right after them.
        short crcValue = FlashUtils.crc16Ccitt(silHeaderData);
        // %04X on a short prints its unsigned 16-bit value, so a negative CRC such as -1 becomes
        // FFFF and always yields two bytes.
        byte[] crcBuffer = ByteUtils.hexToBytes(String.format("%04X", crcValue));
        crcBuffer = FlashUtils.reverseBytesInChunks(crcBuffer, 4);
        for (int i = 0; i < crcBuffer.length; ++i)
        {
            headerData[byteIndex++] = crcBuffer[i];
        }
        
        /*
         * Fill remaining bytes with 0xFF
         */
        for (int i = byteIndex; i < headerData.length; ++i)
        {
            // Everything after the CRC is 0xFF. The content must fit in the 2048- or 4096-byte
            // buffer; otherwise the writes above throw ArrayIndexOutOfBoundsException.
            headerData[i] = (byte) 0xFF;
        }
        
        return headerData;
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Resolves the address that the image will be programmed to.
     *
     */
    private int resolveBurnAddress()
    {
        // ChipFamily.DA1459x recomputes the address on every call from the first bytes of
        // inputData, so inputData must already be set.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
        {
            byte[] txByteData = new byte[Math.min(inputData.length, ToolSettings.configScriptMaxSize)];
            System.arraycopy(inputData, 0, txByteData, 0, txByteData.length);
            if (txByteData != null && txByteData.length > 0 && isConfigScript(txByteData))
            {
                if (host instanceof FlashPanel2)
                {
                    CsSpecParser otpConfig = ((FlashPanel2) host).getCodeConfig();
                    // The script bytes are reversed in 4-byte chunks before
                    // OtpTableIo.findStartAddress searches them with the host's CS spec.
                    txByteData = FlashUtils.reverseBytesInChunks(txByteData, 4);
                    burnAddress = OtpTableIo.findStartAddress(txByteData, otpConfig);
                
                    // A negative result means no start address was found, and the 4096 default
                    // below applies.
                    if (burnAddress >= 0)
                    {
                        LogBuffer.log(host.getType(), Severity.Info, String.format("Booter value was detected. Product Header address is: 0x%08X", burnAddress));
                        return burnAddress;
                    }
                }
            }
            // The product header goes at 4096 when there is no script, the host is not a
            // FlashPanel2, or no start address was found.
            burnAddress = 4096;
            return burnAddress;
        }
        else
        {
            // Other families resolve the address once. While burnAddress is not -1, the stored
            // value is reused for the life of the dialog, even after another file is chosen; only
            // the log line repeats.
            if (burnAddress == -1)
            {
                QspiFlashPage primarySettings = null;
                if (host instanceof FlashPanel2)
                {
                    primarySettings = ((FlashPanel2) host).getPrimaryModel();
                    CsSpecParser otpConfig = ((FlashPanel2) host).getCodeConfig();
                    // The configuration script comes from the host's primary model rather than
                    // from the input file.
                    byte[] configScriptSettings = primarySettings != null ? primarySettings.readConfigScript() : null;
                
                    if (configScriptSettings != null && configScriptSettings.length > 0)
                    {
                        burnAddress = OtpTableIo.findStartAddress(configScriptSettings, otpConfig);
                        if (burnAddress == -1)
                        {
                            // When the script names no start address, the address defaults to the
                            // base plus one page. A base of 0 with a 0x1000-byte page, for
                            // example, gives 0x1000.
                            burnAddress = primarySettings.getBaseAddress() + primarySettings.getPageSize();
                            LogBuffer.log(host.getType(), Severity.Info, String.format("Address to burn the flash image is: 0x%08X", burnAddress));
                        }
                        else
                        {
                            LogBuffer.log(host.getType(), Severity.Info, String.format("Booter value detected in CS. Address to burn the flash image is: 0x%08X", burnAddress));
                        }
                    
                        return burnAddress;
                    }
                }
            
                // Without a script, FlashPanel2 hosts use the primary model's base address and
                // every other host uses 0.
                burnAddress = host instanceof FlashPanel2 ? primarySettings.getBaseAddress() : 0;
                LogBuffer.log(host.getType(), Severity.Info, String.format("Address to burn the flash image is: 0x%08X", burnAddress));
            }
            else
            {
                LogBuffer.log(host.getType(), Severity.Info, String.format("Address to burn the flash image is: 0x%08X", burnAddress));
            }
        
            return burnAddress;
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Returns the flash region size according to the chip type.
     *
     */
    private int getFlashRegionSize()
    {
        // Region sizes are 0x3000 (12288) for ChipFamily.DA1470x, 0x2000 (8192) for
        // ChipFamily.DA1469x, 0x1000 (4096) for ChipFamily.DA1459x and 0x2000 for any other
        // family. The value sizes the product header area in buildFlashImage and sets the minimum
        // offset in validateImageLayout.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
        {
            return 0x3000;
        }
        else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x))
        {
            return 0x2000;
        }
        else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
        {
            return 0x1000;
        }
        
        return 0x2000;
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Generates a new image.
     *
     * @return Whether the image has been successfully generated
     */
    final boolean generateImage()
    {
        /*
         * Read input image data
         */
        if (inputFileField.getText().matches("\\s*"))
        {
            // Whitespace-only text counts as no input.
            LogBuffer.log(host.getType(), Severity.Error, "No input file has been specified.");
            return false;
        }
        
        // The builder is always created for ToolType.QSPI. imageData may be null after a read
        // failure and is passed on as it is.
        DeviceImageBuilder imageBuilder = DeviceImageBuilder.create(ToolType.QSPI);
        byte[] imageData = readImageData(inputFileField.getText());
        
        /*
         * Security properties
         */
        boolean encrypt = addSecurityBox.isSelected() && securityPane.isEnabled();
        // The key fields are read even when encryption is off. encrypt needs both the box selected
        // and the pane enabled.
        String privKey = privateKeyField.getText();
        // These casts require both spinners to hold Integer values.
        int pubKeyNum = (int) asymKeyIndexSpinner.getValue();
        String symKey = symmetricKeyField.getText();
        int symKeyNum = (int) symKeyIndexSpinner.getValue();
        String nonce = nonceField.getText();
        // An empty nonce is handed to the builder as null rather than as text.
        if (nonce.length() == 0)
        {
            nonce = null;
        }
        
        /*
         * Device Administation properties
         */
        boolean deviceAdmin = addDeviceAdminBox.isSelected() && deviceAdminPane.isEnabled();
        // keys, the two version strings and the min-version flag stay null or false unless device
        // administration applies.
        ArrayList<AbstractMap.SimpleEntry<KeyType, Integer>> keys = null;
        boolean minFwVersionEnabled = false;
        String firmwareVersion = null;
        String minFirmwareVersion = null;
        
        /*
         * Output file
         */
        outputPath = outputFileField.getText();
        // A blank output field sends the builder's output to image.bin in the system temporary
        // directory.
        if (outputPath.matches("\\s*"))
        {
            outputPath = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + "image.bin";
        }
        
        /*
         * Check if keys table has been edited
         */
        Object obj = keysTable.getModel().getValueAt(0, 1);
        // Row 0 of the type column decides whether the table was filled in. A String there that
        // names no KeyType turns device administration off for the whole image.
        if (obj instanceof String && KeyType.fromDescription((String) obj) == null)
        {
            deviceAdmin = false;
        }
        
        if (deviceAdmin)
        {
            keys = new ArrayList<>();
            for (int i = 0; i < keysTable.getModel().getRowCount(); i++)
            {
                int idx = 0;
                Object keyCellObj = keysTable.getModel().getValueAt(i, 0);
                // Key indexes may arrive as Integer values or as edited text. Text that is not a
                // number counts as 0, so "abc" gives index 0 and "7" gives 7.
                if (keyCellObj instanceof Integer)
                {
                    idx = (int) keyCellObj;
                }
                else if (keyCellObj instanceof String)
                {
                    try
                    {
                        idx = Integer.parseInt((String) keyCellObj);
                    }
                    catch (NumberFormatException e)
                    {
                        // ignore
                        idx = 0;
                    }
                }
                
                String type = (String) keysTable.getModel().getValueAt(i, 1);
                // The type text is mapped back to its KeyType by its description.
                KeyType keyType = KeyType.fromDescription(type);
                keys.add(new AbstractMap.SimpleEntry<>(keyType, idx));
            }
            
            /*
             * Firmware version and min firmware
             */
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
            {
                // The version fields are read only for ChipFamily.DA1470x, the family where they
                // are visible. The minimum version is read only when its box is selected.
                firmwareVersion = fwVersionField.getText();
                minFwVersionEnabled = setMinFwBox.isSelected();
                if (minFwVersionEnabled)
                {
                    minFirmwareVersion = minFwVersionField.getText();
                }
            }
        }
        
        // The builder's result becomes fwImageData, and null means generation failed.
        fwImageData = imageBuilder.generateImage(imageData, outputPath, encrypt, privKey, pubKeyNum, symKey, symKeyNum, nonce, deviceAdmin, keys, minFwVersionEnabled, firmwareVersion, minFirmwareVersion);
        // OK hands the generated image to the QSPI panels, whose BurnTask only generates it.
        okButton.setEnabled(fwImageData != null);
        
        return fwImageData != null;
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Validates the layout of the prepared image.
     *
     * @return Whether the image layout is valid
     */
    final boolean validateImageLayout()
    {
        // Warnings from an earlier validation are dropped, so flushLog replays only the latest
        // ones.
        warnings.clear();
        
        /*
         * Check if the image has been created or loaded
         */
        if (host instanceof FlashPanel2)
        {
            // FlashPanel2 hosts receive the whole flash image, and every other host receives the
            // firmware image, so that image is the one that must exist.
            if (flashImageData == null || flashImageData.length == 0)
            {
                LogBuffer.log(host.getType(), Severity.Error, "No FLASH image has been prepared.");
                return false;
            }
        }
        else
        {
            if (fwImageData == null || fwImageData.length == 0)
            {
                LogBuffer.log(host.getType(), Severity.Error, "No FW image has been prepared.");
                return false;
            }
        }
        
        if (host instanceof QspiFlashPage)
        {
            QspiFlashPage qspiFlashPage = ToolboxMain.getPanelContext().getQspiPanel().getFlashPage();
            
            /*
             * Calculate FW image offset
             */
            String loadAddress = (String) loadAddressCombo.getSelectedItem();
            // The red HTML wrapper is removed, and the first two characters are dropped before
            // parsing as hex. For example, a used entry <html><font
            // color="red">0x00020000</font></html> becomes 00020000 and gives 0x20000.
            loadAddress = loadAddress.replaceAll(errorHtmlPrefix, "");
            loadAddress = loadAddress.replaceAll(errorHtmlSuffix, "");
            loadAddress = loadAddress.substring(2);
            fwImageOffset = Integer.parseInt(loadAddress, 16);
            
            String imageOffset = offsetField.getText();
            // The optional offset may carry a 0x prefix in either case and is added to the
            // address, so 0x20000 plus 0x100 gives 0x20100. A value that is not valid hex ends
            // validation with an error.
            if (imageOffset.length() > 0)
            {
                try
                {
                    if (imageOffset.toLowerCase().startsWith("0x"))
                    {
                        imageOffset = imageOffset.substring(2);
                    }
                    fwImageOffset += Integer.parseInt(imageOffset, 16);
                }
                catch (NumberFormatException exc)
                {
                    LogBuffer.log(host.getType(), Severity.Error, "Please specify a valid FW image offset.");
                    return false;
                }
            }
            
            /*
             * Validate FW image offset
             */
            if (fwImageOffset < getFlashRegionSize())
            {
                // Offsets below the flash region size are errors, for example anything under
                // 0x2000 on ChipFamily.DA1469x.
                LogBuffer.log(host.getType(), Severity.Error, "FW image offset cannot be less than " + String.format("0x%04X", getFlashRegionSize()));
                return false;
            }
            
            /*
             * Check FW image against QSPI flash size
             */
            int addr = fwImageOffset + fwImageData.length;
            // addr is the exclusive end of the image. Going past the flash size only adds a
            // warning and does not fail validation.
            if (addr > qspiFlashPage.getFlashSize())
            {
                String msg = "FW Image end address " + String.format("0x%08X", addr) + " exceeds flash size for writing FW images " + String.format("0x%08X", qspiFlashPage.getFlashSize()) + ".";
                warnings.add(msg);
                LogBuffer.log(host.getType(), Severity.Warning, msg);
            }
            
            /*
             * Check FW image against configuration script
             */
            ArrayList<Integer> csRange = qspiFlashPage.findSectionRange("Configuration Script");
            if (csRange != null)
            {
                int csStart = csRange.get(0);
                int csEnd = csRange.get(1);
                // The ranges are compared as half-open intervals. An image from 0x2000 to 0x3000
                // overlaps a section from 0x2800 to 0x4000, but not one from 0x0 to 0x1000,
                // because 0x2000 < 0x1000 is false.
                if (addr > csStart && fwImageOffset < csEnd)
                {
                    String msg = "FW Image  with start address " + String.format("0x%08X", fwImageOffset) + " end address " + String.format("0x%08X", addr) + " overlaps with Configuration Script section starting at address " + String.format("0x%08X", csStart) + " and ending at address " + String.format("0x%08X", csEnd) + ".";
                    warnings.add(msg);
                    LogBuffer.log(host.getType(), Severity.Warning, msg);
                }
            }
            
            /*
             * Check FW image against product header
             */
            ArrayList<Integer> phRange = qspiFlashPage.findSectionRange("Product Header");
            if (phRange != null)
            {
                int phStart = phRange.get(0);
                int phEnd = phRange.get(1);
                // This is the same overlap test as for the configuration script, and an overlap
                // again only produces a warning.
                if (addr > phStart && fwImageOffset < phEnd)
                {
                    String msg = "FW Image  with start address " + String.format("0x%08X", fwImageOffset) + " end address " + String.format("0x%08X", addr) + " overlaps with Product Header section starting at address " + String.format("0x%08X", phStart) + " and ending at address " + String.format("0x%08X", phEnd) + ".";
                    warnings.add(msg);
                    LogBuffer.log(host.getType(), Severity.Warning, msg);
                }
            }
        }
        
        // Reaching here means an image exists and, for QspiFlashPage, the offset is valid. Any
        // warnings are left for flushLog.
        return true;
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Submits prepared image data to the relative panel.
     *
     */
    final void submitResult()
    {
        // Hosts that do not accept an item list receive nothing. The first matching host type
        // below decides which items are sent, and in what order.
        if (host != null && host instanceof ItemListReceiver)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ArrayList<Object> items = new ArrayList<>();
            if (host instanceof QspiPanel)
            {
                // QspiPanel receives the output path followed by the firmware image.
                items.add(outputPath);
                items.add(fwImageData);
            }
            else if (host instanceof FlashPanel)
            {
                items.add(flashImageData);
                // The start address is updated only once a burn address has been resolved, since
                // -1 means none was.
                if (burnAddress >= 0)
                {
                    int address = burnAddress;
                    // On ChipFamily.DA1459x the image begins with its configuration script block,
                    // so it is programmed from address 0 rather than from the burn address.
                    if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
                    {
                        address = 0;
                    }
                    ((FlashPanel) host).getControls().getStartAddressField().setText(String.format("0x%08X", address));
                    ((FlashPanel) host).getControls().getSelectedSection().setPrimaryOrder(new HexNumber(address));
                }
            }
            else if (host instanceof QspiFlashPage)
            {
                // QspiFlashPage receives the firmware image, the offset computed in
                // validateImageLayout and the skip-product-header choice.
                items.add(fwImageData);
                items.add(fwImageOffset);
                items.add(skipProductHeaderBox.isSelected());
            }
            ((ItemListReceiver) host).setItems(items);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Flushes messages to the Log panel and allows displaying.
     *
     */
    final void flushLog()
    {
        // Moves the main console to the current end of the log buffer, stops its refreshing and
        // starts this dialog's log panel. This reverses the refreshing that the constructor
        // switched on.
        AbstractMain.getConsolePanel().setIndex(LogBuffer.getInstance().size());
        AbstractMain.getConsolePanel().setRefreshing(false);
        logPanel.setRefreshing(true);
        
        /*
         * Log warning messages
         */
        for (int i = 0; i < warnings.size(); i++)
        {
            // The warnings collected by validateImageLayout are logged again after the switch.
            LogBuffer.log(host.getType(), Severity.Warning, warnings.get(i));
        }
    }
    
}
