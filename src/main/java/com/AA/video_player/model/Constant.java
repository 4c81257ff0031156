/*
 * Shared string keys for intent and bundle extras and for preferences, along with one broadcast
 * action name and two activity request codes. The fragments use these keys to pass values through
 * arguments.
 */
package com.AA.video_player.model;

public class Constant {

	/**
	 * This key is not final either, so any assignment changes the key that every later reader
	 * uses.
	 */
	public static String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";
	public static final String ACTION_UPDATE_MAIN_FAVORITE = "ACTION_UPDATE_MAIN_FAVORITE";

	/**
	 * The same key holds a String category in MediaByCategory and an int sort position in
	 * VideosBySort, so each reader must use the matching getter.
	 */
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";
	public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
	public static final String EXTRA_PLAYLIST_NAME = "EXTRA_PLAYLIST_NAME";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_TRACK = "EXTRA_TRACK";
	public static final String EXTRA_QUERY = "EXTRA_QUERY";
	public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
	/**
	 * Not final. The stored key keeps its old spelling; changing the string loses anything stored
	 * under the old key.
	 */
	public static String PREF_LAST_OPEN_PAGE = "PREF_LAST_OPSEN_PAGE";
	public static final String EXTRA_POSITION = "EXTRA_POSITION";
	public static final String EXTRA_FROM_LAST_VIEW  = "EXTRA_FROM_LAST_VIEW";
	public static final String EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE";
	public static final String EXTRA_IS_FROM_PLAYER = "EXTRA_IS_FROM_PLAYER";

	/**
	 * The two request codes must differ so that results can be told apart when they come back.
	 */
	public static final int REQUEST_MOVE_TO_PLAYLIST = 20;
	public static final int REQUEST_VOICE_SEARCH = 10;

}
