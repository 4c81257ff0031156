// Stand-in for the device's MediaStore, for tests and the start class: a provider for the
// authority "media" that keeps video rows in its own SQLite table. It has no rows of its own;
// rows come by insert. Queries take the caller's projection, selection, arguments and order.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "video";
    private static final int VIDEOS = 1;
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI("media", "external/video/media", VIDEOS);
    }

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        // The database is in memory, so rows last only as long as this provider object. The
        // device's MediaStore keeps them.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " _data TEXT, duration INTEGER, date_added INTEGER, _size INTEGER, bucket_id TEXT,"
                + " bucket_display_name TEXT, width INTEGER, height INTEGER)");
        return true;
    }

    private static void check(Uri uri) {
        // Only the video collection URI matches. A single-row URI such as one with an id appended
        // throws here, while the device's MediaStore serves it.
        if (sMatcher.match(uri) != VIDEOS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        check(uri);
        Cursor c = mDb.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        long id = mDb.insertOrThrow(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        check(uri);
        return "vnd.android.cursor.dir/video";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting throws here, while the device's MediaStore deletes the matching rows.
        throw new UnsupportedOperationException("The MediaStore stand-in only takes rows by insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The MediaStore stand-in only takes rows by insert");
    }
}
