/*
 * Defines millisecond durations and a few count and sentinel values as constants of an interface.
 */
package com.hp.ui.constants;

public interface UIConstants {
	/* TIME */
	public static final long ONE_DAY = 1000 * 60 * 60 * 24;
	public static final long ONE_HOUR = 1000 * 60 * 60;
	public static final long ONE_MINUTE = 1000 * 60;
	/**
	 * The 1000L literal makes the 30-day product, 2,592,000,000, use long arithmetic, since it is
	 * beyond int range.
	 */
	public static final long ONE_MONTH = 1000L * 60 * 60 * 24 * 30;
	public static final int PRE_LOAD_ITEM_REST_COUNT = 5;
	public static final int NONE_VIEW = -9999;
	public static final int TWICE_PRESS_BACK = 3 * 1000;
	public static final long DEFAULT_REFRESH_INTERVAL_TIME = 60 * 60 * 1000;
}
