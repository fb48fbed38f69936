package com.zendaro.sw_voice_pro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
