package com.brivolix.network.common;

/**
 * What a check-update answer says about the newest version.
 */
public class CheckUpdateData {
    int newVersion;

    public int getNewVersion() {
        return newVersion;
    }
}
