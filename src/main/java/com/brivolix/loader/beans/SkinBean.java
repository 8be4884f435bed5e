package com.brivolix.loader.beans;

/**
 * One skin of a plane (data/skins.json). Its id is planeId * 10 + 1000 + skinId; item_id is both the
 * skin's pieces and its unlock cost, Integer.MAX_VALUE for a skin with no upgrade levels.
 */
public class SkinBean {
    private int id;
    private int item_id;
    private int spend;
    private String name;

    public int getId() {
        return id;
    }

    public int getItem_id() {
        return item_id;
    }

    public int getSpend() {
        return spend;
    }

    public String getName() {
        return name;
    }
}
