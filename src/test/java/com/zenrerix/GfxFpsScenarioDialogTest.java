package com.zenrerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.m.config.BundledPack;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Graphics FPS Estimator of a DA14701, on the choices of the bundled gfx_fps.xml.
 */
class GfxFpsScenarioDialogTest
{
	@BeforeAll
	static void start()
	{
		BundledPack.select("DA14701");
	}

	private static void type(JTextField field, String text)
	{
		field.setText(text);
		for (KeyListener l : field.getKeyListeners())
		{
			l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
		}
	}

	private static double fps(GpuEstimatorPanel w)
	{
		return Double.parseDouble(w.getMaxFrameRate().getText());
	}

	@Test
	void frameRateFollowsTheResolutionAndRefusedSizesAreNotSent()
	{
		GfxFpsScenarioDialog gfx = GfxFpsScenarioDialog.forFamily(ChipFamily.DA1470x);
		GpuEstimatorPanel w = gfx.getWidgets();
		assertEquals("480", w.getXPixels().getText());
		double full = fps(w);
		assertTrue(full >= Double.parseDouble(w.getTypicalFrameRate().getText()));
		assertTrue(Double.parseDouble(w.getTypicalFrameRate().getText()) > 0);
		// wider than the 1024 pixels the display controller takes: refused and not sent
		type(w.getXPixels(), "2000");
		assertFalse(w.getXPixels().getInputVerifier().verify(w.getXPixels()));
		gfx.computeFps();
		assertEquals(full, fps(w));
		type(w.getXPixels(), "240");
		gfx.computeFps();
		assertTrue(fps(w) > full);
		// the display controller may not share the GPU's DMA priority
		w.getGpuDmaPriority().setSelectedItem(1);
		for (int i = 0; i < w.getDisplayCtrlDmaPriority().getItemCount(); i++)
		{
			assertFalse(Integer.valueOf(1).equals(w.getDisplayCtrlDmaPriority().getItemAt(i)));
		}
	}

	@Test
	void savedScenarioLoadsBackIntoTheControls(@TempDir Path dir) throws Exception
	{
		GfxFpsScenarioDialog gfx = GfxFpsScenarioDialog.forFamily(ChipFamily.DA1470x);
		GpuEstimatorPanel w = gfx.getWidgets();
		w.getSystemClockFrequency().setSelectedItem(96);
		w.getLayerCount().setSelectedItem(2);
		type(w.getYPixels(), "200");
		gfx.computeFps();
		File file = dir.resolve("scenario.xml").toFile();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(gfx.buildScenarioDocument()), new StreamResult(file));
		double saved = fps(w);
		new ResetListener(gfx).actionPerformed(null);
		assertEquals(160, w.getSystemClockFrequency().getSelectedItem());
		assertTrue(gfx.loadScenario(file.getPath()));
		assertEquals(96, w.getSystemClockFrequency().getSelectedItem());
		assertEquals(2, w.getLayerCount().getSelectedItem());
		assertEquals("200", w.getYPixels().getText());
		gfx.pushInputValues();
		gfx.computeFps();
		assertEquals(saved, fps(w));
	}

	@Test
	void interfaceChosenWithTheArrowKeysIsEstimated()
	{
		GfxFpsScenarioDialog gfx = GfxFpsScenarioDialog.forFamily(ChipFamily.DA1470x);
		GpuEstimatorPanel w = gfx.getWidgets();
		assertEquals("SPI4", w.getInterfaceList().getSelectedValue());
		double spi = fps(w);
		// the arrow keys move the list's selection without a mouse press
		w.getInterfaceList().setSelectedValue("MIPI DSI", true);
		assertTrue(w.getDsiLanes().isVisible());
		assertTrue(fps(w) > spi);
	}
}
