/*
 * Holds the status code that a purchase verification answer brings back.
 */
package com.brivolix.network.response;

public class PurchaseVerificationResponse {
    /**
     * 500 verified, 501 not verified.
     */
    int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
