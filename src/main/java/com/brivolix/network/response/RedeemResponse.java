/*
 * A gift-code answer: a status code and the RedeemItem array it grants.
 */
package com.brivolix.network.response;

import com.brivolix.network.common.RedeemItem;

public class RedeemResponse {
    int status;
    RedeemItem[] redeemItems;

    public int getStatus() {
        return status;
    }

    public RedeemItem[] getRedeemItems() {
        return redeemItems;
    }
}
