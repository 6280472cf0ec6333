// Stand-in for the vendor's product definition library: the product parameters the power estimator reads from its defaults file.
package com.dialog.product_definition;

import com.dialog.power.estimator.IPowerEstimator.TYPE;

public class Product {

	public enum PARAM_ID {
		stackSize(TYPE.DOUBLE),
		maxCodeSize(TYPE.DOUBLE),
		batteryVoltageBuck(TYPE.DOUBLE),
		batteryVoltageBoost(TYPE.DOUBLE);

		private final TYPE type;

		PARAM_ID(TYPE type) {
			this.type = type;
		}

		public TYPE getType() {
			return type;
		}
	}
}
