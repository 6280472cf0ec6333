/*
 * A modal dialog that asks for a new trigger name and blocks inside its constructor until it
 * closes. NameFieldListener re-verifies the text on each edit. NameOkListener cleans the text,
 * checks it with isNameUnique and, on success, sets triggerName before disposing. After the
 * constructor returns, callers read getTriggerName.
 */
package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.NameValidator;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ToolSettings;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

public class TriggerNameDialog extends JDialog {
	private static final long	serialVersionUID	= 1L;
	private JButton							okButton;
	private JButton							cancelButton;
	RoundedTextField    				nameField;
	/**
	 * Null until OK accepts a name, and it stays null when the dialog is cancelled or closed from
	 * the window.
	 */
	String triggerName;
	/**
	 * Kept so that isNameUnique accepts the name being edited unchanged.
	 */
	private String originalName;

	public TriggerNameDialog(String name) {
		super(AbstractMain.getMainFrame(), "Change trigger name", true);
		ByteUtils.setDialogIcon(this, null);
		this.originalName = name;
		buildLayout();
		addListeners();
		setupButtons();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// This must be the last step, because the modal dialog blocks here and everything must be
		// built and wired first.
		setVisible(true);
	}

	private void setupButtons() {
		ByteUtils.addEscapeClose(this);
		// Enter activates OK through the default button and runs the same checks as a click.
		getRootPane().setDefaultButton(okButton);
	}

	private void buildLayout() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 160, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		DescriptionLabel descriptionLabel = new DescriptionLabel("New name");
		GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
		gbc_descriptionLabel.anchor = GridBagConstraints.WEST;
		gbc_descriptionLabel.gridwidth = 2;
		gbc_descriptionLabel.insets = new Insets(0, 0, 0, 0);
		gbc_descriptionLabel.gridx = 0;
		gbc_descriptionLabel.gridy = 0;
		contentPanel.add(descriptionLabel, gbc_descriptionLabel);

		nameField = new RoundedTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.fill = GridBagConstraints.BOTH;
		gbc_textField.insets = new Insets(10, 0, 0, 0);
		gbc_textField.gridwidth = 2;
		gbc_textField.gridx = 0;
		gbc_textField.gridy = 2;
		contentPanel.add(nameField, gbc_textField);
		nameField.setColumns(10);

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EmptyBorder(10, 0, 0, 0));
		GridBagConstraints gbc_buttonPane = new GridBagConstraints();
		gbc_buttonPane.fill = GridBagConstraints.BOTH;
		gbc_buttonPane.gridwidth = 2;
		gbc_buttonPane.gridx = 0;
		gbc_buttonPane.gridy = 6;
		contentPanel.add(buttonPane, gbc_buttonPane);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

		cancelButton = new JButton("Cancel");
		buttonPane.add(cancelButton);
		buttonPane.add(Box.createHorizontalGlue());
		okButton = new JButton("OK");
		buttonPane.add(okButton);

	}

	private void addListeners() {
		this.okButton.addActionListener(new NameOkListener(this));
		this.cancelButton.addActionListener(new NameCancelListener(this));
		// The verifier must be set before the document listener is added, because that listener
		// calls it on every edit.
		this.nameField.setInputVerifier(new NameValidator(this.nameField, null, 10));
		this.nameField.getDocument().addDocumentListener(new NameFieldListener(this));
	}
	
	/**
	 * Checks the ribbon's trigger labels for indices 0 to TRIGGER_COUNT - 1 and rejects a name
	 * already shown, unless it is the original name. For example, keeping "Start" as "Start"
	 * passes, but taking another trigger's "Stop" fails.
	 */
	boolean isNameUnique(String name){		
    	JPanel                toolbarPanel;
    	DescriptionLabel      descriptionLabel;
    	for(int toolbarCounter = 0; toolbarCounter < ToolSettings.TRIGGER_COUNT; toolbarCounter++){
    		// Each trigger's ribbon entry is looked up by the MenuAction constant built from its
    		// index, for example PP_TRIG3.
    		toolbarPanel = (JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + toolbarCounter))).getMainComponent();
    		// The compared text comes from the panel's second child, cast to DescriptionLabel.
    		descriptionLabel = (DescriptionLabel) toolbarPanel.getComponents()[1];
    		if(name.equals(descriptionLabel.getText())){
            	if(name.equals(this.originalName)){
            		return true;
            	}
            	else
            		return false;
            }
    	}
    	// No label matched, so the name is free.
    	return true;
    }
	

	public String getTriggerName() {
		return triggerName;
	}

}
