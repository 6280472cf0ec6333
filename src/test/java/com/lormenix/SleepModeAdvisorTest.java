package com.lormenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m.config.BundledPack;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sleep Mode Advisor fed with what the Power Profiler measured over one connection interval.
 */
class SleepModeAdvisorTest
{
	@BeforeAll
	static void start()
	{
		BundledPack.select("DA14580");
	}

	private static String advice(PowerSettingsPanel view)
	{
		for (Component c : view.getInnerPanel().getComponents())
		{
			if (c instanceof JLabel && ((JLabel) c).getText().startsWith("Recommended"))
			{
				return ((JLabel) c).getText();
			}
		}
		return null;
	}

	@Test
	void measuredChargeGivesBothLifetimesAndBatterySizesMustBeNumbers()
	{
		SleepModeAdvisor sla = new SleepModeAdvisor();
		PowerSettingsPanel view = sla.getView();
		JTable table = (JTable) view.getProfilerPanel().getViewport().getView();
		view.getConnectionIntervalField().setText("100");
		view.getChargeIntervalField().setText("50");
		assertEquals("", view.getWarningLabel().getText());
		// 50 uC every 100 ms is 500 uA: 220 mAh last 18.3 days in extended sleep; deep sleep copies 32 KB from OTP at each wake-up
		assertEquals("500.000", table.getValueAt(2, 1));
		assertEquals("18.3", table.getValueAt(4, 1));
		assertEquals("17.5", table.getValueAt(4, 2));
		assertEquals("Recommended sleep mode: Extended Sleep", advice(view));
		// a typed size joins the list in order and is used at once
		view.getBatterySizeField().setSelectedItem("500");
		assertEquals("500 mAh", view.getBatterySizeField().getSelectedItem());
		assertEquals("620 mAh", view.getBatterySizeField().getItemAt(view.getBatterySizeField().getSelectedIndex() + 1));
		assertEquals("41.7", table.getValueAt(4, 1));
		view.getBatterySizeField().setSelectedItem("big");
		assertEquals("500 mAh", view.getBatterySizeField().getSelectedItem());
		assertTrue(view.getWarningLabel().getText().startsWith("Battery size must"));
		// typed in full, as the list shows it
		view.getBatterySizeField().setSelectedItem("750 mAh");
		assertEquals("750 mAh", view.getBatterySizeField().getSelectedItem());
		assertEquals("62.5", table.getValueAt(4, 1));
		view.getOtpSizeField().setText("-1");
		assertTrue(view.getWarningLabel().getText().startsWith("OTP program size"));
		assertEquals("-", table.getValueAt(4, 1));
	}
}
