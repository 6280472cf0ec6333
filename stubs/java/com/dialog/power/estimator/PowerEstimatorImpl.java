// Stand-in for the vendor's battery lifetime estimator library: computes charges, average currents and battery lifetime
// of a BLE device from its advertising/connection inputs and the product parameters of a defaults file.
//
// Defaults file (java.util.Properties, or the properties XML form when the name ends with .xml):
//   input.<INPUT_ID>=value      default of an input, e.g. input.advInterval=152.5
//   range.<INPUT_ID>=v1 v2 ...  accepted values of an input, space separated
//   param.<name>=value          product parameters: stackSize, maxCodeSize, maxRamSize (KB), batteryVoltageBuck,
//                               batteryVoltageBoost, coreVoltage (V), activeCurrent, txCurrent, rxCurrent (mA),
//                               sleepCurrent (uA), wakeupTime, advRxWindow, conRxTime (ms), otpCopyTime,
//                               flashCopyTime (ms per KB of code), advPduBytes (bytes)
package com.dialog.power.estimator;

import com.dialog.power.estimator.Util.OPERATION_MODE;
import com.dialog.product_definition.Product;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class PowerEstimatorImpl implements IPowerEstimator {

	/**
	 * processCommand and setInputValue return the ordinal; NO_ERROR is 0.
	 */
	public enum ERROR_CODE {
		NO_ERROR, INVALID_INPUT, RAM_SIZE_EXCEEDED, ADVINT_LESS_THAN_ADVDUR, CONINT_LESS_THAN_CONDUR
	}

	/** Air time of one byte at 1 Mbps, in ms. */
	private static final double BYTE_TIME = 0.008;
	/** Preamble, access address, header and CRC bytes sent with every packet. */
	private static final int PACKET_OVERHEAD = 10;

	private final FAMILY family;
	private final OPERATION_MODE mode;
	private final Properties params = new Properties();
	private final EnumMap<INPUT_ID, String> inputs = new EnumMap<INPUT_ID, String>(INPUT_ID.class);
	private final EnumMap<RESULT_ID, String> results = new EnumMap<RESULT_ID, String>(RESULT_ID.class);
	private String lastError = "";

	PowerEstimatorImpl(FAMILY family, OPERATION_MODE mode) {
		this.family = family;
		this.mode = mode;
	}

	/**
	 * Reads inputs, ranges and parameters; later files override earlier ones.
	 */
	void load(String path) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			if (path.toLowerCase().endsWith(".xml")) {
				p.loadFromXML(in);
			} else {
				p.load(in);
			}
		}
		for (String key : p.stringPropertyNames()) {
			String value = p.getProperty(key).trim();
			if (key.startsWith("input.")) {
				try {
					inputs.put(INPUT_ID.valueOf(key.substring(6)), value);
				} catch (IllegalArgumentException e) {
					// not an input of this estimator
				}
			} else {
				params.setProperty(key, value);
			}
		}
		if (mode != OPERATION_MODE.NONE) {
			inputs.put(INPUT_ID.buckOrBoost, mode.toString());
		}
	}

	@Override
	public String getAcceptedValueRange(INPUT_ID id) {
		String range = params.getProperty("range." + id);
		return range != null ? range : getInputValue(id);
	}

	@Override
	public String getInputValue(INPUT_ID id) {
		return inputs.get(id);
	}

	@Override
	public int setInputValue(INPUT_ID id, String value) {
		String checked = checkInput(id, value == null ? null : value.trim());
		if (checked == null) {
			lastError = "Invalid value '" + value + "' for " + id.getName();
			return ERROR_CODE.INVALID_INPUT.ordinal();
		}
		inputs.put(id, checked);
		return ERROR_CODE.NO_ERROR.ordinal();
	}

	/**
	 * Returns the value in its stored form, or null when the input does not accept it.
	 */
	private String checkInput(INPUT_ID id, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		switch (id) {
		case copyFrom:
			for (MEMORY_TYPE m : MEMORY_TYPE.values()) {
				if (m.toString().equalsIgnoreCase(value)) {
					return m.toString();
				}
			}
			return null;
		case buckOrBoost:
			for (BUCK_BOOST_MODE m : BUCK_BOOST_MODE.values()) {
				if (m.toString().equalsIgnoreCase(value)) {
					return m.toString();
				}
			}
			return null;
		case nonConnectableAdvMode:
			// Either the mode name or its channel count.
			for (ADV_MODE m : ADV_MODE.values()) {
				if (m.toString().equalsIgnoreCase(value) || String.valueOf(m.getChannels()).equals(value)) {
					return m.toString();
				}
			}
			return null;
		case advPercentage:
		case conPercentage:
		case dcdcEfficiency:
			Integer percent = parseInteger(value);
			return percent != null && percent >= 0 && percent <= 100 ? value : null;
		case advInterval:
			Double interval = parseDouble(value);
			String range = params.getProperty("range." + id);
			if (interval == null || interval <= 0) {
				return null;
			}
			if (range != null) {
				for (String accepted : range.split("\\s+")) {
					Double a = parseDouble(accepted);
					if (a != null && a.doubleValue() == interval.doubleValue()) {
						return value;
					}
				}
				return null;
			}
			return value;
		default:
			break;
		}
		switch (id.getType()) {
		case DOUBLE:
			Double d = parseDouble(value);
			return d != null && d >= 0 ? value : null;
		case INTEGER:
			Integer i = parseInteger(value);
			return i != null && i >= 0 ? value : null;
		case BOOLEAN:
			return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? value.toLowerCase() : null;
		default:
			return value;
		}
	}

	private static Double parseDouble(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	private static Integer parseInteger(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	private double in(INPUT_ID id) {
		Double d = parseDouble(inputs.get(id));
		return d == null ? 0.0 : d;
	}

	private boolean flag(INPUT_ID id) {
		return "true".equalsIgnoreCase(inputs.get(id));
	}

	private double param(String name) {
		Double d = parseDouble(params.getProperty("param." + name));
		return d == null ? 0.0 : d;
	}

	@Override
	public String getParamValue(Product.PARAM_ID id) {
		return params.getProperty("param." + id);
	}

	@Override
	public String getResult(RESULT_ID id) {
		return results.get(id);
	}

	@Override
	public String getLastError() {
		return lastError;
	}

	private static double spiTime(double bytes) {
		// 8 bits per byte at 2 MHz
		return bytes * 8 / 2000.0;
	}

	private static double i2cTime(double bytes) {
		// 9 bits per byte (with ACK) at 100 kHz
		return bytes * 9 / 100.0;
	}

	/**
	 * Wake-up time plus, when the code is not retained, copying it again from OTP or flash.
	 */
	private double wakeupTime() {
		double copy = 0.0;
		if (!flag(INPUT_ID.retainCode)) {
			double perKb = MEMORY_TYPE.FLASH.toString().equals(inputs.get(INPUT_ID.copyFrom)) ? param("flashCopyTime") : param("otpCopyTime");
			copy = in(INPUT_ID.appCodeSize) * perKb;
		}
		return param("wakeupTime") + copy;
	}

	private int advChannels() {
		String advMode = inputs.get(INPUT_ID.nonConnectableAdvMode);
		for (ADV_MODE m : ADV_MODE.values()) {
			if (m.toString().equals(advMode) && m.getChannels() > 0) {
				return m.getChannels();
			}
		}
		return 3;
	}

	/** Non-connectable advertising listens for no connection requests. */
	private boolean advConnectable() {
		String advMode = inputs.get(INPUT_ID.nonConnectableAdvMode);
		return (advMode == null || ADV_MODE.OFF.toString().equals(advMode)) && !flag(INPUT_ID.beacon);
	}

	private double advTxTime() {
		double bytes = inputs.containsKey(INPUT_ID.txBytesPerAdvEvent) ? in(INPUT_ID.txBytesPerAdvEvent) : param("advPduBytes");
		return (bytes + PACKET_OVERHEAD) * BYTE_TIME;
	}

	/** Active time of one advertising event, ms. */
	double advActiveTime() {
		double rx = advConnectable() ? param("advRxWindow") : 0.0;
		return wakeupTime() + advChannels() * (advTxTime() + rx) + spiTime(in(INPUT_ID.SPIBytesPerAdvEvent))
				+ i2cTime(in(INPUT_ID.I2CBytesPerAdvEvent)) + in(INPUT_ID.CPUAdvExtraTime);
	}

	/** Active charge of one advertising event, uC (mA * ms). */
	private double advActiveCharge() {
		double rx = advConnectable() ? param("advRxWindow") : 0.0;
		double spi = spiTime(in(INPUT_ID.SPIBytesPerAdvEvent));
		double i2c = i2cTime(in(INPUT_ID.I2CBytesPerAdvEvent));
		return param("activeCurrent") * (wakeupTime() + spi + i2c + in(INPUT_ID.CPUAdvExtraTime))
				+ advChannels() * (param("txCurrent") * advTxTime() + param("rxCurrent") * rx)
				+ in(INPUT_ID.SPIExtConsumption) * spi + in(INPUT_ID.I2CExtConsumption) * i2c;
	}

	private double conTxTime() {
		return (in(INPUT_ID.txBytesPerConEvent) + PACKET_OVERHEAD) * BYTE_TIME;
	}

	/** Active time of one connection event, ms. */
	double conActiveTime() {
		return wakeupTime() + conTxTime() + param("conRxTime") + spiTime(in(INPUT_ID.SPIBytesPerConEvent))
				+ i2cTime(in(INPUT_ID.I2CBytesPerConEvent)) + in(INPUT_ID.CPUConExtraTime);
	}

	/** Active charge of one connection event, uC. */
	private double conActiveCharge() {
		double spi = spiTime(in(INPUT_ID.SPIBytesPerConEvent));
		double i2c = i2cTime(in(INPUT_ID.I2CBytesPerConEvent));
		return param("activeCurrent") * (wakeupTime() + spi + i2c + in(INPUT_ID.CPUConExtraTime))
				+ param("txCurrent") * conTxTime() + param("rxCurrent") * param("conRxTime")
				+ in(INPUT_ID.SPIExtConsumption) * spi + in(INPUT_ID.I2CExtConsumption) * i2c;
	}

	/**
	 * Sleep current in mA: the base current plus the retention current of each RAM block needed to keep data,
	 * stack and, when retained, code. Blocks are taken in the family's order; the size is read from the name.
	 */
	double sleepCurrent() {
		double needed = in(INPUT_ID.appDataSize) + param("stackSize") + (flag(INPUT_ID.retainCode) ? in(INPUT_ID.appCodeSize) : 0.0);
		double retained = 0.0;
		double current = param("sleepCurrent");
		List<INPUT_ID> ids = INPUT_ID.filterByFamily(family);
		for (INPUT_ID id : ids) {
			if (retained >= needed) {
				break;
			}
			if (id.getName().toLowerCase().contains("retention current")) {
				String name = id.toString();
				retained += Double.parseDouble(name.substring(name.lastIndexOf('_') + 1, name.length() - 2));
				current += in(id);
			}
		}
		return current / 1000.0;
	}

	/**
	 * Battery current for a load current: through the DC-DC converter the power is kept, less its efficiency.
	 */
	private double batteryCurrent(double load) {
		if (mode == OPERATION_MODE.NONE) {
			return load;
		}
		double vbat = in(INPUT_ID.batteryVoltage);
		double eff = in(INPUT_ID.dcdcEfficiency) / 100.0;
		if (vbat <= 0 || eff <= 0) {
			return load;
		}
		return load * param("coreVoltage") / (vbat * eff);
	}

	private static String format(double value) {
		return String.format(Locale.US, "%.3f", value);
	}

	@Override
	public int processCommand(COMMAND_ID command) {
		// the time queries raise no error, so the error of the last estimate stays readable after them
		switch (command) {
		case GET_ADV_ACTIVE_TIME:
			results.put(RESULT_ID.advActiveTime, format(advActiveTime()));
			return ERROR_CODE.NO_ERROR.ordinal();
		case GET_CON_ACTIVE_TIME:
			results.put(RESULT_ID.conActiveTime, format(conActiveTime()));
			return ERROR_CODE.NO_ERROR.ordinal();
		default:
			return processPower();
		}
	}

	private int processPower() {
		lastError = "";
		double maxRam = param("maxRamSize");
		if (maxRam > 0 && in(INPUT_ID.appCodeSize) + in(INPUT_ID.appDataSize) + param("stackSize") > maxRam) {
			lastError = String.format(Locale.US, "Application code size plus application data size plus stack size must be less than %d Kbytes", (int) maxRam);
			return ERROR_CODE.RAM_SIZE_EXCEEDED.ordinal();
		}
		double advPercent = in(INPUT_ID.advPercentage) / 100.0;
		double conPercent = in(INPUT_ID.conPercentage) / 100.0;
		double advInterval = in(INPUT_ID.advInterval);
		double conInterval = in(INPUT_ID.conInterval);
		double tAdv = advActiveTime();
		double tCon = conActiveTime();
		results.put(RESULT_ID.advActiveTime, format(tAdv));
		results.put(RESULT_ID.conActiveTime, format(tCon));
		if (advPercent > 0 && advInterval < tAdv) {
			lastError = String.format(Locale.US, "Advertising interval must not be less than the advertising duration (%.3f ms)", tAdv);
			return ERROR_CODE.ADVINT_LESS_THAN_ADVDUR.ordinal();
		}
		if (conPercent > 0 && conInterval < tCon) {
			lastError = String.format(Locale.US, "Connection interval must not be less than the connection duration (%.3f ms)", tCon);
			return ERROR_CODE.CONINT_LESS_THAN_CONDUR.ordinal();
		}
		double sleep = sleepCurrent();
		double advActive = advActiveCharge();
		double advSleep = advInterval > tAdv ? sleep * (advInterval - tAdv) : 0.0;
		double conActive = conActiveCharge();
		double conSleep = conInterval > tCon ? sleep * (conInterval - tCon) : 0.0;
		// average currents in uA: uC per ms is mA
		double advActiveAvg = advInterval > 0 ? batteryCurrent(advActive / advInterval) * 1000 : 0.0;
		double advSleepAvg = advInterval > 0 ? batteryCurrent(advSleep / advInterval) * 1000 : 0.0;
		double conActiveAvg = conInterval > 0 ? batteryCurrent(conActive / conInterval) * 1000 : 0.0;
		double conSleepAvg = conInterval > 0 ? batteryCurrent(conSleep / conInterval) * 1000 : 0.0;
		double active = advPercent * advActiveAvg + conPercent * conActiveAvg;
		double sleepAvg = advPercent * advSleepAvg + conPercent * conSleepAvg;
		double total = active + sleepAvg;
		// mAh over mA gives hours
		double days = total > 0 ? in(INPUT_ID.BatCapacity) / (total / 1000.0) / 24.0 : 0.0;

		// charges per minute: the charge of one interval times the intervals in 60000 ms
		double advPerMinute = advInterval > 0 ? 60000.0 / advInterval : 0.0;
		double conPerMinute = conInterval > 0 ? 60000.0 / conInterval : 0.0;
		results.put(RESULT_ID.advertisingChargeActive, format(advActive * advPerMinute));
		results.put(RESULT_ID.advertisingChargeSleep, format(advSleep * advPerMinute));
		results.put(RESULT_ID.connectionChargeActive, format(conActive * conPerMinute));
		results.put(RESULT_ID.connectionChargeSleep, format(conSleep * conPerMinute));
		results.put(RESULT_ID.avgAdvertisingActiveCurrent, format(advActiveAvg));
		results.put(RESULT_ID.avgAdvertisingSleepCurrent, format(advSleepAvg));
		results.put(RESULT_ID.avgConnectionActiveCurrent, format(conActiveAvg));
		results.put(RESULT_ID.avgConnectionSleepCurrent, format(conSleepAvg));
		results.put(RESULT_ID.avgCurrentActive, format(active));
		results.put(RESULT_ID.avgCurrentSleep, format(sleepAvg));
		results.put(RESULT_ID.avgCurrentTotal, format(total));
		results.put(RESULT_ID.lifeTime, String.format(Locale.US, "%.1f", days));
		return ERROR_CODE.NO_ERROR.ordinal();
	}
}
