package com.cyvotia.app807508;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
