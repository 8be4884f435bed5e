/*
 * Robolectric tests of the plane skin screen, driven through GameDriver by tapping named actors
 * and reading label and button text. They cover browsing, unlocking with pieces or coins,
 * upgrading to the cap, using a skin, trying it with a countdown, piece counts and returning to
 * the plane view. The game starts in @Before, and each test changes the settings data directly
 * before opening the screen.
 */
package com.brivolix.mvps.planeskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.galaxyAttack.AndroidDDNAManagerFactory;
import com.brivolix.loader.beans.SkinBean;
import com.brivolix.managers.TryPlaneManager;
import com.brivolix.screen.MainScreen;
import com.brivolix.screen.PlaneScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import driver.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class PlaneSkinScreenTest {
    /**
     * The started game's settings, changed directly to set up each case.
     */
    private SettingData data;

    @Before
    public void start() {
        GameDriver.start();
        data = Configuration.settingData;
    }

    /**
     * Opens the planes screen and steps right planeId − 1 times, so plane 1 needs no step, then
     * opens that plane's skins.
     */
    private static void openSkins(int planeId) {
        GameDriver.tap("btn_planes");
        for (int i = 1; i < planeId; i++) GameDriver.tap("btn_plane_next");
        GameDriver.tap("btn_skins");
    }

    /**
     * Looks up the actor by name. The type argument only casts, so a wrong type throws
     * ClassCastException.
     */
    private static String text(String name) {
        return GameDriver.<Label>find(name).getText().toString();
    }

    private static String button(String name) {
        return GameDriver.<TextButton>find(name).getText().toString();
    }

    @Test
    public void browse() {
        // Plane 1's skin 1 is set to level 2, which the pane then shows as LV2.
        data.setPlaneSkinLevel(1, 1, 2);
        openSkins(1);
        assertEquals("SKIN 1 CLASSIC", text("lbl_skin_name"));
        assertTrue(GameDriver.<TextButton>find("btn_skin_prev").isDisabled());
        assertEquals("> 1 LV2 IN USE", button("skin_pane_1"));
        GameDriver.tap("btn_skin_next");
        assertEquals("SKIN 2 EMBER (LOCKED)", text("lbl_skin_name"));
        assertEquals("> 2", button("skin_pane_2"));
        // A locked pane is drawn tinted, with its red channel near 0.25.
        assertEquals(0.25f, GameDriver.find("skin_pane_2").getColor().r, 0.01f);
        GameDriver.tap("skin_pane_3");
        assertEquals("SKIN 3 FROST (LOCKED)", text("lbl_skin_name"));
        // Skin 3 is the last one, so next is disabled while prev is enabled.
        assertTrue(GameDriver.<TextButton>find("btn_skin_next").isDisabled());
        assertFalse(GameDriver.<TextButton>find("btn_skin_prev").isDisabled());
    }

    @Test
    public void unlock() {
        // 25 of item 1012 give the HAVE 25 on skin 2's cost line, so unlocking it for 20 leaves 5.
        data.addProp(1012, 25);
        openSkins(1);
        GameDriver.tap("btn_skin_next");
        assertEquals("COST 20 PIECES (HAVE 25)", text("lbl_unlock_cost"));
        GameDriver.tap("btn_unlock");
        GameDriver.tap("btn_confirm");
        assertTrue(data.checkPlaneSkinOwner(1, 2));
        assertEquals(5, data.getProp(1012));
        // Unlocking also makes the new skin the plane's current one.
        assertEquals(2, data.getCurPlaneSkin(1));
        assertEquals("SKIN 2 UNLOCKED!", text("fx_unlock"));
        assertEquals("unlockSkin", AndroidDDNAManagerFactory.getInstance().lastEventName);
        GameDriver.tap("btn_skin_next");
        GameDriver.tap("btn_unlock");
        // Skin 3 costs 30 pieces and none are held, so the dialog lists that shortfall.
        assertEquals("NOT ENOUGH ITEMS:\n30 PIECES (HAVE 0)", text("lbl_dialog"));
        assertFalse(data.checkPlaneSkinOwner(1, 3));
    }

    @Test
    public void unlockWithoutUpgradeLevels() {
        Assets.instance.skinBeans.put(-1, GalaxyAttackGame.getJson().fromJson(SkinBean.class,
                "{id:1023,item_id:2147483647,spend:0,name:BONUS}"));
        int coins = data.getProp(Constant.PROP_COIN);
        openSkins(2);
        GameDriver.tap("skin_pane_3");
        GameDriver.tap("btn_unlock");
        assertEquals("NOT ENOUGH ITEMS:\n10000 COINS (HAVE " + coins + ")", text("lbl_dialog"));
        // Cancel closes the dialog without spending anything, so the later retry sees the same
        // coins plus 10000.
        GameDriver.tap("btn_cancel");
        data.addProp(Constant.PROP_COIN, 10000);
        GameDriver.tap("btn_unlock");
        GameDriver.tap("btn_confirm");
        assertTrue(data.checkPlaneSkinOwner(2, 3));
        // The unlock spent exactly the 10000 added, returning coins to their starting count.
        assertEquals(coins, data.getProp(Constant.PROP_COIN));
    }

    @Test
    public void upgrade() {
        openSkins(1);
        GameDriver.tap("btn_upgrade");
        // Every missing item gets its own line, pieces first and then coins.
        assertEquals("NOT ENOUGH ITEMS:\n5 PIECES (HAVE 0)\n100 COINS (HAVE " + data.getProp(Constant.PROP_COIN) + ")", text("lbl_dialog"));
        GameDriver.tap("btn_cancel");
        data.addProp(1011, 15);
        data.addProp(Constant.PROP_COIN, 300);
        GameDriver.tap("btn_upgrade");
        assertEquals(1, data.getPlaneSkinLevel(1, 1));
        assertEquals("LV 1  CP 1350", text("lbl_level"));
        assertEquals("POWER 120%", text("lbl_power"));
        assertEquals("LEVEL UP!", text("fx_upgrade"));
        GameDriver.tap("btn_upgrade");
        // After the second upgrade the button reads MAX, and a further tap changes nothing.
        assertEquals("MAX", button("btn_upgrade"));
        GameDriver.tap("btn_upgrade");
        assertEquals(2, data.getPlaneSkinLevel(1, 1));
        // All 15 pieces are gone after two upgrades; with the first upgrade costing 5, the second
        // cost 10.
        assertEquals(0, data.getProp(1011));
        // A tap at MAX opens no shortage dialog.
        assertNull(GameDriver.stage().getRoot().findActor("dialog"));
    }

    @Test
    public void use() {
        data.obtainPlaneSkin(1, 2);
        openSkins(1);
        // Tapping an owned pane sets both the current skin and the skin that is flown.
        GameDriver.tap("skin_pane_2");
        assertEquals(2, data.getCurPlaneSkin(1));
        assertEquals(2, TryPlaneManager.getInstance().getFlySkin(1));
        assertEquals("SKIN CHANGED", text("fx_change"));
        assertEquals("IN USE", button("btn_use"));
    }

    @Test
    public void tryAndCountdown() {
        openSkins(2);
        GameDriver.tap("btn_skin_next");
        GameDriver.tap("btn_try");
        GameDriver.tap("btn_confirm");
        GameDriver.frame();
        assertTrue(text("lbl_try_countdown").startsWith("TRIAL "));
        assertFalse(GameDriver.find("btn_try").isVisible());
        assertEquals(2, TryPlaneManager.getInstance().getFlySkin(2));
        // A trial changes only the flown skin, while the current skin stays 1.
        assertEquals(1, data.getCurPlaneSkin(2));
        // The trial is restarted directly with 1 as its last argument. After 1.2 seconds the flown
        // skin is back to 1 and the try button shows again.
        TryPlaneManager.getInstance().startTry(2, 2, 1);
        GameDriver.waitSeconds(1.2f);
        assertEquals(1, TryPlaneManager.getInstance().getFlySkin(2));
        assertTrue(GameDriver.find("btn_try").isVisible());
    }

    @Test
    public void skinPieces() {
        data.addProp(1022, 7);
        openSkins(2);
        // On skin 1 of plane 2 the pieces label is hidden, while the 7 pieces of item 1022 show on
        // skin 2.
        assertFalse(GameDriver.find("lbl_skin_pieces").isVisible());
        GameDriver.tap("btn_skin_next");
        assertEquals("PIECES 7", text("lbl_skin_pieces"));
        assertTrue(GameDriver.find("lbl_skin_pieces").isVisible());
    }

    @Test
    public void backToPlaneView() {
        openSkins(2);
        GameDriver.tap("btn_plane");
        assertTrue(GameDriver.launcher.getGame().getScreen() instanceof PlaneScreen);
        assertEquals("RAVEN", text("lbl_plane_name"));
        // Stepping to plane 2 while opening its skins left it as the current plane.
        assertEquals(2, data.getCurPlane());
        GameDriver.tap("btn_plane_prev");
        assertTrue(GameDriver.<TextButton>find("btn_plane_prev").isDisabled());
        // Back leaves the plane view for the main screen.
        GameDriver.back();
        assertTrue(GameDriver.launcher.getGame().getScreen() instanceof MainScreen);
    }
}
