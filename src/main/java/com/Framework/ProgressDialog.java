/*
 * Shows a non-modal progress window, owned by the main frame, as soon as it is constructed: a
 * text-painted progress bar that starts at 0 and a Cancel button underneath it. Callers drive the
 * bar through getProgressBar and close the window through getDialog. Pressing Cancel only sets a
 * flag that the caller reads with isCancelled; nothing is stopped or closed here, and setCancelled
 * can clear the flag again.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ProgressDialog extends JPanel implements ActionListener{
	JDialog dialog;
	JProgressBar progressBar;
	private JButton cancelButton;
	/**
	 * Volatile so that a worker thread polling isCancelled sees a change made by the button on the
	 * event thread.
	 */
	private volatile boolean cancelled = false;
	private JLayeredPane progressPane;
	private JLayeredPane buttonPane;
	
	public ProgressDialog(String message){
		// The false argument makes the dialog non-modal, so the constructor returns while the
		// window is still open.
		dialog = new JDialog(AbstractMain.getMainFrame(), message, false);
		dialog.setCursor(AbstractMain.getMainFrame().getCursor());
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// This panel is never added to a window, so its root pane is null and Swing centres the
		// dialog on the screen.
		dialog.setLocationRelativeTo(this.getRootPane());
		URL iconUrl= AbstractMain.class.getResource(AbstractMain.getLogoPath());
		dialog.setIconImages(DeviceUtils.createIconImages(iconUrl));
		
		this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		dialog.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		progressPane = new JLayeredPane();
		progressPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		progressBar = new JProgressBar();
		progressPane.add(progressBar);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setBorder(null);
		dialog.getContentPane().add(progressPane);

		buttonPane = new JLayeredPane();
		dialog.getContentPane().add(buttonPane);
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		cancelButton = new JButton("Cancel");
		buttonPane.add(cancelButton);
		cancelButton.setVerticalAlignment(SwingConstants.BOTTOM);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);

		// pack() runs after setSize and resizes the dialog to its contents' preferred size.
		dialog.setSize(240, 120);
		dialog.pack();
		dialog.setVisible(true);
	}

	public JProgressBar getProgressBar(){
		return progressBar;
	}

	public void setProgressBar(JProgressBar progressBar){
		this.progressBar = progressBar;
	}

	public JDialog getDialog(){
		return dialog;
	}

	public void setDialog(JDialog dialog){
		this.dialog = dialog;
	}

	public JButton getCancelButton(){
		return cancelButton;
	}

	public void setCancelButton(JButton cancelButton){
		this.cancelButton = cancelButton;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		cancelled=true;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}

}
