package com.brivolix.constants;

public class Constant {
    public static final int PROP_COIN = 1;
    public static final int PROP_CRYSTAL = 2;
    public static final int DAILY_BONUS_COINS = 200;
    public static final String FACEBOOK_PAGE = "https://www.facebook.com/galaxyspacesquad";
    /**
     * The height of the layouts, drawn for a 480 x 800 screen.
     */
    public static final int BASE_HEIGHT = 800;
    public static final int PROP_DAILY_TICKET = 30;

    public static boolean isDailyTicket(int itemId) {
        return itemId == PROP_DAILY_TICKET;
    }
}
