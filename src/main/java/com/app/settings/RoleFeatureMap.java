/*
 * Top of the feature table: maps five user roles each to its own tool-type map, which in turn maps
 * tool types to chip-family lists.
 */
package com.app.settings;

import java.util.HashMap;

class RoleFeatureMap extends HashMap {
	private static final long serialVersionUID = 0x1L;

	RoleFeatureMap() {
		put(UserRole.Programmer, new ProgrammerFeatureMap(this));
		put(UserRole.Manager, new ManagerFeatureMap(this));
		put(UserRole.Configurator, new ConfiguratorFeatureMap(this));
		put(UserRole.Monitor, new MonitorFeatureMap(this));
		put(UserRole.Estimator, new EstimatorFeatureMap(this));
	}
}
