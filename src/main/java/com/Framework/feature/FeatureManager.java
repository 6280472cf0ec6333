/*
 * Decides whether a named feature is turned on, using an FF4j instance built from an XML file in
 * the application's common resources. The constructor loads the file and, only if parsing produced
 * a configuration, wires in-memory stores seeded from it. Otherwise ff4j stays null and
 * isFeatureEnabled reports every key as enabled.
 */
package com.Framework.feature;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;
import com.Framework.ToolSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.ff4j.FF4j;
import org.ff4j.audit.repository.InMemoryEventRepository;
import org.ff4j.conf.FF4jConfiguration;
import org.ff4j.conf.XmlParser;
import org.ff4j.property.store.InMemoryPropertyStore;
import org.ff4j.store.InMemoryFeatureStore;

public class FeatureManager {

	private FF4j ff4j;
	// ff4j configuration
	private FF4jConfiguration configuration;
	private final String configFileName = "toolbox_ff4j_config.xml";

	public FeatureManager() {
		this.initFf4j();
	}

	/**
	 * Both stores are seeded from the configuration that loadConfiguration just parsed.
	 */
	private void initFf4j() {
		this.loadConfiguration();

		if (this.configuration != null) {
			InMemoryFeatureStore fStore = new InMemoryFeatureStore(configuration);
			InMemoryPropertyStore pStore = new InMemoryPropertyStore(configuration);
			InMemoryEventRepository eRepo = new InMemoryEventRepository();
			this.ff4j = new FF4j();

			ff4j.setPropertiesStore(pStore);
			ff4j.setFeatureStore(fStore);
			ff4j.setEventRepository(eRepo);
			ff4j.setEnableAudit(true);
			// Because isFeatureEnabled tests exist before check, a key missing from the file
			// returns false there.
			ff4j.setAutocreate(true);
		}
	}

	/**
	 * Public, but a second call only replaces configuration; ff4j is not rebuilt.
	 */
	public void loadConfiguration() {
		// get common resources directory in app dir
		String featureConfigDir = AbstractMain.getAppDir() + System.getProperty("file.separator") + ToolSettings.commonResourcesDir
				+ System.getProperty("file.separator") + "featureConfig" + System.getProperty("file.separator");
		String configFilePath = null;

		// Only these four products get a path; for any other, configFilePath stays null.
		if (AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox) || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)
				|| AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)
				|| AbstractMain.getProduct().equals(SmartSnippetsTool.ParallelProgrammer)) {
			configFilePath = featureConfigDir + configFileName;
		}

		// check if file exists
		FileInputStream xmlInputStream = null;
		try {
			// A null path or a missing file makes this throw; the catch returns with configuration
			// unchanged.
			xmlInputStream = new FileInputStream(new File(configFilePath));
		} catch (Exception e) {
			return;
		}

		try {
			// A parse exception is not caught and leaves the constructor, though the finally block
			// still closes the stream.
			configuration = new XmlParser().parseConfigurationFile(xmlInputStream);
		} finally {
			try {
				xmlInputStream.close();
			} catch (IOException e) {
				// nothing more to do once the stream is released
			}
		}
	}

	public boolean isFeatureEnabled(String featureKey) {
		if (this.ff4j == null) {
			// no ff4j configuration has been loaded, so every feature
			// is treated as enabled
			return true;
		} else {
			// the feature is enabled only if it exists and is switched on
			if (ff4j.getFeatureStore().exist(featureKey) && ff4j.check(featureKey)) {
				return true;
			}
		}

		return false;
	}

	public FF4j getFf4j() {
		return ff4j;
	}
}
