package com.jd.redapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;

}
