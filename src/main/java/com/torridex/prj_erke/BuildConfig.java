package com.torridex.prj_erke;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
