/*
 * Label that only ever shows an image. Any text set through setText is dropped. setScaledImage
 * redraws a BufferedImage into a new RGB image filled with the panel background color, then shows
 * it as the icon.
 */
package com.talrito;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class ScaledImageLabel extends JLabel {
	protected BufferedImage image;

	public void showIcon(ImageIcon icon) {
		setIcon(icon);
	}

	/**
	 * The target size is the image's own size, so the scale factor is 1. A 200x100 image is copied
	 * at 200x100 onto the background, which appears where the image is transparent.
	 */
	public void setScaledImage(BufferedImage image) {
		ImageIcon icon = new ImageIcon(scaleImage(image, image.getWidth(),
				image.getHeight()));
		showIcon(icon);
	}

	@Override
	public void setText(String text) {
		// the given text is ignored, the label only shows its image
		super.setText("");
	}

	private BufferedImage scaleImage(BufferedImage bufferedImage, int width,
			int height) {
		BufferedImage scaledImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = scaledImage.createGraphics();
		g2d.setBackground(UIManager.getColor("Panel.background"));
		g2d.clearRect(0, 0, width, height);

		// The smaller ratio keeps the aspect ratio. For example, fitting 400x200 into 200x200
		// gives min(0.5, 1.0) = 0.5, so the image is drawn at 200x100 with a vertical offset of
		// (200 - 100) / 2 = 50.
		double scaleMax = Math.min(width / (double) bufferedImage.getWidth(),
				height / (double) bufferedImage.getHeight());
		int scaleW = (int) (scaleMax * bufferedImage.getWidth());
		int scaleH = (int) (scaleMax * bufferedImage.getHeight());
		g2d.drawImage(bufferedImage, (width - scaleW) / 2,
				(height - scaleH) / 2, scaleW, scaleH, null);
		g2d.dispose();
		return scaledImage;
	}
}
