package com.brivolix.network.callback;

import com.brivolix.network.common.RedeemItem;

/**
 * The outcome of a gift code, on the render thread.
 */
public interface RedeemCallback {
    void onRedeemSuccess(RedeemItem[] items);

    void onRedeemFailureInvalidCode();

    void onRedeemFailureUsed();

    void onRedeemFailureNetwork();
}
