/*
 * Exercises the game's server calls against GameServerStandIn through the UI: gift code
 * redemption, cloud save and load tied to a Facebook login, a failed certificate check, and
 * crystal sync. Results appear in the lbl_message label, in a toast or in a callback, so each
 * check polls with waitFor. login feeds the user through the facebook.user system property and
 * leaves the session logged out. Tests that stop the server restart it in a finally block so later
 * tests find it running.
 */
package com.brivolix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.network.callback.SyncDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import driver.GameDriver;
import server.GameServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GalaxyServerUtilsTest {
    /**
     * Polls up to 100 times, waiting 0.1 s of game time between tries while the value differs,
     * then asserts once more so a timeout reports the last value seen. expected must not be null;
     * a null actual just keeps the loop going. PurchaseVerificationUtilsTest reuses it.
     */
    static void waitFor(Object expected, Supplier<Object> actual) {
        for (int i = 0; i < 100 && !expected.equals(actual.get()); i++) {
            GameDriver.waitSeconds(0.1f);
        }
        assertEquals(expected, actual.get());
    }

    private static String message() {
        return GameDriver.<Label>find("lbl_message").getText().toString();
    }

    /**
     * Opens the gift dialog, types the code and presses the dialog button at index 1.
     */
    private static void gift(String code) {
        GameDriver.tap("btn_gift");
        GameDriver.type(code);
        GameDriver.button(1);
    }

    @Test
    public void giftCodes() {
        GameDriver.start();
        int coins = Configuration.settingData.getProp(Constant.PROP_COIN);
        // The padded code is redeemed, and the same code typed bare later counts as used, so the
        // input is trimmed before lookup.
        gift(" WELCOME2026 ");
        waitFor("GIFT +500 COINS", GalaxyServerUtilsTest::message);
        assertEquals(coins + 500, Configuration.settingData.getProp(Constant.PROP_COIN));
        gift("SKINPIECES");
        waitFor("GIFT +20 EMBER PIECES +5 CLASSIC PIECES", GalaxyServerUtilsTest::message);
        // Expects 20 pieces under prop 1012, so the test assumes that prop starts at 0.
        assertEquals(20, Configuration.settingData.getProp(1012));
        GameDriver.waitSeconds(1); // redeemConfirm marks the code used
        gift("WELCOME2026");
        waitFor("This gift code has already been used", ShadowToast::getTextOfLatestToast);
        // Input made only of spaces is reported as a code that does not exist.
        gift("   ");
        waitFor("This gift code does not exist", ShadowToast::getTextOfLatestToast);
        // This code gets the no-connection toast even while the server is running.
        gift("SUMMER2025");
        waitFor("No connection to the server, please try again later", ShadowToast::getTextOfLatestToast);
        ShadowToast.reset(); // the stopped server's toast below is the same text
        GameServerStandIn.stop();
        // Restarted in finally so a failed wait cannot leave the server down for other tests.
        try {
            gift("CRYSTAL100");
            waitFor("No connection to the server, please try again later", ShadowToast::getTextOfLatestToast);
        } finally {
            GameServerStandIn.start();
        }
        // Of all the gifts tried, only the first changed the coin balance.
        assertEquals(coins + 500, Configuration.settingData.getProp(Constant.PROP_COIN));
    }

    /**
     * The message is cleared first so waitFor cannot match text left from an earlier login; the
     * property is removed even on failure, and the last tap logs out so the next login starts
     * logged out.
     */
    private static void login(String user, String expectedMessage) {
        System.setProperty("facebook.user", user);
        try {
            GameDriver.launcher.getGame().showMessage("");
            GameDriver.tap("btn_facebook");
            waitFor(expectedMessage, GalaxyServerUtilsTest::message);
        } finally {
            System.clearProperty("facebook.user");
        }
        GameDriver.tap("btn_facebook"); // logs out
    }

    @Test
    public void cloudSaveKeepsTheHigherCp() {
        GameDriver.start();
        // The nanoTime suffix gives each run a user the server has no save for.
        String user = "fb-cloud-" + System.nanoTime();
        login(user, "CLOUD SAVE DONE"); // 200: a new user
        assertEquals(user, FbID.getInstance().getID());
        // A skin upgraded on the skin screen makes the local CP higher: 201, then the local data
        // is uploaded (202).
        Configuration.settingData.addProp(1011, 5);
        Configuration.settingData.addProp(Constant.PROP_COIN, 100);
        GameDriver.tap("btn_planes");
        GameDriver.tap("btn_skins");
        GameDriver.tap("btn_upgrade");
        GameDriver.back();
        GameDriver.back();
        login(user, "CLOUD SAVE DONE");
        // Another device, with fresh data: the server's copy (the upgraded skin) replaces it.
        Configuration.settingData = new SettingData();
        // These 7 local crystals are gone after the load, so the server copy replaces the local
        // data rather than being merged into it.
        Configuration.settingData.addProp(Constant.PROP_CRYSTAL, 7);
        login(user, "CLOUD SAVE LOADED");
        assertEquals(1, Configuration.settingData.getPlaneSkinLevel(1, 1));
        assertEquals(0, Configuration.settingData.getProp(Constant.PROP_CRYSTAL));
    }

    @Test
    public void certificatePathFailureKeepsHttps() throws Exception {
        GameDriver.start();
        // Kept so the device-wide default factory can be restored in finally.
        SSLSocketFactory trusting = HttpsURLConnection.getDefaultSSLSocketFactory();
        // A device whose certificate store cannot validate the server's chain.
        SSLContext failing = SSLContext.getInstance("TLS");
        // This trust manager rejects every server chain with a CertificateException wrapping a
        // CertPathValidatorException, so every HTTPS handshake fails at path validation.
        failing.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException(new CertPathValidatorException("no path to a trusted root"));
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(failing.getSocketFactory());
        System.setProperty("facebook.user", "fb-https-" + System.nanoTime());
        try {
            GameDriver.tap("btn_facebook");
            waitFor("Cloud save failed: SSLHandshakeException", ShadowToast::getTextOfLatestToast);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
            System.clearProperty("facebook.user");
        }
        // After the handshake failure the client has not switched to plain HTTP.
        assertFalse(FbID.getInstance().isGalaxyServerHttp());
    }

    /**
     * Keeps only the last callback's kind; the failure reason and session id are ignored.
     */
    static class Result implements SyncDataCallback {
        String outcome;

        @Override
        public void onSyncDataSuccess() {
            outcome = "success";
        }

        @Override
        public void onSyncDataSuccessWithData() {
            outcome = "data";
        }

        @Override
        public void onSyncDataFailure(String reason, int sessionId) {
            outcome = "failure";
        }
    }

    @Test
    public void crystalSyncNeedsAKnownUser() {
        GameDriver.start();
        String user = "fb-crystal-" + System.nanoTime();
        // Logging in first saves this user on the server, so the sync below has a known user.
        login(user, "CLOUD SAVE DONE");
        Configuration.settingData.addProp(Constant.PROP_CRYSTAL, 30);
        Result known = new Result();
        GalaxyServerUtils.syncCrystal(user, known);
        waitFor("success", () -> known.outcome);
        Result unknown = new Result();
        // An id the server has never seen gets the failure callback.
        GalaxyServerUtils.syncCrystal("fb-nobody", unknown);
        waitFor("failure", () -> unknown.outcome);
    }
}
