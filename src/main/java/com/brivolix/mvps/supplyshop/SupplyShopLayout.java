/*
 * Builds the supply shop's actor tree in one static call. The root only passes touches to its
 * children. It holds a top bar group and a bottom group; the bottom group contains the item
 * template with its two position markers and a row with the two refresh buttons. The helper
 * factories set each actor's name and bounds: images take regions from the UI atlas and are
 * centred on their own origin, and labels use the shared label style. Children are added in
 * argument order, so later ones draw above earlier ones.
 */
package com.brivolix.mvps.supplyshop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brivolix.assets.Assets;
import com.brivolix.constants.Constant;

/**
 * The supply shop's actor tree, 480 wide and Constant.BASE_HEIGHT high, with the names
 * SupplyShopView looks up. The top bar sits in a group at y 0 that layout() moves as a whole.
 */
class SupplyShopLayout {

    static Group build() {
        Group root = group(null, 0, 0, 480, Constant.BASE_HEIGHT);
        // The root never takes a touch itself; only its children can.
        root.setTouchable(Touchable.childrenOnly);

        // Searched before bottom_group, so "reset_label" finds this label, not the ad button's.
        Group top = group("top", 0, 0, 0, 0,
                label("lbl_title", "SUPPLY SHOP", 20, 765),
                label("lbl_currency", "", 20, 735),
                label(null, "RESTOCK IN", 280, 660),
                label("reset_label", "", 380, 660));

        // The template is 140 by 140 at (15, 300). The purchase strip, the get bar and the SOLD
        // OUT label all sit along its bottom 36 units. off_group ends exactly at the top-right
        // corner: 90 + 50 = 140 and 114 + 26 = 140.
        Group item = group("item", 15, 300, 140, 140,
                image("item_icon_bg", "item_bg_big_darkblue", 0, 0, 140, 140),
                image("item_icon", "icon_coin", 62, 80, 16, 16),
                label("item_count", "", 55, 50),
                image("item_icon_get", "item_icon_get", 0, 0, 140, 36),
                label("out_of_stock_label", "SOLD OUT", 20, 8),
                image("item_get", "item_get", 110, 10, 16, 16),
                group("off_group", 90, 114, 50, 26,
                        image(null, "off_bg", 0, 0, 50, 26),
                        label("percent", "", 6, 4)),
                group("item_purchase", 0, 0, 140, 36,
                        image(null, "btn_up", 0, 0, 140, 36),
                        image("item_price_icon", "icon_coin_small", 45, 13, 10, 10),
                        label("item_price_font", "", 60, 9)));
        // The placeholders mark the next column's and the next row's item.
        Group itemArea = group("item_area", 0, 140, 480, 440, item,
                placeholder("item_right_placeholder", 170, 300), placeholder("item_bottom_placeholder", 15, 150));

        // count_ad_group and cd_ad_group cover the same 180 by 60 face and reuse the same child
        // names, so a lookup inside either group finds that group's own ad_icon and ad_load.
        Group adButton = group("btn_ad_refresh", 40, 0, 180, 60,
                image("bg", "btn_up", 0, 0, 180, 60),
                image("disabled_bg", "btn_disabled", 0, 0, 180, 60),
                group("count_ad_group", 0, 0, 180, 60,
                        image("ad_icon", "ad_icon", 20, 22, 16, 16),
                        image("ad_load", "ad_load", 20, 22, 16, 16),
                        label("ad_count", "", 60, 20)),
                group("cd_ad_group", 0, 0, 180, 60,
                        image("ad_icon", "ad_icon", 20, 22, 16, 16),
                        image("ad_load", "ad_load", 20, 22, 16, 16),
                        label("reset_label", "FREE REFRESH", 50, 20),
                        label("countdown", "", 60, 20)));
        // The second button starts at 260, leaving a 40-unit gap after the first (40 + 180 = 220).
        Group diamondButton = group("btn_diamond_refresh", 260, 0, 180, 60,
                image(null, "btn_up", 0, 0, 180, 60),
                label(null, "REFRESH", 30, 20),
                image(null, "icon_crystal_small", 110, 25, 10, 10),
                label("diamond_count", "", 125, 20));
        // The button row at y 70 sits below item_area, which starts at y 140, inside a bottom
        // group 640 high.
        Group bottom = group("bottom_group", 0, 0, 480, 640, itemArea,
                group("btn_group", 0, 70, 480, 60, adButton, diamondButton));
        // A shorter screen scales the group about its bottom centre, so it stays centred.
        bottom.setOrigin(240, 0);

        // The top group is added first, which gives the reset_label search order noted above and
        // draws the top bar beneath the bottom group.
        root.addActor(top);
        root.addActor(bottom);
        return root;
    }

    /**
     * name may be null. The group's own size does not limit where its children are placed.
     */
    private static Group group(String name, float x, float y, float width, float height, Actor... children) {
        Group group = new Group();
        group.setName(name);
        group.setBounds(x, y, width, height);
        for (Actor child : children) {
            group.addActor(child);
        }
        return group;
    }

    /**
     * A bare actor with no size and no drawing; only its name and position carry meaning.
     */
    private static Actor placeholder(String name, float x, float y) {
        Actor actor = new Actor();
        actor.setName(name);
        actor.setPosition(x, y);
        return actor;
    }

    private static Image image(String name, String region, float x, float y, float width, float height) {
        Image image = new Image(Assets.instance.ui.findRegion(region));
        image.setName(name);
        image.setBounds(x, y, width, height);
        // A centred origin makes any scaling or rotation happen about the image's middle.
        image.setOrigin(Align.center);
        return image;
    }

    private static Label label(String name, String text, float x, float y) {
        Label label = new Label(text, Assets.instance.labelStyle);
        label.setName(name);
        label.setPosition(x, y);
        return label;
    }
}
