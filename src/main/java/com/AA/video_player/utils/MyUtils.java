package com.AA.video_player.utils;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preference, restart and formatting helpers shared by the screens.
 */
public class MyUtils {

	public static int getGlobalPrefInt(Context ctx, String key, int def) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, def);
	}

	public static void putGlobalPrefInt(Context ctx, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
	}

	/**
	 * Starts the launcher activity in a fresh task, so every activity is created again and reads
	 * the settings anew. The process keeps running.
	 */
	public static void restartApplication(Context ctx) {
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		ctx.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
	}

	/**
	 * 75 gives "1:15", 3725 gives "1:02:05".
	 */
	public static String secondsToString(long seconds) {
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long rest = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
		}
		return String.format(Locale.US, "%d:%02d", minutes, rest);
	}

	public static String convertDateToString(long secondsSinceEpoch) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(secondsSinceEpoch * 1000));
	}
}
