package com.norrivex.hero.dc.game;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.norrivex.hero.dc.game";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 60;
    public static final String VERSION_NAME = "1.0.60";
}
