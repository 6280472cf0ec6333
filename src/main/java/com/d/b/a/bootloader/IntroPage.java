/*
 * Builds the first wizard page, where the user picks one of three image modes with mutually
 * exclusive radio buttons, sets an optional Bootable flag and chooses the first input file. The
 * three mode listeners and the browse listener receive this page and write straight into its
 * package-visible fields: imageType, the checkbox state, the prompt label and the path field.
 * Later pages read the outcome back through getImageType, getModeLabel, getInputPath and
 * isBootable. Next stays disabled until a path is present, and on platforms other than Windows
 * only the unmodified mode can be chosen.
 */
package com.d.b.a.bootloader;

import com.Framework.Main.AbstractMain;
import com.d.image.dialog.ImageModel;
import com.d.image.dialog.ImageType;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.quavofen.SettingsMap;
import com.quavofen.WizardPage;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Class IntroPage
 * Starting page of the image generator. It allows user to select type of image that
 * generator needs to create.
 * Content of this page:
 *   titleLabel: label shown at the top of the page displaying a general description of the utility
 *   modeGroup: group of radio buttons used to select type of image; unmodified image; single or multi-image layout
 *   noModifyRadio,singleImageRadio,multiImageRadio: radio buttons used to select image layout
 *   bootableCheckBox: used to ensure that image generated is bootable
 *   inputLabel: label used to prompt the user to enter the 1st input file
 *   inputPathField: text field displaying path of current input file
 *   browseButton: browse button used to select current 1st input file
 */
public class IntroPage extends WizardPage
{
    private static final long serialVersionUID = 1L;

    /**
     * Target memory name taken from the model at construction; in this class it is used only in
     * the title text.
     */
    private final String chipName;

    @SuppressWarnings("unused")
    private DescriptionLabel titleLabel;
    private JRadioButton noModifyRadio;
    private JRadioButton singleImageRadio;
    private JRadioButton multiImageRadio;
    private ButtonGroup modeGroup;
    private HoverIconButton browseButton;
    /**
     * Package-visible so the mode listeners can enable or disable it; its checked state only
     * counts in unmodified mode, see isBootable.
     */
    JCheckBox bootableCheckBox;
    DescriptionLabel inputLabel;
    RoundedTextField inputPathField;
    /**
     * Starts as No_Image to match the radio selected by default; only the three mode listeners
     * change it.
     */
    ImageType imageType = ImageType.No_Image;

    /**
     * Shared model; its filePath seeds the browse dialog and receives the chosen input path.
     */
    final ImageModel config;

    public IntroPage(final ImageModel config)
    {
        super("Intro", "Intro");
        this.config = config;
        this.chipName = config.memoryType;

        // The components must exist before listeners are bound and the path field is filled, so
        // buildLayout has to run first.
        this.buildLayout();
        this.bindListeners();
        // The single and multi image modes are switched off outside Windows; the tooltips set in
        // buildLayout tell the user why.
        if(!AbstractMain.getPlatform().equals("windows"))
        {
            singleImageRadio.setEnabled(false);
            multiImageRadio.setEnabled(false);
        }
    }
    
    @Override
    public void enter(List list, SettingsMap settings)
    {
        super.enter(list, settings);
 
        // Re-evaluated on every visit, so returning to this page with a path already chosen keeps
        // Next available.
        this.setNextEnabled(!inputPathField.getText().equals(""));
    }

    private void buildLayout()
    {
        this.modeGroup = new ButtonGroup();
        this.setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.add(panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        // Column 0 is a fixed 10-pixel gutter, so the radios placed in column 1 appear indented
        // under the full-width labels.
        gbl_panel.columnWidths = new int[]{10, 0, 0, 0, 0, 0};
        gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 20, 0, 0, 0};

        // Column 3 takes all extra width, which lets the path field spanning columns 0 to 3
        // stretch while Browse in column 4 keeps its size.
        gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};        
        // Row 5, an empty 20-pixel spacer, takes all extra height, pushing the input prompt and
        // path field in rows 6 and 7 to the bottom of the page.
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);

        this.titleLabel = new DescriptionLabel("Create image from hex/bin file and program to "+chipName);
        GridBagConstraints gbc_lblCreateOptimizedImage = new GridBagConstraints();
        gbc_lblCreateOptimizedImage.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblCreateOptimizedImage.gridwidth = 4;
        gbc_lblCreateOptimizedImage.insets = new Insets(0, 0, 5, 5);
        gbc_lblCreateOptimizedImage.gridx = 0;
        gbc_lblCreateOptimizedImage.gridy = 0;
        panel.add(this.titleLabel, gbc_lblCreateOptimizedImage);

        DescriptionLabel lblNewLabel_1 = new DescriptionLabel("Select the type of image you would like to create:");
        GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
        gbc_lblNewLabel_1.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblNewLabel_1.gridwidth = 4;
        gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_1.gridx = 0;
        gbc_lblNewLabel_1.gridy = 1;
        panel.add(lblNewLabel_1, gbc_lblNewLabel_1);

        noModifyRadio = new JRadioButton("Do not modify");
        GridBagConstraints gbc_noModifyRadio = new GridBagConstraints();
        gbc_noModifyRadio.anchor = GridBagConstraints.NORTHWEST;
        gbc_noModifyRadio.insets = new Insets(0, 0, 5, 5);
        gbc_noModifyRadio.gridx = 1;
        gbc_noModifyRadio.gridy = 2;
        panel.add(noModifyRadio, gbc_noModifyRadio);
        noModifyRadio.setToolTipText("Program the selected img/hex/bin file into Flash/EEPROM");
        // Pre-selected to agree with the initial No_Image value of imageType; no listener is bound
        // yet, so the two must be kept in step by hand.
        noModifyRadio.setSelected(true);

        bootableCheckBox = new JCheckBox("Bootable");
        GridBagConstraints gbc_bootableCheckBox = new GridBagConstraints();
        gbc_bootableCheckBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_bootableCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc_bootableCheckBox.gridx = 2;
        gbc_bootableCheckBox.gridy = 2;
        panel.add(bootableCheckBox, gbc_bootableCheckBox);
        // Checked by default, so an unmodified image counts as bootable unless the user unticks
        // it.
        bootableCheckBox.setSelected(true);

        singleImageRadio = new JRadioButton("Make single image");
        GridBagConstraints gbc_singleImageRadio = new GridBagConstraints();
        gbc_singleImageRadio.anchor = GridBagConstraints.NORTHWEST;
        gbc_singleImageRadio.insets = new Insets(0, 0, 5, 5);
        gbc_singleImageRadio.gridx = 1;
        gbc_singleImageRadio.gridy = 3;
        panel.add(singleImageRadio, gbc_singleImageRadio);
        if(!AbstractMain.getPlatform().equals("windows"))
            singleImageRadio.setToolTipText("Available only on Windows");
        else
            singleImageRadio.setToolTipText("Program the selected img/hex/bin file according to the RALSANEX image layout requirement");

        multiImageRadio = new JRadioButton("Make multi image");
        GridBagConstraints gbc_multiImageRadio = new GridBagConstraints();
        gbc_multiImageRadio.anchor = GridBagConstraints.NORTHWEST;
        gbc_multiImageRadio.insets = new Insets(0, 0, 5, 5);
        gbc_multiImageRadio.gridx = 1;
        gbc_multiImageRadio.gridy = 4;
        panel.add(multiImageRadio, gbc_multiImageRadio);
        if(!AbstractMain.getPlatform().equals("windows"))
            multiImageRadio.setToolTipText("Available only on Windows");
        else
            multiImageRadio.setToolTipText("Program two img/hex/bin files according to the layout required for a RALSANEX image (Active image + Back-up image)");

        inputLabel = new DescriptionLabel("Select application hex/bin file to program:");
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel.gridwidth = 4;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 6;
        panel.add(inputLabel, gbc_lblNewLabel);

        inputPathField = new RoundedTextField();
        GridBagConstraints gbc_inputPathField = new GridBagConstraints();
        gbc_inputPathField.fill = GridBagConstraints.HORIZONTAL;
        gbc_inputPathField.insets = new Insets(0, 0, 0, 5);
        gbc_inputPathField.gridwidth = 4;
        gbc_inputPathField.gridx = 0;
        gbc_inputPathField.gridy = 7;
        panel.add(inputPathField, gbc_inputPathField);
        // Not editable, so the path changes only through the browse dialog or the model pre-fill
        // in bindListeners.
        inputPathField.setEditable(false);
        inputPathField.setColumns(10);

        browseButton = new HoverIconButton("Browse");
        GridBagConstraints gbc_browse = new GridBagConstraints();
        gbc_browse.anchor = GridBagConstraints.NORTHWEST;
        gbc_browse.gridx = 4;
        gbc_browse.gridy = 7;
        panel.add(browseButton, gbc_browse);
    }
    
    private void bindListeners()
    {
        // Grouping makes the three radios mutually exclusive, so selecting one deselects the
        // others.
        this.modeGroup.add(this.noModifyRadio);
        this.modeGroup.add(this.singleImageRadio);
        this.modeGroup.add(this.multiImageRadio);
        
        this.noModifyRadio.addActionListener(new IntroNoImageListener(this));
        this.singleImageRadio.addActionListener(new IntroSingleImageListener(this));
        this.multiImageRadio.addActionListener(new IntroMultiImageListener(this));
        
        this.browseButton.addActionListener(new IntroBrowseListener(this));
        
        // Pre-fills the path from the model, so a non-empty stored path enables Next when the page
        // is first entered.
        this.inputPathField.setText(this.config.getFilePath());
    }
    
    public ImageType getImageType()
    {
        return this.imageType;
    }
    
    /**
     * Maps the current mode to the text shown in the summary; for example, Single_Image gives
     * "Single image", and any other value falls through to an empty string.
     */
    public String getModeLabel()
    {
        switch(this.imageType)
        {
            case No_Image:
                return "Unmodified";
            case Single_Image:
                return "Single image";
            case Multi_Image:
                return "Multi image";
        }
        return "";
    }
    
    public String getInputPath()
    {
        return this.inputPathField.getText();
    }
    
    public boolean isBootable()
    {
        // True only when the box is ticked and the mode is No_Image. A box left ticked from
        // unmodified mode is ignored once the user switches to single or multi image.
        if(this.bootableCheckBox.isSelected() && this.imageType.equals(ImageType.No_Image))
            return true;
        else
            return false;
    }
}
