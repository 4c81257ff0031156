/*
 * Stores and reads track rows in the app's provider tables: the last viewed list, the playlist
 * names, and a favorite table where each row ties a track to one playlist at a position. initTrack
 * and trackValues map the same eight track columns in opposite directions, so rows written by
 * addToPlaylist or addLastView can be read back with initTrack. Every method is static and uses
 * its Context only to reach the ContentResolver.
 */
package com.AA.video_player.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.AA.video_player.AppSettings;
import com.AA.video_player.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's own tables through MyProvider: playlists, the videos stored in them
 * and the last viewed videos.
 */
public class MySql {

	private static final String PLAYLIST_NAME = "playlist_name";
	private static final String POSITION_PLAYLIST = "position_playlist";
	private static final String TRACK_ID = "track_id";

	/**
	 * Builds a Track from a row of table_favorite or table_last_view.
	 */
	public static Track initTrack(Cursor cursor) {
		Track track = new Track();
		// getColumnIndex returns -1 for an absent column, so the cursor must come from a query
		// that kept all of these columns, for example one with a null projection.
		track.setId(cursor.getString(cursor.getColumnIndex(TRACK_ID)));
		track.setTitle(cursor.getString(cursor.getColumnIndex("track_name")));
		track.setType(cursor.getString(cursor.getColumnIndex("type")));
		track.setPath(cursor.getString(cursor.getColumnIndex("stream")));
		track.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
		track.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
		track.setChannelTitle(cursor.getString(cursor.getColumnIndex("channel_title")));
		track.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
		return track;
	}

	private static ContentValues trackValues(Track track) {
		ContentValues values = new ContentValues();
		values.put(TRACK_ID, track.getId());
		values.put("track_name", track.getName());
		values.put("type", track.getType());
		values.put("stream", track.getPath());
		values.put("track_duration", track.getDuration());
		values.put("channel_id", track.getChannelId());
		values.put("channel_title", track.getChannelTitle());
		values.put("publishedAt", track.getPublishedAt());
		return values;
	}

	/**
	 * Moves the track to the top of the last viewed list and keeps at most
	 * AppSettings.sViewedVideoMaxItems rows, dropping the oldest.
	 */
	public static void addLastView(Context ctx, Track track) {
		ContentResolver resolver = ctx.getContentResolver();
		// Deleting first moves a track that is played again to the top instead of listing it
		// twice.
		removeLastView(ctx, track);
		resolver.insert(MyProvider.LAST_VIEW_URI, trackValues(track));

		// Rows sorted by _id descending, so position 0 holds the largest _id.
		Cursor c = resolver.query(MyProvider.LAST_VIEW_URI, new String[] { "_id" }, null, null,
				"_id DESC");
		// moveToPosition(N) succeeds only when there are more than N rows, and that row and every
		// row with a smaller _id get deleted. Example: limit 3 and five rows with ids 5..1;
		// position 3 is id 2, so ids 2 and 1 are deleted and three rows remain.
		if (c.moveToPosition(AppSettings.sViewedVideoMaxItems)) {
			resolver.delete(MyProvider.LAST_VIEW_URI, "_id <= ?", new String[] { c.getString(0) });
		}
		c.close();
	}

	public static void removeLastView(Context ctx, Track track) {
		ctx.getContentResolver().delete(MyProvider.LAST_VIEW_URI, TRACK_ID + " = ?",
				new String[] { track.getId() });
	}

	public static String[] getPlaylists(Context ctx) {
		List<String> names = new ArrayList<String>();
		Cursor c = ctx.getContentResolver().query(MyProvider.PLAYLIST_URI,
				new String[] { PLAYLIST_NAME }, null, null, "_id ASC");
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names.toArray(new String[names.size()]);
	}

	public static void addPlaylist(Context ctx, String name) {
		ContentValues values = new ContentValues();
		values.put(PLAYLIST_NAME, name);
		ctx.getContentResolver().insert(MyProvider.PLAYLIST_URI, values);
	}

	/**
	 * Appends the track to the end of the playlist.
	 */
	public static void addToPlaylist(Context ctx, Track track, String playlistName) {
		ContentResolver resolver = ctx.getContentResolver();
		Cursor c = resolver.query(MyProvider.FAVORITE_URI, new String[] { POSITION_PLAYLIST },
				PLAYLIST_NAME + " = ?", new String[] { playlistName }, POSITION_PLAYLIST + " DESC");
		// The highest position in the playlist plus one, or 0 for an empty playlist; positions 0,
		// 1, 4 give 5, so gaps are never refilled.
		int position = c.moveToFirst() ? c.getInt(0) + 1 : 0;
		c.close();

		ContentValues values = trackValues(track);
		values.put(PLAYLIST_NAME, playlistName);
		values.put(POSITION_PLAYLIST, position);
		resolver.insert(MyProvider.FAVORITE_URI, values);
	}

	public static void removeFromPlaylist(Context ctx, Track track, String playlistName) {
		ctx.getContentResolver().delete(MyProvider.FAVORITE_URI,
				TRACK_ID + " = ? AND " + PLAYLIST_NAME + " = ?",
				new String[] { track.getId(), playlistName });
	}

	public static boolean isInAnyPlaylist(Context ctx, Track track) {
		Cursor c = ctx.getContentResolver().query(MyProvider.FAVORITE_URI, new String[] { "_id" },
				TRACK_ID + " = ?", new String[] { track.getId() }, null);
		// Counts matching rows across all playlists, not just one.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/**
	 * Each row id gets its index in the list as its position in the playlist.
	 */
	public static void savePlaylistOrder(Context ctx, List<String> rowIds) {
		// Positions become 0..n-1 in list order, each written by its own update on the row with
		// that _id.
		for (int i = 0; i < rowIds.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(POSITION_PLAYLIST, i);
			ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?",
					new String[] { rowIds.get(i) });
		}
	}
}
