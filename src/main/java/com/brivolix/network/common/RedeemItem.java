package com.brivolix.network.common;

/**
 * One item a gift code grants: a prop id (Constant.PROP_*) and how many.
 */
public class RedeemItem {
    int id;
    int count;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
