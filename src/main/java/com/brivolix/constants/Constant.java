package com.brivolix.constants;

public class Constant {
    public static final int PROP_COIN = 1;
    public static final int PROP_CRYSTAL = 2;
    public static final int DAILY_BONUS_COINS = 200;
    public static final String FACEBOOK_PAGE = "https://www.facebook.com/galaxyspacesquad";
}
