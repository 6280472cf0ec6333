// Stand-in for the vendor's battery lifetime estimator library (com.dialog.power.estimator): the estimator interface and its ids.
package com.dialog.power.estimator;

import com.dialog.product_definition.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface IPowerEstimator {

	enum FAMILY {
		DA1453x, DA1458x, DA14585_586
	}

	enum TYPE {
		DOUBLE, INTEGER, BOOLEAN, STRING
	}

	enum COMMAND_ID {
		PROCESS_POWER, GET_ADV_ACTIVE_TIME, GET_CON_ACTIVE_TIME
	}

	enum MEMORY_TYPE {
		OTP, FLASH
	}

	enum BUCK_BOOST_MODE {
		BUCK, BOOST
	}

	/**
	 * Non-connectable advertising mode; channels is the number of advertising channels used, -1 for OFF
	 * (connectable advertising on all three channels).
	 */
	enum ADV_MODE {
		OFF(-1), ONE_CHANNEL(1), TWO_CHANNELS(2), THREE_CHANNELS(3);

		private final int channels;

		ADV_MODE(int channels) {
			this.channels = channels;
		}

		public int getChannels() {
			return channels;
		}
	}

	enum INPUT_ID {
		copyFrom("Copy from", TYPE.STRING, FAMILY.values()),
		appCodeSize("Application code size", TYPE.DOUBLE, FAMILY.values()),
		appDataSize("Application data size", TYPE.DOUBLE, FAMILY.values()),
		retainCode("Retain code", TYPE.BOOLEAN, FAMILY.values()),
		retentionSysRAM_3_20KB("SysRAM3 (20KB) retention current", TYPE.DOUBLE, FAMILY.values()),
		retentionSysRAM_2_16KB("SysRAM2 (16KB) retention current", TYPE.DOUBLE, FAMILY.values()),
		retentionSysRAM_1_12KB("SysRAM1 (12KB) retention current", TYPE.DOUBLE, FAMILY.DA1453x),
		advPercentage("Advertising percentage", TYPE.INTEGER, FAMILY.values()),
		conPercentage("Connection percentage", TYPE.INTEGER, FAMILY.values()),
		advInterval("Advertising interval", TYPE.DOUBLE, FAMILY.values()),
		conInterval("Connection interval", TYPE.DOUBLE, FAMILY.values()),
		txBytesPerConEvent("Transmitted bytes on connection", TYPE.INTEGER, FAMILY.values()),
		txBytesPerAdvEvent("Transmitted bytes on advertising", TYPE.INTEGER, FAMILY.DA1453x),
		SPIBytesPerConEvent("SPI bytes every connection interval", TYPE.INTEGER, FAMILY.values()),
		I2CBytesPerConEvent("I2C bytes every connection interval", TYPE.INTEGER, FAMILY.values()),
		SPIBytesPerAdvEvent("SPI bytes every advertising interval", TYPE.INTEGER, FAMILY.DA1458x, FAMILY.DA14585_586),
		I2CBytesPerAdvEvent("I2C bytes every advertising interval", TYPE.INTEGER, FAMILY.DA1458x, FAMILY.DA14585_586),
		SPIExtConsumption("SPI external component current", TYPE.DOUBLE, FAMILY.values()),
		I2CExtConsumption("I2C external component current", TYPE.DOUBLE, FAMILY.values()),
		CPUConExtraTime("CPU extra time every connection interval", TYPE.DOUBLE, FAMILY.values()),
		CPUAdvExtraTime("CPU extra time every advertising interval", TYPE.DOUBLE, FAMILY.DA1458x, FAMILY.DA14585_586),
		BatCapacity("Battery capacity", TYPE.DOUBLE, FAMILY.values()),
		nonConnectableAdvMode("Non-connectable advertising mode", TYPE.STRING, FAMILY.DA1458x, FAMILY.DA14585_586),
		beacon("Beacon only", TYPE.BOOLEAN, FAMILY.DA1453x),
		buckOrBoost("Buck or boost", TYPE.STRING, FAMILY.DA1453x),
		batteryVoltage("Battery voltage", TYPE.DOUBLE, FAMILY.DA1453x),
		dcdcEfficiency("DC-DC efficiency", TYPE.INTEGER, FAMILY.DA1453x);

		private final String name;
		private final TYPE type;
		private final List<FAMILY> families;

		INPUT_ID(String name, TYPE type, FAMILY... families) {
			this.name = name;
			this.type = type;
			this.families = Arrays.asList(families);
		}

		public String getName() {
			return name;
		}

		public TYPE getType() {
			return type;
		}

		/**
		 * The inputs the given family has, in declaration order.
		 */
		public static List<INPUT_ID> filterByFamily(FAMILY family) {
			List<INPUT_ID> result = new ArrayList<INPUT_ID>();
			for (INPUT_ID id : values()) {
				if (id.families.contains(family)) {
					result.add(id);
				}
			}
			return result;
		}
	}

	enum RESULT_ID {
		advActiveTime, conActiveTime,
		advertisingChargeActive, advertisingChargeSleep, connectionChargeActive, connectionChargeSleep,
		avgCurrentActive, avgCurrentSleep, avgCurrentTotal,
		avgAdvertisingActiveCurrent, avgAdvertisingSleepCurrent, avgConnectionActiveCurrent, avgConnectionSleepCurrent,
		lifeTime;

		public TYPE getType() {
			return TYPE.DOUBLE;
		}
	}

	/**
	 * Space separated list of the values the input accepts.
	 */
	String getAcceptedValueRange(INPUT_ID id);

	String getInputValue(INPUT_ID id);

	/**
	 * Returns 0 when the value is taken, else the ordinal of the PowerEstimatorImpl.ERROR_CODE met.
	 */
	int setInputValue(INPUT_ID id, String value);

	int processCommand(COMMAND_ID command);

	String getResult(RESULT_ID id);

	String getLastError();

	String getParamValue(Product.PARAM_ID id);
}
