package com.brivolix.network.response;

import com.brivolix.network.common.GalaxyData;

/**
 * The answer to sync_data: a status and, with 201, the data the server holds for the user.
 */
public class SyncDataResponse extends GalaxyData {
    int status;

    public int getStatus() {
        return status;
    }
}
