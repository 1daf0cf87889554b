package com.lannomex.vipwallet.lite;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lannomex.vipwallet.lite";
}
