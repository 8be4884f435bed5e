/*
 * The gift-code request body: the request name, userid, fbid, the code, the player's time zone and
 * a galaxy_coins count, all fixed at construction.
 */
package com.brivolix.network.request;

public class RedeemRequest {
    String requestName;
    String userid;
    String fbid;
    String redeemCode;
    /**
     * Whole hours from UTC.
     */
    int timeZone;
    int galaxy_coins;

    public RedeemRequest(String requestName, String userid, String fbid, String redeemCode, int timeZone, int galaxy_coins) {
        this.requestName = requestName;
        this.userid = userid;
        this.fbid = fbid;
        this.redeemCode = redeemCode;
        this.timeZone = timeZone;
        this.galaxy_coins = galaxy_coins;
    }
}
