package com.brivolix.loader.beans;

/**
 * An item the player can own (data/items.json): its name and its atlas icons in the ui atlas.
 */
public class ItemBean {
    int id;
    String name;
    String icon_address;
    String small_icon_address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The big icon shows the item itself; the small one shows it as a price.
     */
    public String getIcon_address(boolean big) {
        return big ? icon_address : small_icon_address;
    }
}
