package com.doodlemobile.helper;

/** Stand-in for the DoodleMobile helper SDK's ad unit config: a network and an ad unit id. */
public class DAdsConfig {
	public final AdsType type;
	public final String adUnitId;

	public DAdsConfig(AdsType type, String adUnitId) {
		this.type = type;
		this.adUnitId = adUnitId;
	}
}
