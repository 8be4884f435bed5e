/*
 * Holds every loaded resource in one shared instance. load blocks until all of it is loaded: it
 * registers the Spine loader, queues both atlases, every file in "sounds" and every .json in
 * "animations", and waits for them. It then builds the font and widget styles and reads the data
 * JSON files through GalaxyAttackGame.getJson, so the custom map serializers apply. load must run
 * before any code reads these fields; the animation constructors, for example, fetch their
 * skeletons from assetManager.
 */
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.GalaxyAttackGame;
import com.badlogic.gdx.utils.Json;
import com.brivolix.loader.beans.MobBean;
import com.brivolix.loader.beans.PlaneBean;
import com.brivolix.loader.beans.PlayerBulletBean;
import com.brivolix.loader.beans.WaveBean;
import com.brivolix.loader.SkeletonDataLoader;
import com.brivolix.loader.beans.SkinBean;
import com.brivolix.loader.beans.SkinUpgradeBean;
import com.brivolix.loader.beans.SpaceshipUnlockBean;
import com.brivolix.loader.beans.ItemBean;
import com.brivolix.managers.SupplyShopManager;
import com.brivolix.unityUtils.boss.BossBean;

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
        // Registered before any SkeletonData is queued; otherwise the manager would have no loader
        // for that type.
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(new InternalFileHandleResolver()));
        assetManager.load("ui/ui.atlas", TextureAtlas.class);
        assetManager.load("game/game.atlas", TextureAtlas.class);
        // Every file in "sounds" is queued as a Sound, whatever its extension. Each path doubles
        // as its asset key, such as "animations/lightning.json".
        for (FileHandle file : Gdx.files.internal("sounds").list()) {
            assetManager.load(file.path(), Sound.class);
        }
        for (FileHandle file : Gdx.files.internal("animations").list(".json")) {
            assetManager.load(file.path(), SkeletonData.class);
        }
        // Blocks until everything queued has loaded. The get calls below would fail if they ran
        // earlier.
        assetManager.finishLoading();
        ui = assetManager.get("ui/ui.atlas", TextureAtlas.class);
        game = assetManager.get("game/game.atlas", TextureAtlas.class);
        font = new BitmapFont();
        labelStyle = new Label.LabelStyle(font, Color.WHITE);
        // The up and down drawables come from the ui atlas, and the checked state has none. Text
        // is black and turns white while the button is pressed.
        buttonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(ui.findRegion("btn_up")),
                new TextureRegionDrawable(ui.findRegion("btn_down")), null, font);
        buttonStyle.disabled = new TextureRegionDrawable(ui.findRegion("btn_disabled"));
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.downFontColor = Color.WHITE;
        skinBeans = loadBeans("data/skins.json", SkinBean.class);
        skinUpgradeBeans = loadBeans("data/skin_upgrades.json", SkinUpgradeBean.class);
        // Read by file position, then re-keyed by each bean's id. If two beans share an id, the
        // later one wins.
        for (SpaceshipUnlockBean bean : loadBeans("data/spaceships.json", SpaceshipUnlockBean.class).values()) {
            spaceshipUnlockBeans.put(bean.getId(), bean);
        }
        itemBeans = new IntMap<>();
        // Keyed by item id. GalaxyAttackGame.redeem looks up each redeemed item's name here.
        for (ItemBean bean : GalaxyAttackGame.getJson().fromJson(ItemBean[].class, Gdx.files.internal("data/items.json"))) {
            itemBeans.put(bean.getId(), bean);
        }
        supplyShopGoods = GalaxyAttackGame.getJson().fromJson(SupplyShopManager.Item[].class,
                Gdx.files.internal("data/supply_shop.json"));
        // Runs after the catalogue data above has been read.
        loadBattleData();
        loadBossData();
    }

    /**
     * Filled by loadBattleData: planes and mobs are keyed by their id field, bullets by getId, and
     * waves stay in file order.
     */
    public IntMap<PlaneBean> planeBeans;
    public IntMap<PlayerBulletBean> playerBulletBeans;
    public IntMap<MobBean> mobBeans;
    public WaveBean[] waveBeans;

    /**
     * The battle's data: planes, player bullets, mobs and waves.
     */
    private void loadBattleData() {
        Json json = GalaxyAttackGame.getJson();
        planeBeans = new IntMap<>();
        for (PlaneBean bean : json.fromJson(PlaneBean[].class, Gdx.files.internal("data/planes.json"))) {
            planeBeans.put(bean.id, bean);
        }
        playerBulletBeans = new IntMap<>();
        for (PlayerBulletBean bean : json.fromJson(PlayerBulletBean[].class, Gdx.files.internal("data/player_bullets.json"))) {
            playerBulletBeans.put(bean.getId(), bean);
        }
        mobBeans = new IntMap<>();
        for (MobBean bean : json.fromJson(MobBean[].class, Gdx.files.internal("data/mobs.json"))) {
            mobBeans.put(bean.id, bean);
        }
        waveBeans = json.fromJson(WaveBean[].class, Gdx.files.internal("data/waves.json"));
    }

    /**
     * Skins and their levels, keyed by their place in the file (the plane-skin presenter re-keys
     * them by id); planes keyed by plane id.
     */
    public IntMap<SkinBean> skinBeans;
    public IntMap<SkinUpgradeBean> skinUpgradeBeans;
    public IntMap<SpaceshipUnlockBean> spaceshipUnlockBeans = new IntMap<>();

    /**
     * Keys are positions in the file. The third entry gets key 2, and an empty array gives an
     * empty map.
     */
    private <T> IntMap<T> loadBeans(String path, Class<T> type) {
        Array<T> list = GalaxyAttackGame.getJson().fromJson(Array.class, type, Gdx.files.internal(path));
        IntMap<T> beans = new IntMap<>();
        for (int i = 0; i < list.size; i++) {
            beans.put(i, list.get(i));
        }
        return beans;
    }

    public IntMap<ItemBean> itemBeans;
    /**
     * What the supply shop can stock; each restock draws nine of them.
     */
    public SupplyShopManager.Item[] supplyShopGoods;
    /**
     * Filled by loadBossData, keyed by each boss bean's getId.
     */
    public IntMap<BossBean> bossBeans;

    /**
     * The bosses, by id.
     */
    private void loadBossData() {
        bossBeans = new IntMap<>();
        for (BossBean bean : GalaxyAttackGame.getJson().fromJson(BossBean[].class, Gdx.files.internal("data/bosses.json"))) {
            bossBeans.put(bean.getId(), bean);
        }
    }
}
