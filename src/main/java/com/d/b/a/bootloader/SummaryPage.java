/*
 * Builds the last wizard page, which shows the user's choices as HTML text and, for any mode other
 * than No_Image, lets the user pick an output file. Each time the page is entered, it walks the
 * model's pages from the intro page up to itself, appends one section per known page type and
 * shows the result in a read-only pane. The Browse and Clear listeners set the output path field
 * and the outputReady flag directly, and updateOutputPanel resets that flag from the mode and the
 * field on entry. Callers read back the summary text, the output path and isOutputReady.
 */
package com.d.b.a.bootloader;

import com.d.image.dialog.ImageModel;
import com.d.image.dialog.ImageType;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.quavofen.SettingsMap;
import com.quavofen.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Class SummaryPage
 * Summary page of the image generator. It allows user to see settings selected
 * and optionally to set an output file path and name.
 * Content of this page:
 *   summaryPane: pane used to display the summary text; this contains settings selected by user
 *   outputPanel: panel containing everything that is used to set/reset output file path
 *   outputPathField: text field where output file path set is displayed
 *   browseButton: used to open browse dialog to set output file path/name
 *   clearButton: used to clear output file path field
 */
public class SummaryPage extends WizardPage
{
    private static final long serialVersionUID = 1L;

    /**
     * Cached result of buildSummaryText, so getSummaryText returns the same text the pane shows.
     */
    private String summaryText;
    private JTextPane summaryPane;
    RoundedTextField outputPathField;
    private JPanel outputPanel;
    private HoverIconButton browseButton;
    private HoverIconButton clearButton;

    /**
     * Shared model; it supplies the page order for the summary walk, the intro page for the mode,
     * and the start path for the save dialog.
     */
    ImageModel config;
    /**
     * Set by the browse and clear listeners and recomputed on each enter; true means the output
     * panel is shown and a path was chosen.
     */
    boolean outputReady = false;

    public SummaryPage(final ImageModel config)
    {
        super("Summary", "Summary");
        this.config = config;

        this.buildLayout();
        this.bindListeners();
    }

    @Override
    public void enter(List list, SettingsMap settings)
    {
        super.enter(list, settings);
        
        // Last page, so Finish is offered and Next is off; the summary is rebuilt on every visit
        // so that changes made on earlier pages show up.
        this.setFinishEnabled(true);
        this.setNextEnabled(false);
        this.buildSummaryText();
        this.refreshSummary();
        // The output path is offered only when the mode is not No_Image.
        this.updateOutputPanel(this.config.getInputPanel().getImageType() == ImageType.No_Image);
    }

    private void buildLayout()
    {
        final HTMLEditorKit editorKit = new HTMLEditorKit();

        this.setLayout(new GridLayout(0, 1, 0, 0));

        final JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.add(panel);
        final GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{181, 0};
        // Row 0, holding the summary pane, gets all extra height; row 1 is a 20-pixel gap and row
        // 2 holds the output panel.
        gbl_panel.rowHeights = new int[]{23, 20, 0, 0};
        gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);

        final BorderedScrollPane scrollPane = new BorderedScrollPane();
        final GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        panel.add(scrollPane, gbc_scrollPane);
        scrollPane.setBackgroundMode(true, false);
        scrollPane.setEnabled(false);
        scrollPane.setToolTipText("");
        this.summaryPane = new JTextPane();
        this.summaryPane.setEditable(false);

        scrollPane.setViewportView(this.summaryPane);
        // The HTML kit and its own document let the summary's tags, line breaks and pre-formatted
        // indents render instead of showing as raw text.
        this.summaryPane.setEditorKit(editorKit);
        this.summaryPane.setDocument(editorKit.createDefaultDocument());

        this.outputPanel = new JPanel();
        final GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.fill = GridBagConstraints.BOTH;
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 2;
        panel.add(this.outputPanel, gbc_panel_1);
        final GridBagLayout gbl_panel_1 = new GridBagLayout();
        // The column and row size arrays are left at zero, so the output panel's cells size to
        // their contents; column 0 takes extra width for the path field.
        gbl_panel_1.columnWidths = new int[4];
        gbl_panel_1.rowHeights = new int[3];
        gbl_panel_1.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panel_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        this.outputPanel.setLayout(gbl_panel_1);

        final DescriptionLabel label_1 = new DescriptionLabel("Save output file at directory:");
        final GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.WEST;
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 0;
        gbc_label_1.gridy = 0;
        this.outputPanel.add(label_1, gbc_label_1);

        this.outputPathField = new RoundedTextField();
        this.outputPathField.setEditable(false);
        this.outputPathField.setColumns(10);
        final GridBagConstraints gbc_textField = new GridBagConstraints();
        gbc_textField.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField.insets = new Insets(0, 0, 0, 5);
        gbc_textField.gridx = 0;
        gbc_textField.gridy = 1;
        this.outputPanel.add(this.outputPathField, gbc_textField);

        this.browseButton = new HoverIconButton("Browse");
        final GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
        gbc_btnNewButton.anchor = GridBagConstraints.NORTHWEST;
        gbc_btnNewButton.insets = new Insets(0, 0, 0, 5);
        gbc_btnNewButton.gridx = 1;
        gbc_btnNewButton.gridy = 1;
        this.outputPanel.add(this.browseButton, gbc_btnNewButton);

        this.clearButton = new HoverIconButton("Clear");
        final GridBagConstraints gbc_clearButton = new GridBagConstraints();
        gbc_clearButton.anchor = GridBagConstraints.NORTHWEST;
        gbc_clearButton.gridx = 2;
        gbc_clearButton.gridy = 1;
        this.outputPanel.add(this.clearButton, gbc_clearButton);
    }

    private void bindListeners()
    {
        this.browseButton.addActionListener(new SummaryBrowseListener(this));
        this.clearButton.addActionListener(new SummaryClearListener(this));
    }

    private void refreshSummary()
    {
        this.summaryPane.setText(this.summaryText);
    }

    private void updateOutputPanel(final boolean hideOutput)
    {
        this.outputPanel.setVisible(!hideOutput);
        // Ready only when the panel is shown and a path is present. Example: mode No_Image gives
        // false even if a path was chosen earlier, and mode Single_Image with an output path gives
        // true.
        this.outputReady = (hideOutput ? false : this.outputPathField.getText().isEmpty() ? false : true);
    }

    public boolean isOutputReady()
    {
        return this.outputReady;
    }

    public String getOutputPath()
    {
        return this.outputPathField.getText();
    }
    
    public String getSummaryText()
    {
        return this.summaryText;
    }

    private void buildSummaryText()
    {
        // The pre tag and white-space: pre keep the four-space indents written by describePage.
        final String pageTemplate = "<html><pre><body style='width: %1spx; White-space : pre;'>%1s";
        this.summaryText = "";
        WizardPage p;
        // Follows the wizard's page order from the intro page. The loop stops only when
        // selectPanel returns this page, so only the pages before the summary are described.
        for (p = this.config.getInputPanel(); !this.equals(p); p = this.config.selectPanel(p))
        {
            this.summaryText += this.describePage(p);
        }
        // Each section ends with a line break; the one at the very end is removed so that no blank
        // line trails the text.
        this.summaryText = this.summaryText.replaceAll("<br>$", "");
        this.summaryText = String.format(pageTemplate, null, this.summaryText);
    }

    /**
     * Returns one HTML section for a known page type and an empty string for any other. Every
     * section except the intro's starts with a line break to leave a blank line between sections,
     * and every section ends with one.
     */
    @SuppressWarnings("unused")
    private String describePage(final WizardPage p)
    {
        String page = "";
        final String newLine = "<br>";
        final String identLevel = "    ";

        if (p instanceof IntroPage)
        {
            page += "Type of image: " + ((IntroPage)p).getModeLabel();
            // Example: an unmodified, bootable image with input app.hex gives "Type of image:
            // Unmodified (Bootable)<br>1st input file: <br>    app.hex<br>".
            if(((IntroPage)p).getImageType() == ImageType.No_Image && ((IntroPage)p).isBootable())
                page += " (Bootable)";
            // Multi image adds, in brackets, the chip name from the model's image panel.
            if(((IntroPage)p).getImageType() == ImageType.Multi_Image)
                page += " (" + this.config.getImagePanel().getChipName() + ")";
            page += newLine;
            page += "1st input file: " + newLine + identLevel + ((IntroPage)p).getInputPath() + newLine; 
        }
        else if (p instanceof BootloaderPage)
        {
            page += newLine;
            page += "Is secondary bootloader included: " + ((BootloaderPage)p).getSecondaryOption() + newLine;
            // The custom bootloader line is written only when its text is not empty.
            if(!((BootloaderPage)p).getCustomBootloaderText().equals(""))
                page += "Custom bootloader is used from path:" + newLine + identLevel + ((BootloaderPage)p).getCustomBootloaderText() + newLine;
        }
        else if (p instanceof EncryptionPage)
        {
            page += newLine;
            page += "Is image encrypted: " + ((EncryptionPage)p).getEncryptionOption() + newLine;
            // The key and IV are listed only when the encryption option is exactly "Yes".
            if(((EncryptionPage)p).getEncryptionOption().equals("Yes"))
            {
                page += identLevel + "Key: " + ((EncryptionPage)p).getKeyValue()+ newLine;
                page += identLevel + "IV : " + ((EncryptionPage)p).getIvValue() + newLine;
            }
        }
        else if(p instanceof MultiImagePage)
        {
            page += newLine;
            page += "2nd input file:" + newLine + identLevel + ((MultiImagePage)p).getSecondInputPath() + newLine; 
        }
        else if(p instanceof MemoryOffsetsPage)
        {
            page += newLine;
            page += "Offsets configuration:" + newLine;
            // Each offset line puts the value first and its meaning after it, indented one level.
            page += identLevel + ((MemoryOffsetsPage)p).getImage1Offset() + " : Location of 1st image (hex in bytes)" + newLine;
            page += identLevel + ((MemoryOffsetsPage)p).getImage2Offset() + " : Location of 2nd image (hex in bytes)" + newLine;
            page += identLevel + ((MemoryOffsetsPage)p).getProductHeaderOffset() + " : Location of product header (hex in bytes)" + newLine;
            page += identLevel + ((MemoryOffsetsPage)p).getMemorySize() + " : Total memory size (hex in bytes)" + newLine;
        }
        return page;
    }

}
