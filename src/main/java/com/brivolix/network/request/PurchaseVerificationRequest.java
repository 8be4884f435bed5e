/*
 * Pairs a product id and purchase token with fixed package and publisher values to form a purchase
 * verification request.
 */
package com.brivolix.network.request;

public class PurchaseVerificationRequest {
    String packageName = "com.shootings.galaxyspacesquad";
    String publisher = "001";
    String productId;
    String token;

    public PurchaseVerificationRequest(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

}
