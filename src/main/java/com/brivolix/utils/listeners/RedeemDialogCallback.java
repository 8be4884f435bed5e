/*
 * Receives the redeem dialog's outcome: the entered value on OK, or the like-us choice.
 */
package com.brivolix.utils.listeners;

public interface RedeemDialogCallback {
    void onOK(String value);

    void onLikeUs();
}
