/*
 * Builds and runs the supply shop screen as a passive scene2d view. Presenter calls become actor
 * state, and clicks, video ad results and lifecycle calls are passed back to the presenter.
 * Dialogs, ads and screen refreshes go out through the Adapter. The constructor clones one item
 * template into a three-by-three grid, wraps the ad button, looks up labels, wires listeners and
 * then fits the layout to the screen height. setPresenter must run before any click, act, start,
 * exit or ad callback, because each of these calls the presenter directly.
 */
package com.brivolix.mvps.supplyshop;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.PendingAction;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SupplyShopManager;
import com.brivolix.utils.LayeredGroup;
import com.brivolix.utils.Scene2DCloner;
import com.brivolix.utils.TimeStringUtils;
import com.brivolix.utils.listeners.SoundButtonListener;
import com.brivolix.utils.zlibgdx.ZGame;

import java.util.Locale;

public class SupplyShopView implements SupplyShopContracts.View {

    /**
     * Number of item slots. createItems lays them out as three columns by three rows, and setItems
     * fills no more than this many.
     */
    private static final int MAX_ITEM = 9;
    private static final String PURCHASED_ITEM_BG = "item_bg_big_gray";
    /**
     * Backgrounds indexed by item rarity. setupBackground falls back to index 0 for any rarity
     * outside this array.
     */
    private static final String[] ITEM_BGS = {"item_bg_big_darkblue", "item_bg_big_green", "item_bg_big_blue",
            "item_bg_big_purple", "item_bg_big_yellow", "item_bg_big_brown"};
    private final Group group;
    private final Adapter adapter;
    private SupplyShopContracts.Presenter presenter;

    private final Scene2DCloner scene2dCloner;

    private final LayeredGroup itemGroup;
    /**
     * Spacing between grid columns and rows. The constructor measures it from two placeholder
     * actors relative to the template.
     */
    private final float xDist, yDist;
    private final Group itemTemplate;
    private Item[] items;

    private Label remainingLabel;

    private AdRefreshButton adRefreshButton;

    private Group diamondRefreshButton;
    private Label diamondResetLabel;

    private float tmpHeightModification;
    private float tmpInitBottomGroupHeight;

    SupplyShopView(Group group, Adapter adapter) {
        this.group = group;
        this.adapter = adapter;
        scene2dCloner = new Scene2DCloner(true);

        itemGroup = new LayeredGroup();

        // itemGroup is inserted right after the template in its parent's child order, so the
        // clones keep the template's drawing depth. The template is then removed so it is never
        // shown, but it stays available for cloning and as the position origin.
        itemTemplate = group.findActor("item");
        itemTemplate.getParent().addActorAfter(itemTemplate, itemGroup);
        itemTemplate.remove();

        adRefreshButton = new AdRefreshButton(group.findActor("btn_ad_refresh"));

        Actor rightPlaceholder = group.findActor("item_right_placeholder");
        Actor bottomPlaceholder = group.findActor("item_bottom_placeholder");
        // The right placeholder marks where the second column starts and the bottom placeholder
        // marks the second row. For example, template x 40 and placeholder x 260 give xDist 220.
        xDist = rightPlaceholder.getX() - itemTemplate.getX();
        yDist = bottomPlaceholder.getY() - itemTemplate.getY();

        // This must come after itemTemplate, xDist and yDist are set, because createItems reads
        // all three.
        items = createItems();
        findActors(group);
        setupListeners();

        layout();
    }

    private void layout() {
        Actor top = group.findActor("top");
        Group bottomGroup = group.findActor("bottom_group");
        tmpInitBottomGroupHeight = bottomGroup.getHeight();
        // Difference between the adjusted screen height and the base design height, which is
        // negative on shorter screens. The top bar is moved by this same amount.
        tmpHeightModification = Configuration.adjustScreenHeight - Constant.BASE_HEIGHT;
        top.setY(Configuration.adjustScreenHeight - Constant.BASE_HEIGHT);

        // Shorter screens shrink the bottom group; taller ones stretch it and re-place its content
        if (tmpHeightModification <= 0) {
            // Scales the group so its height matches the shortened space. For example, a
            // modification of -100 with a group height of 400 gives a scale of 300/400 = 0.75.
            bottomGroup.setScale((tmpHeightModification + tmpInitBottomGroupHeight) / tmpInitBottomGroupHeight);
        } else {
            bottomGroup.setHeight(tmpInitBottomGroupHeight + tmpHeightModification);

            Actor itemArea = bottomGroup.findActor("item_area");
            // Places the item area 70% of the way up the free vertical space. For example, a group
            // height of 500 and an area height of 300 give y = 140, which puts the button group at
            // y = 70, halfway below.
            itemArea.setY((bottomGroup.getHeight() - itemArea.getHeight()) * 0.7f);

            Actor bottomButtonGroup = bottomGroup.findActor("btn_group");
            bottomButtonGroup.setY(itemArea.getY() / 2f);
        }
    }

    private void findActors(Group group) {
        remainingLabel = group.findActor("reset_label");

        diamondRefreshButton = group.findActor("btn_diamond_refresh");
        // The cost label is looked up inside the diamond button rather than the whole screen.
        diamondResetLabel = diamondRefreshButton.findActor("diamond_count");
    }

    private void setupListeners() {
        adRefreshButton.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Throws if setPresenter has not yet been called.
                presenter.onVideoRefreshClicked();
            }
        });

        diamondRefreshButton.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                presenter.onDiamondRefreshClicked();
            }
        });
    }

    private Item[] createItems() {
        Item[] items = new Item[MAX_ITEM];
        for (int i = 0; i < MAX_ITEM; i++) {
            Group itemCopy = (Group) scene2dCloner.cloneActor(itemTemplate);
            itemGroup.addActor(itemCopy);

            // Fills slots row by row. For example, i = 5 gives column 2 and row 1, so the slot
            // sits at the template position plus 2*xDist and 1*yDist.
            int column = i % 3;
            int row = i / 3;

            itemCopy.setPosition(itemTemplate.getX() + xDist * column, itemTemplate.getY() + yDist * row);

            items[i] = new Item(itemCopy, i);
        }
        return items;
    }

    @Override
    public void setItems(SupplyShopManager.Item[] items) {
        // Extra entries beyond the nine slots are ignored. If fewer entries arrive, the remaining
        // slots keep whatever they showed before.
        for (int i = 0; i < items.length && i < this.items.length; i++) {
            this.items[i].setItem(items[i]);
        }
    }

    @Override
    public void setRemainingCD(long remainingMillis) {
        // Splits milliseconds into hours, minutes and seconds. For example, 3,723,500 ms is 3723
        // s, shown as 01:02:03. Hours are not wrapped, so 100 hours shows as 100.
        long seconds = remainingMillis / 1000;
        int s = (int) (seconds % 60);
        int m = (int) (seconds / 60 % 60);
        int h = (int) (seconds / 60 / 60);
        remainingLabel.setText(String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
    }

    @Override
    public void setAdCountState(boolean canAd, int remaining, int max) {
        adRefreshButton.setCountAd(canAd, remaining, max);
    }

    @Override
    public void setAdCDState(boolean adLoaded, boolean cooling, long seconds) {
        adRefreshButton.setCoolDownAd(adLoaded, cooling, seconds);
    }

    @Override
    public void showVideoAd() {
        // The resetSkin tag is what onVideoAdFinished and onVideoAdSkipped check to decide whether
        // a result belongs to this screen.
        adapter.showVideoAd(PendingAction.resetSkin);
    }

    @Override
    public void showItemBrought(int itemId, int itemNum, int totalNum) {
        adapter.showSupplyItemBroughtDialog(itemId, itemNum, totalNum);
    }

    @Override
    public void showBuyItemsDialog(int itemId, int maxNum) {
        adapter.showBuyItemDialog(itemId, maxNum);
    }

    @Override
    public void updateScreen() {
        adapter.updateScreen();
    }

    @Override
    public void setDiamondRefreshCost(int price) {
        diamondResetLabel.setText(Integer.toString(price));
    }

    @Override
    public void setPresenter(SupplyShopContracts.Presenter presenter) {
        this.presenter = presenter;
    }

    public void act(float deltaTime) {
        presenter.act(deltaTime);
    }

    public void start() {
        presenter.start();
    }

    /**
     * Only results tagged resetSkin reach the presenter. Results for any other pending action are
     * ignored.
     */
    public void onVideoAdFinished(PendingAction pendingAction) {
        if (pendingAction == PendingAction.resetSkin) {
            presenter.onVideoAdWatched();
        }
    }

    public void onVideoAdSkipped(PendingAction pendingAction) {
        if (pendingAction == PendingAction.resetSkin) {
            presenter.onVideoAdSkipped();
        }
    }

    public void onExited() {
        presenter.onExited();
    }

    /**
     * One grid slot. It holds its child actors and its slot index, and passes that index to the
     * presenter when its purchase button is clicked.
     */
    private class Item {

        private final int id;

        private final Image bg;

        private final Image icon;
        private final Label count;
        private final Actor outOfStock;
        private final Image itemGet;
        private final Image itemGetBg;

        private final Image priceIcon;
        private final Label priceLabel;
        private final float priceIconLabelDist;

        private final Actor purchaseButton;

        private final Group offGroup;
        private final Label offCountLabel;
        private final float NORMAL_ICON_SCALE = 1f, PIECE_ICON_SCALE = 1.11f, TICKET_ICON_SCALE = 1.6f;


        Item(Group group, int id) {
            // The slot group ignores touches itself, so only children that accept touches, such as
            // the purchase button, react.
            group.setTouchable(Touchable.childrenOnly);
            this.id = id;
            bg = group.findActor("item_icon_bg");
            icon = group.findActor("item_icon");
            count = group.findActor("item_count");

            priceIcon = group.findActor("item_price_icon");
            priceLabel = group.findActor("item_price_font");

            outOfStock = group.findActor("out_of_stock_label");

            itemGet = group.findActor("item_get");
            itemGetBg = group.findActor("item_icon_get");

            offGroup = group.findActor("off_group");
            offCountLabel = offGroup.findActor("percent");

            // Gap from the price icon's centre to the label's left edge, captured from the
            // template layout. centerPriceButtonContent reuses it whenever it recentres the price.
            priceIconLabelDist = priceLabel.getX() - priceIcon.getX(Align.center);

            purchaseButton = group.findActor("item_purchase");
            purchaseButton.setTouchable(Touchable.enabled);
            purchaseButton.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onPurchaseClicked();
                }
            });
        }

        protected void onPurchaseClicked() {
            presenter.onItemPurchaseClicked(id);
        }

        public void setItem(SupplyShopManager.Item item) {
            // centerPriceButtonContent must run last, because it uses the label's preferred width
            // after setupConsumes has changed its text.
            setupBackground(item);
            setupItemIcon(item);
            setupItemCount(item);
            setupConsumes(item);
            setupPurchased(item);
            setOffCount(item);

            centerPriceButtonContent();
        }

        private void centerPriceButtonContent() {
            float priceIconWidth = priceIcon.getWidth();
            float priceLabelWidth = priceLabel.getPrefWidth();

            // Centres the span from the icon's centre to the label's right end on the button. For
            // example, a button width of 200, icon width 40, gap 10 and label width 60 give a span
            // of 90, so the icon x is 55 and the label x is 85.
            float priceIconX = (purchaseButton.getWidth() - (priceIconWidth / 2 + priceIconLabelDist + priceLabelWidth)) / 2;
            priceIcon.setX(priceIconX);
            priceLabel.setX(priceIconX + priceIconWidth / 2 + priceIconLabelDist);
        }

        private void setupPurchased(SupplyShopManager.Item item) {
            purchaseButton.setVisible(!item.purchased);
            outOfStock.setVisible(item.purchased);
            count.setVisible(!item.purchased);

            itemGet.setVisible(item.purchased);
            itemGetBg.setVisible(item.purchased);

            // Purchased items have their icon dimmed to half brightness. Alpha stays at 1.
            float colorChannel = item.purchased ? 0.5f : 1f;
            icon.setColor(colorChannel, colorChannel, colorChannel, 1);
        }

        private void setupConsumes(SupplyShopManager.Item item) {
            priceLabel.setText(ZGame.instance.formatString(item.consumeItemNum));

            String region = Assets.instance.itemBeans.get(item.consumeItemId).getIcon_address(false);
            TextureAtlas.AtlasRegion atlasRegion = Assets.instance.ui.findRegion(region);
            ZGame.instance.changeDrawable(priceIcon, atlasRegion);
        }

        protected void setupItemCount(SupplyShopManager.Item item) {
            // The US locale with the %,d format groups thousands with commas, so 12345 becomes
            // "12,345".
            count.setText(String.format(Locale.US, "%,d", item.itemNum));
        }

        protected void setupItemIcon(SupplyShopManager.Item item) {
            String region = Assets.instance.itemBeans.get(item.itemId).getIcon_address(true);
            TextureAtlas.AtlasRegion atlasRegion = Assets.instance.ui.findRegion(region);
            // If the atlas has no region for this item, the icon keeps its previous drawable and
            // scale.
            if (atlasRegion != null) {
                ZGame.instance.changeDrawable(icon, atlasRegion);
                icon.setOrigin(Align.center);
                if (Constant.isDailyTicket(item.itemId)) {
                    icon.setScale(TICKET_ICON_SCALE);
                } else {
                    icon.setScale(NORMAL_ICON_SCALE);
                }
            }
        }

        protected void setupBackground(SupplyShopManager.Item item) {
            TextureAtlas.AtlasRegion region;
            // A purchased item always gets the gray background, whatever its rarity.
            if (item.purchased) {
                region = Assets.instance.ui.findRegion(PURCHASED_ITEM_BG);
                bg.setDrawable(new TextureRegionDrawable(region));
                return;
            }
            int rarity = item.rarity;
            // For example, a rarity of 6 or -1 falls back to ITEM_BGS[0].
            if (rarity >= ITEM_BGS.length || rarity < 0) {
                rarity = 0;
            }

            region = Assets.instance.ui.findRegion(ITEM_BGS[rarity]);
            bg.setDrawable(new TextureRegionDrawable(region));
        }

        protected void setOffCount(SupplyShopManager.Item item) {
            int offCount = item.offCount;
            // A discount of zero or less hides the badge. A discount of 25 shows as "-25%".
            if (offCount > 0) {
                offGroup.setVisible(true);
                offCountLabel.setText("-" + offCount + "%");
            } else {
                offGroup.setVisible(false);
            }
        }
    }

    /**
     * Calls the view makes out to its host screen for ads, dialogs and screen refreshes.
     */
    public interface Adapter {
        void showVideoAd(PendingAction pendingAction);

        void showSupplyItemBroughtDialog(int itemId, int itemCount, int totalNum);

        void showBuyItemDialog(int itemId, int maxCount);

        void updateScreen();
    }

    /**
     * Ad refresh button with two display modes: a remaining-count mode and a cooldown mode. Each
     * setter shows its own group and hides the other.
     */
    private static class AdRefreshButton {

        private final Group group;
        private final Group countAdGroup;
        private final Group cdAdGroup;
        private final Label countdownLabel;
        private final Label adCountLabel;
        private final Actor cdAdIcon;
        private final Image countAdReady;
        private final Actor bg;
        private final Actor disabledBg;
        private final Actor cdAdReset;
        private final Image countAdLoad;
        private final Image cdAdLoad;

        /**
         * Last countdown value written to the label. It starts at -1, so the first call with any
         * other value sets the text. After that, the label is rebuilt only when the value changes.
         */
        private long seconds = -1;

        AdRefreshButton(Group group) {
            this.group = group;
            group.setTouchable(Touchable.enabled);

            countAdGroup = group.findActor("count_ad_group");
            cdAdGroup = group.findActor("cd_ad_group");

            adCountLabel = countAdGroup.findActor("ad_count");

            countdownLabel = cdAdGroup.findActor("countdown");
            cdAdIcon = cdAdGroup.findActor("ad_icon");
            cdAdReset = cdAdGroup.findActor("reset_label");

            countAdLoad = countAdGroup.findActor("ad_load");
            countAdReady = countAdGroup.findActor("ad_icon");

            cdAdLoad = cdAdGroup.findActor("ad_load");

            bg = group.findActor("bg");
            disabledBg = group.findActor("disabled_bg");

            // Loading spinners rotate a full turn every 2 seconds. A repeat count of -1 makes them
            // repeat forever.
            countAdLoad.addAction(Actions.repeat(-1, Actions.rotateBy(360, 2)));
            cdAdLoad.addAction(Actions.repeat(-1, Actions.rotateBy(360, 2)));
        }

        public void setCountAd(boolean available, int remaining, int max) {
            countAdGroup.setVisible(true);
            cdAdGroup.setVisible(false);

            adCountLabel.setText(remaining + "/" + max);

            bg.setVisible(available);
            disabledBg.setVisible(!available);

            // When no ad is available, touch is disabled so clicks never reach the presenter. A
            // spinner then replaces the ready icon.
            group.setTouchable(available ? Touchable.enabled : Touchable.disabled);

            countAdLoad.setVisible(!available);
            countAdReady.setVisible(available);
        }

        public void setCoolDownAd(boolean adAvailable, boolean coolingDown, long seconds) {
            countAdGroup.setVisible(false);
            cdAdGroup.setVisible(true);

            // While cooling down, the button shows the countdown and the disabled background and
            // cannot be touched. Otherwise it shows the ad icon if an ad is loaded, or the spinner
            // if not.
            group.setTouchable(coolingDown ? Touchable.disabled : Touchable.enabled);

            cdAdReset.setVisible(!coolingDown);
            cdAdIcon.setVisible(!coolingDown && adAvailable);
            cdAdLoad.setVisible(!coolingDown && !adAvailable);
            countdownLabel.setVisible(coolingDown);

            bg.setVisible(!coolingDown);
            disabledBg.setVisible(coolingDown);

            if (seconds != this.seconds) {
                this.seconds = seconds;
                countdownLabel.setText(TimeStringUtils.getTimeString(seconds, false));
            }
        }

        /**
         * The listener is attached to the whole button group, so it receives nothing while a
         * setter has made the group untouchable.
         */
        public void addListener(EventListener listener) {
            group.addListener(listener);
        }
    }
}
