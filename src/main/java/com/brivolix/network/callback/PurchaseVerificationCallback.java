package com.brivolix.network.callback;

/**
 * The outcome of a purchase verification, on the render thread.
 */
public interface PurchaseVerificationCallback {
    void onPurchaseVerificationSuccess();

    void onPurchaseVerificationFail();

    void onPurchaseVerificationCheat();

    void onPurchaseVerificationNetworkError();
}
