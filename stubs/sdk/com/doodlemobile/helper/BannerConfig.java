package com.doodlemobile.helper;

/** Stand-in for the DoodleMobile helper SDK's banner config (only used as an empty array). */
public class BannerConfig {
}
