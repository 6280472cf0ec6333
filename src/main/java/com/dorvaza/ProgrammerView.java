/*
 * Abstract panel that exposes the path field and Browse button the downloaders use, plus a
 * createView factory.
 */
package com.dorvaza;

import com.Framework.ChipFamily;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;

/**
 * The view to be displayed for browsing and downloading the project firmware file.
 */
@SuppressWarnings("serial")
public abstract class ProgrammerView extends PaddedPanel {

	private static final long VERSION = 1L;

	public abstract RoundedTextField getPathField();
	
	public abstract HoverIconButton getBrowseButton();
	
	protected abstract void resetView();
	
	protected ProgrammerView() {
	}
	
	/**
	 * Both switch branches build a FileSelectionPanel, so every family currently gets the same
	 * view.
	 */
	public static ProgrammerView createView(ChipFamily family) {
		ProgrammerView resultView = null;
		switch(family) {
		case DA1468x: case DA1469x:case DA1470x: case DA1459x:
			resultView = new FileSelectionPanel();
			break;
		default:
			resultView = new FileSelectionPanel();
			break;
		}
		return resultView;
	}
}
