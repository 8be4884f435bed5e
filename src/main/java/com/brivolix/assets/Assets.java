package com.brivolix.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.loader.SkeletonDataLoader;
import com.badlogic.gdx.utils.IntMap;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.loader.beans.ItemBean;
import com.brivolix.managers.SupplyShopManager;

/**
 * The game's assets: the ui and game atlases, every sound and Spine skeleton, the font and the
 * styles built on them.
 */
public class Assets {
    public static Assets instance = new Assets();

    public AssetManager assetManager;
    public TextureAtlas ui;
    public TextureAtlas game;
    public BitmapFont font;
    public Label.LabelStyle labelStyle;
    public TextButton.TextButtonStyle buttonStyle;

    public void load() {
        assetManager = new AssetManager();
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(new InternalFileHandleResolver()));
        assetManager.load("ui/ui.atlas", TextureAtlas.class);
        assetManager.load("game/game.atlas", TextureAtlas.class);
        for (FileHandle file : Gdx.files.internal("sounds").list()) {
            assetManager.load(file.path(), Sound.class);
        }
        for (FileHandle file : Gdx.files.internal("animations").list(".json")) {
            assetManager.load(file.path(), SkeletonData.class);
        }
        assetManager.finishLoading();
        ui = assetManager.get("ui/ui.atlas", TextureAtlas.class);
        game = assetManager.get("game/game.atlas", TextureAtlas.class);
        font = new BitmapFont();
        labelStyle = new Label.LabelStyle(font, Color.WHITE);
        buttonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(ui.findRegion("btn_up")),
                new TextureRegionDrawable(ui.findRegion("btn_down")), null, font);
        buttonStyle.disabled = new TextureRegionDrawable(ui.findRegion("btn_disabled"));
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.downFontColor = Color.WHITE;
        itemBeans = new IntMap<>();
        for (ItemBean bean : GalaxyAttackGame.getJson().fromJson(ItemBean[].class, Gdx.files.internal("data/items.json"))) {
            itemBeans.put(bean.getId(), bean);
        }
        supplyShopGoods = GalaxyAttackGame.getJson().fromJson(SupplyShopManager.Item[].class,
                Gdx.files.internal("data/supply_shop.json"));
    }

    public IntMap<ItemBean> itemBeans;
    /**
     * What the supply shop can stock; each restock draws nine of them.
     */
    public SupplyShopManager.Item[] supplyShopGoods;
}
