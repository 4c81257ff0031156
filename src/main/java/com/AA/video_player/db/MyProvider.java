/*
 * Exposes three SQLite tables, favorites, playlists and recently viewed tracks, through a content
 * provider. A static UriMatcher maps each table path, and that path followed by a numeric id, to a
 * code; every operation switches on that code to pick the table and, for single-item paths,
 * narrows the SQL selection by the id. The nested AppDB helper is created in onCreate and builds
 * the tables. Writes notify observers of the request URI while query results watch it, and unknown
 * URIs throw IllegalArgumentException in every operation.
 */
package com.AA.video_player.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {
	
	private static final String TAG = "AppProvider";
	
	private static final String TABLE_FAVORITE = "table_favorite";
	private static final String TABLE_PLAYLIST = "table_playlist";
	private static final String TABLE_LAST_VIEW = "table_last_view";
	
	private static final String TRACK_ID = "track_id";
	
	private static final String _ID = "_id";
	
	public static final String AUTHORITY = "com.AA.video_player.authorities_my_provider";
	
	//URI 
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
	public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PLAYLIST);
	public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITE);
	public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_LAST_VIEW);
	
	//Use Matcher
	public static final int ALL_FAVORITE = 1;
	public static final int SINGLE_FAVORITE = 2;
	public static final int ALL_PLAYLIST = 3;
	public static final int SINGLE_PLAYLIST = 4;
	public static final int ALL_LAST_VIEW = 5;
	public static final int SINGLE_LAST_VIEW = 6;
	
	/**
	 * With NO_MATCH as the root code, match returns -1 for any unregistered path, which lands in
	 * each switch's default branch; "#" matches only a numeric segment, so table_playlist/abc is
	 * not matched.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		static {
			sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, ALL_FAVORITE);
			sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", SINGLE_FAVORITE);
			sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, ALL_PLAYLIST);
			sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST + "/#", SINGLE_PLAYLIST);
			sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW, ALL_LAST_VIEW);
			sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW + "/#", SINGLE_LAST_VIEW);
			
		}
		
		private AppDB mDatabase;

		@Override
		public String getType(Uri uri) {
			// Directory types describe the whole-table paths and item types the single-id paths.
			String mime = null;
			
			switch (sUriMatcher.match(uri)) {
			case ALL_FAVORITE:
				mime = "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
				break;
			
			case SINGLE_FAVORITE:
				mime = "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
				break;
				
			case ALL_PLAYLIST:
				mime = "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
				break;
			
			case SINGLE_PLAYLIST:
				mime = "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
				break;
			
			case ALL_LAST_VIEW:
				mime = "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
				break;
			case SINGLE_LAST_VIEW:
				mime = "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
				break;

			// getType throws for an unknown URI rather than returning null.
			default: throw new IllegalArgumentException("Unsupported URI: " + uri);
			}
			
			return mime;
		}
		
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			
			int cnt = 0;
			String table;
			String id;
			
			switch (sUriMatcher.match(uri)) {
			//FAVORITE
			case ALL_FAVORITE:
				table = TABLE_FAVORITE;
				break;
			
			case SINGLE_FAVORITE:
				table = TABLE_FAVORITE;
				// For favorites and last-viewed rows the path id is matched against track_id, not
				// _id; e.g. table_favorite/42 with selection "type = ?" becomes "type = ? AND
				// track_id = 42", and with no selection just "track_id = 42".
				id = uri.getLastPathSegment();
				if (TextUtils.isEmpty(selection)) {
					selection = TRACK_ID +" = " + id;
				} else {
					selection += " AND " + TRACK_ID + " = " + id;
				}
				break;
			
			//PLAYLIST
			case ALL_PLAYLIST:
				table = TABLE_PLAYLIST;
				break;
			
			case SINGLE_PLAYLIST:
				table = TABLE_PLAYLIST;
				id = uri.getLastPathSegment();
				if (TextUtils.isEmpty(selection)) {
					// Playlist paths match the row's _id instead.
					selection = _ID +" = " + id;
				} else {
					selection += " AND " + _ID + " = " + id;
				}
				break;
			
			//LAST VIEW	
			case ALL_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				break;
				
			case SINGLE_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				id = uri.getLastPathSegment();
				if (TextUtils.isEmpty(selection)) {
					selection = TRACK_ID +" = " + id;
				} else {
					selection += " AND " + TRACK_ID + " = " + id;
				}
				break;
			
			default:
				throw new IllegalArgumentException("Wrong URI: " + uri);
			}
			
			SQLiteDatabase db = mDatabase.getWritableDatabase();
			// With a null selection SQLiteDatabase.delete removes every row of the table and
			// returns the count.
			cnt = db.delete(table, selection, selectionArgs);
			// Observers of this URI, including cursors that query registered for it, are told to
			// reload; the notification is sent even when no row was deleted.
			getContext().getContentResolver().notifyChange(uri, null);
			
			return cnt;
		}
		
		@Override
		public boolean onCreate() {
			Log.d(TAG, "on create DB");
			// Only constructs the helper; the database file is opened or created on the first
			// getReadableDatabase or getWritableDatabase call.
			mDatabase = new AppDB(getContext());
			
			return true;
		}
		
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			Uri result = null;
			long rowId = 0;
			
			if (values == null){
				throw new NullPointerException();
			}
			
			String table;
			
			SQLiteDatabase db = mDatabase.getWritableDatabase();
			
			switch(sUriMatcher.match(uri)) {
			//FAVORITE
			case ALL_FAVORITE:
				table = TABLE_FAVORITE;
				break;
			// A single-item path inserts into the same table as its whole-table path; the id in
			// the path is ignored.
			case SINGLE_FAVORITE:
				table = TABLE_FAVORITE;
				break;
			
			//PLAYLIST	
			case ALL_PLAYLIST:
				table = TABLE_PLAYLIST;
				break;
			case SINGLE_PLAYLIST:
				table = TABLE_PLAYLIST;
				break;
			
			//LAST VIEW	
			case ALL_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				break;
			case SINGLE_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				break;
			
			default: throw new IllegalArgumentException("Invalid Uri: " + uri);
			}
			
			// insert returns -1 when the row cannot be added, for example a second playlist whose
			// playlist_name already exists, which the UNIQUE column refuses; result then stays
			// null.
			rowId = db.insert(table, null, values);
			
			if (rowId > 0) {
				// The row id is appended to the table URI, so the result is that row's single-row URI.
				result = ContentUris.withAppendedId(Uri.withAppendedPath(CONTENT_URI, table), rowId);
				getContext().getContentResolver().notifyChange(uri, null);
				Log.i(TAG, "INSERTED");
			} else {
				Log.i(TAG, "NOT INSERTED");
			}
			
			return result;
		}
		
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			Cursor c;
			String table;
			
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			
			
			switch (sUriMatcher.match(uri)) {
			//FAVORITE
			case ALL_FAVORITE:
				table = TABLE_FAVORITE;
				break;
			
			case SINGLE_FAVORITE:
				table = TABLE_FAVORITE;
				String id = uri.getLastPathSegment();
				// Single-item queries match _id on every table, unlike delete and update, which
				// match track_id for favorites and last-viewed rows; appendWhere is combined with
				// the caller's selection by AND.
				queryBuilder.appendWhere("_id =" + id);
				break;
			
			
			//PLAYLIST	
			case ALL_PLAYLIST:
				table = TABLE_PLAYLIST;
				break;
			
			case SINGLE_PLAYLIST:
				table = TABLE_PLAYLIST;
				id = uri.getLastPathSegment();
				queryBuilder.appendWhere("_id =" + id);
				break;
				
			//LAST VIEW	
			case ALL_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				break;
				
			case SINGLE_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				id = uri.getLastPathSegment();
				queryBuilder.appendWhere("_id =" + id);
				break;
				
			default:
				throw new IllegalArgumentException("Invalid Uri: " + uri);
			}
			
			Log.i("query", table);
			if(selection != null && selectionArgs != null){
				Log.i("query", selection);
				Log.i("query", Arrays.toString(selectionArgs));
			}
			
			queryBuilder.setTables(table);
			SQLiteDatabase db = mDatabase.getReadableDatabase();
			
			c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			// Registers the cursor for change notifications on the request URI, so the
			// notifyChange calls made by insert, update and delete on that URI reach it.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			
			return c;
		}
		
		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			
			int cnt = 0;
			// Starts as the favorites table so the SINGLE_FAVORITE branch, which assigns no table,
			// still updates table_favorite.
			String table = TABLE_FAVORITE;
			String id;
			
			switch (sUriMatcher.match(uri)) {
			//FAVORITE
			case ALL_FAVORITE:
				table = TABLE_FAVORITE;
				break;
			
			case SINGLE_FAVORITE:
				id = uri.getLastPathSegment();
				if (TextUtils.isEmpty(selection)) {
					selection = TRACK_ID + " = " + id;
				} else {
					selection += " AND " + TRACK_ID + " = " + id;
				}
				break;
			
			//PLAYLIST	
			case ALL_PLAYLIST:
				table = TABLE_PLAYLIST;
				break;
				
			case SINGLE_PLAYLIST:
				table = TABLE_PLAYLIST;
				id = uri.getLastPathSegment();
				if (TextUtils.isEmpty(selection)) {
					selection = _ID + " = " + id;
				} else {
					selection += " AND " + _ID + " = " + id;
				}
				break;
			
			//LAST VIEW	
			case ALL_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				break;
				
			case SINGLE_LAST_VIEW:
				table = TABLE_LAST_VIEW;
				id = uri.getLastPathSegment();
				if (TextUtils.isEmpty(selection)) {
					selection = TRACK_ID + " = " + id;
				} else {
					selection += " AND " + TRACK_ID + " = " + id;
				}
				break;	
			
			default:
				throw new IllegalArgumentException("Wrong URI: " + uri);
			}
			
			SQLiteDatabase db = mDatabase.getWritableDatabase();
			// Returns the number of rows changed; observers are notified even when that count is
			// zero.
			cnt = db.update(table, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			
			return cnt;
		}
		
		
		
			private static class AppDB extends SQLiteOpenHelper {
				
				public static final String DATABASE_NAME = "db_watch_video";
				/**
				 * Raising this number makes onUpgrade run on devices that already hold the
				 * database.
				 */
				public static final int DATABASE_VERSION = 1;
				
				public AppDB(Context context) {
					super(context, DATABASE_NAME, null, DATABASE_VERSION);
				}
				
				@Override
				public void onCreate(SQLiteDatabase db) {
					
					db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_PLAYLIST
							+" ("
							+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT," //0
							+"playlist_name"+" VARCHAR UNIQUE)");
					
					// Position columns default to 0 and date_added to SQLite's current UTC
					// timestamp when an insert leaves them out.
					db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_FAVORITE
							+" ("
							+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT," //0
							+"position_video"+" INTEGER DEFAULT 0,"
							+"position_playlist"+" INTEGER DEFAULT 0,"
							+"other"+" VARCHAR,"
							+"playlist_name"+" VARCHAR,"
							+ "type VARCHAR,"
							+"channel_id VARCHAR,"
							+ "channel_title VARCHAR,"
							+ "track_id VARCHAR,"
							+"track_name"+" VARCHAR,"
							+"track_duration"+" VARCHAR,"
							+"stream"+" VARCHAR,"
							+"artwork"+" VARCHAR,"
							+"publishedAt"+" VARCHAR,"			
							+"date_added"+" DATETIME DEFAULT CURRENT_TIMESTAMP"
							+")");
					
					db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_LAST_VIEW
							+" ("
							+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT," //0
							+"other"+" VARCHAR,"
							+ "track_id VARCHAR,"
							+ "type VARCHAR,"
							+"channel_id VARCHAR,"
							+ "channel_title VARCHAR,"
							+"track_name"+" VARCHAR,"
							+"track_duration"+" VARCHAR,"
							+"stream"+" VARCHAR,"
							+"artwork"+" VARCHAR,"
							+"publishedAt"+" VARCHAR,"
							+"date_added"+" DATETIME DEFAULT CURRENT_TIMESTAMP"
							+")");
					
				
				}
				
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					Log.i(TAG, "on upgrade table");
					// Re-running onCreate only adds tables that are missing, since each statement
					// uses IF NOT EXISTS; existing tables and their columns are left as they are.
					onCreate(db);

				}
		}
}
