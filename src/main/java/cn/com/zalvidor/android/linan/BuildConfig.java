package cn.com.zalvidor.android.linan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
