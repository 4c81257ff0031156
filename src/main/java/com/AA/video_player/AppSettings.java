/*
 * Compile-time constants for the activities: banner ad unit IDs and show flags, an analytics ID
 * and switch, and a cap on viewed-video items.
 */
package com.AA.video_player;

public class AppSettings {
	
	public final static int sViewedVideoMaxItems = 100;
	public final static String sAdMobBannerIdFirst = "ca-app-pub-0000000000000000/0000000000";
	public final static String sAdMobBannerIdSecond = "ca-app-pub-0000000000000000/0000000000";
	public final static String sGoogleAnalyticsId = "UA-00000000-0";
	public final static boolean IS_SHOW_FIRST_BANNER = true;
	public final static boolean IS_SHOW_SECOND_BANNER = true;
	public final static boolean IS_ENABLE_GOOGLE_ANALYTICS = true;
}
