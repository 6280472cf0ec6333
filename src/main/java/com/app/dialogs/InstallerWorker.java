/*
 * Runs an installer as a child process on a SwingWorker background thread and reports progress
 * through the owning UpdateDialog. On windows it launches msiexec with the installer path; on
 * other platforms it runs bash, which marks the file executable and starts it. Setting the
 * dialog's cancelled flag is the signal ExitWatcher polls for before requesting exit. Windows sets
 * it as soon as the process starts; linux sets it once the installer output shows its launch line.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;
import com.m.update.UpdateEntry;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.SwingWorker;

//This class runs the installer in the background
class InstallerWorker extends SwingWorker<Void, Void> {

	private final UpdateEntry installerConfig;
	final UpdateDialog window;
	
	InstallerWorker(UpdateDialog dialog, UpdateEntry config){
		this.window = dialog;
		this.installerConfig = config;
	}

	protected Void runInstaller() { //Launch the installer
		

		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //Set wait cursor
		window.cancelButton.setEnabled(false); //Disable cancel button
	
		window.statusLabel.setText(""); {
			window.statusLabel.setVisible(true);
		}
		
		ArrayList<String> cmd = new ArrayList<String>(); {
			if(AbstractMain.getPlatform().equals("windows")) {
				cmd.add("msiexec");
				cmd.add("/i");
				cmd.add(installerConfig.getInstallerPath());
				cmd.add("IS_UPGRADE=\"true\"");
			}
			else {
				cmd.add("/bin/bash");
				cmd.add("-c");
				//The installer path is passed as $1 so the shell does not interpret it
				cmd.add("chmod +x \"$1\" && \"$1\" --nox11");
				// "bash" becomes $0 of the -c script, so the installer path that follows is bound
				// to $1.
				cmd.add("bash");
				cmd.add(installerConfig.getInstallerPath());
			}
		}

		ProcessBuilder bldr = new ProcessBuilder(cmd);			
		// Merging stderr into stdout lets one reader drain both streams, and lets the status
		// matching below see error lines too.
		bldr.redirectErrorStream(true);

		Process process = null;
				
		try {
			
			BufferedReader br = null;			
						
			process = bldr.start();
			if(AbstractMain.getPlatform().equals("windows")) {
				window.cancelled = true;
			}
			
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));			
									
			String line = null;					
					
			// readLine returns null once the process closes its output, which ends the loop.
			while ((line = br.readLine()) != null) {		
				if(AbstractMain.getPlatform().equals("linux")) {
					if(line.contains("Verifying archive integrity...")) {
						window.statusLabel.setText("Verifying archive integrity...");
					}
					if(line.contains("Uncompressing")) {
						window.statusLabel.setText("Uncompressing installer...");
					}
					if(line.contains("unpack jre")) {
						window.statusLabel.setText("Uncompressing jre...");
					}
					if(line.contains("Check jre/bin")) {
						window.statusLabel.setText("Making jre/bin exeutable...");
					}
					// This line marks the last stage, so the flag is set here and ExitWatcher can
					// start its exit countdown.
					if(line.contains("Command line arguments")) { 
						window.statusLabel.setText("Launching installer...");
						window.cancelled = true;
					}
				}
			}
			
		}
		catch(IOException ex) {
			// Restores the cursor and cancel button so the user can leave the dialog after a start
			// or read failure.
			window.statusLabel.setText("Installer could not be run: " + ex.getMessage());
			window.setCursor(Cursor.getDefaultCursor());
			window.cancelButton.setEnabled(true);
		}
		catch(Exception ex) {
		}
		finally {
			try {
				if (process != null) {
					// waitFor keeps the worker alive until the installer process exits, and only
					// then are its streams closed.
					process.waitFor();
					process.getInputStream().close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				}
			}
			catch (InterruptedException e) {
				// ignore
			} 
			catch (IOException e) {
				// ignore
			}
		}
		return null;	
	}
	
	@Override
	protected Void doInBackground() throws Exception {
		return runInstaller();
	}
	
}
