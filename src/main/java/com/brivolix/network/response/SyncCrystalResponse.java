/*
 * The sync_crystal answer, which carries only a status code.
 */
package com.brivolix.network.response;

public class SyncCrystalResponse {
    int status;

    public int getStatus() {
        return status;
    }
}
