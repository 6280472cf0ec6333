// SPI/EEPROM image wizard: the pages each kind of image goes through.
package com.d.image.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;
import com.quavofen.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class ImageModelTest
{
	private static JRadioButton radio(Container container, String text)
	{
		for (Component child : container.getComponents())
		{
			if (child instanceof JRadioButton && text.equals(((JRadioButton) child).getText()))
				return (JRadioButton) child;
			if (child instanceof Container && radio((Container) child, text) != null)
				return radio((Container) child, text);
		}
		return null;
	}

	/** Walks the wizard from the intro page after choosing the given mode; returns the pages visited. */
	private static List<WizardPage> walk(ImageModel model, String mode)
	{
		List<WizardPage> pages = new ArrayList<>();
		pages.add(model.nextPage(pages, null));
		// single and multi image are offered on Windows only; their choice is made here as the radio's listener makes it
		radio(model.getInputPanel(), mode).getActionListeners()[0].actionPerformed(null);
		while (pages.get(pages.size() - 1) != model.getInfoPanel())
			pages.add(model.nextPage(pages, null));
		return pages;
	}

	@Test
	void imageWizardRoutesEachImageKindThroughItsPages() throws Exception
	{
		PackTestEnv.start("DA14585");
		ImageModel model = new ImageModel(null, "Flash", "20000");
		assertEquals("", model.getFilePath());
		assertEquals(List.of(model.getInputPanel(), model.getInfoPanel()), walk(model, "Do not modify"));
		assertEquals(ImageType.No_Image, model.getInputPanel().getImageType());
		assertEquals(AbstractMain.getPlatform().equals("windows"), radio(model.getInputPanel(), "Make single image").isEnabled());

		model = new ImageModel("app.hex", "EEPROM", "8000");
		assertEquals(List.of(model.getInputPanel(), model.getEncryptionPanel(), model.getInfoPanel()), walk(model, "Make single image"));

		model = new ImageModel("app.hex", "Flash", "20000");
		assertEquals(List.of(model.getInputPanel(), model.getImagePanel(), model.getBootloaderPanel(), model.getOffsetPanel(),
			model.getInfoPanel()), walk(model, "Make multi image"));
		assertSame(ImageType.Multi_Image, model.getInputPanel().getImageType());
	}
}
