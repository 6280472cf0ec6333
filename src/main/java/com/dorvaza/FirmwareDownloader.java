/*
 * Base class for sending a firmware file to the board over UART or JTAG. The create factory picks
 * a Legacy or Modern subclass by chip family, and each subclass supplies the two transport
 * methods. The constructor builds the view and wires its buttons. The Browse listener fills
 * filePath, and the Download listener runs downloadFirmware on workerThread. restoreUi later
 * re-enables the buttons and resets progressMonitor, so setProgressMonitor must have been called
 * first. filePath and defaultPath are package-private state shared with the listeners.
 */
package com.dorvaza;

import com.Framework.ChipFamily;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.Framework.Main.ProgrammerMain;
import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.io.File;

public abstract class FirmwareDownloader {

	String filePath;
	String defaultPath;

	protected final ProgrammerView view;
	protected ToolType target;
	protected final ChipFamily family;
	
	DownloadDialog progressMonitor = null;
	Thread workerThread = null;

	/**
	 * Returns null for any family not listed in the switch, so callers must check the result.
	 */
	public static FirmwareDownloader create(ChipFamily chipFamily, ToolType downloadTarget) {
		FirmwareDownloader downloader=null;
		switch(chipFamily) {
		case DA1458x: case DA14585_586: case DA1453x:
			downloader = new LegacyFirmwareDownloader(chipFamily, downloadTarget);
			break;
		case DA1459x:
		case DA1468x:
		case DA1469x: case DA1470x:
			downloader = new ModernFirmwareDownloader(chipFamily, downloadTarget);
			break;
		default:
			break;
		}
		return downloader;
	}
	
	protected FirmwareDownloader(ChipFamily family, ToolType downloadTarget) {
		this.family = family;
		target = downloadTarget;
		// The view has to exist before attachListeners runs, because the listeners are added to
		// its buttons.
		view = ProgrammerView.createView(family);

		// attachListeners runs during this constructor, before any subclass constructor body has
		// assigned that subclass's fields, such as downloadTarget.
		attachListeners();
	}

	protected void attachListeners() {
		//Browse button
		view.getBrowseButton().addActionListener(new BrowseActionListener(this));
		
		if(view instanceof FileSelectionPanel) {
			FileSelectionPanel fp = (FileSelectionPanel)view;
			//Download button
			fp.getDownloadButton().addActionListener(new DownloadActionListener(this));
		}
	}
	
	final void downloadFirmware(String path) {
		// Releases the port held by the state listener before the transport opens its own
		// connection.
		ProgrammerHelper.getStateListener().releasePort();

		LogBuffer.log(target, Severity.Info, "Started downloading firmware " + path + " to the board.");
		
		boolean success=false;
		// If the interface is neither UART nor JTAG, success stays false and the failure message
		// is logged.
		if(ProgrammerMain.getFramework().getProgrammingInterface().equals(ProgrammingInterface.UART)) {			
			success=downloadOverUart(new File(path));
		} else if(ProgrammerMain.getFramework().getProgrammingInterface().equals(ProgrammingInterface.JTAG)) {			
			success=downloadOverJtag(new File(path));
		}
		if(!success) {
			LogBuffer.log(target, Severity.Error, "Failed downloading firmware file to the board.");
		} else {
			LogBuffer.log(target, Severity.Info, "Successfully downloaded firmware file to the board.");
		}			
	}

	/**
	 * Interrupts a running worker, re-enables the buttons and resets the cursor. It dereferences
	 * progressMonitor, so setProgressMonitor must have been called beforehand.
	 */
	public void restoreUi() {
		if(workerThread != null && workerThread.isAlive()) {
			workerThread.interrupt();
		}
		
		view.getBrowseButton().setEnabled(true);
		if(view instanceof FileSelectionPanel) {
			((FileSelectionPanel)view).getDownloadButton().setEnabled(true);
		}
		view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		progressMonitor.setFinished(false);
	}
	
	public ProgrammerView getView() {
		return view;
	}
	
	public String getFilePath() {
		return filePath;
	}

	/**
	 * The field shows defaultPath, not filePath, and defaultPath is only set the first time. For
	 * example, setting "a.hex" and then "b.hex" stores b.hex, but the field still reads a.hex.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		if(filePath == null) {
			// The null check applies only on the clear path. Setting a non-null path assumes the
			// field exists.
			if(view.getPathField() != null)
				view.getPathField().setText("");
		} else {
			if(defaultPath == null)
				defaultPath = filePath;
			view.getPathField().setText(defaultPath);
		}
	}

	/**
	 * @param progressMonitor the progressMonitor to set
	 */
	public void setProgressMonitor(DownloadDialog progressMonitor) {
		this.progressMonitor = progressMonitor;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(ToolType target) {
		this.target = target;
	}

	/**
	 * @return the defaultPath
	 */
	public String getDefaultPath() {
		return defaultPath;
	}

	/**
	 * @param path the path to display when forced or when no existing file path is set
	 * @param force whether to always display the given path
	 */
	public void setDisplayedPath(String path, boolean force) {
		if(force) {
			defaultPath = path;
		} else {
			// Unless forced, a stored filePath that still exists on disk wins over the given path.
			// If that file was deleted, the given path is shown instead.
			if(filePath != null && new File(filePath).exists())
				defaultPath = filePath;
			else
				defaultPath = path;
		}
		
		view.getPathField().setText(defaultPath);
	}

	protected abstract boolean downloadOverUart(File file);

	protected abstract boolean downloadOverJtag(File file);
}
