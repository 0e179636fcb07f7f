package cn.torderix.mobile.weiwang;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
