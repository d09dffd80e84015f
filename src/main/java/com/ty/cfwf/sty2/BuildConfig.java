package com.ty.cfwf.sty2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
