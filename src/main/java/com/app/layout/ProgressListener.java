package com.app.layout;

/**
 * Progress callbacks. GraphicsMainFrame implements all three as empty methods.
 */
public interface ProgressListener {

	public void reset();

	public void setProgress(int progress);

	public void isValidName(String fileName);
}
