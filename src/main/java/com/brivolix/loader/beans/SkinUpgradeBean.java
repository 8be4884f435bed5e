package com.brivolix.loader.beans;

/**
 * One level of a skin (data/skin_upgrades.json). Its id is the skin bean id * 100 + level; itemId and
 * spend are the cost of reaching this level: [0] the skin's pieces, [1] a second item.
 */
public class SkinUpgradeBean {
    private int id;
    private String show;
    private int[] itemId;
    private int[] spend;

    public int getId() {
        return id;
    }

    public String getShow() {
        return show;
    }

    public int[] getItemId() {
        return itemId;
    }

    public int[] getSpend() {
        return spend;
    }
}
