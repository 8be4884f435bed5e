/*
 * The redeem confirmation body: the request name, userid, fbid and the gift code, set once in the
 * constructor.
 */
package com.brivolix.network.request;

public class RedeemConfirmRequest {
    String requestName;
    String userid;
    String fbid;
    String redeemCode;

    public RedeemConfirmRequest(String requestName, String userid, String fbid, String redeemCode) {
        this.requestName = requestName;
        this.userid = userid;
        this.fbid = fbid;
        this.redeemCode = redeemCode;
    }
}
