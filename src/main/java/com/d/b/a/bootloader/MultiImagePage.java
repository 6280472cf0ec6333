/*
 * Builds the wizard page that asks for the second input file of a multi-image layout. Only
 * MultiImageBrowseListener fills the path field. validate compares that path with the first path
 * held by the intro page and refuses to move on when the two are identical. The page also exposes
 * the target memory name taken from the model.
 */
package com.d.b.a.bootloader;

import com.d.image.dialog.ImageModel;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.quavofen.SettingsMap;
import com.quavofen.WizardPage;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Class MultiImagePage
 * This page allows selection of the second file for multi image layout configuration.
 * Content of this page:
 *   secondInputLabel: label prompting user to select second file
 *   secondInputField: text field where path of second file is displayed
 *   browseButton: used to open file browser to set path of second file
 */
public class MultiImagePage extends WizardPage
{
    private static final long serialVersionUID = 1L;

    private final String chipName;

    /**
     * Package-visible so the browse listener can write the chosen path into it; the user cannot
     * edit it by hand.
     */
    RoundedTextField secondInputField;
    private HoverIconButton browseButton;
    final ImageModel config;

    public MultiImagePage(final ImageModel config)
    {
        super("Multi Image", "MultiImagePage");
        this.config = config;
        this.chipName = config.memoryType;

        this.buildLayout();
        this.bindListeners();
    }
    
    @Override
    public void enter(List list, SettingsMap settings)
    {
        super.enter(list, settings);
        
        // Finish is never offered here. Next becomes available only when a second path has already
        // been chosen, for example on returning to this page.
        this.setFinishEnabled(false);
        this.setNextEnabled(!this.secondInputField.getText().equals(""));
    }

    private void buildLayout()
    {
        this.setLayout(new BorderLayout(0, 0));
        
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{0, 0, 0};
        gbl_panel.rowHeights = new int[]{0, 0, 0, 0};
        // Column 0 takes all extra width so the path field stretches beside the Browse button. Row
        // 2 is an empty filler row that takes extra height and keeps the controls at the top.
        gbl_panel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);
        
        DescriptionLabel secondInputLabel = new DescriptionLabel("Select second img/hex/bin file to program:");
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 0;
        panel.add(secondInputLabel, gbc_lblNewLabel);
        
        this.secondInputField = new RoundedTextField();
        GridBagConstraints gbc_textField = new GridBagConstraints();
        gbc_textField.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField.insets = new Insets(0, 0, 5, 5);
        gbc_textField.gridx = 0;
        gbc_textField.gridy = 1;
        panel.add(this.secondInputField, gbc_textField);
        this.secondInputField.setEditable(false);
        this.secondInputField.setColumns(10);
        
        this.browseButton = new HoverIconButton("Browse");
        GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
        gbc_btnNewButton.insets = new Insets(0, 0, 5, 0);
        gbc_btnNewButton.fill = GridBagConstraints.BOTH;
        gbc_btnNewButton.gridx = 1;
        gbc_btnNewButton.gridy = 1;
        panel.add(this.browseButton, gbc_btnNewButton);
    }

    private void bindListeners()
    {
        this.browseButton.addActionListener(new MultiImageBrowseListener(this));
    }
    
    public String getSecondInputPath()
    {
        return this.secondInputField.getText();
    }
    
    public String getChipName()
    {
        return this.chipName;
    }

    /**
     * Rejects the page when the second path is exactly the same string as the intro page's first
     * path; the comparison is plain string equality, so only identical text is caught. The error
     * dialog is queued on the event thread with invokeLater instead of being shown here, and false
     * is returned at once.
     */
    @Override
    public boolean validate(SettingsMap settings)
    {
      //check names are not the same
        if(this.config.getInputPanel().getInputPath().equals(this.secondInputField.getText()))
        {
            EventQueue.invokeLater(new MultiImageErrorDialog(this));
            return false;
        }

        return true;
    }
}
