/*
 * The sync_crystal body: the request name, userid and a crystal count, fixed at construction.
 */
package com.brivolix.network.request;

public class SyncCrystalRequest {
    String requestName;
    String userid;
    int crystal;

    public SyncCrystalRequest(String requestName, String userid, int crystal) {
        this.requestName = requestName;
        this.userid = userid;
        this.crystal = crystal;
    }
}
