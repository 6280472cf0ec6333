package com.dialog.powerui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;
import com.dialog.power.estimator.Util.OPERATION_MODE;
import com.m.config.BundledPack;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Battery Lifetime Estimator of a DA1458x device, on the defaults of the bundled support pack.
 */
class EstimatorPanelTest
{
	@BeforeAll
	static void start()
	{
		BundledPack.select("DA14580");
	}

	private static AdvertisingEstimatorPanel panel()
	{
		return new AdvertisingEstimatorPanel(FAMILY.DA1458x, LifetimeEstimatorApp.defaultsFileName(FAMILY.DA1458x, OPERATION_MODE.NONE));
	}

	private static boolean accepts(JTextField field, String text)
	{
		field.setText(text);
		return field.getInputVerifier().verify(field);
	}

	/** Types the text and waits until the estimator has taken it, as after a pause in typing. */
	private static void type(JTextField field, String text) throws Exception
	{
		field.setText(text);
		Thread.sleep(700);
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static double number(String text)
	{
		return Double.parseDouble(text.split(" ")[0]);
	}

	@Test
	void lifetimeIsEstimatedFromTheFamilyDefaultsOfTheSelectedChip()
	{
		JPanel content = LifetimeEstimatorApp.createContent();
		PowerSettingsPanel form = (PowerSettingsPanel) ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assertEquals("DA1458x", LifetimeEstimatorApp.familyCombo.getSelectedItem());
		assertEquals("225", form.getBatteryCapacityField().getText());
		double total = number(form.getTotalCurrentLabel().getText());
		double days = number(form.getBatteryLifetimeLabel().getText());
		assertTrue(total > 0);
		// 225 mAh drained at the total average current
		assertEquals(225 / (total / 1000) / 24, days, 0.1);
		assertTrue(form.getBatteryLifetimeLabel().getText().endsWith(" days"));
	}

	@Test
	void inputFieldsAcceptOnlyNumbersInTheirRanges()
	{
		AdvertisingEstimatorPanel p = panel();
		TransactionTimingPanel f = p.form;
		assertFalse(accepts(f.getCodeSizeField(), "-1"));
		assertFalse(accepts(f.getCodeSizeField(), "20k"));
		assertTrue(accepts(f.getCodeSizeField(), "20"));
		assertFalse(accepts(f.getAdvertisingPercentField(), "101"));
		assertTrue(accepts(f.getAdvertisingPercentField(), "100"));
		assertFalse(accepts(f.getTransmittedBytesField(), "24"));
		assertTrue(accepts(f.getTransmittedBytesField(), "23"));
		assertFalse(accepts(f.getAdvCpuTimeField(), "-0.5"));
		assertTrue(accepts(f.getAdvCpuTimeField(), "0.5"));
		assertFalse(accepts(f.getAdvertisingIntervalField(), "99"));
		assertTrue(accepts(f.getAdvertisingIntervalField(), "100.0"));
		// blank text never reaches the estimator
		assertEquals(-1, p.applyInput(INPUT_ID.appCodeSize, "  "));
		assertEquals("20", p.estimator.getInputValue(INPUT_ID.appCodeSize));
	}

	@Test
	void advertisingShareSetsTheConnectionShareAndZeroLocksTheNonConnectableMode()
	{
		AdvertisingEstimatorPanel p = panel();
		TransactionTimingPanel f = p.form;
		f.getAdvertisingPercentField().setText("25");
		assertEquals("75", f.getConnectionPercentField().getText());
		assertEquals("25", p.estimator.getInputValue(INPUT_ID.advPercentage));
		assertEquals("75", p.estimator.getInputValue(INPUT_ID.conPercentage));
		assertTrue(f.getNonConnectableModeCombo().isEnabled());
		f.getAdvertisingPercentField().setText("0");
		assertEquals("100", f.getConnectionPercentField().getText());
		assertFalse(f.getNonConnectableModeCombo().isEnabled());
		assertEquals("OFF", f.getNonConnectableModeCombo().getSelectedItem());
	}

	@Test
	void connectionIntervalShorterThanTheConnectionEventIsFlaggedUntilTheInputsFitAgain() throws Exception
	{
		AdvertisingEstimatorPanel p = panel();
		TransactionTimingPanel f = p.form;
		String lifetime = f.getBatteryLifetimeLabel().getText();
		// 100 ms of extra CPU time every connection event no longer fits the 50 ms interval
		type(f.getCpuTimeField(), "100");
		assertFalse(f.getConnectionIntervalWarning().getText().isEmpty());
		assertTrue(f.getConnectionIntervalField().isError());
		assertEquals(lifetime, f.getBatteryLifetimeLabel().getText());
		// the interval now has to be at least the connection event
		assertFalse(accepts(f.getConnectionIntervalField(), "50"));
		assertTrue(accepts(f.getConnectionIntervalField(), "150"));
		type(f.getCpuTimeField(), "0");
		assertEquals("", f.getConnectionIntervalWarning().getText());
		assertFalse(f.getConnectionIntervalField().isError());
	}
}
