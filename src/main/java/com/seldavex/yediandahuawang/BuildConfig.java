package com.seldavex.yediandahuawang;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
