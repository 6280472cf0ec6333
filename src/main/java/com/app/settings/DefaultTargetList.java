/*
 * A raw list that starts with the single chip family DA1470x and keeps the feature map it was
 * created for.
 */
package com.app.settings;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class DefaultTargetList extends ArrayList {
	private static final long	serialVersionUID	= 1L;
	final EstimatorFeatureMap target;

	DefaultTargetList(EstimatorFeatureMap target) {
		super();
		this.target = target;
		add(ChipFamily.DA1470x);
	}
}
