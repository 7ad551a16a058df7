/*
 * Robolectric runs each of these ConfigurationManager methods in place of the class's own. Each
 * one passes its arguments unchanged to the object from Exchange.get() and returns that object's
 * answer, as ShadowTraderManager does.
 */
package com.brilaria.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of ConfigurationManager (libzlbiz) and the site-configuration
 * server behind it: each native the app calls is handed on to the in-memory Exchange.
 */
@Implements(ConfigurationManager.class)
public class ShadowConfigurationManager {

	@Implementation
	protected boolean init() {
		return Exchange.get().init();
	}

	@Implementation
	protected boolean set(String path) {
		return Exchange.get().set(path);
	}

	@Implementation
	protected boolean refreshConfiguration() {
		return Exchange.get().refreshConfiguration();
	}

	@Implementation
	protected boolean download(String id, String versionUrl, String path) {
		return Exchange.get().download(id, versionUrl, path);
	}

	@Implementation
	protected boolean downloadLogo(String id) {
		return Exchange.get().downloadLogo(id);
	}

	@Implementation
	protected boolean checkVersion(String server, String name, Version version) {
		return Exchange.get().checkVersion(server, name, version);
	}

	@Implementation
	protected String findConfiguration(String id) {
		return Exchange.get().findConfiguration(id);
	}

	@Implementation
	protected String getConfigurationName(String id) {
		return Exchange.get().getConfigurationName(id);
	}

	@Implementation
	protected String getConfigurationLogo(String id) {
		return Exchange.get().getConfigurationLogo(id);
	}

	@Implementation
	protected String getConfigurationids(String csfType) {
		return Exchange.get().getConfigurationids(csfType);
	}

	@Implementation
	protected String getConfigurationSiteName(String id, int csfType) {
		return Exchange.get().getConfigurationSiteName(id, csfType);
	}

	@Implementation
	protected boolean isSupportStopBuy(String id) {
		return Exchange.get().isSupportStopBuy(id);
	}

	@Implementation
	protected boolean isSupportStopSell(String id) {
		return Exchange.get().isSupportStopSell(id);
	}

	@Implementation
	protected boolean isSupportLimitBuy(String id) {
		return Exchange.get().isSupportLimitBuy(id);
	}

	@Implementation
	protected boolean isSupportLimitSell(String id) {
		return Exchange.get().isSupportLimitSell(id);
	}
}
