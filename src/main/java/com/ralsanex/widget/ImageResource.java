/*
 * Lists the application's image files as enum constants, each tied to a path relative to an images
 * folder on the classpath. The constructor adds the folder prefix once. getIcon and getScaledIcon
 * then resolve that full path as a class resource through AbstractMain and build a new ImageIcon
 * on every call, with no caching.
 */
package com.ralsanex.widget;

import com.Framework.Main.AbstractMain;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Project Images resources.
 *
 */
public enum ImageResource {
	/**
	 * Each constant passes a path made of a subfolder and a file name. Two constants may point at
	 * the same file.
	 */
	Information("General/information.png"), Question("General/question.png"), Warning("General/warning.png"), Error(
			"General/error.png"), Collapse("General/collapse.png"), Expand("General/expand.png"), TableWarning(
			"Table/tableWarning.png"), TableWarningError("Table/tableWarningError.png"), TableEditRow(
			"Table/tableEditRow.png"), TableInformation("Table/tableInformation.png"), TableApproved(
			"Table/tableApproved.png"), PowerProfilerInitialize("PowerProfiler/initialize.png"), PowerProfilerInitializeActive(
			"PowerProfiler/initializeActive.png"), PowerProfilerInitializeDisable(
			"PowerProfiler/initializeDisable.png"), PowerProfilerInitializeHover(
			"PowerProfiler/initializeHover.png"), PowerProfilerStart("PowerProfiler/start.png"), PowerProfilerStartActive(
			"PowerProfiler/startActive.png"), PowerProfilerStartDisable("PowerProfiler/startDisable.png"), PowerProfilerStartHover(
			"PowerProfiler/startHover.png"), PowerProfilerStop("PowerProfiler/stop.png"), PowerProfilerStopActive(
			"PowerProfiler/stopActive.png"), PowerProfilerStopDisable("PowerProfiler/stopDisable.png"), PowerProfilerStopHover(
			"PowerProfiler/stopHover.png"), PowerProfilerConfig("PowerProfiler/config.png"), PowerProfilerConfigActive(
			"PowerProfiler/configActive.png"), PowerProfilerConfigDisable("PowerProfiler/configDisable.png"), PowerProfilerConfigHover(
			"PowerProfiler/configHover.png"), PowerProfilerSelect("PowerProfiler/select.png"), PowerProfilerSelectActive(
			"PowerProfiler/selectActive.png"), PowerProfilerSelectDisable("PowerProfiler/selectDisabled.png"), PowerProfilerSelectHover(
			"PowerProfiler/selectHover.png"), PowerProfilerMeasure("PowerProfiler/measure.png"), PowerProfilerMeasureActive(
			"PowerProfiler/measureActive.png"), PowerProfilerMeasureDisable("PowerProfiler/measureDisabled.png"), PowerProfilerMeasureHover(
			"PowerProfiler/measureHover.png"), PowerProfilerTimeMarker("PowerProfiler/timeMarker.png"), PowerProfilerTimeMarkerActive(
			"PowerProfiler/timeMarkerActive.png"), PowerProfilerTimeMarkerDisable("PowerProfiler/timeMarkerDisabled.png"), PowerProfilerTimeMarkerHover(
			"PowerProfiler/timeMarkerHover.png"), PowerProfilerReset("PowerProfiler/resetLayout.png"), Help(
			"Ribbon/help.png"), Exit("Ribbon/openProject.png"), OpenProject("Ribbon/openProject.png"), SaveProject(
			"Ribbon/saveProject.png"), Config("Ribbon/config.png"), RefreshJTAG("Ribbon/refreshJTAG.png"), RefreshUART(
			"Ribbon/refreshUART.png"), CheckedCheckbox("Ribbon/checkedCheckbox.png"), UncheckedCheckbox(
			"Ribbon/uncheckedCheckbox.png");

	/**
	 * Holds the full path, prefix included, so getPath returns it ready for Class.getResource.
	 */
	private String path;

	private ImageResource(String path) {
		// The leading slash makes getResource resolve the path from the classpath root, not from
		// AbstractMain's package.
		this.path = "/resources/images/" + path;
	}

	public String getPath() {
		return path;
	}

	public ImageIcon getIcon() {
		// getResource returns null when the file is not on the classpath, and that null goes
		// straight to the ImageIcon constructor.
		return new ImageIcon(AbstractMain.class.getResource(path));
	}

	public ImageIcon getScaledIcon(int width, int height) {
		URL url = AbstractMain.class.getResource(path);
		ImageIcon icon = new ImageIcon(url);
		Image image = icon.getImage();
		// Scales the image to the exact width and height given, without keeping the aspect ratio.
		// Under standard AWT rules, passing a negative value for one dimension keeps the ratio
		// instead, so (16, -1) gives an image 16 pixels wide with a proportional height.
		Image newImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		return new ImageIcon(newImage);
	}

}
