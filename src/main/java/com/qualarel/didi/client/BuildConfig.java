package com.qualarel.didi.client;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
