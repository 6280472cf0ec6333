/*
 * Builds a fixed-size configuration dialog that blocks the rest of the application while it is
 * open, with a bottom panel holding OK and Cancel buttons.
 */
package com.v.settings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConfigDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;

	/* ConfigDialog constructor
	 * 
	 * @param owner Parent object
	 * @param modal dialog is modal, 
	 */
	public ConfigDialog(Frame owner, boolean modal) {
		super(owner, modal);
		// Closing the window disposes it and frees its native resources rather than just hiding
		// it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		setResizable(false);
		// Application modality blocks input to every other window of the application, not only the
		// owner, until this dialog closes.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ConfigDialog2.class.getResource("/resources/images/config24.png")));
		setTitle("Configuration Dialog");
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel closePanel = new JPanel();
		getContentPane().add(closePanel, BorderLayout.SOUTH);
		
		JButton btnOk = new JButton("OK");
		closePanel.add(btnOk);
		
		JButton btnCancel = new JButton("Cancel");
		closePanel.add(btnCancel);
	}

}
