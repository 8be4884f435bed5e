/*
 * Drives the supply shop screen through GameDriver under Robolectric. It checks that the nine
 * slots render from SettingData's supply items, that a purchase spends its price exactly once and
 * then shows the slot as sold out, and that the restock countdown renews the stock at zero. It
 * also checks that the video and crystal refresh buttons replace the stock only under their
 * conditions, and that the layout follows the screen height. Each test starts the game afresh and
 * reads state from Configuration.settingData, captured after the shop opens.
 */
package com.brivolix.mvps.supplyshop;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SoundManager;
import com.brivolix.managers.SupplyShopManager.Item;
import com.brivolix.utils.WebTime;
import com.doodlemobile.helper.DoodleAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import driver.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class SupplyShopScreenTest {
    /**
     * Indexed by Item.rarity, so each stocked item's rarity must lie in 0..5 or the background
     * lookup throws.
     */
    private static final String[] BGS = {"item_bg_big_darkblue", "item_bg_big_green", "item_bg_big_blue",
            "item_bg_big_purple", "item_bg_big_yellow", "item_bg_big_brown"};
    /**
     * Set only by openShop; layoutFollowsTheScreenHeight never opens the shop that way and leaves
     * it unset.
     */
    private SettingData data;

    /**
     * The settings object is read after the shop is opened, so the test works on the same
     * SettingData the shop used to build its slots.
     */
    private void openShop() {
        GameDriver.start();
        GameDriver.waitSeconds(0.3f); // the server time arrives and the daily bonus is paid
        GameDriver.tap("btn_shop");
        data = Configuration.settingData;
    }

    /**
     * The casts make a missing actor or an actor of another kind fail the test with an exception
     * instead of passing quietly.
     */
    private static TextureRegion region(Group slot, String name) {
        return ((TextureRegionDrawable) ((Image) slot.findActor(name)).getDrawable()).getRegion();
    }

    private static String text(Group group, String name) {
        return ((Label) group.findActor(name)).getText().toString();
    }

    @Test
    public void stockShowsAndBuyingSpendsOnce() {
        openShop();
        Item[] items = data.getSupplyItems();
        // All nine slots are expected to be siblings under the parent of the first actor named
        // "item".
        Group grid = GameDriver.<Group>find("item").getParent();
        assertEquals(9, grid.getChildren().size);
        for (int i = 0; i < 9; i++) {
            Group slot = (Group) grid.getChild(i);
            Item item = items[i];
            // assertSame compares atlas region identity, so the slot must use the exact region the
            // atlas returns, not just one with an equal name.
            assertSame(Assets.instance.ui.findRegion(BGS[item.rarity]), region(slot, "item_icon_bg"));
            assertSame(Assets.instance.ui.findRegion(Assets.instance.itemBeans.get(item.itemId).getIcon_address(true)),
                    region(slot, "item_icon"));
            // The expected text uses the default locale's grouping, e.g. 12345 becomes "12,345" in
            // an English locale.
            assertEquals(String.format("%,d", item.itemNum), text(slot, "item_count"));
            assertEquals(String.format("%,d", item.consumeItemNum), text(slot, "item_price_font"));
            assertEquals(item.offCount > 0, slot.findActor("off_group").isVisible());
        }
        Item first = items[0];
        // Tops the balance up to one short of the price: owning 7 with a price of 10 adds 2,
        // leaving 9.
        data.addProp(first.consumeItemId, first.consumeItemNum - 1 - data.getProp(first.consumeItemId));
        // Cleared so the next assertion proves the tap itself played the click.
        SoundManager.getInstance().lastPlayed = null;
        GameDriver.tap("item_purchase");
        assertEquals("click", SoundManager.getInstance().lastPlayed);
        assertTrue(text(GameDriver.find("dlg_buy_items"), "dlg_text").contains("NEEDED: " + first.consumeItemNum));
        GameDriver.tap("btn_ok");

        // The balance now equals the price exactly, so a successful purchase leaves 0.
        data.addProp(first.consumeItemId, 1);
        // Read before buying so the grant is checked as a delta.
        int owned = data.getProp(first.itemId);
        GameDriver.tap("item_purchase");
        assertEquals(0, data.getProp(first.consumeItemId));
        assertEquals(owned + first.itemNum, data.getProp(first.itemId));
        assertTrue(first.purchased);
        assertTrue(text(GameDriver.find("dlg_bought"), "dlg_text").contains("YOU HAVE " + (owned + first.itemNum)));
        GameDriver.tap("btn_ok");
        // The first "item" found is the slot just bought.
        Group slot = GameDriver.find("item");
        assertSame(Assets.instance.ui.findRegion("item_bg_big_gray"), region(slot, "item_icon_bg"));
        assertTrue(slot.findActor("out_of_stock_label").isVisible());
        assertFalse(slot.findActor("item_purchase").isVisible());

        // The bought slot's place takes no second purchase.
        data.addProp(first.consumeItemId, first.consumeItemNum);
        // The balance again covers the price, yet the tap changes nothing and no purchase dialog
        // opens.
        GameDriver.tap("item_purchase");
        assertEquals(first.consumeItemNum, data.getProp(first.consumeItemId));
        assertNull(GameDriver.stage().getRoot().findActor("dlg_bought"));
    }

    @Test
    public void restockCountdownRenewsTheStockAtZero() {
        openShop();
        Item[] stock = data.getSupplyItems();
        // 1500 ms ahead shows as 00:00:01, so the label shows whole seconds rounded down.
        data.setSupplyRestockTime(WebTime.getNowTime() + 1500);
        GameDriver.frame();
        assertEquals("00:00:01", text(GameDriver.stage().getRoot(), "reset_label"));
        GameDriver.waitSeconds(2);
        // Once the countdown passes zero, the stock array is replaced, not edited in place.
        assertNotSame(stock, data.getSupplyItems());
        // The new countdown starts near four hours; the prefix accepts 03:59:50 to 03:59:59.
        assertTrue(text(GameDriver.stage().getRoot(), "reset_label").startsWith("03:59:5"));
    }

    @Test
    public void videoRefreshNeedsAReadyVideoAndAWatchedOne() {
        openShop();
        Item[] stock = data.getSupplyItems();
        Group cdGroup = GameDriver.find("cd_ad_group");
        int shown = DoodleAds.videosShown;
        // With no video ready, the loading marker shows and the refresh tap plays nothing.
        DoodleAds.videoReady = false;
        GameDriver.frame();
        assertTrue(cdGroup.findActor("ad_load").isVisible());
        GameDriver.tap("btn_ad_refresh");
        assertEquals(shown, DoodleAds.videosShown);

        DoodleAds.videoReady = true;
        // A skipped video counts as shown but neither refreshes the stock nor starts a cooldown.
        GameDriver.run("ad skip");
        GameDriver.tap("btn_ad_refresh");
        GameDriver.frame();
        assertEquals(shown + 1, DoodleAds.videosShown);
        assertSame(stock, data.getSupplyItems());
        assertEquals(0, data.getSupplyAdCooldownEnd());

        // A watched video replaces the stock, starts a cooldown in the future and disables the
        // button.
        GameDriver.run("ad watch");
        GameDriver.tap("btn_ad_refresh");
        GameDriver.frame();
        assertNotSame(stock, data.getSupplyItems());
        assertTrue(data.getSupplyAdCooldownEnd() > WebTime.getNowTime());
        // Accepts any countdown from 14:00 to 15:59.
        assertTrue(text(cdGroup, "countdown").matches("1[45]:[0-5]\\d"));
        assertFalse(GameDriver.find("btn_ad_refresh").isTouchable());
    }

    @Test
    public void diamondRefreshSpendsTheCostOrAsksForDiamonds() {
        openShop();
        Item[] stock = data.getSupplyItems();
        // The game starts without enough crystals, so the refresh is refused and the stock stays.
        GameDriver.tap("btn_diamond_refresh");
        assertTrue(text(GameDriver.find("dlg_buy_items"), "dlg_text").startsWith("NOT ENOUGH CRYSTALS"));
        assertSame(stock, data.getSupplyItems());
        GameDriver.tap("btn_ok");

        // The refresh then leaves exactly 0 crystals, so the test expects it to cost 20 from an
        // empty balance.
        data.addProp(Constant.PROP_CRYSTAL, 20);
        GameDriver.tap("btn_diamond_refresh");
        assertEquals(0, data.getProp(Constant.PROP_CRYSTAL));
        assertNotSame(stock, data.getSupplyItems());
    }

    @Test
    public void layoutFollowsTheScreenHeight() {
        GameDriver.start();
        // At 960 high, the 800-high bottom group leaves 160 above it, where the top group sits.
        GameDriver.size(480, 960);
        GameDriver.tap("btn_shop");
        assertEquals(160, GameDriver.find("top").getY(), 0);
        assertEquals(800, GameDriver.find("bottom_group").getHeight(), 0);
        assertEquals(252, GameDriver.find("item_area").getY(), 0.01);
        assertEquals(126, GameDriver.find("btn_group").getY(), 0.01);

        // Leaving the shop makes the next tap rebuild it at the new size.
        GameDriver.back();
        GameDriver.size(480, 720);
        GameDriver.tap("btn_shop");
        assertEquals(-80, GameDriver.find("top").getY(), 0);
        // At 720 high the top group sits 80 below the origin, and the bottom group is squeezed
        // vertically to 560/640 = 0.875.
        assertEquals(560 / 640f, GameDriver.find("bottom_group").getScaleY(), 0.001);
    }
}
