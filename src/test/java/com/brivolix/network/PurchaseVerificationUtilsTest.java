/*
 * Checks PurchaseVerificationUtils.purchaseVerify against GameServerStandIn: a token registered
 * with validToken verifies, an unregistered one fails, and a stopped server reports a network
 * error. verify resets the outcome, starts one verification for product "coins_1" and polls until
 * the expected callback has fired.
 */
package com.brivolix.network;

import com.brivolix.network.callback.PurchaseVerificationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import driver.GameDriver;
import server.GameServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVerificationUtilsTest {
    /**
     * Written by whichever verification callback fires.
     */
    private String outcome;

    private void verify(String token, String expected) {
        // Reset so a result from the previous call cannot satisfy the wait.
        outcome = null;
        PurchaseVerificationUtils.purchaseVerify("coins_1", token, new PurchaseVerificationCallback() {
            @Override
            public void onPurchaseVerificationSuccess() {
                outcome = "success";
            }

            @Override
            public void onPurchaseVerificationFail() {
                outcome = "fail";
            }

            @Override
            public void onPurchaseVerificationCheat() {
                outcome = "cheat";
            }

            @Override
            public void onPurchaseVerificationNetworkError() {
                outcome = "network";
            }
        });
        GalaxyServerUtilsTest.waitFor(expected, () -> outcome);
    }

    @Test
    public void onlyARegisteredTokenIsVerified() {
        GameDriver.start();
        GameServerStandIn.validToken("token-paid");
        verify("token-paid", "success");
        verify("token-forged", "fail");
        // The server is restarted in finally so a failed check cannot leave it down for later
        // tests.
        GameServerStandIn.stop();
        try {
            verify("token-paid", "network");
        } finally {
            GameServerStandIn.start();
        }
    }
}
